/*
 * Shows filter option names in the popup grid. The option equal to the name given at construction
 * is styled as selected, with bold accent-colored text and the check view toggled, while every
 * other option gets plain styling.
 */
package com.biz.ui.user.integral;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class IntegralFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The name to mark; it comes from the filter header's text when the popup opens.
     */
    String selectedFilter = "";

    public IntegralFilterAdapter(String selectedFilter) {
        super(R.layout.item_integral_filter);
        this.selectedFilter = selectedFilter;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // TextUtils.equals also handles nulls. Both branches set the full style because recycled
        // rows can carry the previous item's look.
        if (TextUtils.equals(selectedFilter, item)) {
            helper.setGone(R.id.iv_check, true);
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(helper.getColor(com.biz.http.R.color.color_3059e7));
        } else {
            helper.setGone(R.id.iv_check, false);
            TextView textView = helper.getView(butterknife.R.id.text);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setTextColor(helper.getColor(com.biz.http.R.color.color_111a2c));
        }
        // The text is set after styling, for every row.
        helper.setText(butterknife.R.id.text, item);
    }
}
