/*
 * Dialog listing delivery (or packaging) fee rules under a title, closed by its confirm text.
 * It shares the rule layout with PackagingRuleDialog; setData joins the rules one per line.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

public class DeliveryRuleDialog extends Dialog {

    TextView titleText;
    TextView contentText;
    TextView confirmText;

    public DeliveryRuleDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public DeliveryRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_delivery_rule_layout);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        ViewClicks.clicks(confirmText).subscribe(o -> dismiss());
    }

    @Override
    public void setTitle(CharSequence title) {
        titleText.setText(title);
    }

    public void setData(List<String> rules) {
        if (rules == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rules.size(); i++) {
            sb.append(rules.get(i));
            if (i != rules.size() - 1) {
                sb.append("\n");
            }
        }
        contentText.setText(sb.toString());
    }
}
