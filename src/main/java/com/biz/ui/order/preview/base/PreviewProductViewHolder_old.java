/*
 * Holder for an older product block layout: the constructor binds its title, icons, goods
 * container and total views with ButterKnife and stores the fragment and order source, with no
 * bind logic of its own.
 */
package com.biz.ui.order.preview.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;

public class PreviewProductViewHolder_old extends BaseViewHolder {

    @BindView(com.sytelio.b2c.R.id.text_title)
    public TextView textTitle;
    /**
     * The icon id comes from ButterKnife's own R class, while every other id uses the app's R
     * class.
     */
    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(com.sytelio.b2c.R.id.layout_goods)
    public LinearLayout layoutGoods;
    @BindView(com.sytelio.b2c.R.id.tv_total)
    public TextView textTotal;
    @BindView(com.sytelio.b2c.R.id.text_total_count)
    public TextView textTotalCount;
    @BindView(com.sytelio.b2c.R.id.text_money)
    public TextView textMoney;
    @BindView(com.sytelio.b2c.R.id.icon2)
    public ImageView icon2;
    @BindView(com.sytelio.b2c.R.id.icon3)
    public ImageView icon3;

    private BaseFragment fragment;
    private PreviewOrderSource itemSource;

    /**
     * Both constructor arguments are kept as fields, and the views are public so that callers can
     * fill them.
     */
    public PreviewProductViewHolder_old(View itemView, BasePreviewFragment baseFragment, PreviewOrderSource item) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.fragment = baseFragment;
        this.itemSource = item;
    }

}
