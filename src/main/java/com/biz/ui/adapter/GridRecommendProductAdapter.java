/*
 * Grid version of the recommended-product adapter. After the parent binds the row, it sets the
 * product image height to half the screen width less 28dp and sends the full logo URL to Glide
 * with the placeholder mipmap. It then rewrites the price with PriceFormatter.formatPrice and
 * shows at most two promotion tags.
 */
package com.biz.ui.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.TagUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

public class GridRecommendProductAdapter extends  RecommendProductAdapter {

    public GridRecommendProductAdapter(int layoutResId, CartViewModel cartViewModel, String pageName) {
        super(layoutResId, cartViewModel, pageName);
    }

    @Override
    protected void convert(ProductItemViewHolder holder, ProductEntity entity) {
        super.convert(holder, entity);

        ViewGroup.MarginLayoutParams layoutParams;
        // Both branches set the same height, and the layout params type only decides the cast; any
        // other parent type keeps its height. If dpToPx(28) gives 84 on a 1080px-wide screen, the
        // height is (1080-84)/2 = 498.
        if (holder.icon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
            layoutParams = (ConstraintLayout.LayoutParams)holder.icon.getLayoutParams();
            layoutParams.height = (App.getScreenWidth() - DensityUtils.dp2px(28)) / 2;
            holder.icon.setLayoutParams(layoutParams);
        } else if (holder.icon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            layoutParams = (LinearLayout.LayoutParams)holder.icon.getLayoutParams();
            layoutParams.height = (App.getScreenWidth() - DensityUtils.dp2px(28)) / 2;
            holder.icon.setLayoutParams(layoutParams);
        }

        Glide.with(holder.getActivity()).load(ImageUrls.getImageUrl(entity.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder)).into(holder.icon);

        if (holder.textPrice != null) {
            holder.textPrice.setText(PriceFormatter.formatPrice(entity.price, 9, 14, 14));
        }

        if (holder.tagView != null) {
            // subList(0, 2) keeps the first two tags; a null list or one with two or fewer tags is
            // passed through unchanged.
            if (entity.productPromotionTag != null && entity.productPromotionTag.size()>2) {
                TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag.subList(0, 2), null, "", "");
            } else {
                TagUtils.bindProductTag(holder.tagView, entity.productPromotionTag, null, "", "");
            }
        }
    }
}
