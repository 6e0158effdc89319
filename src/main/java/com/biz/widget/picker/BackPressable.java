package com.biz.widget.picker;

import android.app.Activity;
import android.view.View;

/**
 * A confirm picker built of wheels, with the wheels' shared style: text size and colours, the
 * selection lines, and how many items show above and below the selected one.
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
