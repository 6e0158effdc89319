/*
 * Provides the shared frame of the after-sales apply screens: onCreateView inflates
 * activity_apply_refund, and onViewCreated styles the status bar and toolbar, finds the scrolling
 * container and the next button, then calls setupViews so a subclass can stack sections and grey
 * dividers with the add helpers. The problem section holder is remembered for onActivityResult,
 * which adds a captured or picked photo's local path straight to the grid.
 */
package com.biz.ui.order.aftersales;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.http.R;
import com.biz.ui.order.service.ServiceOrderContactViewHolder;
import com.biz.util.DensityUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.UriUtils;

@SuppressLint("RestrictedApi")
public abstract class BaseAfterSalesApplyFragment<Q extends BaseViewModel> extends BaseLiveDataFragment<Q> {
    protected View rootView;
    protected Button nextButton;
    protected LinearLayout containerLayout;
    ProblemDescribleViewHolder describeHolder;

    /**
     * Adds a full-width grey strip 8 dp high; R here is com.biz.http.R, so the color comes from
     * that module while layouts and ids use the fully qualified com.sytelio.b2c.R.
     */
    protected void addDivider(ViewGroup parentLayout)
    {
        View lineView = new View(parentLayout.getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(8.0F));
        lineView.setBackgroundColor(parentLayout.getResources().getColor(R.color.color_f5f5f5));
        lineView.setLayoutParams(params);
        parentLayout.addView(lineView);
    }
    public AftersaleServiceTypeViewHolder addServiceTypeView()
    {
        // Inflated with containerLayout as parent but not attached, so the container's layout
        // params apply, then added at the end of the container.
        View itemView = getLayoutInflater(null).inflate(com.sytelio.b2c.R.layout.view_aftersale_service_type_layout, containerLayout, false);
        containerLayout.addView(itemView);
        return new AftersaleServiceTypeViewHolder(itemView);
    }
    public ProblemDescribleViewHolder addProblemView()
    {
        View itemView = getLayoutInflater(null).inflate(com.sytelio.b2c.R.layout.view_problem_describle_layout, containerLayout, false);
        containerLayout.addView(itemView);
        // Stored so onActivityResult can reach the photo grid.
        describeHolder = new ProblemDescribleViewHolder(itemView, this);
        return describeHolder;
    }

    public ServiceOrderContactViewHolder addContactView()
    {
        View itemView = getLayoutInflater(null).inflate(com.sytelio.b2c.R.layout.view_depot_info_layout, containerLayout, false);
        containerLayout.addView(itemView);
        return new ServiceOrderContactViewHolder(itemView);
    }
    protected abstract void setupViews();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(com.sytelio.b2c.R.layout.activity_apply_refund, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        // Adjust-pan keeps the window size and shifts content so the focused text field stays
        // above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        toolbar = (Toolbar) findViewById(com.sytelio.b2c.R.id.toolbar);
        toolbar.setTitle("申请退货");
        containerLayout = (LinearLayout) rootView.findViewById(com.sytelio.b2c.R.id.scollview_container);
        nextButton = (Button) rootView.findViewById(com.sytelio.b2c.R.id.btn_next);
        // Runs last, because subclasses fill containerLayout and use nextButton in setupViews.
        setupViews();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
        {
            return;
        }
        Uri uri = null;
        if(requestCode == 2082)
        {
            //相机拍摄
            if(describeHolder != null && describeHolder.photoView.getImageAdapter().getCameraUri() != null) {
                // The path is added as is, with no upload; AfterSalesApplyFragment overrides this
                // method and uploads instead.
                describeHolder.photoView.getImageAdapter().addImage(describeHolder.photoView.getImageAdapter().getCameraUri().getPath());
            }
        }
        else if(requestCode == 2083)
        {
            //相册选择
            uri = data.getData();
            if(describeHolder != null) {
                describeHolder.photoView.getImageAdapter().addImage(UriUtils.getFilePath(getActivity(), uri));
            }
        }
    }
}
