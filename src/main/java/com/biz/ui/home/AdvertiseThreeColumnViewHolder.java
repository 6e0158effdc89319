/*
 * Shows advertisement images in a three-column grid of square tiles, each a third of the screen
 * width, and opens an advertisement's url when it is tapped. bind sets a new adapter and an
 * item-click listener on the grid. The adapter recycles tile views, keeping one
 * AdvertiseItemViewHolder in each view's tag and rebinding it for each position. Each tile holder
 * loads the logo with Glide, subscribes to clicks on the tile, and runs a countdown only for
 * "Kill" advertisements that have an end time.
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
import com.biz.http.R;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.util.DateUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.biz.widget.CountDownView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

class AdvertiseThreeColumnViewHolder extends BaseViewHolder {


    public AdvertiseThreeColumnViewHolder(View itemView) {
        super(itemView);
        gridView = (GridView) getView(com.sytelio.b2c.R.id.gridview);
        gridView.setBackgroundResource(R.color.color_background);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);
    }

    protected GridView gridView;


    public void bind(final List<AdvertiseEntity> advertises) {
        AdvertiseImageGridAdapter advertiseGridAdapter = new AdvertiseImageGridAdapter(getContext());
        advertiseGridAdapter.setList(advertises);
        gridView.setAdapter(advertiseGridAdapter);

        // The position indexes the same list that was handed to the adapter; entries with an empty
        // url do nothing when tapped.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (!TextUtils.isEmpty(advertises.get(position).url)) {
                UrlOpener.open(view.getContext(), advertises.get(position).url);
            }
        });
    }

    private class AdvertiseImageGridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {

        /**
         * Tiles are sized as the screen width divided by this value, so it is kept equal to the
         * three columns set on the grid.
         */
        private int columnCount = 3;

        public AdvertiseImageGridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View current = view;
            AdvertiseItemViewHolder holder = null;
            // Only a newly inflated view gets a holder. A recycled view brings its holder in its
            // tag, so the sizing in the holder constructor runs once per view.
            if (current == null) {
                current = View.inflate(getContext(), com.sytelio.b2c.R.layout.item_home_grid_image_layout, null);
                holder = new AdvertiseItemViewHolder(current, columnCount);
                current.setTag(holder);
            } else {
                holder = (AdvertiseItemViewHolder) current.getTag();
            }

            holder.bind(getItem(i));
            return current;
        }

    }

    private class AdvertiseItemViewHolder extends BaseViewHolder {

        public ImageView image;

        public CountDownView countDownView;

        public AdvertiseItemViewHolder(View itemView, int columnCount) {
            super(itemView);
            // Integer division: a 1080px screen gives 360px tiles, and a 1081px screen also gives
            // 360px with 1px left over.
            int size = itemView.getResources().getDisplayMetrics().widthPixels / columnCount;
            image = (ImageView) getView(butterknife.R.id.icon);
            // The icon is sized only if the layout has one, but the count-down view has no null
            // check and must exist.
            if (image != null) {
                image.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            }
            countDownView = (CountDownView) getView(com.sytelio.b2c.R.id.count_down);
            countDownView.setVisibility(View.GONE);

            // AbsListView params are used because the tile is a direct child of the GridView.
            itemView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }

        public void bind(final AdvertiseEntity advertiseEntity) {
            // Stopping first matters because a recycled tile may still be running a countdown from
            // an earlier advertisement.
            if (countDownView != null) {
                countDownView.stop();
                countDownView.setVisibility(View.GONE);
            }
            if (advertiseEntity != null && !TextUtils.isEmpty(advertiseEntity.getLogo())) {
                Glide.with(image).load(ImageUrls.getImageUrl(advertiseEntity.getLogo())).apply(RequestOptions.centerInsideTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder)).into(image);

                // A tap goes through openAdvertiseLink, which opens the url only when it is
                // non-empty.
                ViewClicks.clicks(itemView).subscribe(o -> openAdvertiseLink(advertiseEntity, o));

                // A countdown runs only for action type "Kill" with a positive end time. It counts
                // from DateUtils.getCurrentTime to getEndTime, and when it finishes the count-down
                // view is disabled.
                if ("Kill".equals(advertiseEntity.actionType) && advertiseEntity.getEndTime() > 0) {
                    if (countDownView != null) {
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.start(DateUtils.getCurrentTime(countDownView.getContext()), advertiseEntity.getEndTime(), () -> onCountDownFinished());
                    }
                }
            } else {
                // A null entry or one without a logo clears any image Glide put there earlier and
                // drops the tile's click listener, so a recycled tile cannot open an earlier link.
                Glide.with(image).clear(image);
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }

        /**
         * The emitted click object is not read; only the entity's url matters.
         */
        private void openAdvertiseLink(final AdvertiseEntity advertiseEntity, Object o) {
            if(!TextUtils.isEmpty(advertiseEntity.url)) {
                UrlOpener.open(itemView.getContext(), advertiseEntity.url);
            }
        }

        private void onCountDownFinished() {
            countDownView.setEnabled(false);
        }
    }
}
