/*
 * Turns the address list into a picker that uses AddressSelectNewAdapter with its second argument
 * set to true and a tap-to-select listener. A tapped address goes back to the calling activity as
 * a KEY_INFO extra with RESULT_OK, and the screen closes. A footer space pads the list bottom, and
 * the title is replaced after the base setup.
 */
package com.biz.ui.user.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.Nullable;

import com.biz.model.entity.AddressEntity;
import com.biz.ui.user.address.adapter.AddressAdapter;
import com.biz.ui.user.address.adapter.AddressSelectNewAdapter;
import com.biz.util.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

public class AddressSelectNewFragment extends AddressFragment {


    /**
     * A null item still closes the screen, but without setting RESULT_OK for the caller.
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
        // Tapping an item selects it and closes the screen, instead of the base fragment's
        // long-press delete.
        AddressSelectNewAdapter addressAdapter = new AddressSelectNewAdapter(this, true);
        addressAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            onAddressSelected(adapter, view, position);
        });

        // Bottom spacing below the last address
        Space space = new Space(getContext());

        // The 10dp height is converted to pixels, and the full width keeps the space spanning the
        // list.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10f)));

        // As a footer, the space sits after the last address, and the adapter keeps it outside the
        // address items that getItem returns.
        addressAdapter.addFooterView(space);

        return addressAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_address_delivery);
    }
}
