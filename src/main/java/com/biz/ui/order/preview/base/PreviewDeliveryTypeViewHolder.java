/*
 * Shows the delivery-type row with a fixed "配送方式：" label and empty text; the constructor sets both
 * and nothing else in this holder changes them.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseViewHolder;

public class PreviewDeliveryTypeViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.text)
    public TextView text;

    private BasePreviewFragment fragment;

    public PreviewDeliveryTypeViewHolder(View view, BasePreviewFragment fragment) {
        super(view);
        ButterKnife.bind(this, view);
        this.fragment = fragment;
        title.setText("配送方式：");
        text.setText("");
    }
}
