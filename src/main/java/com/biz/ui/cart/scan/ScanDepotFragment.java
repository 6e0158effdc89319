/*
 * Shows the depots passed in as arguments and lets the user pick one. Each row shows the depot's
 * name, its approximate distance from the user's position and its delivery time. The choice goes
 * into the ScanCartViewModel obtained in onAttach, so a host sharing that view model sees it, and
 * then the fragment removes itself. Arguments are read in onAttach, before onViewCreated uses them
 * to build the list. A missing or empty list closes the fragment at once.
 */
package com.biz.ui.cart.scan;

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

public class ScanDepotFragment extends BaseLiveDataFragment<ScanCartViewModel> {
    RecyclerView recyclerView;
    private DepotAdapter adapter;
    /**
     * Read from the "KEY_DATA" argument. It stays null when no arguments were given, and then lat
     * and lon also stay 0.0.
     */
    private ArrayList<DepotEntity> depots;
    // 用户当前的经纬度
    private double lat, lon;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            depots = getArguments().getParcelableArrayList("KEY_DATA");
            // When these keys are absent, the coordinates held by LocationCache stand in for the
            // user's position.
            lat = getArguments().getDouble("KEY_LAT", LocationCache.getInstance().lat());
            lon = getArguments().getDouble("KEY_LON", LocationCache.getInstance().lon());
        }
        initViewModel(ScanCartViewModel.class, false, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.fragment_shop_address_choose_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 防止触发底层的点击事件
        view.setOnClickListener(v -> {
        });
        View btnCancel = findViewById(com.sytelio.b2c.R.id.btn_cancel);
        View btnConfirm = findViewById(com.sytelio.b2c.R.id.btn_confirm);
        // Cancel and confirm both only close the fragment. A depot is chosen by tapping a row, not
        // by pressing confirm.
        ViewClicks.clicks(btnCancel).subscribe(this::closeFragment);
        ViewClicks.clicks(btnConfirm).subscribe(this::closeFragment);
        TextView titleView = (TextView) findViewById(butterknife.R.id.title);
        if (titleView != null) {
            titleView.setText("门店选择");
        }
        this.recyclerView = (RecyclerView) findViewById(com.sytelio.b2c.R.id.list);
        // This check comes after the buttons are wired. If there is nothing to choose from, the
        // fragment removes itself before any adapter is set.
        if (depots == null || depots.size() == 0) {
            closeFragment(null);
            return;
        }
        adapter = new DepotAdapter(depots);
        recyclerView.setAdapter(adapter);
        initRecyclerView(recyclerView);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The row is read through the field rather than the lambda's adapter parameter. The
        // fragment closes even when no item is found, and then the view model is left unchanged.
        DepotEntity depot = this.adapter.getItem(position);
        if (depot != null) {
            viewModel.setDepot(depot);
        }
        closeFragment(null);
    }


    @Override
    public void onError(String key) {

    }

    /**
     * Takes an ignored Object so it can serve as a click subscriber method reference. It removes
     * this fragment with no enter animation and a fade-out exit. commitAllowingStateLoss lets the
     * removal go through even after the activity has saved its state.
     */
    private void closeFragment(Object o) {
        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.alpha_out).remove(ScanDepotFragment.this).commitAllowingStateLoss();
    }

    class DepotAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {
        public DepotAdapter(@Nullable List<DepotEntity> data) {
            super(com.sytelio.b2c.R.layout.item_shop_address_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DepotEntity item) {
            helper.setText(com.sytelio.b2c.R.id.tv_shop_address,
                    item.name == null ? "" : item.name);
            // Distance is measured from the fragment's lat/lon to the depot's coordinates and
            // shown after the prefix "约".
            helper.setText(com.sytelio.b2c.R.id.tv_distance, "约" + LocationHelper2.formatDistance(lat, lon, item.depotLatitude, item.depotLongitude));
            helper.setText(com.sytelio.b2c.R.id.tv_time, item.deliveriesTime != null ? item.deliveriesTime : "");
        }
    }
}
