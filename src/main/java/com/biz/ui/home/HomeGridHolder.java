/*
 * Shows a floor of square image tiles, three per row, each opening its ad's URL through SchemeUtil
 * when clicked. The adapter reuses cell views through their tag, so tile sizing happens only when
 * a cell is first inflated. Binding then reloads the image and resets the countdown. Tiles whose
 * actionType is "Kill" with a positive end time show a running countdown.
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
import com.biz.ui.R;
import com.biz.util.ViewClicks;
import com.biz.util.SchemeUtil;
import com.biz.util.DateUtils;
import com.biz.widget.CountDownView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

class HomeGridHolder extends BaseViewHolder {

    protected GridView mGridView;

    public HomeGridHolder(View itemView) {
        super(itemView);
        mGridView = (GridView) getView(R.id.gridview);
        mGridView.setBackgroundResource(R.color.color_background);
        // Three columns matches the adapter's default spanSize of 3, so each square tile is a
        // third of the screen width.
        mGridView.setNumColumns(3);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
    }

    public void bindData(final List<AdvertiseEntity> models) {
        GridAdapter mAdapter = new GridAdapter(getActivity());
        mAdapter.setList(models);
        mGridView.setAdapter(mAdapter);
        // The listener reads the same list instance that was handed to the adapter, so a position
        // indexes the ad shown in that cell.
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            // A null or empty URL makes the click do nothing.
            if (!TextUtils.isEmpty(models.get(position).url)) {
                SchemeUtil.startMainUri(view.getContext(), models.get(position).url);
            }
        });
    }

    private class GridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {

        private int spanSize = 3;

        public GridAdapter(Context context) {
            super(context);
        }

        public GridAdapter(Context context, int spanSize) {
            this(context);
            this.spanSize = spanSize;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder;
            // A view holder is created and sized only for a newly inflated view; recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_home_grid_image_layout, null);
                viewHolder = new GridViewHolder(convertView, spanSize);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }
            viewHolder.bindData(getItem(position));
            return convertView;
        }

    }

    /** Clears a recycled home cell of the previous ad's picture, tap and countdown. */
    static void clearAdvertiseCell(View itemView, ImageView icon, CountDownView countDown) {
        Glide.with(icon).clear(icon);
        itemView.setOnClickListener(null);
        itemView.setClickable(false);
        if (countDown != null) {
            countDown.stop();
            countDown.setVisibility(View.GONE);
        }
    }

    private class GridViewHolder extends BaseViewHolder {

        public ImageView mIcon;
        public CountDownView mCountDownView;

        public GridViewHolder(View itemView, int spanSize) {
            super(itemView);
            int widthPixels = itemView.getResources().getDisplayMetrics().widthPixels;
            // Integer division: 1080 / 3 gives 360, and 1081 / 3 also gives 360, leaving 1 px
            // unused.
            int width = widthPixels / spanSize;
            mIcon = (ImageView) getView(R.id.icon);
            if (mIcon != null) {
                mIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
            }
            mCountDownView = (CountDownView) getView(R.id.count_down);
            // The countdown starts hidden and becomes visible only in bindData for a "Kill" ad.
            mCountDownView.setVisibility(View.GONE);
            itemView.setLayoutParams(new AbsListView.LayoutParams(width, width));
        }

        public void bindData(final AdvertiseEntity model) {
            // When the model is null or has no logo, the cell is cleared of the previous ad's
            // image, click handler and countdown.
            if (model != null && !TextUtils.isEmpty(model.getLogo())) {
                Glide.with(mIcon).load(ImageUrls.getImageUrl(model.getLogo()))
                        .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder)).into(mIcon);
                ViewClicks.clicks(itemView).subscribe(view -> {
                    if (!TextUtils.isEmpty(model.url)) {
                        SchemeUtil.startMainUri(itemView.getContext(), model.url);
                    }
                });
                if (mCountDownView != null) {
                    // Stopping and hiding first keeps a recycled cell from carrying on the
                    // previous ad's countdown.
                    mCountDownView.stop();
                    mCountDownView.setVisibility(View.GONE);
                }
                // Only an actionType of exactly "Kill" with a positive end time shows a countdown.
                // It runs from SysTimeUtil's time to the end time, and the view is disabled when
                // it finishes.
                if ("Kill".equals(model.actionType) && model.getEndTime() > 0) {
                    if (mCountDownView != null) {
                        mCountDownView.setVisibility(View.VISIBLE);
                        mCountDownView.start(DateUtils.getCurrentTime(mCountDownView.getContext()), model.getEndTime(), () -> {
                            mCountDownView.setEnabled(false);
                        });
                    }
                }
            } else {
                clearAdvertiseCell(itemView, mIcon, mCountDownView);
                mIcon.setImageResource(R.mipmap.product_placeholder);
            }
        }


    }


}
