/*
 * Lets the user pick an address for a customer-leave order and returns it to the caller. onAttach
 * reads KEY_CODE and KEY_ID from the activity intent and sets up AddressListViewModel. The list
 * supports pull-to-refresh only. onViewCreated builds the adapter, observes the address list and
 * starts an automatic refresh, which calls loadAddressList(). Tapping an available address, or
 * saving a new one from the edit screen, sets RESULT_OK with the address under KEY_INFO and
 * finishes.
 */
package com.biz.ui.order.customerleave;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.order.customerleave.adapter.TakeGoodsAddressSelectAdapter;
import com.biz.ui.user.address.AddressEditFragment;
import com.biz.ui.user.address.AddressListViewModel;
import com.biz.ui.user.address.adapter.AddressAdapter;
import com.biz.util.ActivityRouter;
import com.biz.util.DensityUtils;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 提货地址选择界面
 */
public class CustomerLeaveAddressSelectFragment extends BaseLiveDataFragment<AddressListViewModel> {

    protected RefreshHelper refreshHelper;
    TakeGoodsAddressSelectAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.btn_next)
    View btnNext;

    String code;
    /**
     * Set to -1 when the activity intent has no KEY_ID.
     */
    long leaveId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_manager_layout, container, false);
        unbinder = ButterKnife.bind(this, view);

        refreshHelper = new RefreshHelper();
        // Load-more is turned off and only pull-to-refresh stays on, since onRefresh is the only
        // loading handler. The divider is 1px with 10dp margins on both sides and also follows the
        // last row.
        refreshHelper.setEnableLoadMore(false);
        refreshHelper.init(view);
        refreshHelper.setEnableRefresh(true);
        refreshHelper.setEnableAutoLoadMore(false);
        refreshHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .margin(DensityUtils.dp2px(getActivity(), 10.0F), DensityUtils.dp2px(getActivity(), 10.0F)).colorResId(R.color.color_divider).size(1).showLastDivider().build());

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_address_manager);
        refreshHelper.setOnRefreshListener(this::onRefresh);

        // The cast relies on createAddressAdapter returning a TakeGoodsAddressSelectAdapter. An
        // override returning another AddressAdapter would throw ClassCastException here.
        adapter = (TakeGoodsAddressSelectAdapter) createAddressAdapter();
        adapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_address_layout2, null));

        viewModel.getAddressList().observe(this, this::onAddressesLoaded);
        refreshHelper.setAdapter(adapter);
        // autoRefresh fires onRefresh, which is the only place the address list is requested.
        resetRefresh();
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.loadAddressList();
    }

    /**
     * Stops the progress and refresh indicators before swapping in the new list.
     */
    private void onAddressesLoaded(ArrayList<AddressEntity> addresses) {
        setProgressVisible(false);
        refreshHelper.finishRefresh();
        adapter.setNewData(addresses);
    }

    private void resetRefresh() {
        refreshHelper.autoRefresh();
    }

    /***
     * 创建列表Adapter
     */
    protected AddressAdapter createAddressAdapter() {
        // The adapter receives leaveId and code along with this fragment.
        TakeGoodsAddressSelectAdapter adapter = new TakeGoodsAddressSelectAdapter(this, leaveId, code);
        adapter.setOnItemClickListener(this::onAddressItemClick);
        Space space = new Space(getContext());
        // MATCH_PARENT, so the footer is a full-width, 10dp-high spacer below the last
        // address.
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F)));
        adapter.addFooterView(space);
        return adapter;
    }

    /**
     * Tapping an unavailable address returns early, so nothing happens and the screen stays open.
     * A null item sets no result but still finishes, so the caller gets whatever result was set
     * before.
     */
    private void onAddressItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
        AddressEntity address = (AddressEntity) quickAdapter.getItem(position);

        if (address != null) {
            if (!address.isAvailable) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("KEY_INFO", (Parcelable) address);
            getActivity().setResult(Activity.RESULT_OK, intent);

        }

        finish();

    }

    /**
     * Stops the refresh animation on failure as well, so the list is not left spinning.
     */
    @Override
    public void onError(String message) {
        super.onError(message);
        refreshHelper.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code used in onViewClicked. The edit screen returns the new address
        // under KEY_DATA, and it is passed on under KEY_INFO so callers read one key either way.
        if (1006 == requestCode && resultCode == Activity.RESULT_OK) {
            AddressEntity bean = data.getParcelableExtra("KEY_DATA");
            Intent intent = new Intent();
            intent.putExtra("KEY_INFO", (Parcelable) bean);
            getActivity().setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AddressListViewModel.class);
        code = getActivity().getIntent().getStringExtra("KEY_CODE");
        leaveId = getActivity().getIntent().getLongExtra("KEY_ID", -1L);
    }

    /**
     * Opens AddressEditFragment for a result with KEY_BOOLEAN set to true and the current code.
     * The saved address comes back in onActivityResult.
     */
    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        ActivityRouter.create()
                .putExtra("KEY_BOOLEAN",
                        true)
                .putExtra("KEY_CODE", code)
                .startForResult(this, AddressEditFragment.class, false, 1006);
    }
}
