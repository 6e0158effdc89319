/*
 * Header row for a store list that shows how many stores there are, formatted through the
 * store_count string resource.
 */
package com.biz.ui.user.settings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.sytelio.b2c.R;

class StoreHeaderViewHolder extends BaseViewHolder {
    public TextView textStoreCount;

    public StoreHeaderViewHolder(View itemView) {
        super(itemView);
        textStoreCount = itemView.findViewById(R.id.textStoreCount);
        // Shows "16" until setStoreCount replaces it with the real number.
        textStoreCount.setText(textStoreCount.getContext().getString(R.string.store_count, "16"));
    }

    public static StoreHeaderViewHolder create(Context context) {
        // Inflated without a parent view, so the root's layout parameters from the XML are not
        // applied here.
        View view = View.inflate(context, R.layout.store_header_layout, null);
        return new StoreHeaderViewHolder(view);
    }

    /**
     * Turns the count into text, so 3 becomes "3", and formats it into store_count; nothing
     * happens if the view was not found.
     */
    public void setStoreCount(int count) {
        if (textStoreCount != null) {
            textStoreCount.setText(textStoreCount.getContext().getString(R.string.store_count, "" + count));
        }
    }
}
