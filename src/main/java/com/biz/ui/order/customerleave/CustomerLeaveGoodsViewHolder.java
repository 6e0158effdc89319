/*
 * Shows a depot service title and one read-only row per order product, with image, name and a spec
 * label; tapping a row opens that product's detail page. bind clears and rebuilds the rows on
 * every call, so a reused holder does not keep rows from an earlier order.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.order.customerleave.CustomerLeaveOrderDetailEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.ui.product.detail.ProductDetailActivity;
import com.biz.util.ViewClicks;
import com.biz.widget.SpecView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

public class CustomerLeaveGoodsViewHolder extends BaseViewHolder {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.item_container)
    LinearLayout itemContainer;

    public CustomerLeaveGoodsViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(CustomerLeaveOrderDetailEntity entity){
        // The title is set before the container checks, so it still shows when there are no items.
        textTitle.setText(entity.depotServiceTitle==null? "":entity.depotServiceTitle);
        if(itemContainer == null){
            return;
        }
        itemContainer.removeAllViews();
        if(entity.items == null || entity.items.size() == 0){
            return;
        }
        CustomerLeaveProductEntity productEntity;
        View itemView;

        ImageView imageView;
        TextView textView;

        for (int i = 0; i < entity.items.size(); i++) {
            productEntity = entity.items.get(i);

            itemView = LayoutInflater.from(itemContainer.getContext())
                    .inflate(R.layout.item_customer_leave_goods_layout, itemContainer, false);
            imageView = itemView.findViewById(R.id.imageView);
            Glide.with(imageView)
                    .load(ImageUrls.getImageUrl(productEntity.logo))
                    .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge))
                    .into(imageView);

            textView = itemView.findViewById(R.id.text_name);
            if (textView != null) {
                textView.setText(productEntity.productName == null? "":productEntity.productName);
            }

            textView = itemView.findViewById(R.id.text_number);
            if (textView != null) {
                // The label is built from remainQuantity, so the row shows what is still left to
                // take rather than the original kept amount.
                textView.setText(SpecView.buildSpecLabel(productEntity.scale, productEntity.remainQuantity, productEntity.unitName));
            }
            final CustomerLeaveProductEntity product = productEntity;
            final View productView = itemView;
            ViewClicks.clicks(itemView)
                    .subscribe(view1->{
                        // The row's context must be an Activity for this cast to succeed.
                        ProductDetailActivity.startWithFlag((Activity)productView.getContext(), product.productCode, false);
                    });

            itemContainer.addView(itemView);
        }
    }
}
