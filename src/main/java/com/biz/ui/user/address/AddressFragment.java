/*
 * Shows the user's delivery addresses in a pull-to-refresh list, deletes one after a long press
 * and a confirm dialog, and opens the edit screen from the add button. Data runs one way: refresh
 * and delete calls go to AddressListViewModel, whose address LiveData feeds onAddressesLoaded,
 * which hides progress, stops the spinner and refills the adapter. listHelper is built in
 * onCreateView, and onViewCreated then wires its refresh listener, adapter and first load, so that
 * order matters. Subclasses change what tapping an item does by overriding createAdapter.
 */
package com.biz.ui.user.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.user.address.adapter.AddressAdapter;
import com.biz.ui.user.address.adapter.AddressSelectNewAdapter;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.StatusBarDarkMode;
import com.biz.widget.refresh.RefreshHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class AddressFragment extends BaseLiveDataFragment<AddressListViewModel> {

    @BindView(R.id.btn_next)
    View btnNext;
    Unbinder unbinder;

    /**
     * Created in onCreateView, so it is null before the view exists.
     */
    protected RefreshHelper listHelper;

    AddressSelectNewAdapter addressAdapter;

    private ConfirmDialog confirmDialog;

    /**
     * Read from the hosting activity's intent in onAttach and passed unchanged to the edit screen.
     */
    boolean isOverlay = false;

    /**
     * Returns true so the long press counts as handled. The dialog is kept in a field so the
     * confirm callback can dismiss it.
     */
    private boolean showDeleteDialog(final BaseQuickAdapter adapter, View view, final int position) {
        confirmDialog = DialogUtil.showCustomDialog(getActivity(), "确定删除该收货地址？", getString(R.string.text_cancel), getString(R.string.text_delete), null, (value) -> {
            onDeleteConfirmed(adapter, position, value);
        });
        return true;
    }

    /**
     * The value from the dialog is ignored. The null check skips the request when the adapter has
     * no item at that position, so no progress indicator is left showing for nothing.
     */
    private void onDeleteConfirmed(BaseQuickAdapter adapter, int position, Object value) {
        confirmDialog.dismiss();

        AddressEntity entity = (AddressEntity) adapter.getItem(position);
        if (entity == null) return;

        setProgressVisible(true);
        viewModel.deleteAddress(entity.id);
    }


    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The refresh layout argument is unused, and the result arrives later through the addressList
     * observer rather than here.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        viewModel.loadAddressList();
    }

    /**
     * Load, search and delete results all pass through here, because the view model posts each of
     * them to the same LiveData.
     */
    private void onAddressesLoaded(ArrayList<AddressEntity> list) {
        setProgressVisible(false);
        listHelper.finishRefresh();
        addressAdapter.setNewData(list);
    }

    /**
     * Starts the load through the refresh widget rather than calling the view model directly.
     */
    private void loadData() {
        listHelper.autoRefresh();
    }


    /**
     * The base list uses AddressSelectNewAdapter with long-press deletion, and subclasses override
     * this to swap the adapter and the item action.
     */
    protected AddressAdapter createAdapter() {

        AddressSelectNewAdapter addressAdapter = new AddressSelectNewAdapter(this);
        addressAdapter.setOnItemLongClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            return showDeleteDialog(adapter, view, position);
        });

        return addressAdapter;
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        // Stops the spinner so that a failed request does not leave the list stuck in its
        // refreshing state.
        listHelper.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code used by onViewClicked. If the edit screen flags an add, or
        // sends no list, the list reloads; otherwise its first address goes back to this screen's
        // caller. For example, KEY_BOOLEAN false with a one-item list returns that item under
        // KEY_INFO.
        if (1006 == requestCode && Activity.RESULT_OK == resultCode) {
            boolean isAdd = data.getBooleanExtra("KEY_BOOLEAN", false);
            ArrayList<AddressEntity> lis = data.getParcelableArrayListExtra("KEY_LIST");
            if (lis == null || isAdd) {
                loadData();
            } else {
                // An address came back from the edit screen: hand it straight to the caller
                ArrayList<AddressEntity> list = data.getParcelableArrayListExtra("KEY_LIST");
                // A non-null but empty list falls through with nothing done, and only the first
                // element is ever used.
                if (null != list && list.size() > 0) {
                    AddressEntity info = list.get(0);
                    Intent selectIntent = new Intent();
                    selectIntent.putExtra("KEY_INFO", (Parcelable) info);
                    getActivity().setResult(Activity.RESULT_OK, selectIntent);
                    finish();
                }
            }

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AddressListViewModel.class);

        // Read here, before any view exists, so the value is ready by the time the add button can
        // be clicked.
        isOverlay = getActivity().getIntent().getBooleanExtra("KEY_BOOLEAN_OVERLAY",false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address_manager_layout, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);


        listHelper = new RefreshHelper();
        // Pull-to-refresh only: both load-more switches are off, because the full address list
        // arrives in a single response.
        listHelper.setEnableAutoLoadMore(false);
        listHelper.init(view);
        listHelper.setEnableRefresh(true);
        listHelper.setEnableLoadMore(false);
        // A one-pixel divider, inset 12dp on the left and 36dp on the right, converted to pixels
        // for the activity's density.
        listHelper.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).margin(DensityUtils.dp2px(getActivity(), 12.0F), DensityUtils.dp2px(getActivity(), 36.0F)).colorResId(R.color.color_f9fafc).size(1).build());
        listHelper.getRecyclerView().setVerticalScrollBarEnabled(false);
        listHelper.getRecyclerView().setBackgroundResource(R.drawable.shape_top_corner_8dp_white_bg);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the button binding after the view is torn down. Calling unbind a second time
        // would throw.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Opens the edit screen for a result under request code 1006, which onActivityResult
        // checks for, and passes the overlay flag through.
        ActivityRouter.create().putExtra("KEY_BOOLEAN_OVERLAY",isOverlay).startForResult(this, AddressEditFragment.class, false, 1006);
    }


    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle(R.string.text_my_delivery_address);

        toolbar.setNavigationOnClickListener((View view) -> {
            onBackClicked(view);
        });

        listHelper.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            onRefresh(refreshLayout);
        });

        addressAdapter = (AddressSelectNewAdapter) createAdapter();

        addressAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.item_empty_address_layout2, null));

        // Observing with the view's lifecycle stops updates once the view is destroyed and
        // subscribes again when it is recreated.
        viewModel.getAddressList().observe(getViewLifecycleOwner(), (ArrayList<AddressEntity> arrayList) -> {
            onAddressesLoaded(arrayList);
        });


        listHelper.setAdapter(addressAdapter);

        // The first load runs only after the refresh listener, observer and adapter are in place,
        // so its result has somewhere to land.
        loadData();
    }


}
