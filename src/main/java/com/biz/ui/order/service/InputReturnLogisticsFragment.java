/*
 * Screen where the user enters the return shipment's courier company, tracking number and an
 * optional note, adds photos, and submits them for the service order whose id arrives in the host
 * activity's intent under KEY_ID. Photos come back from the camera or the album through
 * onActivityResult. The view model uploads each one, and the resulting path reaches the PhotoView
 * through the imagePath LiveData. Confirm copies the fields and the photo list into the view model
 * and calls submit. A successful submit sets RESULT_OK and closes the screen.
 */
package com.biz.ui.order.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.app.ImageUrls;
import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.util.ListUtils;
import com.biz.util.UriUtils;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.ToastUtils;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * 输入退货物流信息
 */
public class InputReturnLogisticsFragment extends BaseLiveDataFragment<InputReturnLogisticsViewModel> {

    @BindView(R.id.photoLayout)
    LinearLayout photoLayout;

    /**
     * Created in onViewCreated rather than bound, so it is null until then; onActivityResult
     * assumes it already exists.
     */
    PhotoView photoView;

    @BindView(R.id.et_company)
    EditText mEtCompany;

    @BindView(R.id.et_id)
    EditText mEtId;

    @BindView(R.id.et_explain)
    EditText mEtExplain;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;

    Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created on attach, so its order id is set before any view exists; if
        // the activity's intent lacks KEY_ID, the id stays null.
        this.initViewModel(InputReturnLogisticsViewModel.class);
        this.viewModel.setServiceOrderId(getActivity().getIntent().getStringExtra("KEY_ID"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_input_return_logistics, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);

        this.setTitle(R.string.text_input_reture_logistics);

        photoView = new PhotoView(getBaseActivity(), 3, 3);
        photoLayout.addView(photoView);

        // Both observers are tied to the fragment's lifecycle, so a value posted while it is
        // stopped is delivered once it is started again.
        this.viewModel.getImagePath().observe(this, this::showUploadedImage);
        this.viewModel.getSubmitResult().observe(this, this::onSubmitSuccess);


        ViewClicks.clicks(mBtnConfirm).subscribe(this::onConfirmClick);


    }

    /**
     * Copies the raw text, empty strings included, and leaves validation to the view model's
     * submit.
     */
    private void onConfirmClick(Object o) {

        hideKeyboard();
        viewModel.setCompany(mEtCompany.getText().toString());
        viewModel.setLogisticsNo(mEtId.getText().toString());
        viewModel.setExplain(mEtExplain.getText().toString());
        // Each local entry is converted to its upload path; a null or empty list gives an empty
        // images list, never null.
        List<String> localImages = photoView.getData();
        List<String> images = ListUtils.newArrayList();
        if (localImages != null && localImages.size() > 0) {
            for (int i = 0; i < localImages.size(); i++) {
                images.add(ImageUrls.toUploadPath(localImages.get(i)));
            }
        }
        viewModel.setImages(images);
        setProgressVisible(true);
        viewModel.submit();
    }

    /**
     * Runs for every value posted to submitResult; the value itself is ignored.
     */
    private void onSubmitSuccess(Object o) {
        setProgressVisible(false);
        ToastUtils.showShort(getContext(), "提交数据成功");
        getActivity().setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Hides the spinner in every case, even when the path is empty and nothing is added; a
     * non-empty path is turned into a full image URL before it is shown.
     */
    private void showUploadedImage(String path) {
        setProgressVisible(false);

        if (!TextUtils.isEmpty(path) && photoView != null && photoView.getImageAdapter() != null) {
            photoView.getImageAdapter().addImage(ImageUrls.getImageUrl(path));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and no spinner is shown for them.
        if (resultCode != Activity.RESULT_OK) return;
        // 2082: camera capture, 2083: album pick
        if (requestCode == 2082) {
            // A camera result is read from the Uri stored in the adapter rather than from data; if
            // no Uri is stored, nothing is uploaded.
            if (photoView.getImageAdapter().getCameraUri() != null) {
                setProgressVisible(true);
                viewModel.uploadLocalImage(photoView.getImageAdapter().getCameraUri().getPath());//上传图片
            }
        } else if (requestCode == 2083) {
            // An album result carries the picked Uri in data, which is resolved to a file path
            // before upload.
            Uri uri = data.getData();
            setProgressVisible(true);
            viewModel.uploadLocalImage(UriUtils.getFilePath(getActivity(), uri));//上传图片
        }
    }
}
