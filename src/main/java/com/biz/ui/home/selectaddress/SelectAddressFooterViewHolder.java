/*
 * Footer row for the saved-address list that shows only the first three addresses until tapped,
 * then shows them all. The owner passes the full list to setAddresses, which stores it and calls
 * setExpanded. setExpanded puts either the whole list or a three-item subList into the shared
 * adapter and switches the label between an expand prompt and a collapse prompt. The row is
 * visible only while there are more than three addresses, so a list of three or fewer never offers
 * the toggle.
 */
package com.biz.ui.home.selectaddress;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseViewHolder;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.util.List;

public class SelectAddressFooterViewHolder extends BaseViewHolder {
    /**
     * Starts collapsed and flips on each tap through onToggleClicked.
     */
    boolean expanded = false;

    @BindView(R.id.tv_name)
    TextView footerTV;

    BaseQuickAdapter adapter;

    List addresses;

    private SelectAddressFooterViewHolder(View itemView, BaseQuickAdapter adapter) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.adapter = adapter;
        // The whole row toggles the state, not just the label.
        ViewClicks.clicks(itemView).subscribe(this::onToggleClicked);
        if (addresses != null && addresses.size() > 3) {
            this.adapter.setNewData(addresses.subList(0, 3));
            footerTV.setVisibility(View.VISIBLE);
        } else if (addresses != null) {
            this.adapter.setNewData(addresses);
            footerTV.setVisibility(View.GONE);
        }
        footerTV.setText("展开更多地址");
    }

    public static SelectAddressFooterViewHolder create(Context context, BaseQuickAdapter adapter) {
        View itemView = View.inflate(context, R.layout.item_address_footer, null);
        return new SelectAddressFooterViewHolder(itemView, adapter);
    }

    private void onToggleClicked(Object e) {
        setExpanded(!expanded);
    }

    /**
     * Example: with 5 addresses, collapsed puts addresses 0 to 2 in the adapter and shows the
     * footer, and expanded puts in all 5 and keeps the footer so the list can be collapsed again.
     * If addresses is null, neither branch touches the adapter.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            footerTV.setText("收起");
            footerTV.setVisibility(addresses != null && addresses.size() > 3 ? View.VISIBLE : View.GONE);
            adapter.setNewData(addresses);
        } else {
            // collapsed: only the first three addresses are shown
            if (addresses != null && addresses.size() > 3) {
                // subList is a view backed by the stored list, not a copy.
                adapter.setNewData(addresses.subList(0, 3));
                footerTV.setVisibility(View.VISIBLE);
            } else if (addresses != null) {
                adapter.setNewData(addresses);
                footerTV.setVisibility(View.GONE);
            }
            footerTV.setText("展开更多地址");
        }
    }

    /**
     * Callers pass false after loading a new list, so each reload starts collapsed.
     */
    public void setAddresses(List addresses, boolean expanded) {
        this.addresses = addresses;
        setExpanded(expanded);
    }
}
