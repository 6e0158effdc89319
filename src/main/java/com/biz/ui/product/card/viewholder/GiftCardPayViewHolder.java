/*
 * Binds the optional pay-section RecyclerView and, with the two-argument constructor, keeps the
 * preview fragment; it has no behaviour beyond that.
 */
package com.biz.ui.product.card.viewholder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.ui.product.card.GiftCardPreviewFragment;
import com.sytelio.b2c.R;

public class GiftCardPayViewHolder extends BaseViewHolder {

    /**
     * Stays null when the layout has no recyclerview id.
     */
    @Nullable
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    private GiftCardPreviewFragment previewFragment;

    public GiftCardPayViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public GiftCardPayViewHolder(View itemView, final GiftCardPreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        previewFragment = fragment;
    }
}
