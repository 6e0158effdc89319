/*
 * Binds points-redeemable products into a grid. Each row gets a square image a third of the screen
 * wide, the name, a deduction label built from deductableAmount, up to two tags, the member price,
 * a struck-through market price, and a stock-exhausted overlay when the item is not deductable.
 * Only deductable items get a handler that opens the product detail page with the item code and
 * promotion id. The whole bind sits in one try block, so an exception at any step leaves the rest
 * of that row unbound without stopping the list.
 */
package com.biz.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.model.entity.IntegralConsumeEntity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.ui.user.integral.IntegralConsumeViewHolder;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class IntegralProductAdapter extends BaseQuickAdapter<IntegralConsumeEntity, IntegralConsumeViewHolder> {
    int columnCount;

    public IntegralProductAdapter(int layoutResId, int columnCount) {
        super(layoutResId);
        this.columnCount = columnCount;
    }

    @Override
    protected void convert(IntegralConsumeViewHolder holder, IntegralConsumeEntity item) {
        try {
            AppCompatImageView iconView = holder.getView(R.id.icon);
            // The cast needs the icon's parent to be a ConstraintLayout; any other parent throws
            // ClassCastException, which the catch below absorbs.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
            // Width and height both take a third of the screen width, for example 360px on a
            // 1080px screen, so the image stays square.
            layoutParams.height = layoutParams.width = App.getScreenWidth() / 3;
            iconView.setLayoutParams(layoutParams);

            Glide.with(iconView).load(ImageUrls.getImageUrl(item.picUrl)).apply(RequestOptions.centerCropTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder)).into(iconView);
            holder.setText(com.sytelio.b2c.R.id.text_name, item.name);

            holder.tvIntegralDeduct.setVisibility(View.VISIBLE);
            holder.tvIntegralDeduct.setText("积分可抵"+ PriceFormatter.formatPrice(item.deductableAmount.longValue()) + "元");
            holder.textEWalletPrefix.setVisibility(View.GONE);
            holder.textEWallet.setVisibility(View.GONE);

            // At most the first two tags are shown; a null list or one with two or fewer tags is
            // passed through as it is.
            if (holder.tagView != null) {
                if (item.tags != null && item.tags.size()>2) {
                    TagUtils.bindProductTag(holder.tagView, item.tags.subList(0, 2), null, "", "");
                } else {
                    TagUtils.bindProductTag(holder.tagView, item.tags, null, "", "");
                }
            }
            holder.setText(com.sytelio.b2c.R.id.text_price, PriceFormatter.formatPrice(item.memberPrice, 9, 14));

            TextView mOldPrice = (TextView) holder.getView(com.sytelio.b2c.R.id.tv_old_price);
            if (mOldPrice != null) {
                // setFlags replaces all paint flags with the strike-through flag alone, which is
                // why anti-aliasing is turned back on two lines below.
                mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                mOldPrice.setText(PriceFormatter.formatPrice(item.marketPrice.longValue()));
                mOldPrice.getPaint().setAntiAlias(true);
            }

            // The overlay is visible exactly when deductable is false; its text is set only in
            // that case, and only deductable rows get a handler here.
            holder.setVisible(com.sytelio.b2c.R.id.layout_stock_exhausted, !item.deductable);
            if (item.deductable) {
                ViewClicks.clicks(holder.itemView)
                        .subscribe(event -> ProductDetailActivity.startWithValue(holder.getActivity(), item.code,false, item.promotionId));
            } else {
                holder.setText(com.sytelio.b2c.R.id.text_stock_exhausted, "已兑完");
                holder.itemView.setOnClickListener(null);
            }
        } catch (Exception e) {
        }
    }
}
