/*
 * A dialog that explains the rules for using points in two text lines. Its single button dismisses
 * it, and it can also be cancelled.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.ui.R;
import com.biz.util.ViewClicks;

public class IntegralTipDialog extends Dialog {

    TextView tvTitle;
    TextView tvContent;
    View btn;

    TextView tvTitle2;
    TextView tvContent2;

    public IntegralTipDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public IntegralTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_integral_info);
        tvTitle = findViewById(R.id.tv_subtitle);
        tvContent = findViewById(R.id.tv_content);
        tvTitle2 = findViewById(R.id.tv_subtitle2);
        tvContent2 = findViewById(R.id.tv_content2);
        btn = findViewById(R.id.btn);

        ViewClicks.clicks(btn).subscribe(nil -> {
            dismiss();
        });

        setCancelable(true);
    }

    /**
     * Writes the minimum points value and the required multiple into the two lines. For example,
     * setContent(100, 10) puts 100 in the first line and 10 in the second.
     */
    public void setContent(int surpassIntegralMoney, int multipleIntegralSettlement) {
        tvContent.setText("1.积分值需大于（等于）" + surpassIntegralMoney);
        tvContent2.setText("1.使用积分数量为" + multipleIntegralSettlement + "的整数倍");
    }

}
