/*
 * Drives the return request screen: it reads the order code from the host activity's intent, loads
 * the refund detail through ApplyRefundViewModel, and fills the service type, problem description
 * and depot contact sections built in setupViews. Photos come from the camera or from the gallery
 * plus a crop step, are uploaded by the view model, and return as URLs added to the photo grid.
 * Submitting copies description and image list into the view model and closes the screen once the
 * success value arrives.
 */
package com.biz.ui.order.aftersales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.biz.app.ImageUrls;
import com.biz.model.entity.order.OrderApplyRefundEntity;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.biz.ui.order.service.ServiceOrderContactViewHolder;
import com.biz.util.ListUtils;
import com.biz.util.UriUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picturecrop.CropActivity;
import com.sytelio.b2c.R;

import java.util.List;

public class AfterSalesApplyFragment extends BaseAfterSalesApplyFragment<ApplyRefundViewModel> {
    private AftersaleServiceTypeViewHolder typeViewHolder;
    private ProblemDescribleViewHolder problemViewHolder;
    private ServiceOrderContactViewHolder contactViewHolder;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs in onAttach so the view model and its order code exist before onViewCreated
        // observes it and requests the detail.
        initViewModel(ApplyRefundViewModel.class);
        String code = getActivity().getIntent().getStringExtra("KEY_ID");
        this.viewModel.setOrderCode(code);
    }
    private void onImageSelected(String path)
    {
        setProgressVisible(false);
        // Progress is hidden even when the photo grid is missing, so the indicator started by
        // uploadImage is cleared either way.
        if(problemViewHolder != null && problemViewHolder.photoView != null && problemViewHolder.photoView.getImageAdapter() != null)
        {
            problemViewHolder.photoView.getImageAdapter().addImage(ImageUrls.getImageUrl(path));
        }
    }
    private void onRefundLoaded(OrderApplyRefundEntity entity)
    {
        setProgressVisible(false);
        bindRefund(entity);
    }
    private void onSubmitResult(Boolean success)
    {
        setProgressVisible(false);
        // The screen closes on any posted value; the view model only posts true.
        finish();
    }
    private void onServiceTypeChanged(Integer id)
    {
        // The first option selects a return with goods and hides the prompt; the second selects a
        // refund without return and shows it. Other ids leave the return type unchanged.
        if(id == R.id.radio_button1)
        {
            viewModel.setReturnType("REFUND_AND_SALES_RETURN");
            typeViewHolder.promptLayout.setVisibility(View.GONE);
        }
        else if(id == R.id.radio_button2)
        {
            viewModel.setReturnType("REFUND_AND_NO_RETURN");
            typeViewHolder.promptLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base onViewCreated runs setupViews first, so the view holders exist before any
        // observer can fire.
        super.onViewCreated(view, savedInstanceState);
        viewModel.getMessageLive().observe(getViewLifecycleOwner(), this::onImageSelected);
        viewModel.getRefundLive().observe(getViewLifecycleOwner(), this::onRefundLoaded);
        viewModel.getSuccessLive().observe(getViewLifecycleOwner(), this::onSubmitResult);
        setProgressVisible(true);
        viewModel.loadRefundDetail();
    }

    @Override
    protected void setupViews() {
        containerLayout.removeAllViews();
        addDivider(containerLayout);
        typeViewHolder = addServiceTypeView();
        addDivider(containerLayout);
        problemViewHolder = addProblemView();
        addDivider(containerLayout);
        contactViewHolder = addContactView();
        addDivider(containerLayout);
    }
    public void bindRefund(OrderApplyRefundEntity entity)
    {
        if(entity == null)
        {
            return;
        }
        if(contactViewHolder != null)
        {
            contactViewHolder.tvDepotName.setText(entity.depot != null && entity.depot.name != null? entity.depot.name : "");
            contactViewHolder.tvDepotAddr.setText(entity.depot != null && entity.depot.address != null? entity.depot.address : "");
        }
        if(typeViewHolder != null)
        {
            ViewClicks.checkedChanges(typeViewHolder.mRadioGroup).subscribe(this::onServiceTypeChanged);
        }
        // Checking the first option after the listener is attached routes the default choice
        // through onServiceTypeChanged, so a return type is set before the first submit.
        typeViewHolder.mRadioGroup.check(R.id.radio_button1);
        ViewClicks.clicks(nextButton).subscribe(this::onSubmitClick);
    }
    private void onSubmitClick(Object o)
    {
        viewModel.setDescription(problemViewHolder.editComment.getText().toString());
        PhotoView photoView = problemViewHolder != null && problemViewHolder.photoView != null? problemViewHolder.photoView : null;
        List<String> images = photoView != null? photoView.getData() : null;
        // Each photo path goes through ImageUrls.getImageUrl; with no photos the view model still
        // gets an empty list.
        List<String> list = ListUtils.newArrayList();
        if(images != null && images.size() > 0)
        {
            for(String s : images)
            {
                list.add(ImageUrls.getImageUrl(s));
            }
        }
        viewModel.setImages(list);
        setProgressVisible(true);
        viewModel.submitRefund();
    }
    public void uploadImage(String file)
    {
        setProgressVisible(true);
        viewModel.uploadImage(file);
    }
    /**
     * Overrides the base handler without calling it: camera and crop results are uploaded here
     * instead of added as local paths.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the crop launched below, which showed the progress, so a cancelled crop
        // hides it again; other cancelled requests just return.
        if(resultCode != Activity.RESULT_OK)
        {
            if(requestCode == 1001)
            {
                setProgressVisible(false);
            }
            return;
        }
        String imgPath;
        Uri uri = null;
        switch (requestCode)
        {
            case 2082:
                //相机拍摄
                if(problemViewHolder == null || problemViewHolder.photoView == null
                        || problemViewHolder.photoView.getImageAdapter().getCameraUri() == null)
                {
                    return;
                }
                imgPath = problemViewHolder.photoView.getImageAdapter().getCameraUri().getPath();
                break;
            case 2083:
                //相册选择，先裁剪
                Uri selectedImage = data.getData();
                if (selectedImage != null) {
                    setProgressVisible(true);
                    Intent intent = new Intent(getActivity(), CropActivity.class);
                    intent.putExtra("CROP_IMG_URI", selectedImage);
                    // The crop result comes back under request 1001 and is handled in the case
                    // below.
                    startActivityForResult(intent, 1001);
                }
                return;
            case 1001:
                //裁剪结果
                uri = data.getParcelableExtra("CROP_IMG_URI");
                if (uri == null)
                    return;
                imgPath = UriUtils.getFilePath(getActivity(), uri);
                break;
            default:
                return;
        }
        // Camera and crop results both end here; the upload result arrives through getMessageLive
        // and onImageSelected.
        uploadImage(imgPath);
    }
}
