/*
 * Inflates a fixed layout into this LinearLayout and keeps its time and suffix text views in
 * package-visible fields for callers to set.
 */
package com.biz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sytelio.b2c.R;

public class DelayReturnTagView extends LinearLayout {
    TextView timeText;
    TextView suffixText;

    public DelayReturnTagView(Context context) {
        this(context,null);
    }

    public DelayReturnTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DelayReturnTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the lookups below search its children. A missing
        // id leaves the field null.
        inflate(getContext(), R.layout.item_delay_return_tag_layout,this);
        timeText = findViewById(R.id.time_tv);
        suffixText = findViewById(R.id.suffix_tv);
    }

}
