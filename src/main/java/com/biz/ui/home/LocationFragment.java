/*
 * Full-screen overlay that finds the user's position, asks the LocationViewModel for nearby
 * depots, and hides itself when the depot result says ok. With both location permissions it starts
 * a location request at view creation. Without them it uses fixed coordinates and a default title
 * at once, and hides whatever the result. A timer shows the failed state when no fix arrives
 * within eight seconds. The failed state offers a retry through a permission request or manual
 * choice in SelectAddressActivity. Results write the address into the HomeViewModel title and post
 * a DepotChangeEvent.
 */
package com.biz.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.biz.base.BaseLiveDataFragment;
import com.biz.event.DepotChangeEvent;
import com.biz.model.entity.AddressEntity;
import com.biz.ui.home.map.livedata.BdLocationLiveData;
import com.biz.ui.home.map.livedata.GeoCoderLiveData;
import com.biz.ui.home.selectaddress.SelectAddressActivity;
import com.biz.util.DialogUtil;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.bumptech.glide.Glide;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationFragment extends BaseLiveDataFragment<LocationViewModel> {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_select_addr)
    Button btnSelectAddr;
    @BindView(R.id.btn_location)
    Button btnLocation;
    @BindView(R.id.iv_loading)
    AppCompatImageView ivLoading;
    @BindView(R.id.iv_failed)
    AppCompatImageView ivFailed;


    Unbinder unbinder;

    /**
     * Created in onViewCreated when permission is granted, otherwise in onResume on first use. It
     * is observed with the activity as lifecycle owner, not this fragment.
     */
    private BdLocationLiveData locationLiveData;

    GeoCoderLiveData geoCoderLiveData;

    PopupWindow permissionPopup;

    /**
     * Assigned only at the end of onViewCreated. Each new location request cancels and restarts
     * it, so the eight-second window counts from the latest request.
     */
    CountDownTimer timeoutTimer;

    /**
     * Keeps a second fix from registering another observer on the result LiveData. Whichever
     * location handler sees a fix first decides which result callback is used.
     */
    private boolean resultObserved;

    /**
     * commitAllowingStateLoss lets the hide run even after the activity has saved its state, where
     * commit would throw. The fragment is hidden, not removed, so isVisible() becomes false and
     * later onResume calls skip locating.
     */
    private void hideFragment() {
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .hide(LocationFragment.this)
                .commitAllowingStateLoss();
    }


    private void onLocationReady(Boolean isOk) {
        if (isOk) {
            hideFragment();
            EventBus.getDefault().post(new DepotChangeEvent());
        } else {
            showFailedState();
        }
    }

    private void showFailedDelayed() {
        showFailedState();
    }


    private void onLocationReadyFromCreate(Boolean isOk) {
        if (isOk) {
            hideFragment();
            EventBus.getDefault().post(new DepotChangeEvent());
        } else {
            showFailedState();
        }
    }

    private void showFailedAfterDenied() {
        showFailedState();
    }


    /**
     * Runs 500 ms after the permission request starts. If the user already answered, the flag is
     * false and no rationale popup appears.
     */
    private void showLocationRationale(AtomicBoolean showRequestPermission) {
        if (showRequestPermission.get()) {
            permissionPopup = DialogUtil.showTopTip(getBaseActivity(), "访问地理位置信息权限说明", "用于为您匹配最近的门店，包括但不限于商品、库存、服务或促销活动，提升用户体验。");
        }
    }

    /**
     * Clearing the flag first stops a still-pending rationale from showing after the answer. The
     * popup, if shown, is dismissed in both outcomes.
     */
    private void onPermissionResult(AtomicBoolean showRequestPermission, Boolean result) {
        showRequestPermission.set(false);
        if (result) {
            showLoadingState();
            locationLiveData.requestLocation();
            // Cancel before start restarts the eight-second timeout for this new request.
            timeoutTimer.cancel();
            timeoutTimer.start();
        } else {
            ToastUtils.showShort(getActivity(), "请在设置中打开位置权限");
        }
        if (permissionPopup != null) {
            permissionPopup.dismiss();
        }
    }


    /**
     * Only a fix that carries an address counts. It is saved, used for the depot query and
     * reverse-geocoded for the title, and the depot result later decides whether the overlay
     * hides. A null fix or one without an address shows the failed state two seconds later, with
     * the timeout already cancelled.
     */
    private void onLocationChanged(BDLocation bdLocation) {
        timeoutTimer.cancel();
        if (bdLocation != null && bdLocation.hasAddr()) {
            UserManager.getInstance().saveLocation(true, bdLocation.getLatitude(), bdLocation.getLongitude());
            viewModel.queryNearby(bdLocation.getLatitude(), bdLocation.getLongitude());
            geoCoderLiveData.reverseGeocode(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            if (!resultObserved) {
                resultObserved = true;
                viewModel.getResultLiveData().observe(this, isOk -> {
                    onLocationReady(isOk);
                });
            }
        } else {
            btnLocation.postDelayed(() -> showFailedDelayed(), 2000);
        }
    }


    private void onGeoCoded(String address) {
        HomeViewModel homeViewModel = initViewModel(HomeViewModel.class, false);
        homeViewModel.getTitleLiveData().postValue(address);
    }

    /**
     * This is the location handler used when permission was granted at view creation. It follows
     * the same steps as onLocationChanged but registers onLocationReadyFromCreate, and its failure
     * path calls showFailedAfterDenied.
     */
    private void onInitialLocation(BDLocation bdLocation) {
        timeoutTimer.cancel();
        if (bdLocation != null && bdLocation.hasAddr()) {
            UserManager.getInstance().saveLocation(true, bdLocation.getLatitude(), bdLocation.getLongitude());
            viewModel.queryNearby(bdLocation.getLatitude(), bdLocation.getLongitude());
            geoCoderLiveData.reverseGeocode(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
            if (!resultObserved) {
                resultObserved = true;
                viewModel.getResultLiveData().observe(this, isOk -> {
                    onLocationReadyFromCreate(isOk);
                });
            }
        } else {
            btnLocation.postDelayed(() -> showFailedAfterDenied(), 2000);
        }
    }

    /**
     * Both outcomes hide the overlay and post a DepotChangeEvent, so the fixed fallback position
     * never leaves the user on the failed screen.
     */
    private void onFallbackLocationSet(Boolean isOk) {
        hideFragment();
        if (isOk) {
            EventBus.getDefault().post(new DepotChangeEvent());
        } else {
            EventBus.getDefault().post(new DepotChangeEvent());
        }
    }


    public void showFailedState() {
        // The try block lets a late call survive after onDestroyView has nulled the views. That
        // call can come from the timer or a delayed post, which would otherwise throw
        // NullPointerException.
        try {
            ivFailed.setVisibility(View.VISIBLE);
            tvResult.setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            btnSelectAddr.setVisibility(View.VISIBLE);
            btnLocation.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.GONE);
            tvLocation.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * This has no try block, so it must run only while the views are bound.
     */
    public void showLoadingState() {
        ivFailed.setVisibility(View.GONE);
        tvResult.setVisibility(View.GONE);
        tvTip.setVisibility(View.GONE);
        btnSelectAddr.setVisibility(View.GONE);
        btnLocation.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
        tvLocation.setVisibility(View.VISIBLE);
    }

    private void openAddressSelection(Object o) {
        Intent intent = new Intent(getActivity(), SelectAddressActivity.class);
        // 9001 is the request code that onActivityResult checks.
        startActivityForResult(intent, 9001);
    }

    private void requestLocationPermission(Object o) {
        // With both permissions already granted, it locates directly without asking.
        if (getBaseActivity().getRxPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && getBaseActivity().getRxPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showLoadingState();
            locationLiveData.requestLocation();
            timeoutTimer.cancel();
            timeoutTimer.start();
            return;
        }
        // This flag is shared by the delayed rationale and the permission callback, and whichever
        // runs first decides whether the popup appears.
        AtomicBoolean showRequestPermission = new AtomicBoolean(true);
        getView().postDelayed(() -> showLocationRationale(showRequestPermission), 500);
        getBaseActivity().getRxPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(allGranted -> this.onPermissionResult(showRequestPermission, allGranted));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three result shapes are handled. A PoiInfo sets the title and loads depots for that
        // place. An AddressEntity sets only the title. KEY_ADDRESS equal to 9000 just hides the
        // overlay. Any other result returns without hiding.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            if (data.getParcelableExtra("KEY_INFO") instanceof PoiInfo) {
                PoiInfo info = data.getParcelableExtra("KEY_INFO");
                HomeViewModel homeViewModel = initViewModel(HomeViewModel.class, false);
                homeViewModel.getTitleLiveData().postValue(info.name);
                homeViewModel.loadByLocation(info);
            } else if (data.getParcelableExtra("KEY_INFO") instanceof AddressEntity) {
                AddressEntity addressEntity = data.getParcelableExtra("KEY_INFO");
                // An empty address name leaves the title as an empty string.
                String title = "";
                if (addressEntity == null) {
                    return;
                }
                if (TextUtils.isEmpty(addressEntity.addressName)) {

                } else {
                    // The title is the text before the first "&&". For example, "Home&&Building 3"
                    // becomes "Home". Because index > 0 is required, a name that starts with "&&"
                    // is kept whole.
                    int index = addressEntity.addressName.indexOf("&&");
                    title = addressEntity.addressName;
                    if (index > 0) {
                        title = title.substring(0, addressEntity.addressName.indexOf("&&"));
                    }
                }
                HomeViewModel homeViewModel = initViewModel(HomeViewModel.class, false);
                homeViewModel.getTitleLiveData().postValue(title);
            } else if (data.getIntExtra("KEY_ADDRESS", -1) == 9000) {

            } else {
                return;
            }
            hideFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(LocationViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_location_loading, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The timer runs on its own, so it is cancelled here to stop onFinish from firing after
        // the view is gone.
        timeoutTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once hidden, the fragment skips this. While it is visible, each resume restarts locating
        // and the timeout. The first time, the observer is created if onViewCreated did not create
        // it.
        if (isVisible()) {
            showLoadingState();
            if (locationLiveData == null) {
                locationLiveData = new BdLocationLiveData(getActivity());
                locationLiveData.observe(getActivity(), bdLocation -> onLocationChanged(bdLocation));
            } else {
                locationLiveData.requestLocation();
            }
            timeoutTimer.cancel();
            timeoutTimer.start();
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty listener makes the overlay consume taps, so they do not reach the views
        // beneath it.
        view.setOnClickListener(v -> {

        });
        Glide.with(getActivity()).asGif().load(R.mipmap.anim_loading).into(ivLoading);
        // Clears the stored address before any new location or depot is saved.
        UserManager.getInstance().setAddress(null);
        showLoadingState();
        geoCoderLiveData = new GeoCoderLiveData();
        geoCoderLiveData.observe(this, address -> onGeoCoded(address));


        // Both coarse and fine permission must be granted to locate right away.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationLiveData = new BdLocationLiveData(getActivity());
            locationLiveData.observe(getActivity(), bdLocation -> onInitialLocation(bdLocation));
        } else {
            // without location permission a fixed default position is used
            UserManager.getInstance().saveLocation(true, 37.788308, 112.56496);
            viewModel.queryNearby(37.788308, 112.56496);
            initViewModel(HomeViewModel.class, false).getTitleLiveData().postValue("示例中心");
            // This observer is added without setting resultObserved, and it hides the overlay on
            // any result.
            viewModel.getResultLiveData().observe(this, isOk -> {
                onFallbackLocationSet(isOk);
            });
        }
        ViewClicks.clicks(btnSelectAddr).subscribe(o -> openAddressSelection(o));
        ViewClicks.clicks(btnLocation).subscribe(o -> requestLocationPermission(o));

        // The timer lasts 8000 ms and its 1000 ms ticks do nothing. It is started at once, so it
        // also covers the location request made above.
        timeoutTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showFailedState();
            }
        }.start();
    }
}
