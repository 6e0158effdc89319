/*
 * Shows a list of depots passed in through the arguments, each with its name, its distance from a
 * reference point and its delivery time, and stores the tapped depot through ShopMapViewModel
 * before removing itself. onAttach reads the depot list and the coordinates from the arguments, so
 * they must be set before the fragment attaches. onViewCreated then builds AddressAdapter2 over
 * that list, or removes the fragment at once when the list is null or empty. Cancel, confirm and
 * item taps all end in closeFragment.
 */
package com.biz.ui.home.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.http.LocationCache;
import com.biz.http.R;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import com.biz.util.LocationHelper2;

public class ShopAddressFragment extends BaseLiveDataFragment<ShopMapViewModel> {

    private ArrayList<DepotEntity> depots;
    /**
     * Reference point for distances. It falls back to LocationCache when the arguments lack
     * KEY_LAT or KEY_LON, and stays 0.0 when there are no arguments at all.
     */
    private double lat;
    private double lon;
    private AddressAdapter2 adapter;
    RecyclerView recyclerView;

    /**
     * The fragment closes even when getItem returns null, so a tap on a position without an item
     * just dismisses the list.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        DepotEntity item = this.adapter.getItem(position);
        if (item != null) {
            viewModel.selectDepot(item);
        }
        closeFragment(null);
    }

    /**
     * Takes an unused Object so it can serve both as a click subscriber and as a direct call.
     * commitAllowingStateLoss lets the removal run after the activity has saved its state, but
     * then the removal is not recorded in that saved state.
     */
    private void closeFragment(Object o) {
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.anim.alpha_out)
                .remove(ShopAddressFragment.this)
                .commitAllowingStateLoss();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            this.depots = getArguments().getParcelableArrayList("KEY_DATA");
            lat = getArguments().getDouble("KEY_LAT", LocationCache.getInstance().lat());
            lon = getArguments().getDouble("KEY_LON", LocationCache.getInstance().lon());
        }

        initViewModel(ShopMapViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.fragment_shop_address_choose_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A click listener makes the root clickable, so taps on empty areas are consumed here
        // instead of reaching views beneath.
        view.setOnClickListener(v -> {

        });

        View cancel = findViewById(com.sytelio.b2c.R.id.btn_cancel);
        View confirm = findViewById(com.sytelio.b2c.R.id.btn_confirm);
        TextView title = (TextView) findViewById(butterknife.R.id.title);
        if (title != null) {
            title.setText("门店选择");
        }

        ViewClicks.clicks(cancel).subscribe(this::closeFragment);
        ViewClicks.clicks(confirm).subscribe(this::closeFragment);

        recyclerView = (RecyclerView) findViewById(com.sytelio.b2c.R.id.list);

        // With nothing to choose from, the fragment removes itself right after its view is
        // created.
        if (depots == null || depots.size() == 0) {
            closeFragment(null);
        } else {
            adapter = new AddressAdapter2(depots);
            recyclerView.setAdapter(adapter);
            initRecyclerView(recyclerView);
            adapter.setOnItemClickListener((adapter, view1, position) -> onItemClicked(adapter, view1, position));
        }
    }

    /**
     * Inner rather than static so that convert can read the fragment's lat and lon.
     */
    class AddressAdapter2 extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {
        public AddressAdapter2(@Nullable List<DepotEntity> data) {
            super(com.sytelio.b2c.R.layout.item_shop_address_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepotEntity entity) {
            helper.setText(com.sytelio.b2c.R.id.tv_shop_address, entity.name == null ? "" : entity.name);
            // Distance runs from the fragment's reference point to the depot's coordinates and is
            // shown after a fixed prefix.
            helper.setText(com.sytelio.b2c.R.id.tv_distance,
                    "约" + LocationHelper2.formatDistance(lat, lon, entity.depotLatitude, entity.depotLongitude));
            helper.setText(com.sytelio.b2c.R.id.tv_time, entity.deliveriesTime != null ? entity.deliveriesTime : "");
        }
    }
}
