/*
 * Recommended-product adapter for the product detail page. After the shared binding it makes the
 * image a square sized from a third of the screen, sends the logo URL to Glide with the
 * placeholder, and shows normalFinalPrice through PriceFormatter.formatPriceStyled in
 * color_ff573e.
 */
package com.biz.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.biz.app.App;
import com.biz.app.ImageUrls;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;
import com.biz.util.DensityUtils;
import com.biz.util.PriceFormatter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

public class ProductDetailRecommendAdapter extends RecommendProductAdapter {

    public ProductDetailRecommendAdapter(int layoutResId, CartViewModel cartViewModel, String pageName) {
        super(layoutResId, cartViewModel, pageName);
    }

    @Override
    protected void convert(ProductItemViewHolder holder, ProductEntity entity) {
        super.convert(holder, entity);

        // The cast needs the icon's parent to be a ConstraintLayout. For the side length, if 48dp
        // is 144px on a 1080px screen, the result is (1080-144-144)/3 = 264px.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)holder.icon.getLayoutParams();
        layoutParams.width = layoutParams.height = (App.getScreenWidth() - DensityUtils.dp2px(48) - DensityUtils.dp2px(48)) / 3;
        holder.icon.setLayoutParams(layoutParams);

        Glide.with(holder.getActivity()).load(ImageUrls.getImageUrl(entity.logo)).apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder)).into(holder.icon);

        if (holder.textPrice != null) {
            holder.textPrice.setText(PriceFormatter.formatPrice(entity.normalFinalPrice
            , 8, 8, 12, R.color.color_ff573e, true));
        }
    }
}
