/*
 * Lists one depot's products, each with a quantity picker, and keeps a map of the quantities the
 * user has picked for a take-goods request. bind sets the depot title and rebuilds one inflated
 * row per product. Each picker's change callback updates selectedProducts, and getSelectedProducts
 * returns a fresh list of the current picks.
 */
package com.biz.ui.order.customerleave;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.app.ImageUrls;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductEntity;
import com.biz.model.entity.order.customerleave.CustomerLeaveProductReqEntity;
import com.biz.util.ListUtils;
import com.biz.util.MapUtils;
import com.biz.widget.NumberView2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sytelio.b2c.R;

import java.util.HashMap;
import java.util.List;

public class CustomerLeaveGoodsApplyViewHolder extends BaseViewHolder {
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.item_container)
    LinearLayout itemContainer;

    /**
     * Keyed by product code, with one entry per product whose picked quantity is not zero; an
     * entry is removed when its picker goes back to 0. Products sharing a code share one entry.
     */
    HashMap<String, CustomerLeaveProductReqEntity> selectedProducts = MapUtils.newHashMap();

    public CustomerLeaveGoodsApplyViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind(CustomerLeaveTakeGoodsViewModel viewModel){
        // Zeroes the side margins; the cast requires the parent to use LinearLayout params.
        ViewGroup.LayoutParams layoutParams1 = itemView.getLayoutParams();
        ((LinearLayout.LayoutParams)layoutParams1).rightMargin = 0;
        ((LinearLayout.LayoutParams)layoutParams1).leftMargin = 0;
        itemView.setLayoutParams(layoutParams1);

        DepotEntity depotEntity = viewModel.depot;
        textTitle.setText(depotEntity==null ? "":depotEntity.depotName);
        if(itemContainer == null){
            return;
        }
        itemContainer.removeAllViews();
        // Rows are cleared before this check, so an empty product list leaves only the title.
        if(viewModel.products == null || viewModel.products.size() == 0){
            return;
        }
        CustomerLeaveProductEntity productEntity;
        View itemView;

        ImageView imageView;
        TextView textView;
        TextView countView;
        for (int i = 0; i < viewModel.products.size(); i++) {
            productEntity = viewModel.products.get(i);

            itemView = LayoutInflater.from(itemContainer.getContext())
                    .inflate(R.layout.item_customer_leave_edit_goods_layout, itemContainer, false);

            imageView = itemView.findViewById(R.id.imageView);
            Glide.with(imageView)
                    .load(ImageUrls.getImageUrl(productEntity.logo))
                    .apply(RequestOptions.fitCenterTransform().placeholder(R.mipmap.product_placeholder_edge))
                    .into(imageView);

            textView = itemView.findViewById(R.id.text_name);
            if (textView != null) {
                textView.setText(productEntity.productName == null? "":productEntity.productName);
            }

            countView = itemView.findViewById(R.id.tv_count);
            if(countView != null){
                countView.setText("客留:"+productEntity.quantity);
            }

            textView = itemView.findViewById(R.id.text_number_title);
            textView.setText("提货数量（"+productEntity.unitName+"）：");

            final NumberView2 numberView = itemView.findViewById(R.id.numberview);
            // The picker is capped at the kept quantity and starts at 0, so nothing counts as
            // selected until the user changes it. Example: with 5 kept, two taps up leave quantity
            // 2 for that product in the map.
            numberView.setMaxNumber(productEntity.quantity);
            numberView.setNumber(0);
            final CustomerLeaveProductEntity product = productEntity;
            numberView.setValueChangeListener(value -> updateSelection(product, value));

            itemContainer.addView(itemView);
        }
    }

    private void updateSelection(final CustomerLeaveProductEntity entity, int value) {
        if(value == 0){
            selectedProducts.remove(entity.productCode);
            return;
        }
        CustomerLeaveProductReqEntity reqEntity = null;
        // An existing entry is reused and overwritten, so repeated changes update one request
        // entry instead of adding new ones.
        if(selectedProducts.containsKey(entity.productCode)){
            reqEntity = selectedProducts.get(entity.productCode);
        }
        if(reqEntity== null){
            reqEntity = new CustomerLeaveProductReqEntity();
        }
        reqEntity.productCode = entity.productCode;
        reqEntity.quantity = value;
        reqEntity.scale = entity.scale;
        reqEntity.unitName = entity.unitName;
        selectedProducts.put(reqEntity.productCode, reqEntity);
    }

    public List<CustomerLeaveProductReqEntity> getSelectedProducts() {
        // A new list is built on each call, so callers can change it without touching the map; its
        // order follows HashMap iteration, not screen order.
        List<CustomerLeaveProductReqEntity> temp = ListUtils.newArrayList();
        temp.addAll(selectedProducts.values());
        return temp;
    }
}
