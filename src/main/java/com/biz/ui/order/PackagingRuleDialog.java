/*
 * Dialog listing packaging rules under a title, closed by its confirm text. setRules and
 * setTitleText fill the views and return the dialog, so the calls can be chained before show.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

public class PackagingRuleDialog extends Dialog {


    TextView titleText;
    TextView contentText;
    TextView confirmText;

    public PackagingRuleDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public PackagingRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_delivery_rule_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        // Confirm only dismisses; no result is reported to the caller.
        ViewClicks.clicks(confirmText)
                .subscribe(this::onConfirmClick);
    }

    private void onConfirmClick(Object object) {
        dismiss();
    }

    /**
     * Rules are joined with a newline between entries and none at the end, so [a, b, c] becomes
     * three lines. An empty list clears the text, and null leaves the previous content in place.
     */
    public PackagingRuleDialog setRules(List<String> rules) {
        if (rules != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rules.size(); i++) {
                sb.append(rules.get(i));
                if (i != rules.size() - 1) {
                    sb.append("\n");
                }
            }
            contentText.setText(sb.toString());
        }
        return this;
    }

    public PackagingRuleDialog setTitleText(String titleText) {
        this.titleText.setText(titleText);
        return this;
    }

}
