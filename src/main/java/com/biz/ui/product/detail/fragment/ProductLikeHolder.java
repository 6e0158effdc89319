/*
 * Recycler view holder for the "guess you like" row, exposing its grid RecyclerView through a
 * Butter Knife binding made in the constructor.
 */
package com.biz.ui.product.detail.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

public class ProductLikeHolder extends BaseViewHolder {

    @BindView(R.id.grid_recyclerview)
    public RecyclerView gridRecyclerview;
    public ProductLikeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

    }
}
