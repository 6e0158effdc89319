package com.biz.widget.picker;

import android.app.Activity;
import android.view.View;

/**
 * Base for the wheel pickers: a confirm picker whose wheels share one text size, the normal and
 * focused text colours, the divider line and the number of items shown above and below the
 * selection, and whether the wheels wrap round.
 */
public abstract class BackPressable extends ConfirmPicker<View> {

    protected float textSize = 16;
    protected int textColorNormal = 0xFF999999;
    protected int textColorFocus = 0xFF1A1A1A;
    protected boolean lineVisible = true;
    protected int lineColor = 0xFFE5E5E5;
    protected int offset = 2;
    protected boolean cyclic;

    public BackPressable(Activity activity) {
        super(activity);
    }

    /**
     * true: the wheels wrap round; read when the content is built, so set it before show.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }
}
