/*
 * Holds the problem section's description text, its time text and a photo container. The
 * constructor binds these with ButterKnife and then adds a PhotoView, built with the given
 * fragment, that can only display images. ServiceOrderDetailFragment fills the texts and passes
 * the image URLs to photoView.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.ui.order.aftersales.base.PhotoView;
import com.sytelio.b2c.R;

public class ServiceOrderProblemViewHolder extends BaseViewHolder {
    @BindView(R.id.text_problem_explain)
    TextView textProblemExplain;
    @BindView(R.id.text_time)
    TextView textTime;
    @BindView(R.id.photoLayout)
    LinearLayout photoLayout;
    PhotoView photoView;

    public ServiceOrderProblemViewHolder(View view, BaseFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        // photoView is made in code, not bound, so it needs the binding to run first: photoLayout
        // must already be set before addView is called.
        photoView = new PhotoView(fragment, 3, 3);
        photoView.setIsShowAddImage(false);
        photoView.setShowDelete(false);
        photoLayout.addView(photoView);
    }
}
