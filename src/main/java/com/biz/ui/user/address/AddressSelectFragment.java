/*
 * Turns the address list into a picker: tapping an address returns it to the calling activity as a
 * KEY_INFO extra with RESULT_OK and closes the screen. It replaces the base long-press delete
 * adapter with an AddressSelectAdapter wired for selection. It sets its own title after the base
 * setup in onViewCreated.
 */
package com.biz.ui.user.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.Nullable;

import com.biz.model.entity.AddressEntity;
import com.biz.ui.user.address.adapter.AddressAdapter;
import com.biz.ui.user.address.adapter.AddressSelectAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

@Deprecated
public class AddressSelectFragment extends AddressFragment {

    /**
     * If there is no item at the position, no result is set, but the screen still closes, so the
     * caller gets no RESULT_OK from that tap.
     */
    private void onAddressSelected(BaseQuickAdapter adapter, View view, int position) {
        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        if (entity != null) {
            Intent intent = new Intent();
            intent.putExtra("KEY_INFO", (Parcelable) entity);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected AddressAdapter createAdapter() {
        AddressSelectAdapter addressAdapter = new AddressSelectAdapter();

        addressAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onAddressSelected(adapter, view, position);
        });
        return addressAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_select_address);
        // Runs after the base setup, so listHelper already exists when load-more is finished.
        listHelper.finishLoadMore();
    }
}
