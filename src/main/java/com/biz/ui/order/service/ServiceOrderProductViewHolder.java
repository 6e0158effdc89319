/*
 * Fills one row of a service order with its price, up to three product thumbnails and an item
 * count, and makes the whole row open a product list. The constructor binds the view fields, so
 * they must be in place before bindItems is called. bindItems sets the visibility of all three
 * image views on every call, so a reused holder never keeps images from an earlier order.
 */
package com.biz.ui.order.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ServiceOrderProductViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(com.sytelio.b2c.R.id.icon2)
    public ImageView icon2;
    @BindView(com.sytelio.b2c.R.id.icon3)
    public ImageView icon3;
    @BindView(com.sytelio.b2c.R.id.text_total_count)
    public TextView textTotalCount;
    @BindView(com.sytelio.b2c.R.id.layout_goods)
    public LinearLayout layoutGoods;
    @BindView(com.sytelio.b2c.R.id.text_money)
    public TextView textMoney;

    public ServiceOrderProductViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Starts ServiceOrderCommodityListFragment and passes the full entity list under the
     * "KEY_LIST" extra; the click value passed in is not read.
     */
    private void openProductList(ArrayList<CartItemEntity> entities, Object object) {
        ActivityRouter.create()
                .putExtra("KEY_LIST", entities)
                .startFragment(getContext(), ServiceOrderCommodityListFragment.class);
    }

    /**
     * totalCount is shown as given and is not taken from entities.size(), so the count can differ
     * from the number of thumbnails. With null or empty entities, all three images are hidden but
     * the price and count are still set.
     */
    public void bindItems(long itemPrice, int totalCount, ArrayList<CartItemEntity> entities) {
        textMoney.setText(PriceFormatter.formatPrice(itemPrice));
        if (entities != null && entities.size() > 0) {
            // One item fills only the first image view and hides the other two.
            if (entities.size() == 1) {
                icon.setVisibility(View.VISIBLE);
                CartItemEntity item = entities.get(0);
                // Glide shows the placeholder until the logo URL from ImageUrls loads, then scales
                // the image to fit inside the view.
                Glide.with(icon)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon);

                icon2.setVisibility(View.GONE);
                icon3.setVisibility(View.GONE);
            } else if (entities.size() == 2) {
                icon.setVisibility(View.VISIBLE);
                CartItemEntity item = entities.get(0);
                Glide.with(icon)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon);

                icon2.setVisibility(View.VISIBLE);
                item = entities.get(1);
                Glide.with(icon2)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon2);

                icon3.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                CartItemEntity item = entities.get(0);
                Glide.with(icon)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon);

                icon2.setVisibility(View.VISIBLE);
                item = entities.get(1);
                Glide.with(icon2)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon2);

                icon3.setVisibility(View.VISIBLE);
                item = entities.get(2);
                Glide.with(icon3)
                        .load(ImageUrls.getImageUrl(item.logo))
                        .apply(RequestOptions.fitCenterTransform().placeholder(com.sytelio.b2c.R.mipmap.product_placeholder_edge))
                        .into(icon3);
            }

        } else {
            icon.setVisibility(View.GONE);
            icon2.setVisibility(View.GONE);
            icon3.setVisibility(View.GONE);
        }


        // Builds "共" + count + "件", for example totalCount 4 gives "共4件".
        textTotalCount.setText("共" + totalCount + "件");

        // The whole row is the click target. A new subscription is made on each bind, and the list
        // passed to openProductList is the one given to this call.
        ViewClicks.clicks(itemView)
                .subscribe(o -> openProductList(entities, o));
    }

}
