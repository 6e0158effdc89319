/*
 * Wraps a Dialog whose window holds one FrameLayout container. The window sits at the bottom, has
 * a transparent background, no title and a popup animation; touching outside or pressing back
 * cancels it. Content is replaced through setContent and sized through updateSize on the
 * container, both before show.
 */
package com.biz.widget.picker;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import com.biz.http.R;

/**
 * 用于显示底部中间的进入退出效果
 */

public class DialogWindow {
    private FrameLayout container;
    private Dialog dialog;

    public DialogWindow(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        //初始化外部容器和宽高
        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        //弹窗相关布局，背景色透明，显示在中间底部，显示时动画从底部开始
        dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animation_Popup);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // requestFeature must come before setContentView, or the platform rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setContentView(container);
    }

    @CallSuper
    public void dismiss() {
        dialog.dismiss();
    }

    public void setContent(View contentView) {
        // Old content is removed first, so a repeated show displays only the newest view.
        container.removeAllViews();
        container.addView(contentView);
    }


    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        dialog.setOnKeyListener(keyListener);
    }


    /**
     * Values may be pixel sizes or MATCH_PARENT / WRAP_CONTENT; the new params take effect on the
     * next layout.
     */
    public void updateSize(int w, int h) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        container.setLayoutParams(params);
    }

    @CallSuper
    public void show() {
        dialog.show();
    }


}
