/*
 * Shows a sliding store-picker panel that finds the user's location and lists nearby depots from
 * NearbyStoresViewModel. When location permission is missing, it searches at fixed coordinates
 * instead. onAttach creates the location helper and view model before onActivityCreated wires the
 * clicks, so onActivityCreated depends on that order. Search and relocate buttons query the view
 * model again, and the results flow back through showDepots into the adapter. Tapping a row either
 * closes the panel, possibly promoting a default depot, or asks to confirm a switch that resets
 * the address and opens the cart. Every close path runs onBackPressed, which animates the panel
 * out and removes the fragment.
 */
package com.biz.ui.order.preview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.event.DepotSelectedEvent;
import com.biz.event.StringPairHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.cart.NowCartActivity;
import com.biz.ui.user.settings.NearbyStoresViewModel;
import com.biz.util.ActivityRouter;
import com.biz.ui.order.ConfirmDialog;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.LocationHelper2;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import com.biz.util.LocationHelper2;

/**
 * The raw ArrayList accepted by showDepots and handed to the adapter needs this suppression.
 */
@SuppressWarnings("rawtypes")
public class PreviewUserTransportDepotFragment extends BaseLiveDataFragment<NearbyStoresViewModel>
  implements BackPressHandler {
  /**
   * Set in onCreateView and released in onDestroyView.
   */
  Unbinder binder;
  @BindView(com.biz.http.R.id.content)
  protected View mContentView;
  @BindView(R.id.icon_close)
  View mImgClose;
  @BindView(R.id.tv_open_location_tip)
  View tvOpenLocationTip;
  @BindView(R.id.tv_location_address)
  TextView tvLocationAddress;
  @BindView(R.id.layout_relocation)
  View layoutRelocation;
  @BindView(R.id.et_search)
  AppCompatEditText etSearch;
  @BindView(R.id.btn_search)
  View btnSearch;
  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;
  DepotAdapter depotAdapter;
  private LocationHelper2 locationHelper;
  /**
   * Last value passed to updateLocation; the adapter reads it for distance text, so it may be
   * null.
   */
  private BDLocation currentLocation;
  /**
   * Set only when the delayed rationale actually shows, so the permission result can dismiss it.
   */
  private PopupWindow permissionPopup;
  private Animation slideInAnim;
  private Animation slideOutAnim;
  /**
   * Kept so confirmDepotChange can dismiss the dialog that invoked it.
   */
  private ConfirmDialog changeDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_user_transport_depot_dialog, container, false);
    binder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    slideInAnim = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
    slideOutAnim = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
    slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {

      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    // The panel is made visible before sliding in from the bottom.
    mContentView.setVisibility(View.VISIBLE);
    mContentView.startAnimation(slideInAnim);

    // A click on the root view goes through the same close path as the close icon and the back
    // button.
    getView().setOnClickListener(this::onOutsideClick);
    ViewClicks.clicks(mImgClose).subscribe(this::onCloseIconClick);

    initRecyclerView();

    // This may start a search before the observer below is registered; LiveData hands its current
    // value to a newly active observer, so results are not lost.
    refreshLocation();

    viewModel.getResults().observe(this, this::showDepots);
    ViewClicks.clicks(layoutRelocation)
      .subscribe(this::requestLocation);
    ViewClicks.clicks(btnSearch)
      .subscribe(this::onSearchClick);
  }

  public void initRecyclerView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    mRecyclerView.setFocusableInTouchMode(false);
    mRecyclerView.setNestedScrollingEnabled(false);
    depotAdapter = new DepotAdapter();
    mRecyclerView.setAdapter(depotAdapter);
    // The divider is 1dp in color_f9fafc, inset 32dp on the left and 12dp on the right.
    mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
      .colorResId(R.color.color_f9fafc)
      .size(DensityUtils.dp2px(
        getActivity(),
        1f
      ))
      .margin(DensityUtils.dp2px(32.0F), DensityUtils.dp2px(12.0F))
      .build());
  }


  /**
   * The typed text becomes the keyword for loadNearby; updateLocation clears it whenever a new
   * location arrives.
   */
  private void onSearchClick(Object o) {
    viewModel.setKeyword(etSearch.getText()
                   .toString());
    viewModel.loadNearby();
  }

  /**
   * Hides the progress that updateLocation shows and replaces all rows with the new results.
   */
  private void showDepots(ArrayList results) {
    setProgressVisible(false);
    if (null != depotAdapter) {
      depotAdapter.setNewData(results);
    }
  }

  /**
   * If both location permissions are already granted, this only refreshes; otherwise it asks for
   * them.
   */
  private void requestLocation(Object o) {
    if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
         PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(
      getActivity(),
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED) {
      refreshLocation();
      return;
    }
    // The flag starts true. If the permission answer arrives within 500 ms, for example at 200 ms,
    // it is cleared first and the delayed rationale never appears. If the system prompt is still
    // open at 500 ms, the popup shows on top of it.
    final AtomicBoolean rationaleShown = new AtomicBoolean(true);
    // Show the rationale only if the permission request has not answered yet
    layoutRelocation.postDelayed(() -> {
      showLocationRationale(rationaleShown);
    }, 500);

    // RxPermissions emits a single combined boolean for the request, true only if both permissions
    // are granted.
    getBaseActivity().getRxPermissions()
      .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
      .subscribe(granted -> onLocationPermissionResult(rationaleShown, granted));
  }

  private void showLocationRationale(AtomicBoolean rationaleShown) {
    if (rationaleShown.get()) {
      permissionPopup = DialogUtil.showTopTip(
        getActivity(),
        "访问地理位置信息权限说明",
        "用于为您匹配最近的门店，包括但不限于商品、库存、服务或促销活动，提升用户体验。"
      );
    }
  }

  private void onLocationPermissionResult(AtomicBoolean rationaleShown, Boolean granted) {
    // Clearing the flag first stops a still-pending delayed rationale from appearing after the
    // user has answered.
    rationaleShown.set(false);
    if (granted) {
      refreshLocation();
      // Once permission is granted, the relocate row and the tip are no longer needed.
      layoutRelocation.setVisibility(View.GONE);
      tvOpenLocationTip.setVisibility(View.GONE);
    }
    else {
      ToastUtils.showShort(getActivity(), "请在设置中打开位置权限");
      tvOpenLocationTip.setVisibility(View.VISIBLE);
    }
    // The popup exists only if the rationale was shown before the answer came in.
    if (permissionPopup != null) {
      permissionPopup.dismiss();
    }
  }

  /**
   * Uses the same two-permission check as requestLocation. With permission, the helper delivers a
   * fix asynchronously to updateLocation. Without it, the label shows the not-authorized text and
   * the search uses fixed coordinates.
   */
  private void refreshLocation() {
    if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
         PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(
      getActivity(),
      Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED) {
      tvOpenLocationTip.setVisibility(View.GONE);
      locationHelper.requestLocation(this::updateLocation);
      return;
    }
    tvLocationAddress.setText("定位服务未授权/未开启");
    // Fallback coordinates used when location is not permitted
    viewModel.searchNearby(37.788308, 112.56496);
    tvOpenLocationTip.setVisibility(View.VISIBLE);
  }

  private void updateLocation(BDLocation location) {
    // The progress stays visible until showDepots receives results.
    setProgressVisible(true);
    viewModel.setKeyword("");
    // A null fix falls back to loadNearby without coordinates and leaves the address label
    // unchanged.
    if (location != null) {
      viewModel.searchNearby(location.getLatitude(), location.getLongitude());
      // The label prefers the first POI name and falls back to the street when the POI list is
      // null or empty.
      if (location.getPoiList() != null && location.getPoiList()
                                                   .size() > 0) {
        tvLocationAddress.setText(location.getPoiList()
                                          .get(0)
                                          .getName());
      }
      else {
        tvLocationAddress.setText(location.getStreet());
      }
    }
    else {
      viewModel.loadNearby();
    }
    // Stored even when null, so later row binds skip the distance text.
    currentLocation = location;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both objects are created here because onActivityCreated, and the refreshLocation it calls,
    // use them.
    locationHelper = new LocationHelper2(context);
    viewModel = initViewModel(NearbyStoresViewModel.class, true, false);
  }

  @Override
  public boolean onBackPressed() {
    mContentView.setVisibility(View.GONE);
    mContentView.startAnimation(slideOutAnim);
    getBaseActivity().getSupportFragmentManager()
      .beginTransaction()
      .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
      .remove(this)
      .commitAllowingStateLoss();
    return true;
  }

  private void onOutsideClick(View view) {
    onBackPressed();
  }

  private void onCloseIconClick(Object o) {
    onBackPressed();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls every view field bound in onCreateView.
    binder.unbind();
  }

  /**
   * Binds one row per DepotEntity; as an inner class, it reads the fragment's currentLocation.
   */
  class DepotAdapter extends BaseQuickAdapter<DepotEntity, BaseViewHolder> {
    public DepotAdapter() {
      super(R.layout.item_depot);

    }

    @Override
    protected void convert(BaseViewHolder helper, DepotEntity item) {
      helper.setText(R.id.tv_depot_name, item.name);
      helper.setText(R.id.tv_depot_address, item.address);
      // Distance is shown only after a location fix, measured from the fix to the depot's
      // coordinates.
      if (currentLocation != null) {
        helper.setText(
          R.id.tv_distance,
          "距你" + LocationHelper2.formatDistance(
            currentLocation.getLatitude(),
            currentLocation.getLongitude(),
            item.depotLatitude,
            item.depotLongitude
          )
        );
      }
      helper.setText(R.id.tv_depot_time, "门店营业时间：" + item.beginBusiness + "-" + item.endBusiness);
      // The checkbox shows only if the saved depot has a non-empty code equal to this row's and is
      // not the default depot. For example, a saved non-default code "A" checks row "A" and hides
      // the box on row "B".
      helper.setVisible(
        com.biz.http.R.id.checkbox,
        (null != UserManager.getInstance()
          .getDepot() && !TextUtils.isEmpty(UserManager.getInstance()
                                            .getDepot().depotCode)
         && TextUtils.equals(
          UserManager.getInstance()
            .getDepot().depotCode, item.depotCode
        )
         && !UserManager.getInstance()
          .isDefaultDepot())
      );
      // Each click is routed to onDepotClicked with this row's entity.
      ViewClicks.clicks(helper.itemView)
        .subscribe(o -> onDepotClicked(item, o));
    }

    private void onDepotClicked(DepotEntity item, Object object) {
      // This is the same saved-depot match test as the checkbox, without the default check.
      if ((null != UserManager.getInstance()
        .getDepot() && !TextUtils.isEmpty(UserManager.getInstance()
                                          .getDepot().depotCode)) &&
          TextUtils.equals(
            UserManager.getInstance()
              .getDepot().depotCode, item.depotCode
          )) {
        // Tapping the matching default depot promotes it to a chosen one. The fragment stores it,
        // posts its name and a selection event, and saves its coordinates. Tapping an already
        // chosen match just closes.
        if (UserManager.getInstance()
          .isDefaultDepot()) {
          UserManager.getInstance()
            .setDepot(item);
          EventBus.getDefault()
            .post(new StringPairHolder(item.name));
          EventBus.getDefault()
            .post(new DepotSelectedEvent());
          UserManager.getInstance()
            .saveLocation(
              UserManager.getInstance()
                .isShop(), item.depotLatitude, item.depotLongitude
            );
        }
        onBackPressed();
      }
      else {
        // A different depot needs confirmation. Cancel has a null listener, and confirm calls
        // confirmDepotChange.
        changeDialog = DialogUtil.showCustomDialog(
          getContext(),
          getString(R.string.text_change_address_tip),
          getString(com.biz.http.R.string.btn_cancel),
          getString(R.string.text_confirm_change),
          null,
          status -> confirmDepotChange(item, status)
        );
      }
    }

    /**
     * Switching stores the new depot, clears the saved address, posts the depot name, and saves
     * its coordinates. It then calls finish() and opens NowCartActivity.
     */
    private void confirmDepotChange(DepotEntity item, Object status) {
      changeDialog.dismiss();
      UserManager.getInstance()
        .setDepot(item);
      UserManager.getInstance()
        .setAddress(null);
      EventBus.getDefault()
        .post(new StringPairHolder(item.name));
      UserManager.getInstance()
        .saveLocation(
          UserManager.getInstance()
            .isShop(), item.depotLatitude, item.depotLongitude
        );
      finish();
      ActivityRouter.create()
        .setClass(getActivity(), NowCartActivity.class)
        .start();
    }
  }
}
