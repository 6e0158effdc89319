/*
 * Binds addresses to a selectable list row with a masked phone number, an optional check mark for
 * the current default address, and an edit icon. The icon opens AddressEditFragment for a result
 * on the hosting fragment. Incoming lists are ordered by getLastOrderTime, newest first, before
 * display.
 */
package com.biz.ui.user.address.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.UserManager;

import com.biz.base.BaseFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.user.address.AddressEditFragment;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.ListSorter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import java.util.List;

public class AddressSelectNewAdapter extends AddressAdapter{
    /**
     * Fragment used as the result target when the edit page is opened.
     */
    BaseFragment fragment;
    /**
     * Set only by the two-argument constructor. When true, each row shows a check icon.
     */
    boolean showCheck;

    public AddressSelectNewAdapter(BaseFragment fragment ) {
        super(R.layout.item_address_layout4);
        this.fragment = fragment;
    }
    public AddressSelectNewAdapter(BaseFragment fragment,boolean isCheckPayAddres ) {
        super(R.layout.item_address_layout4);
        this.fragment = fragment;
        this.showCheck=isCheckPayAddres;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        // This override does not call super.convert, so the tv_delete and tv_edit child clicks
        // from AddressAdapter are not registered here.
        helper.setText(R.id.tv_name, item.consigneeName == null ? "" : item.consigneeName);
        // A mobile that is 11 characters after trimming has positions 3 to 6 masked, e.g.
        // 13812345678 shows as 138****5678. Other lengths are shown as stored.
        if (item.mobile !=null && item.mobile.trim().length()== 11) {
            StringBuffer cellTEL = new StringBuffer(item.mobile);
            cellTEL.replace(3, 7, "****");
            helper.setText(R.id.tv_phone, cellTEL.toString());
        }else {
            helper.setText(R.id.tv_phone, item.mobile == null ? "" : item.mobile);
        }
        helper.setText(R.id.tv_address, item.addressName == null ? "" : item.addressName.replace("&&"," "));
      if (showCheck){

          helper.setVisible(R.id.iv_check,true);
          // A row is checked when its id equals the id of UserManager's default address. With no
          // default address, every row shows the unchecked icon.
          helper.setImageResource(R.id.iv_check,
                  UserManager.getInstance().getDefaultAddress()!=null&&UserManager.getInstance().getDefaultAddress().id==item.id?R.drawable.vector_common_check_12dp:R.drawable.vector_unchecked_round_12dp);
          TextView  addressTv = helper.getView(R.id.tv_address);
          ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)addressTv.getLayoutParams();
          // goneLeftMargin is the left margin ConstraintLayout applies when the view the address
          // is anchored to is GONE; here it is 10dp converted to pixels.
          layoutParams.goneLeftMargin=DensityUtils.dp2px(10.0F);
      }
        TextView labelsTv = helper.getView(R.id.labels);
        if (labelsTv != null) {
            labelsTv.setText(item.labelName != null ? item.labelName : "");
            labelsTv.setVisibility(TextUtils.isEmpty(item.labelName) ? View.GONE : View.VISIBLE);
        }
        // Each bind subscribes a click handler on iv_edit for that row's item.
        ViewClicks.clicks(helper.getView(R.id.iv_edit)).subscribe(v -> {
            openEditPage(item,v);
        });

    }

    private void openEditPage(AddressEntity entity, Object o) {
        // The entity travels under KEY_INFO, and request code 1006 identifies the result when the
        // fragment receives it.
        ActivityRouter.create().putExtra("KEY_INFO", entity)
                .startForResult(fragment, AddressEditFragment.class, false,1006);
    }

    @Override
    public void setNewData(@Nullable List<AddressEntity> data) {
        // Same ordering as AddressSelectAdapter: only lists longer than one entry are sorted, and
        // a sorting exception is ignored.
        if (data != null && data.size() > 1) {
            try {
                new ListSorter<AddressEntity>().sortByProperty(data, "getLastOrderTime", "desc");
            } catch (Exception e) {
            }
        }
        super.setNewData(data);

    }
}
