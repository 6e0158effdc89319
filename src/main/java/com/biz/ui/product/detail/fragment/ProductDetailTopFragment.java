/*
 * Shows the top part of a product detail screen: it binds the product and fills two recommendation
 * lists, a grid and a list. The inherited detail view model, set in onAttach, supplies product and
 * recommendation data, and the inherited cart view model supplies cart and error updates. Each
 * recommendation update builds new adapters, and cart changes or cart errors only redraw whichever
 * adapters exist by then.
 */
package com.biz.ui.product.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.ErrorInfo;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.product.ProductDetailRecommendEntity;
import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.GridRecommendProductAdapter;
import com.biz.ui.adapter.ProductAdapter;
import com.biz.ui.adapter.RecommendProductAdapter;
import com.biz.ui.product.detail.ProductDetailViewModel;
import com.sytelio.b2c.R;

public class ProductDetailTopFragment extends BaseDetailTopFragment {

    private ProductAdapter gridAdapter;
    private ProductAdapter listAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            getArguments().getString("KEY_ID");
        }
        // Assigned here so it exists before onViewCreated registers observers on it.
        viewModel = ProductDetailViewModel.obtain(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each observer is bound to this fragment's lifecycle and stops delivering once the
        // fragment is destroyed.
        viewModel.getProductLiveData().observe(this, productEntity -> {
            onProductChanged(productEntity);
        });

        cartViewModel.getCartAllLiveData().observe(this, cartEntity -> onCartChanged(cartEntity));
        cartViewModel.getErrorLiveData().observe(this, um -> refreshAdapters(um));
        viewModel.getRecommendLiveData().observe(this, data -> showRecommendations(data));
    }

    private void onProductChanged(ProductEntity productEntity) {
        bindProduct(productEntity);
    }

    /**
     * The adapters are null until the first recommendation update arrives, so a cart update before
     * that redraws nothing.
     */
    private void onCartChanged(CartAllEntity cartAllEntity) {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The error content is ignored; the redraw brings item views back in line with the current
     * cart state.
     */
    private void refreshAdapters(ErrorInfo errorInfo) {
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every update replaces both adapters: relevance recommendations go to the grid and user
     * recommendations go to the list, both sharing the cart view model.
     */
    private void showRecommendations(ProductDetailRecommendEntity data) {
        gridAdapter = new GridRecommendProductAdapter(R.layout.item_product_grid_layout3, cartViewModel, "商品详情推荐");
        gridAdapter.setNewData(data.getRelevanceRec());
        detailHolder.mGridView.setAdapter(gridAdapter);

        listAdapter = new RecommendProductAdapter(R.layout.item_product_item_layout, cartViewModel, "商品详情推荐");
        listAdapter.setNewData(data.getUserRec());
        detailHolder.mListView.setAdapter(listAdapter);
    }
}
