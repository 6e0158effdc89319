/*
 * Lays out a home floor of icon buttons in a fixed five-column grid whose margins and height are
 * proportions of the screen width. The constructor sets the sizes once. bindData installs a new
 * adapter for the ads and loads the floor background with Glide; the image is applied to the
 * container only when it arrives. Each cell is inflated fresh, resized by the adapter, and filled
 * by HomeIconHolder using the floor's font color and name.
 */
package com.biz.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.base.BaseArrayListAdapter;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.ui.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * 首页按钮
 */
class HomeButtonHolder extends BaseViewHolder {

    protected GridView mGridView;
    View layout;

    public HomeButtonHolder(View itemView) {
        super(itemView);
        layout = getView(R.id.layout);
        mGridView = (GridView) getView(R.id.gridview);
        // The column count stays 5 however many ads are bound; a sixth ad starts a second row.
        mGridView.setNumColumns(5);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each side margin is 2.666% of the screen width, truncated by intValue: a 1080 px screen
        // gives 28.79, so 28 px.
        layoutParams.leftMargin = layoutParams.rightMargin = new BigDecimal(App.getScreenWidth()).multiply(new BigDecimal(0.02666)).intValue();
        mGridView.setLayoutParams(layoutParams);
        // The container height is the screen width divided by 2.5, rounded HALF_UP to one decimal,
        // then truncated. A 1080 px screen gives 432.0, so 432; 1081 gives 432.4, so 432.
        int layoutHeight = new BigDecimal(App.getScreenWidth()).divide(new BigDecimal(2.5), 1, RoundingMode.HALF_UP).intValue();
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Every call builds a new adapter. Until Glide delivers the background, the container keeps
     * whatever background it already had.
     */
    public void bindData(List<AdvertiseEntity> models, String bgUrl, String fontColor, String floorName) {
        GridAdapter mAdapter = new GridAdapter(getActivity(), models.size(), fontColor, floorName);
        mAdapter.setList(models);
        mGridView.setAdapter(mAdapter);
        // The drawable goes onto the container's background instead of into an ImageView, which is
        // why a SimpleTarget is used.
        Glide.with(layout).load(ImageUrls.getImageUrl(bgUrl)).apply(RequestOptions.centerInsideTransform()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                layout.setBackground(resource);
            }
        });
    }

    private class GridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {

        /**
         * Set to models.size() by the four-argument constructor; getView and resize never read it.
         */
        private int spanSize = 5;
        private DisplayMetrics mDisplayMetrics;
        private String fontColor;
        private String floorName;

        public GridAdapter(Context context) {
            super(context);
            mDisplayMetrics = context.getResources().getDisplayMetrics();
        }

        public GridAdapter(Context context, int spanSize) {
            this(context);
            this.spanSize = spanSize;
        }

        public GridAdapter(Context context, int spanSize, String fontColor, String floorName) {
            this(context);
            this.spanSize = spanSize;
            this.fontColor = fontColor;
            this.floorName = floorName;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new cell, resizes it and creates a
            // new HomeIconHolder.
            View view = inflater(R.layout.item_home_grid_item_layout, parent);
            HomeIconHolder holder = new HomeIconHolder(view);
            resize(holder.iconView, holder.titleView);
            // The position is passed on so click tracking reports a 1-based slot number.
            holder.bindData(getItem(position), fontColor, position, floorName);
            return view;
        }

        /**
         * Sizes are fractions of the screen width. The icon is a square of 11.466% with a 2.667%
         * top margin, the title has a 1.6% top margin, and the text size is 2.933% in pixels. At
         * 1080 px this gives an icon of 123, margins of 28 and 17, and a text size of 31.68.
         */
        private void resize(ImageView mIcon, TextView mTextView) {
            mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            params.topMargin = new BigDecimal(mDisplayMetrics.widthPixels).multiply(new BigDecimal(0.02667)).intValue();
            params.width = new BigDecimal(mDisplayMetrics.widthPixels).multiply(new BigDecimal(0.11466)).intValue();
            params.height = params.width;
            mIcon.setLayoutParams(params);

            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = new BigDecimal(mDisplayMetrics.widthPixels).multiply(new BigDecimal(0.016)).intValue();
            mTextView.setLayoutParams(params);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, new BigDecimal(mDisplayMetrics.widthPixels).multiply(new BigDecimal(0.02933)).floatValue());
        }

    }


}
