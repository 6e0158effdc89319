/*
 * Renders one home line as a single row of advertisement images in a grid. bind reads the line's
 * advertisements and ratio, sets one column per advertisement, and installs a fresh AdGridAdapter.
 * The adapter inflates or reuses a cell for each position and hands it to AdItemViewHolder. That
 * holder sizes the image from the screen width and ratio, loads the logo, and starts a countdown
 * for timed advertisements. Taps are handled both by each cell's own click stream and by the
 * grid's item click listener, and both open the advertisement url.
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
import com.biz.base.BaseViewHolder;
import com.biz.base.BaseArrayListAdapter;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.model.entity.home.HomeLineEntity;
import com.biz.util.DensityUtils;
import com.biz.util.DateUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.CountDownView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.math.BigDecimal;
import java.util.List;

class HomeLineViewHolder extends BaseViewHolder {
    protected GridView gridView;

    public HomeLineViewHolder(View itemView) {
        super(itemView);
        gridView = getView(R.id.gridview);
        // bind replaces these three columns with the advertisement count. Zero spacing keeps the
        // cells flush, so the computed widths add up to the row width.
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
    }

    private class AdItemViewHolder extends BaseViewHolder {
        public ImageView icon;
        public CountDownView countDown;

        /**
         * Cell width is the screen width minus 24dp of side margins, split evenly by xyz, which
         * the adapter passes as the advertisement count. Example: on a 1080 px screen where
         * dp2px(24) is 72, xyz 3 gives 1008 / 3 = 336 px.
         */
        public AdItemViewHolder(View itemView, int xyz, float ratio) {
            super(itemView);
            int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(12 * 2);
            int width = screenWidth / xyz;
            icon = getView(butterknife.R.id.icon);
            // Height is width divided by ratio, rounded half-up to one decimal and then truncated
            // by intValue. With width 336 and ratio 1.5 this gives 224.0, so 224 px. A ratio of 0
            // or less keeps the layout's own size.
            if (icon != null && ratio > 0) {
                BigDecimal w = new BigDecimal(width);   //按照比例计算实际的高度
                BigDecimal h = w.divide(new BigDecimal(ratio), 1, BigDecimal.ROUND_HALF_UP);
                icon.setLayoutParams(new RelativeLayout.LayoutParams(width, h.intValue()));
                itemView.setLayoutParams(new AbsListView.LayoutParams(width, h.intValue()));
            }
            // The countdown starts hidden and is shown only when bind finds a timed advertisement.
            countDown = getView(R.id.count_down);
            countDown.setVisibility(View.GONE);
        }

        private void openAd(AdvertiseEntity advertise, Object any) {
            if (!TextUtils.isEmpty(advertise.url)) {
                UrlOpener.open(itemView.getContext(), advertise.url);
            }
        }

        /**
         * Called from the callback passed to countDown.start in bind.
         */
        private void disableCountDown() {
            countDown.setEnabled(false);
        }

        public void bind(AdvertiseEntity advertise, int position, String advTitle) {
            // A null advertisement or one without a logo goes to the else branch, where
            // HomeGridHolder.clearAdvertiseCell resets the image and countdown.
            if (advertise != null && !TextUtils.isEmpty(advertise.getLogo())) {
                icon.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(icon)
                        .load(ImageUrls.getImageUrl(advertise.getLogo()))
                        .apply(RequestOptions.centerInsideTransform().placeholder(R.mipmap.product_placeholder))
                        .into(icon);
                ViewClicks.clicks(itemView)
                        .subscribe(o -> {
                            openAd(advertise, o);
                        });
                // Any countdown left over from an earlier bind of this reused cell is stopped and
                // hidden before the new advertisement is checked.
                if (countDown != null) {
                    countDown.stop();
                    countDown.setVisibility(View.GONE);
                }
                // The countdown is shown only when actionType is "Kill" and the end time is
                // positive. It is then started from the current time that DateUtils returns.
                if ("Kill".equals(advertise.actionType) && advertise.getEndTime() > 0) {
                    if (countDown != null) {
                        countDown.setVisibility(View.VISIBLE);
                        countDown.start(DateUtils.getCurrentTime(countDown.getContext()), advertise.getEndTime(), () -> disableCountDown());
                    }
                }
            } else {
                HomeGridHolder.clearAdvertiseCell(itemView, icon, countDown);
            }
        }
    }

    private class AdGridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {
        float ratio;
        String title;

        public AdGridAdapter(Context context, float ratio, String title) {
            super(context);
            this.ratio = ratio;
            this.title = title;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            AdItemViewHolder adViewHolder;

            // A new cell stores its AdItemViewHolder in the view tag, and a reused cell reads it
            // back. The sizing in the constructor therefore runs once per cell, not once per bind.
            if (convertView == null) {
                itemView = View.inflate(getContext(), R.layout.item_home_grid_image_layout, null);
                adViewHolder = new AdItemViewHolder(itemView, getList().size(), ratio);
                itemView.setTag(adViewHolder);
            } else {
                itemView = convertView;
                adViewHolder = (AdItemViewHolder) convertView.getTag();
            }
            AdvertiseEntity advertiseEntity = getItem(position);
            adViewHolder.bind(advertiseEntity, position, title);
            return itemView;
        }
    }

    /**
     * Only a null line or a null advertisement list returns early, leaving the grid as it was.
     */
    public void bind(HomeLineEntity homeLine) {
        if (homeLine == null || homeLine.getAdvertisements() == null) {
            return;
        }

        final List<AdvertiseEntity> advertises = homeLine.getAdvertisements();
        float ratio = 0;
        try {
            // Float.parseFloat throws on null or non-numeric text. In both cases ratio stays 0,
            // which AdItemViewHolder reads as "do not resize".
            ratio = Float.parseFloat(homeLine.getRatio());
        } catch (Exception e) {
            // no valid ratio: the item height is left as laid out
        }
        // One column per advertisement places them all side by side. This matches the width split
        // done in AdItemViewHolder.
        gridView.setNumColumns(advertises.size());
        // A new adapter is built on every bind. It carries the ratio and uses the line name as the
        // title passed to each cell.
        BaseArrayListAdapter adapter = new AdGridAdapter(getContext(), ratio, homeLine.getName());
        adapter.setList(advertises);
        gridView.setAdapter(adapter);
        // The listener indexes the same list that was handed to the adapter, so grid positions map
        // directly to advertisements.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (!TextUtils.isEmpty(advertises.get(position).url)) {
                UrlOpener.open(view.getContext(), advertises.get(position).url);
            }
        });
    }
}
