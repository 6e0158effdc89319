/*
 * Binds and clears the gridRecyclerview field of a ProductLikeHolder in the Butter Knife Unbinder
 * form. The constructor looks up grid_recyclerview as a required view of type RecyclerView. unbind
 * nulls both the holder's field and this binding's reference to the holder.
 */
package com.biz.ui.product.detail.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytelio.b2c.R;

public class ProductLikeHolder_ViewBinding implements Unbinder {
    private ProductLikeHolder holder;

    @UiThread
    public ProductLikeHolder_ViewBinding(ProductLikeHolder holder, View source) {
        this.holder = holder;

        holder.gridRecyclerview = Utils.findRequiredViewAsType(source, R.id.grid_recyclerview, "field 'gridRecyclerview'", RecyclerView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        ProductLikeHolder target = holder;
        // The first unbind sets holder to null, so any second call throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.gridRecyclerview = null;

    }
}
