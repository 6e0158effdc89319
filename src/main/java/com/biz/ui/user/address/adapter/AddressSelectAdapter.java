/*
 * Row adapter for address selection. It reuses the AddressAdapter binding on another layout, hides
 * the edit image and orders incoming lists by getLastOrderTime, newest first.
 */
package com.biz.ui.user.address.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.util.ListSorter;
import com.sytelio.b2c.R;

import java.util.List;

@Deprecated
public class AddressSelectAdapter extends AddressAdapter {


    public AddressSelectAdapter() {
        super(R.layout.item_address_layout2);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        super.convert(helper, item);
        // The edit image is hidden only if the layout contains it.
        View ivEdit = helper.getView(R.id.image_edit);
        if (ivEdit != null) {
            ivEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNewData(@Nullable List<AddressEntity> data) {
        // Lists of zero or one entry skip sorting. Any exception from ListSorter is ignored, and
        // the list is still handed to the base adapter.
        if (data != null && data.size() > 1) {
            try {
                new ListSorter<AddressEntity>().sortByProperty(data, "getLastOrderTime", "desc");
            } catch (Exception e) {
            }
        }
        super.setNewData(data);

    }
}
