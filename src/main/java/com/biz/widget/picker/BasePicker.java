/*
 * Base for pickers shown in a bottom DialogWindow. Each show() rebuilds the content in this order:
 * onBeforeCreate, createView, setContent, onViewCreated. A size is then applied before the dialog
 * appears. Key-down events of the dialog reach onKeyDown, which subclasses may override; by
 * default it returns false and leaves the dialog's own handling in place.
 */
package com.biz.widget.picker;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.CallSuper;

public abstract class BasePicker<V extends View> implements DialogInterface.OnKeyListener {

    protected Activity activity;
    /**
     * 屏幕宽度
     */
    protected int screenWidth;
    protected int screenHeight;
    private int contentWidth = 0;
    private int contentHeight = 0;
    private boolean matchParent = false;
    private boolean halfHeight = false;
    private DialogWindow popup;

    public BasePicker(Activity activity) {
        this.activity = activity;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        popup = new DialogWindow(activity);
        // Bind key listener
        popup.setOnKeyListener(BasePicker.this);
    }

    private void layoutContent() {
        onBeforeCreate();
        V contentView = createView();
        popup.setContent(contentView);
        onViewCreated(contentView);
        // The default size is worked out only while both values are 0, and is then kept. Width is
        // the full screen width. Height is MATCH_PARENT, half the screen (e.g. 1920 gives 960), or
        // WRAP_CONTENT.
        if (contentWidth == 0 && contentHeight == 0) {
            contentWidth = screenWidth;
            contentHeight = matchParent ? MATCH_PARENT :
                    halfHeight ? screenHeight / 2 : WRAP_CONTENT;
        }
        popup.updateSize(contentWidth, contentHeight);
    }

    public void dismiss() {
        popup.dismiss();
    }

    protected abstract V createView();

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onViewCreated(V firstView) {
        //nothing
    }

    /**
     * On before view created.
     */
    protected void onBeforeCreate() {
        //nothing
    }

    /**
     * 展示弹窗
     */
    @CallSuper
    public void show() {
        layoutContent();
        popup.show();
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is forwarded; other key actions return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(keyCode, event);
        }
        return false;
    }
}
