/*
 * Shows recommended products in a two-column staggered grid that never scrolls by itself, so all
 * products are laid out inside the enclosing page. The constructor sets the layout manager,
 * spacing, margins and padding once. bind creates a new HomeGridRecommendProductAdapter with the
 * cart model and a fixed page label and gives it the product list.
 */
package com.biz.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.biz.util.DensityUtils;
import com.biz.widget.decoration.StaggeredGridSpacingItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class RecommendViewHolder extends BaseViewHolder {

    RecyclerView recyclerView;

    public RecommendViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) getView(R.id.list);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is refused, so scroll gestures are left to the enclosing
                // list.
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        // hasFixedSize tells RecyclerView that changes in adapter content do not change the view's
        // own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // Sets 7dp of spacing between the two columns and between rows.
        StaggeredGridSpacingItemDecoration itemDecoration = new StaggeredGridSpacingItemDecoration(2, DensityUtils.dp2px(7), DensityUtils.dp2px(7));
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayout.LayoutParams recyclerViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12dp side margins match the 24dp total side margin used by the other home-page
        // holders.
        recyclerViewParams.setMargins(DensityUtils.dp2px(12), 0, DensityUtils.dp2px(12), 0);

        recyclerView.setLayoutParams(recyclerViewParams);

        recyclerView.setPadding(0, 0, 0, DensityUtils.dp2px(10));
    }

    public void bind(List<ProductEntity> products, CartViewModel cartModel) {

        BaseQuickAdapter<ProductEntity, BaseViewHolder> adapter = new HomeGridRecommendProductAdapter(cartModel, "首页");
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the data is set, so setNewData triggers the first layout
        // of the items.
        adapter.setNewData(products);
    }
}
