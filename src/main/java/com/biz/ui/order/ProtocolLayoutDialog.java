/*
 * Dialog built from dialog_protocol_layout that places a caller-supplied view inside its scroll
 * area; the title and button texts can be replaced, and the accept and exit actions attach through
 * chainable click subscriptions.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class ProtocolLayoutDialog extends Dialog {
    TextView titleView;
    TextView exitButton;
    TextView acceptButton;
    ScrollView scrollView;

    public ProtocolLayoutDialog(@NonNull Context context, View contentView) {
        this(context, R.style.dialog, contentView);
    }

    public ProtocolLayoutDialog(@NonNull Context context, int themeResId, View contentView) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_protocol_layout);
        this.titleView = this.findViewById(R.id.tv_title);
        this.exitButton = this.findViewById(R.id.tv_exit);
        this.acceptButton = this.findViewById(R.id.tv_accept);
        // The scroll view's id comes from the com.biz.http resources, not this module's R.
        this.scrollView = this.findViewById(com.biz.http.R.id.scrollView);
        // A ScrollView may hold only one direct child, so any existing child is removed before
        // contentView is added.
        this.scrollView.removeAllViews();
        this.scrollView.addView(contentView);
    }

    public void setAcceptText(String text) {
        this.acceptButton.setText(text);
    }

    public void setExitText(String text) {
        this.exitButton.setText(text);
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

    /**
     * Returns this, so the accept and exit handlers can be chained in one expression.
     */
    public ProtocolLayoutDialog onAcceptClick(Action1<Object> action) {
        ViewClicks.clicks(this.acceptButton).subscribe(action);
        return this;
    }

    public ProtocolLayoutDialog onExitClick(Action1<Object> action) {
        ViewClicks.clicks(this.exitButton).subscribe(action);
        return this;
    }
}
