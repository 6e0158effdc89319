/*
 * Runs the scan-cart screen: a header shows the chosen store, a list shows the cart rows through
 * ScanCartAdapter, and a total and a bottom button sit below, with the button's action depending
 * on manageMode. onViewCreated wires the view model's LiveData and calls loadDepot. The posted
 * depot reaches onDepotChanged, which calls loadPreview, and the result arrives in
 * onPreviewLoaded, which fills the adapter and reapplies setManageMode. Tapping the header
 * requests a location, then loads nearby stores and opens ScanDepotFragment over the content. In
 * manage mode selection lives in the adapter's checked map; otherwise it lives in the items'
 * selected flags held by the view model.
 */
package com.biz.ui.cart.scan;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.biz.base.BaseViewHolder;
import com.biz.base.ErrorInfo;
import com.biz.event.CartChangeEvent;
import com.biz.http.LocationCache;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.cart.CartItemEntity;
import com.biz.model.entity.preview.ScanCartPreviewEntity;
import com.biz.ui.cart.BaseCartFragment;
import com.biz.ui.home.map.ShopAddressFragment;
import com.biz.ui.order.preview.ScanPreviewFragment;
import com.biz.ui.scan.ScanActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.BizAlertDialog;
import com.biz.util.DialogUtil;
import com.biz.util.LocationHelper2;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScanCartFragment extends BaseCartFragment {


    private LinearLayout headLayout;
    private BaseViewHolder headerHolder;
    private ScanCartAdapter adapter;
    private ScanCartViewModel viewModel;
    private LocationHelper2 locationHelper;

    /**
     * Runs after each preview load as well as on mode switches, so the label and the select-all
     * box follow the latest data.
     */
    @Override protected void setManageMode(boolean manageMode) {
        super.setManageMode(manageMode);
        if (!this.manageMode) {
            // Outside manage mode the button label carries the selected-item count; with three
            // selected items it ends in (3).
            deleteButton.setText(String.format("%s（%d）", getResources().getText(R.string.btn_sum), viewModel.getSelectedItems().size()));
        }

        if (adapter != null) {
            adapter.setEditMode(this.manageMode);

            if (selectAllCheckBox != null) {
                // Manage mode reads the adapter's local checks, while normal mode reads the
                // server-side selected flags from the view model.
                if (manageMode) {
                    selectAllCheckBox.setChecked(adapter.isAllChecked());
                } else {
                    selectAllCheckBox.setChecked(viewModel.isAllSelected());
                }
            }
        }

        if (selectAllCheckBox != null) {
            // Each call subscribes the handler for the current mode: onCheckAllOn only toggles the
            // local checks, while onCheckAllOff sends the choice to the server.
            if (manageMode) {
                ViewClicks.clicks(selectAllCheckBox).subscribe(this::onCheckAllOn);
            } else {
                ViewClicks.clicks(selectAllCheckBox).subscribe(this::onCheckAllOff);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        viewModel = initViewModel(ScanCartViewModel.class, false, true);
        // Registration also happens in onViewCreated, guarded by isRegistered, because
        // onDestroyView unregisters and a recreated view must receive events again.
        EventBus.getDefault().register(this);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_cart_layout, container, false);
    }

    /**
     * Stops any pending location request so its callback does not reach a destroyed fragment.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper = null;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in onAttach and onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Any cart change triggers a refresh through the
     * inherited cartViewModel, with progress shown.
     */
    public void onEventMainThread(CartChangeEvent event) {
        if (cartViewModel != null) {
            setProgressVisible(true);
            cartViewModel.refreshCart();
        }
    }

    @Override public void onPause() {
        super.onPause();
        // Stopping on pause and dropping the helper means the next header tap builds a fresh
        // LocationHelper2.
        if (locationHelper != null) {
            locationHelper.stopLocation();
            locationHelper = null;
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setTitle(R.string.text_scan_cart);

        // Built here, after onAttach has set viewModel, because the adapter keeps the view model
        // for its row bindings.
        adapter = new ScanCartAdapter(viewModel, this);

        View emptyView = View.inflate(getBaseActivity(), R.layout.item_empty_cart_layout, null);
        adapter.setEmptyView(emptyView);
        productList.setAdapter(adapter);

        headLayout = view.findViewById(R.id.head_layout);
        // The container is emptied first so a recreated view does not stack a second header.
        headLayout.removeAllViews();

        View shoppingButton = view.findViewById(R.id.btn_shopping);

        View headerView = View.inflate(headLayout.getContext(),
                R.layout.item_settings_layout, null);
        headerHolder = new BaseViewHolder(headerView);
        headerHolder.itemView.setBackgroundColor(
                getColor(com.biz.http.R.color.color_background));
        headLayout.addView(headerHolder.itemView);

        // the header shows the chosen store; tapping it locates and lists nearby stores
        ViewClicks.clicks(headerHolder.itemView).subscribe(this::onDeleteOrSubmitClick);

        // Scanning again opens ScanActivity and closes this screen.
        ViewClicks.clicks(shoppingButton).subscribe(this::onScanClick);
        viewModel.getDepotLiveData().observe(this, this::onDepotChanged);

        viewModel.getDepotsLiveData().observe(this, this::onDepotsLoaded);

        viewModel.getPreviewLiveData().observe(this, this::onPreviewLoaded);
        viewModel.getPreviewErrorLiveData().observe(this, this::onPreviewError);

        // Fires after a successful delete and clears the adapter's local checks before the reload
        // arrives.
        viewModel.getClearLiveData().observe(this, this::onMemberRightsClick);

        adapter.getAllCheckedLiveData().observe(this, this::onAllCheckedChanged);

        viewModel.getErrorLiveData().observe(this, this::showErrorDialog);

        ViewClicks.clicks(deleteButton).subscribe(this::onSubmitClick);

        // The depot posted here reaches onDepotChanged, which starts the first preview load.
        viewModel.loadDepot();
    }

    /**
     * Outside manage mode the button needs a store and at least one selected item, and a confirm
     * dialog leads to the preview. In manage mode it deletes the checked codes, and does nothing
     * when none are checked.
     */
    private void onSubmitClick(Object x) {
        if (!manageMode) {
            String err = null;
            if (viewModel.getDepot() == null) {
                err = "请选择门店！";
            } else {
                ArrayList<CartItemEntity> items = viewModel.getSelectedItems();
                if (items == null || items.size() == 0) {
                    err = "当前购物车无数据！";
                } else {
                    AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
                    builder.setMessage("当前选择的门店是:" + viewModel.getDepot().getDepotName());
                    builder.setNegativeButton(com.biz.http.R.string.btn_cancel,
                            (dialog, i) -> {
                                dialog.dismiss();
                            });
                    builder.setPositiveButton(R.string.btn_confirm,
                            (dialog, i) -> onPreviewConfirm(items, dialog, i));
                    // The dialog cannot be dismissed by tapping outside, so the user must pick
                    // cancel or confirm.
                    builder.setCancelable(false);
                    builder.show();
                    return;
                }
            }

            showToast(err);
        } else {
            List<String> productCodes = adapter.getCheckedCodes();
            if (productCodes == null || productCodes.size() == 0) {
                return;
            }

            setProgressVisible(true);
            viewModel.deleteItems(productCodes);
        }
    }

    /**
     * Hands the selected items and the store to ScanPreviewFragment under KEY_LIST and KEY_DATA.
     */
    private void onPreviewConfirm(ArrayList<CartItemEntity> items, DialogInterface dialog, int i) {
        dialog.dismiss();
        ActivityRouter.create().putExtra("KEY_LIST", items)
                .putExtra("KEY_DATA", viewModel.getDepot())
                .startFragment(getActivity(), ScanPreviewFragment.class);
    }

    /**
     * Retry shows progress and reloads the preview for the current store.
     */
    private void onRetryConfirm(DialogInterface dialog, int i) {
        setProgressVisible(true);
        viewModel.loadPreview();
    }

    /**
     * Declining a retry closes the screen.
     */
    private void onRetryCancel(DialogInterface dialog, int i) {
        dialog.dismiss();
        finish();
    }

    private void onScanClick(Object x) {
        ActivityRouter.create().setClass(getActivity(), ScanActivity.class).start();
        finish();
    }

    private void showErrorDialog(ErrorInfo error) {
        // Falls back to a generic load-error string when the error has no message.
        String msg = TextUtils.isEmpty(error.message) ?
                getString(R.string.text_error_load_data_re) :
                error.message;
        AlertDialog.Builder builder = new BizAlertDialog.Builder(getContext());
        builder.setMessage(msg);
        builder.setNegativeButton(com.biz.http.R.string.btn_cancel, this::onRetryCancel);
        builder.setPositiveButton(R.string.btn_re, this::onRetryConfirm);
        builder.setCancelable(false);
        builder.show();
    }

    private void onDeleteOrSubmitClick(Object x) {
        locateAndRefresh();
    }

    /**
     * Reuses the helper if one is alive; progress stays visible until onLocated runs.
     */
    private void locateAndRefresh() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper2(getContext());
        }
        setProgressVisible(true);
        locationHelper.requestLocation(this::onLocated);
    }

    /**
     * The location argument is not read here. loadNearbyDepots takes its coordinates from
     * LocationCache.
     */
    private void onLocated(BDLocation location) {
        // 移动位置后，重新获取门店列表
        setProgressVisible(false);
        viewModel.loadNearbyDepots();
    }

    /**
     * Clears the adapter's checks after a delete.
     */
    private void onMemberRightsClick(Object data) {
        adapter.clearSelection();
    }

    /**
     * Every store change, including the first one from loadDepot, sets the header title and
     * reloads the preview.
     */
    private void onDepotChanged(DepotEntity entity) {
        if (adapter != null) {
            setDepotTitle(entity);
        }
        setProgressVisible(true);

        viewModel.loadPreview();
    }

    private void onDepotsLoaded(ArrayList<DepotEntity> data) {
        setProgressVisible(false);
        // An empty or null list shows a no-stores dialog instead of the picker.
        if (data == null || data.size() == 0) {

            String err = "当前区域内无门店！";
            DialogUtil.showCustomDialog(getContext(), err, null,
                    getContext().getString(R.string.text_confirm), null, null);
            return;
        }

        Fragment fragment = new ScanDepotFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_DATA", data);
        // The picker receives the store list along with the LocationCache coordinates used for the
        // lookup.
        bundle.putDouble("KEY_LAT", LocationCache.getInstance().lat());
        bundle.putDouble("KEY_LON", LocationCache.getInstance().lon());
        fragment.setArguments(bundle);

        // The picker is added on top of android.R.id.content under the ShopAddressFragment tag.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(com.biz.http.R.anim.alpha_in,
                        com.biz.http.R.anim.alpha_out)
                .add(android.R.id.content, fragment,
                        ShopAddressFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    private void onPreviewLoaded(ScanCartPreviewEntity data) {
        setProgressVisible(false);
        // The adapter is filled before setManageMode, so adapter.isAllChecked sees the synced map.
        // The total comes from the view model, which rebuildCartMap already updated.
        adapter.setPreviewData(data);

        totalText.setText(PriceFormatter.formatPrice(viewModel.getTotalPrice()));
        setManageMode(manageMode);
    }

    /**
     * On error the total shows whatever the view model still holds, and the toast appears only
     * while the fragment is visible.
     */
    private void onPreviewError(ErrorInfo err) {
        setProgressVisible(false);
        totalText.setText(PriceFormatter.formatPrice(viewModel.getTotalPrice()));
        setManageMode(manageMode);
        if (isVisible()) {
            showToast(err.message);
        } else {
            setProgressVisible(false);
        }
    }

    /**
     * Only manage mode reflects the adapter's all-checked result; normal mode takes its state from
     * the view model.
     */
    private void onAllCheckedChanged(Boolean allChecked) {
        if (manageMode) {
            if (selectAllCheckBox != null) {
                selectAllCheckBox.setChecked(allChecked);
            }
        }
    }

    private void onCheckAllOn(Object x) {
        adapter.setAllChecked(selectAllCheckBox.isChecked());
    }

    private void onCheckAllOff(Object x) {
        setProgressVisible(true);
        viewModel.updateSelectAll(selectAllCheckBox.isChecked());
    }

    /**
     * Falls back to a prompt text when the store or its name is null.
     */
    public void setDepotTitle(DepotEntity depot) {
        if (headerHolder != null) {
            headerHolder.setText(butterknife.R.id.title, "" +
                    (depot == null || depot.name == null ?
                            "请选择门店" :
                            depot.name));
        }
    }
}
