/*
 * Titled text dialog built from dialog_protocol_info with accept and exit buttons; callers fill
 * the body through setContent and attach actions through the chainable onAcceptClick and
 * onExitClick, which subscribe to clicks via ViewClicks.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class ProtocolInfoDialog extends Dialog {
    TextView contentView;
    View exitButton;
    View acceptButton;
    TextView titleView;

    public ProtocolInfoDialog(@NonNull Context context) {
        // Falls back to the shared dialog style when no theme is given.
        this(context, R.style.dialog);
    }

    public ProtocolInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.setContentView(R.layout.dialog_protocol_info);
        this.titleView = this.findViewById(R.id.tv_title);
        this.contentView = this.findViewById(R.id.tv_content);
        this.exitButton = this.findViewById(R.id.tv_exit);
        this.acceptButton = this.findViewById(R.id.tv_accept);
    }

    /**
     * Returns this, so a caller can chain both handlers and then show the dialog.
     */
    public ProtocolInfoDialog onAcceptClick(Action1<Object> action) {
        ViewClicks.clicks(this.acceptButton).subscribe(action);
        return this;
    }

    public ProtocolInfoDialog onExitClick(Action1<Object> action) {
        ViewClicks.clicks(this.exitButton).subscribe(action);
        return this;
    }

    public void setContent(String content) {
        this.contentView.setText(content);
    }
}
