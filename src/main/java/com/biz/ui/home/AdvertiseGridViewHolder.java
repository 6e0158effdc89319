/*
 * Builds a five-column grid of advertisement tiles whose padding and icon sizes are fractions of
 * the screen width less 24dp. The constructor fixes the grid's columns, spacing and padding once
 * and gives the root layout 12dp side margins. bind then gives the grid a new adapter holding the
 * list and the page and module labels. The adapter inflates each tile, sizes its icon and title
 * through styleItem, and leaves filling the tile to AdvertiseViewHolder.
 */
package com.biz.ui.home;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.app.App;
import com.biz.base.BaseViewHolder;
import com.biz.base.BaseArrayListAdapter;
import com.biz.http.R;
import com.biz.model.entity.home.AdvertiseEntity;
import com.biz.util.DensityUtils;

import java.math.BigDecimal;
import java.util.List;

class AdvertiseGridViewHolder extends BaseViewHolder {

    protected GridView gridView;

    public AdvertiseGridViewHolder(View itemView) {
        super(itemView);
        gridView = (GridView) getView(com.sytelio.b2c.R.id.gridview);
        gridView.setNumColumns(5);
        gridView.setHorizontalSpacing(0);
        gridView.setVerticalSpacing(0);

        // paddings are proportional to the screen width minus the 24dp side margins
        int leftPadding = new BigDecimal(App.getScreenWidth() - DensityUtils.dp2px(24))
                .multiply(new BigDecimal(0.02564)).intValue();
        // Worked example: on a 1080px screen where dp2px(24) is 72px, the base is 1008px, so the
        // side padding is 1008 × 0.02564 ≈ 25px and the bottom padding 1008 × 0.042735 ≈ 43px;
        // intValue truncates rather than rounds.
        int bottomPadding = new BigDecimal(App.getScreenWidth() - DensityUtils.dp2px(24))
                .multiply(new BigDecimal(0.042735)).intValue();
        gridView.setPadding(leftPadding, 0, leftPadding, bottomPadding);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The two 12dp margins make up the 24dp that is subtracted from the screen width in every
        // size calculation in this file.
        params.leftMargin = params.rightMargin = DensityUtils.dp2px(12);

        // layoutRoot is already set here because field initializers run right after
        // super(itemView) returns, before the rest of the constructor body.
        layoutRoot.setLayoutParams(params);
    }

    /**
     * This must be assigned before the constructor calls setLayoutParams on it, which a field
     * initializer guarantees.
     */
    View layoutRoot = getView(R.id.layout);

    public void bind(List<AdvertiseEntity> advertises, String fromModule, String fromPage, String fromModule2) {
        // The adapter's columnCount receives the list size, and fromModule2, not fromModule,
        // becomes its module label.
        AdvertiseGridAdapter advertiseGridAdapter = new AdvertiseGridAdapter(getContext(), advertises.size(), fromPage, fromModule2);
        advertiseGridAdapter.setList(advertises);
        // Every bind replaces the adapter, so all tiles are rebuilt from the new list.
        gridView.setAdapter(advertiseGridAdapter);
    }

    private class AdvertiseGridAdapter extends BaseArrayListAdapter<AdvertiseEntity> {

        private int columnCount = 5;

        private DisplayMetrics displayMetrics;

        private String fromPage;

        private String fromModule;

        public AdvertiseGridAdapter(Context context, int columnCount, String fromPage, String fromModule) {
            super(context);
            this.columnCount = columnCount;
            this.fromPage = fromPage;
            this.fromModule = fromModule;
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new tile is inflated on every call and convertView is ignored, so styling and
            // binding always start from the layout's defaults.
            final View current = inflate(com.sytelio.b2c.R.layout.item_home_grid_item_layout, parent);

            final AdvertiseViewHolder holder = new AdvertiseViewHolder(current);
            // Styling runs before binding, so AdvertiseViewHolder sees the icon and title already
            // sized.
            styleItem(holder.iconView, holder.titleView);
            holder.bindAdvertiseWithColor(getItem(position), fromPage, position, fromModule);
            return current;
        }

        private void styleItem(ImageView imageView, TextView title) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams logoLayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

            //0.03988是上边距, 24是首页左右边距
            logoLayoutParams.topMargin = new BigDecimal(displayMetrics.widthPixels - DensityUtils.dp2px(24))
                    .multiply(new BigDecimal(0.03988)).intValue();
            //0.17094 为logo的宽度
            logoLayoutParams.width = logoLayoutParams.height = new BigDecimal(displayMetrics.widthPixels - (DensityUtils.dp2px(24)))
                    .multiply(new BigDecimal(0.17094)).intValue();
            // With the 1008px example width, the icon becomes a square of about 172px (× 0.17094)
            // with a top margin of about 40px (× 0.03988).
            imageView.setLayoutParams(logoLayoutParams);

            // Fresh wrap-content params replace the layout's own. The top margin of 1008 × 0.02564
            // ≈ 25px equals the grid's side padding.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER_HORIZONTAL;
            //0.02564 图片到文字间上下边距
            titleParams.topMargin = new BigDecimal(displayMetrics.widthPixels - (DensityUtils.dp2px(24))).multiply(new BigDecimal(0.02564)).intValue();
            title.setLayoutParams(titleParams);
            // The one-argument setTextSize uses scaled pixels, so 12sp follows the user's font
            // scale.
            title.setTextSize(12);

        }
    }
}
