/*
 * Binds each DepotEntity to an item_nearby_store row and puts blanks where data is missing.
 */
package com.biz.ui.user.settings;

import android.text.TextUtils;

import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

/**
 * The nearby stores list: name, address, opening hours and distance of each store.
 */
public class StoreAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {

    public StoreAdapter() {
        super(R.layout.item_nearby_store);
    }

    @Override
    protected void convert(BaseViewHolder holder, DepotEntity item) {
        // name is preferred; depotName is used when name is null or empty.
        holder.setText(R.id.tv_depot_name, TextUtils.isEmpty(item.name) ? item.depotName : item.name);
        holder.setText(R.id.tv_depot_address, item.address == null ? "" : item.address);
        // Hours show only when beginBusiness is non-empty; e.g. "09:00" and "21:00" give
        // "营业时间：09:00-21:00".
        holder.setText(R.id.tv_depot_time, TextUtils.isEmpty(item.beginBusiness) ? ""
                : String.format("营业时间：%s-%s", item.beginBusiness, item.endBusiness));
        // The distance string is shown exactly as received, with no formatting.
        holder.setText(R.id.tv_distance, item.distance == null ? "" : item.distance);
    }
}
