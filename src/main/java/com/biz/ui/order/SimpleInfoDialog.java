/*
 * Shows a titled info dialog whose body can carry a numbered list of rules; showRules fills title,
 * content and optional subtitle, then either hides the rule section or rebuilds it with one
 * inflated row per rule, and the close icon dismisses it.
 */
package com.biz.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

public class SimpleInfoDialog extends Dialog{
    TextView titleView,contentView, subtitleView;
    LinearLayout rulesLayout;
    View closeView;
    public SimpleInfoDialog(@NonNull Context context) {
        this(context, R.style.dialog);
    }

    public SimpleInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_simple_info);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.subtitleView = (TextView) findViewById(R.id.tv_title2);
        this.rulesLayout = (LinearLayout) findViewById(R.id.layout_content2);
        this.closeView = findViewById(R.id.iv_close);
        // Lets the back key cancel the dialog as well as the close icon.
        setCancelable(true);
        ViewClicks.clicks(this.closeView).subscribe(this::dismissOnClick);
    }

    private void dismissOnClick(Object o)
    {
        dismiss();
    }

    public void setContent(String str)
    {
        contentView.setText(str);
    }
    public void setTitleText(String str)
    {
        titleView.setText(str);
    }
    /**
     * The subtitle text is only replaced when a non-empty one is given, so an empty value keeps
     * the previous text; its visibility follows the rule list, not the subtitle.
     */
    public void showRules(String title,String content, String subtitle, List<String> rules)
    {
        setTitleText(title);
        setContent(content);
        if(!TextUtils.isEmpty(subtitle))
        {
            subtitleView.setText(subtitle);
        }
        if(rules == null || rules.size() <= 0)
        {
            subtitleView.setVisibility(View.GONE);
            rulesLayout.setVisibility(View.GONE);
        }
        else
        {
            subtitleView.setVisibility(View.VISIBLE);
            rulesLayout.setVisibility(View.VISIBLE);
            // Cleared first so calling showRules again replaces the rows instead of appending to
            // them.
            rulesLayout.removeAllViews();
            for(int i = 0;i < rules.size();i++)
            {
                View ruleView = LayoutInflater.from(rulesLayout.getContext()).inflate(R.layout.item_wallet_rules, null);
                TextView tv_num = (TextView) ruleView.findViewById(R.id.tv_num);
                TextView tv_rule = (TextView) ruleView.findViewById(R.id.tv_rule);
                // Rows are numbered from one: rules ["a", "b"] give "1." a and "2." b.
                tv_num.setText((i + 1) + ".");
                tv_rule.setText(rules.get(i));
                rulesLayout.addView(ruleView);
            }
        }
    }
}
