/*
 * Row view holder for the sign-in gift list; it looks up the icon, title, description and claim
 * button of a gift row once, when the holder is created.
 */
package com.biz.ui.user.sign;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.biz.base.BaseViewHolder;

public class SignGiftViewHolder extends BaseViewHolder {
    ImageView iconView;
    TextView titleView;
    TextView descView;
    Button giftButton;

    public SignGiftViewHolder(View itemView) {
        super(itemView);
        // The icon id comes from butterknife.R, while the other three ids come from the app's R
        // class.
        iconView = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(com.sytelio.b2c.R.id.tv_title);
        descView = itemView.findViewById(com.sytelio.b2c.R.id.tv_desc);
        giftButton = itemView.findViewById(com.sytelio.b2c.R.id.btn_get_gift);
    }
}
