/*
 * Shows one promotion: a banner image sized from the screen width and a ratio, and a horizontal
 * list of the promotion's products. The constructor hides the banner and gives the list a
 * horizontal layout. bind shows the banner only when it has a logo, sizes it, loads it with Glide
 * and links its tap to the banner url. It then replaces the list's adapter and divider.
 */
package com.biz.ui.home;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.PagePromotionEntity;
import com.biz.ui.adapter.PromotProductAdapter;
import com.biz.ui.adapter.RecommendProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.DensityUtils;
import com.biz.util.UrlOpener;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.math.BigDecimal;

public class PromoItemViewHolder extends BaseViewHolder {

    ImageView logoImage;

    RecyclerView productList;

    public PromoItemViewHolder(View itemView) {
        super(itemView);

        logoImage = (ImageView) getView(R.id.icon);
        logoImage.setVisibility(View.GONE);
        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);

        productList = (RecyclerView) getView(com.sytelio.b2c.R.id.list);
        productList.setFocusableInTouchMode(false);

        productList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

    }

    public void bind(final PagePromotionEntity itemValue, CartViewModel cartModel, int position, String fromPage) {

        if (!TextUtils.isEmpty(itemValue.banner.logo)) {
            logoImage.setVisibility(View.VISIBLE);
        } else {
            logoImage.setVisibility(View.GONE);
        }

        logoImage.setScaleType(ImageView.ScaleType.FIT_XY);

        try {
            // Float.parseFloat throws for a null or non-numeric ratio, and the catch below then
            // leaves the banner at its existing size.
            float ratio = Float.parseFloat(itemValue.ratio);

            // A ratio of zero or less is skipped, which also avoids dividing by zero.
            if (ratio > 0) {
                // Worked example: an available width of 1008px and a ratio of 2.5 give 403.2,
                // rounded half-up to one decimal, and intValue then truncates it to 403px.
                BigDecimal imageHeight = new BigDecimal(logoImage.getContext().getResources().getDisplayMetrics().widthPixels -
                        DensityUtils.dp2px(24)).divide(new BigDecimal(ratio), 1, BigDecimal.ROUND_HALF_UP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(logoImage.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(24), imageHeight.intValue());
                params.gravity = Gravity.CENTER_HORIZONTAL;
                logoImage.setLayoutParams(params);
            }
        } catch (Exception e) {
            // missing or invalid ratio: keep the default size
        }

        // The load is issued whether or not the banner is visible.
        Glide.with(itemView).load(ImageUrls.getImageUrl(itemValue.banner.logo)).into(logoImage);
        ViewClicks.clicks(logoImage).subscribe(o -> openBannerLink(itemValue, o));


        // Each bind creates a new adapter over productListRestVos, with the cart model and a fixed
        // page label.
        RecommendProductAdapter promotProductAdapter = new PromotProductAdapter(com.sytelio.b2c.R.layout.item_product_grid_layout,
                itemValue.productListRestVos, cartModel, true, "首页");
        productList.setAdapter(promotProductAdapter);


        // The dividers are 5dp and white. The visibility provider compares each position with the
        // adapter's last index, reading the item count when it is called.
        VerticalDividerItemDecoration itemDecoration = new VerticalDividerItemDecoration.Builder(productList.getContext())
                .colorResId(com.biz.http.R.color.white)
                .size(DensityUtils.dp2px(5))
                .visibilityProvider((position1, parent) -> position1 != promotProductAdapter.getItemCount() - 1).showLastDivider().build();

        // Old decorations are removed first; otherwise each rebind of a recycled holder would add
        // one more divider.
        while (productList.getItemDecorationCount() > 0) {
            productList.removeItemDecorationAt(0);
        }
        productList.addItemDecoration(itemDecoration);

    }

    private void openBannerLink(PagePromotionEntity itemValue, Object o) {
        if(!TextUtils.isEmpty(itemValue.banner.url)) {
            UrlOpener.open(itemView.getContext(), itemValue.banner.url);
        }
    }
}
