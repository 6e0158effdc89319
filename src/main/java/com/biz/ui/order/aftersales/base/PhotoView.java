/*
 * Self-contained view that inflates a photo grid and wires it to a PhotoAdapter built from the
 * given maximum image count and column count. The activity or fragment passed in is handed on to
 * the adapter, which uses it to open the camera, gallery and preview screens. Callers replace and
 * read the chosen image paths through setData and getData, and the remaining setters only forward
 * to the adapter.
 */
package com.biz.ui.order.aftersales.base;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseActivity;
import com.biz.base.BaseFragment;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * 此类封装PhotoAdapter,提供更便捷的setData操作
 */
public class PhotoView extends RelativeLayout {
    @BindView(R.id.list)
    RecyclerView recyclerView;

    private BaseActivity activity;
    private BaseFragment fragment;
    PhotoAdapter imageAdapter;

    private int maxCount = 3;
    private int columns = 3;

    public PhotoView(BaseActivity activity, int maxCount, int columns) {
        super(activity);
        this.activity = activity;
        this.maxCount = maxCount;
        this.columns = columns;
        initView();
    }

    public PhotoView(BaseFragment fragment, int maxCount, int columns) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.maxCount = maxCount;
        this.columns = columns;
        initView();
    }

    /**
     * Both constructors call this only after setting the host, maxCount and columns, since the
     * adapter is built from them.
     */
    private void initView() {
        View root = View.inflate(getContext(), R.layout.view_photo, this);
        ButterKnife.bind(this, root);
        if (activity != null) {
            imageAdapter = new PhotoAdapter(activity, this, maxCount, columns);
        } else if (fragment != null) {
            imageAdapter = new PhotoAdapter(fragment, this, maxCount, columns);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The column count matches the adapter's rowCount, which the adapter uses to split the
        // screen width into cell sizes.
        FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(getContext(), columns);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * @param data 要显示的图片路径
     */
    public void setData(List<String> data) {
        imageAdapter.setImages(data);
    }

    /**
     * @return 当前选中的图片路径
     */
    public List<String> getData() {
        return imageAdapter.getSelectedImages();
    }

    public PhotoAdapter getImageAdapter() {
        return imageAdapter;
    }

    public void setIsShowAddImage(boolean isShow){
        // The forwarding setters skip the call when no adapter exists, which is the case when
        // neither host field was set.
        if (imageAdapter != null) {
            imageAdapter.setShowAddImage(isShow);
        }
    }

    public void setMarginLeft(int left){
        if (imageAdapter != null) {
            imageAdapter.setMarginLeft(left);
        }
    }

    public void setShowDelete(boolean delete){
        if (imageAdapter != null) {
            imageAdapter.setShowDelete(delete);
        }
    }
}
