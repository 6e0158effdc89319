package com.biz.widget.picker;

import android.app.Activity;
import android.view.View;

/**
 * Base for the wheel pickers: a confirm picker whose wheels share one text size, the normal and
 * focused text colours, the divider line and the number of items shown above and below the
 * selection.
 */
public abstract class BackPressable extends ConfirmPicker<View> {

    protected float textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF1A1A1A;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFFE5E5E5;
    protected int offset = 2;

    public BackPressable(Activity activity) {
        super(activity);
    }
}
