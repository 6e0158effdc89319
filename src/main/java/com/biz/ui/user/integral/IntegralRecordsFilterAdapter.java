/*
 * Renders filter option strings, marking the option equal to the value given at construction with
 * a check icon and dark bold text; all other options hide the icon and use grey normal text. The
 * selected value never changes after construction, and TextUtils.equals means a null selection
 * matches only a null item.
 */
package com.biz.ui.user.integral;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class IntegralRecordsFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    String selectedValue = "";

    public IntegralRecordsFilterAdapter(String type) {
        super(R.layout.item_integral_record_filter);
        selectedValue = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both branches set visibility, colour and typeface because row holders are reused, and a
        // skipped property would keep its state from an earlier row.
        if(TextUtils.equals(selectedValue, item)) {
            helper.setVisible(R.id.iv_check, true);
            ((TextView)helper.getView(R.id.tv_text)).setTextColor(helper.getColor(R.color.color_1a1a1a));
            ((TextView)helper.getView(R.id.tv_text)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            helper.setVisible(R.id.iv_check, false);
            ((TextView)helper.getView(R.id.tv_text)).setTextColor(helper.getColor(com.biz.http.R.color.color_666666));
            ((TextView)helper.getView(R.id.tv_text)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        helper.setText(R.id.tv_text, item);
    }
}
