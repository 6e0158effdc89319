/*
 * Shows a themed dialog with a number label, a close icon and two action views; the constructor
 * inflates dialog_call, looks up the views and wires the close icon to dismiss, while callers
 * attach their own call and change actions and set the number text.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import rx.functions.Action1;

public class CallDialog extends Dialog{
    TextView numberView;
    AppCompatImageView closeView;
    View changeView, callView;

    public CallDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public CallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_call);
        this.numberView = (TextView) findViewById(R.id.tv_number);
        this.closeView = (AppCompatImageView) findViewById(R.id.iv_close);
        this.callView = findViewById(R.id.tv_call);
        this.changeView = findViewById(R.id.tv_change);
        ViewClicks.clicks(this.closeView).subscribe(this::dismissOnClick);
    }
    private void dismissOnClick(Object o)
    {
        dismiss();
    }
    /**
     * Returns this so both listener setters can be chained on one dialog before it is shown.
     */
    public CallDialog setCallListener(Action1<Object> action)
    {
        ViewClicks.clicks(callView).subscribe(action);
        return this;
    }
    public CallDialog setChangeListener(Action1<Object> action)
    {
        ViewClicks.clicks(changeView).subscribe(action);
        return this;
    }
    /**
     * Replaces the label text; the number is not checked or formatted here.
     */
    public void setNumber(String number)
    {
        numberView.setText(number);
    }
}
