/*
 * Lists nearby stores under a header that shows how many were found, and opens a store's detail
 * screen on tap. When the view is created, it shows progress and requests the device location.
 * When the location arrives, it asks the view model to load nearby stores, and the results
 * LiveData then replaces the list and header count. Errors reset the count to zero and the list to
 * empty. Pull-to-refresh and load-more are turned off, so the list changes only when results are
 * posted.
 */
package com.biz.ui.user.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.location.BDLocation;
import com.biz.base.BaseLiveDataFragment;
import com.biz.http.R;
import com.biz.model.entity.DepotEntity;
import com.biz.util.ListUtils;
import com.biz.util.LocationHelper2;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

/*
 * 门店
 */
public class NearbyStoresFragment extends BaseLiveDataFragment<NearbyStoresViewModel> {

    StoreAdapter adapter;
    private RefreshHelper listLayout;
    private StoreHeaderViewHolder headerHolder;
    private LocationHelper2 locator;

    /**
     * `stores` is never null when posted by the view model, because its handlers replace null data
     * with an empty list.
     */
    private void showStores(ArrayList<DepotEntity> stores) {
        setProgressVisible(false);

        if (headerHolder != null) {
            headerHolder.setStoreCount(stores.size());
        }

        if (adapter != null) {
            adapter.setNewData(stores);
        }
    }

    /**
     * The `BDLocation` argument is not used; `loadNearby` takes its coordinates from
     * `LocationCache`.
     */
    private void onLocated(BDLocation location) {
        viewModel.loadNearby();
    }

    /**
     * Beyond the base handling, the screen is cleared so stale stores do not remain after a failed
     * load.
     */
    @Override
    public void onError(String message) {
        super.onError(message);

        if (headerHolder != null) {
            headerHolder.setStoreCount(0);
        }

        if (adapter != null) {
            adapter.setNewData(ListUtils.newArrayList());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        locator = new LocationHelper2(context);
        viewModel = NearbyStoresViewModel.ofFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        listLayout = new RefreshHelper();
        // The built-in empty view is off, so an empty result shows only the header with a count of
        // 0.
        listLayout.setEmptyViewEnabled(false);
        listLayout.init(view);
        listLayout.setEnableRefresh(false);
        listLayout.setEnableLoadMore(false);

        adapter = new StoreAdapter();

        listLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        listLayout.setAdapter(adapter);

        // The header is added before any data arrives and shows 0 until the first result.
        headerHolder = StoreHeaderViewHolder.create(getContext());
        headerHolder.setStoreCount(0);
        adapter.addHeaderView(headerHolder.itemView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any exception from the cast or from `startActivity` is swallowed, so a tap on an
                // unsuitable item does nothing.
                try {
                    DepotEntity entity = (DepotEntity) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
                    intent.putExtra("KEY_INFO", entity);
                    getBaseActivity().startActivity(intent);
                } catch (Exception ignore) {
                }
            }
        });

        viewModel.getResults()
            .observe(this, stores -> showStores(stores));

        // Progress stays visible until `showStores` or the error path runs after the location
        // callback's load.
        setProgressVisible(true);
        locator.requestLocation(location -> onLocated(location));
    }
}
