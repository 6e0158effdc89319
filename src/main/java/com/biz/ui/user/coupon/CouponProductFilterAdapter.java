/*
 * Binds a list of filter strings to chips and highlights the one equal to the value given at
 * construction, using a blue text and outlined background for it and grey styling for the rest.
 */
package com.biz.ui.user.coupon;

import android.text.TextUtils;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class CouponProductFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    String selectedValue = "";

    /**
     * The selected value is fixed for the adapter's life; a different selection needs a new
     * adapter.
     */
    public CouponProductFilterAdapter(String selectedValue) {
        super(R.layout.item_coupon_product_filter);
        this.selectedValue = selectedValue;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // TextUtils.equals treats two nulls as equal, so a null selection highlights only a null
        // item.
        if (TextUtils.equals(selectedValue, item)) {
            ((TextView)helper.getView(R.id.text)).setTextColor(helper.getColor(R.color.color_241dc2));
            ((TextView)helper.getView(R.id.text)).setBackgroundResource(R.drawable.shape_corner_4dp_eff4fe_solid_241dc2_stroke_bg);
        } else {
            ((TextView)helper.getView(R.id.text)).setTextColor(helper.getColor(R.color.color_525c67));
            ((TextView)helper.getView(R.id.text)).setBackgroundResource(R.drawable.shape_corner_4dp_f6f6f6_bg);
        }
        helper.setText(R.id.text, item);
    }
}
