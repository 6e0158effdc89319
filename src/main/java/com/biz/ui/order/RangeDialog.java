/*
 * Dialog explaining the points rules, with two subtitle and content pairs and a button that closes
 * it. The constructor connects the button to dismiss and makes the dialog cancelable. setContent
 * writes the minimum amount and the required multiple into the two content texts.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

public class RangeDialog extends Dialog {

    TextView subtitleText;
    TextView contentText;
    TextView subtitle2Text;
    TextView content2Text;
    View confirmButton;

    public RangeDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public RangeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_integral_info);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        contentText = (TextView) findViewById(R.id.tv_content);
        subtitle2Text = (TextView) findViewById(R.id.tv_subtitle2);
        content2Text = (TextView) findViewById(R.id.tv_content2);
        confirmButton = findViewById(R.id.btn);
        ViewClicks.clicks(confirmButton)
                .subscribe(this::onConfirmClick);
        setCancelable(true);
    }

    private void onConfirmClick(Object object) {
        dismiss();
    }

    /**
     * The numbers are inserted as given: range 100 and multiple 10 give one text ending in 100 and
     * another containing 10. The subtitle views are left as inflated.
     */
    public void setContent(int range, int multiple) {
        contentText.setText("1.积分值需大于（等于）" + range);
        content2Text.setText("1.使用积分数量为" + multiple + "的整数倍");
    }
}
