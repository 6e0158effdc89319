/*
 * Inflates a fixed layout into this LinearLayout and keeps three of its children in
 * package-visible fields for callers to fill.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytelio.b2c.R;

public class DelayReturnLayoutView extends LinearLayout {
    View slowReturnLayout;
    TextView descText;
    TextView normalTipText;

    public DelayReturnLayoutView(Context context) {
        this(context,null);
    }

    public DelayReturnLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DelayReturnLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this view lets the findViewById calls below search the inflated children. A
        // field stays null if the layout lacks that id.
        inflate(getContext(), R.layout.item_slow_return_tag_layout,this);
        slowReturnLayout = findViewById(R.id.layout_slow_return);
        descText = findViewById(R.id.tv_desc);
        normalTipText = findViewById(R.id.tv_normal_tip);
    }
}
