/*
 * Binds each AddressEntity to a list row that shows name, phone, address text and an optional
 * label, and registers the delete and edit buttons as child clicks for the owning list.
 */
package com.biz.ui.user.address.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class AddressAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressAdapter() {
        super(R.layout.item_address_layout);
    }

    public AddressAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        // Null strings become empty text, so the row never keeps a value from a previously bound
        // entry.
        helper.setText(R.id.tv_name, item.consigneeName == null ? "" : item.consigneeName);
        helper.setText(R.id.tv_phone, item.mobile == null ? "" : item.mobile);
        // "&&" in addressName is shown as a space, e.g. "Block A&&Room 3" becomes "Block A Room
        // 3".
        helper.setText(R.id.tv_address, item.addressName == null ? "" : item.addressName.replace("&&"," "));
        TextView labelsTv = helper.getView(R.id.labels);
        // The layout id comes from the constructor, so the label view is looked up with a null
        // check. The label is hidden when empty.
        if (labelsTv != null) {
            labelsTv.setText(item.labelName != null ? item.labelName : "");
            labelsTv.setVisibility(TextUtils.isEmpty(item.labelName) ? View.GONE : View.VISIBLE);
        }
        // BaseQuickAdapter delivers these clicks to the adapter's item-child click listener.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.tv_edit);
    }
}
