/*
 * View holder that binds its optional recyclerview field through Butter Knife. A second
 * constructor also keeps a reference to the preview fragment.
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

public class GiftCardProductViewHolder extends BaseViewHolder {

    /**
     * This field is nullable because the binding uses an optional lookup: a layout without
     * recyclerview leaves it null instead of failing.
     */
    @Nullable
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private GiftCardPreviewFragment previewFragment;
    public GiftCardProductViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }

    public GiftCardProductViewHolder(View v, GiftCardPreviewFragment previewFragment) {
        super(v);
        ButterKnife.bind(this, v);
        this.previewFragment = previewFragment;
    }

}
