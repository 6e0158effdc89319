/*
 * Shows an irregular banner floor as one grid row with a column for each ad. Each tile is the
 * screen width divided by the ad count, with a height taken from the floor's width-to-height
 * ratio. Clicks open the ad URL and report a "homeClick" event to GrowingIO, and "Kill" ads show a
 * countdown, as in the plain grid. bindData sets the column count, and the adapter passes the list
 * size and ratio into each new cell holder for sizing.
 */
package com.biz.ui.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.biz.app.ImageUrls;
import com.biz.base.BaseArrayListAdapter;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.ui.R;
import com.biz.util.ViewClicks;
import com.biz.util.SchemeUtil;
import com.biz.util.DateUtils;
import com.biz.widget.CountDownView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.growingio.android.sdk.collection.GrowingIO;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页异形banner
 */

class HomeMultiHolder extends BaseViewHolder {

    protected GridView mGridView;

    public HomeMultiHolder(View itemView) {
        super(itemView);
        mGridView = (GridView) getView(R.id.gridview);
        mGridView.setBackgroundResource(R.color.color_background);
        // bindData replaces this with the number of ads.
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
    }

    public void bindData(HomeLineEntity model) {
        // A null floor or ad list leaves the previous adapter and listener in place.
        if (model == null || model.getAdvertisements() == null) {
            return;
        }
        final List<AdvertiseEntity> models = model.getAdvertisements();
        // A missing or unparsable ratio stays 0, and the cell holder then skips sizing, so cells
        // keep their layout defaults.
        float ratio = 0.0f;
        try {
            ratio = Float.parseFloat(model.getRatio());
        } catch (Exception e) {
        }
        // All ads share one row: three ads give three columns.
        mGridView.setNumColumns(models.size());
        GridAdapter mAdapter = new GridAdapter(getActivity(), ratio, model.getName());
        mAdapter.setList(models);
        mGridView.setAdapter(mAdapter);
        // This listener reports the click even when the URL is empty and uses the floor name as
        // floor_var.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (!TextUtils.isEmpty(models.get(position).url)) {
                SchemeUtil.startMainUri(view.getContext(), models.get(position).url);
            }
            //数据埋点
            try {
                GrowingIO.getInstance().track("homeClick", new JSONObject()
                        .put("floor_var", model.getName())
                        .put("resource_var", models.get(position).moduleName)
                        .put("position_var", position + 1));
            } catch (Exception ex) {
            }
        });
    }

    private class GridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {

        public GridAdapter(Context context, float ratio, String floorName) {
            super(context);
            this.ratio = ratio;
            this.floorName = floorName;
        }

        float ratio;
        String floorName;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_home_grid_image_layout, null);
                // The span is the current list size, so every cell of the row gets the same width.
                viewHolder = new GridViewHolder(convertView, getList().size(), ratio);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }
            viewHolder.bindData(getItem(position), position, floorName);
            return convertView;
        }

    }

    private class GridViewHolder extends BaseViewHolder {

        public ImageView mIcon;
        public CountDownView mCountDownView;

        public GridViewHolder(View itemView, int spanSize, float ratio) {
            super(itemView);
            int widthPixels = itemView.getResources().getDisplayMetrics().widthPixels;
            // With a 1080 px screen and two ads, each tile is 540 px wide.
            int width = widthPixels / spanSize;
            mIcon = (ImageView) getView(R.id.icon);
            if (mIcon != null && ratio > 0) {
                // The height is width / ratio, rounded HALF_UP to one decimal and then truncated.
                // For a width of 540 and a ratio of 1.5 this is 360.0, so 360; for a ratio of 0.7
                // it is 771.4, so 771.
                int height = new BigDecimal(width).divide(new BigDecimal(ratio), 1, RoundingMode.HALF_UP).intValue();
                mIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                itemView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            }
            mCountDownView = (CountDownView) getView(R.id.count_down);
            mCountDownView.setVisibility(View.GONE);
        }

        public void bindData(final AdvertiseEntity model, int index, String floorName) {
            if (model != null && !TextUtils.isEmpty(model.getLogo())) {
                // FIT_XY stretches the loaded image to fill the ratio-sized cell.
                mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mIcon).load(ImageUrls.getImageUrl(model.getLogo()))
                        .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder)).into(mIcon);
                // Here tracking happens only when the URL is non-empty, unlike the grid listener
                // in bindData.
                ViewClicks.clicks(itemView).subscribe(view -> {
                    if (!TextUtils.isEmpty(model.url)) {
                        SchemeUtil.startMainUri(itemView.getContext(), model.url);
                        //数据埋点
                        try {
                            GrowingIO.getInstance().track("homeClick", new JSONObject()
                                    .put("floor_var", floorName)
                                    .put("resource_var", model.moduleName)
                                    .put("position_var", index + 1));
                        } catch (Exception ex) {
                        }
                    }
                });
                // Stopping and hiding first keeps a recycled cell from showing the previous ad's
                // countdown.
                if (mCountDownView != null) {
                    mCountDownView.stop();
                    mCountDownView.setVisibility(View.GONE);
                }
                // Only an actionType of exactly "Kill" with a positive end time shows a countdown.
                // It runs from SysTimeUtil's time to the end time and disables the view when it
                // finishes.
                if ("Kill".equals(model.actionType) && model.getEndTime() > 0) {
                    if (mCountDownView != null) {
                        mCountDownView.setVisibility(View.VISIBLE);
                        mCountDownView.start(DateUtils.getCurrentTime(mCountDownView.getContext()), model.getEndTime(), () -> {
                            mCountDownView.setEnabled(false);
                        });
                    }
                }
            } else {
                HomeGridHolder.clearAdvertiseCell(itemView, mIcon, mCountDownView);
            }
        }


    }


}
