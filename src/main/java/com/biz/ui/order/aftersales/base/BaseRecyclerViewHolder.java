/*
 * Base view holder for list rows that can give the row, or any other view, the theme's selectable
 * touch-feedback background.
 */
package com.biz.ui.order.aftersales.base;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.biz.http.R;

/**
 * 列表的ViewHolder基类
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    /**
     * ViewHolder骨架
     *
     * @param view item的rootView
     */
    public BaseRecyclerViewHolder(final View view) {
        super(view);
    }

    /**
     * item的默认点击背景效果
     */
    public void applyDefaultBackground() {
        applySelectableBackground(itemView);
    }

    /**
     * 为view设置可点击背景效果
     *
     * @param view 要设置背景的view
     */
    public void applySelectableBackground(View view) {
        TypedValue value = new TypedValue();
        // resolveRefs is true, so a reference attribute is followed through to the final drawable
        // resource id that is set as the background below.
        view.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, value, true);
        view.setBackgroundResource(value.resourceId);
    }
}
