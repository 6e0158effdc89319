/*
 * Lists a vertical stack of promotions, each drawn by PromoItemViewHolder with its banner and
 * product row. bind gives the list a new PromoBrandAdapter built from the promotions, the cart
 * model and the page label. The adapter creates a PromoItemViewHolder for each item layout and
 * passes each item on together with its data position.
 */
package com.biz.ui.home;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.home.PagePromotionEntity;
import com.biz.ui.cart.CartViewModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

/**
 * 品牌
 */
public class PromoViewHolder extends BaseViewHolder {


    RecyclerView recyclerView;

    public PromoViewHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) getView(R.id.list);
        recyclerView.setFocusableInTouchMode(false);
        // Nested scrolling is off, so the list moves with the enclosing page instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new  LinearLayoutManager(getContext()));
    }

    public void bind(List<PagePromotionEntity> promotions, CartViewModel cartModel, String fromPage) {
        recyclerView.setAdapter(new PromoBrandAdapter(promotions, cartModel, fromPage));
    }


    private class PromoBrandAdapter extends BaseQuickAdapter<PagePromotionEntity, PromoItemViewHolder> {

        CartViewModel cartModel;

        String fromPage;

        public PromoBrandAdapter(@Nullable List<PagePromotionEntity> data, CartViewModel cartModel, String fromPage) {
            super(R.layout.item_home_brand_layout, data);
            this.cartModel = cartModel;
            this.fromPage = fromPage;
        }

        @Override
        protected void convert(PromoItemViewHolder holder, PagePromotionEntity item) {
            // Layout positions include header views, so subtracting the header count gives the
            // data index. With one header, layout position 3 is promotion 2.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            holder.bind(item, cartModel, position, fromPage);
        }
    }
}
