/*
 * Each element of the page list becomes one banner page. onCreateHolder builds a two-column
 * RecyclerView with nested scrolling turned off and gives it its own
 * HomeGridRecommendProductAdapter tied to the shared CartViewModel. onBindView then passes that
 * page's product list to the inner adapter. The holder keeps the inner adapter, so when a page is
 * reused only its data is swapped and no new grid is built.
 */
package com.biz.widget.banner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.adapter.HomeGridRecommendProductAdapter;
import com.biz.ui.cart.CartViewModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Related products as banner pages, each page a two-column grid of product cards (with their
 * add-to-cart buttons on the shared cart view model); a card sizes its picture to half the screen.
 */
public class BannerGridProductAdapter extends BannerAdapter<List<ProductEntity>, BannerGridProductAdapter.PageHolder> {

    private static final int COLUMNS = 2;
    /**
     * Passed to every inner adapter, so add-to-cart actions from any page go through the same view
     * model.
     */
    private final CartViewModel cartViewModel;

    public BannerGridProductAdapter(List<List<ProductEntity>> pages, CartViewModel cartViewModel) {
        super(pages);
        this.cartViewModel = cartViewModel;
    }

    @Override
    public PageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RecyclerView grid = new RecyclerView(parent.getContext());
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), COLUMNS));
        // The grid does not take part in nested scrolling with its ancestors.
        grid.setNestedScrollingEnabled(false);
        // One inner adapter per created page, all built with the same cart view model and the same
        // fixed label string.
        HomeGridRecommendProductAdapter adapter = new HomeGridRecommendProductAdapter(cartViewModel, "商品详情");
        grid.setAdapter(adapter);
        return new PageHolder(grid, adapter);
    }

    @Override
    public void onBindView(PageHolder holder, List<ProductEntity> page, int position, int size) {
        // Replaces the inner adapter's whole list with this page's products, so a recycled page
        // shows none of its earlier items.
        holder.adapter.setNewData(page);
    }

    /**
     * Keeps the grid's adapter alongside the holder so onBindView can reach it without looking up
     * the RecyclerView.
     */
    static class PageHolder extends RecyclerView.ViewHolder {
        final HomeGridRecommendProductAdapter adapter;

        PageHolder(RecyclerView grid, HomeGridRecommendProductAdapter adapter) {
            super(grid);
            this.adapter = adapter;
        }
    }
}
