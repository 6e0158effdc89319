/*
 * Holds the name, phone, address, optional hint and layout views of one address row, bound by
 * ButterKnife from the item view, together with the preview fragment and its view model kept as a
 * PreviewMarker.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

@Deprecated
public class PreviewAddressViewHolder extends BaseViewHolder {

    @BindView(R.id.text_name)
    public TextView textName;

    @BindView(R.id.text_phone)
    public TextView textPhone;

    @BindView(R.id.text_address)
    public TextView textAddress;

    /**
     * May be absent from the layout, in which case it stays null.
     */
    @Nullable
    @BindView(R.id.text_hint)
    public TextView textHint;

    @BindView(R.id.constraintLayout)
    public ConstraintLayout itemLayout;

    private BasePreviewFragment fragment;
    private PreviewMarker callback;

    public PreviewAddressViewHolder(View itemView, BasePreviewFragment fragment) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.fragment = fragment;
        this.callback = fragment.getViewModel();
    }
}
