/*
 * Row holder that finds an icon image and a title text by id once, at construction, and exposes
 * them as public fields for adapters to fill.
 */
package com.biz.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.biz.base.BaseViewHolder;

public class IconViewHolder extends BaseViewHolder {
    public ImageView iconView;
    public TextView titleView;

    public IconViewHolder(View itemView) {
        super(itemView);
        this.iconView = (ImageView) this.getView(R.id.icon);
        this.titleView = (TextView) this.getView(R.id.title);
    }
}
