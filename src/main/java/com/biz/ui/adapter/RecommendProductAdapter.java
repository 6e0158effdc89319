/*
 * Product adapter that, after the base bind, finishes each row with bindProductDefault using the
 * cart view model and the source page name, then passes showEdit to the row's number view when the
 * layout has one.
 */
package com.biz.ui.adapter;

import com.biz.model.entity.product.ProductEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.holder.ProductItemViewHolder;

import java.util.List;

/**
 * 推荐商品
 */
public class RecommendProductAdapter extends ProductAdapter {
    protected CartViewModel cartViewModel;
    protected String sourcePage;
    /**
     * Only the constructor that takes a list sets this flag; the other constructor leaves it
     * false.
     */
    private boolean showEdit;

    public RecommendProductAdapter(int layoutResId, CartViewModel cartViewModel, String pageName) {
        super(layoutResId);
        this.cartViewModel = cartViewModel;
        this.sourcePage = pageName;
    }

    public RecommendProductAdapter(int layoutResId, List<ProductEntity> list, CartViewModel cartViewModel, boolean showEdit, String pageName) {
        super(layoutResId);
        setNewData(list);
        this.cartViewModel = cartViewModel;
        this.showEdit = showEdit;
        sourcePage = pageName;
    }

    @Override
    protected void convert(final ProductItemViewHolder holder, final ProductEntity entity) {
        super.convert(holder, entity);

        holder.bindProductDefault(entity, cartViewModel, holder.getActivity(), sourcePage);

        // Some layouts have no numberView, so the flag is applied only when the view is present.
        if ( holder.numberView != null )
            holder.numberView.setShowEdit(showEdit);
    }
}
