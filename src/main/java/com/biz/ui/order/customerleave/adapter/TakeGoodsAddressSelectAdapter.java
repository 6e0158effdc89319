/*
 * Shows a list of addresses for picking one: the row whose id equals the selected id gets the
 * checked icon, and every row's edit icon opens the address editor for a result. setNewData sorts
 * the incoming list so available addresses come first, most recent last order time first within
 * each group. It then flags the first unavailable entry so that convert shows the disabled section
 * title above it. convert fills name, phone, address and label, and greys out the text and label
 * of unavailable rows.
 */
package com.biz.ui.order.customerleave.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.user.address.AddressEditFragment;
import com.biz.ui.user.address.adapter.AddressAdapter;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.Collections;
import java.util.List;

public class TakeGoodsAddressSelectAdapter extends AddressAdapter {

    /**
     * Compared against each item's id in convert to choose the check drawable; if no row has this
     * id, every row shows the unchecked icon.
     */
    long selectedId = -1;
    String code;

    BaseFragment fragment;
    public TakeGoodsAddressSelectAdapter(BaseFragment fragmentnt, long selectedId, String code) {
        super(R.layout.item_address_layout5);
        this.fragment = fragmentnt;
        this.selectedId = selectedId;
        this.code = code;
    }

    /**
     * Starts the edit screen for a result with request code 1006 through the host fragment, so the
     * result is delivered to that fragment; it carries the entity, a true flag and this adapter's
     * code.
     */
    private void openEditPage(AddressEntity entity, Object tag) {
        ActivityRouter
                .create()
                .putExtra("KEY_INFO", entity)
                .putExtra("KEY_BOOLEAN", true)
                .putExtra("KEY_CODE", code)
                .startForResult(fragment, AddressEditFragment.class,false, 1006);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.tv_name, item.consigneeName == null ? "" : item.consigneeName);
        helper.setText(R.id.tv_phone, item.mobile == null ? "" : item.mobile);
        // Address parts stored joined by "&&" are shown separated by spaces, e.g. "A&&B" becomes
        // "A B"; a null name shows as empty text.
        String addressInfo = item.addressName == null ? "" : item.addressName.replace("&&", " ");
        helper.setText(R.id.tv_address, addressInfo);
        TextView tv_labels= helper.getView(R.id.labels);
        // The label view is looked up defensively and is hidden when the label is null or empty.
        if (tv_labels!=null){
            tv_labels.setText(item.labelName==null?"":item.labelName);
            tv_labels.setVisibility(TextUtils.isEmpty(item.labelName)?View.GONE:View.VISIBLE);
        }
        ViewClicks.clicks(helper.getView(R.id.iv_edit)).subscribe(tag ->this.openEditPage(item, tag));
        // Visibility of the check icon is driven by the row's isAvailable flag.
        helper.setGone(R.id.iv_check, item.isAvailable);
        // Example: with selectedId 42, only the row whose id is 42 gets the check drawable and the
        // others get the round unchecked one.
        helper.setImageResource(R.id.iv_check, selectedId == item.id ? R.drawable.vector_common_check_12dp : R.drawable.vector_unchecked_round_12dp);
        helper.setTextColor(R.id.tv_address,helper.getColor(item.isAvailable?com.biz.http.R.color.color_333333:R.color.color_b9b9b9));
        helper.setTextColor(R.id.tv_name,helper.getColor(item.isAvailable?com.biz.http.R.color.color_333333:R.color.color_b9b9b9));
        helper.setTextColor(R.id.tv_phone,helper.getColor(item.isAvailable?com.biz.http.R.color.color_333333:R.color.color_b9b9b9));
        helper.setBackgroundRes(R.id.labels,item.isAvailable?R.drawable.shape_round_cceaff_bg:R.drawable.shape_round_e5e5e5_solid_bg);
        helper.setTextColor(R.id.labels,helper.getColor(item.isAvailable?R.color.color_004dbb:R.color.color_b9b9b9));
        helper.setGone(R.id.group_disable_title,item.isShowDisableTitle);

    }

    @Override
    public void setNewData( @Nullable List<AddressEntity> data) {
        if (data!=null&&data.size()>0){
            Collections.sort(data, (o1, o2) -> {
                // XOR is true only when exactly one of the two is available, e.g. available vs
                // unavailable returns -1 and puts the available one first.
                if (o1.isAvailable ^ o2.isAvailable)
                    return o1.isAvailable ? -1 : 1;

                // Operands are reversed, so within the same availability group the later last
                // order time sorts first.
                return o2.getLastOrderTime().compareTo(o1.getLastOrderTime());
            });
            // the first unavailable address shows the "disabled" section title
            for (AddressEntity addressEntity:data){
                if (!addressEntity.isAvailable){
                    addressEntity.isShowDisableTitle=true;
                    break;
                }
            }
        }
        // A null or empty list skips the sort and the title flag and is handed to the base adapter
        // unchanged.
        super.setNewData(data);
    }
}
