/*
 * Hosts the home page list. When the view is created it attaches a HomeChildListNewAdapter to the
 * RecyclerView, takes the refresh and coordinator layouts from the parent fragment's view and the
 * cart badge and button from the activity, and observes the home, other-entity and cart LiveData.
 * A home result hands the latest otherEntity to the adapter and then rebuilds the list, while a
 * later other-entity result patches only the seckill and delivery rows in place. Scroll offsets
 * are summed in onScrolled and broadcast over EventBus through one reused IndexHolder. EventBus
 * registration happens at the end of onViewCreated and is undone in onDestroyView.
 */
package com.biz.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;

import com.biz.base.BaseLazyFragment;
import com.biz.base.ErrorInfo;
import com.biz.event.CartChangeEvent;
import com.biz.event.IndexHolder;
import com.biz.event.ViewHolder;
import com.biz.event.ReturnTopEvent;
import com.biz.model.entity.cart.CartAllEntity;
import com.biz.model.entity.home.HomeEntity;
import com.biz.model.entity.home.HomeOtherEntity;
import com.biz.ui.cart.CartViewModel;
import com.biz.ui.cart.NowCartActivity;
import com.biz.util.ActivityRouter;
import com.biz.util.ViewClicks;
import com.biz.util.SharedPrefsUtil;
import com.biz.util.DensityUtils;
import com.biz.widget.BadgeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HomeChildNewFragment extends BaseLazyFragment<HomeViewModel> {
    SmartRefreshLayout refreshLayout;

    CoordinatorLayout coordinatorLayout;

    HomeChildListNewAdapter adapter;
    RecyclerView recyclerView;
    RecyclerView.OnScrollListener scrollListener;

    View cartFab;
    BadgeView cartBadge;

    boolean initialized = false;

    protected CartViewModel cartViewModel;

    /**
     * One instance is reused for every scroll post, so subscribers get the same object with index
     * overwritten each time.
     */
    IndexHolder scrollEvent = new IndexHolder();

    /**
     * Running sum of vertical scroll deltas, clamped at 0 and set back to 0 whenever the list
     * jumps to the top.
     */
    public int scrollY = 0;
    public int scrollX = 0;

    /**
     * Latest other-entity result, handed to the adapter on each home load so that rebuilt lines
     * pick it up.
     */
    HomeOtherEntity otherEntity = null;


    /**
     * scrollY is reset directly because it is only a running sum of onScrolled deltas.
     */
    private void scrollToTop() {
        recyclerView.getLayoutManager().scrollToPosition(0);
        scrollY = 0;
    }

    /**
     * While the stored flag (default true) is still true and either location permission is not
     * granted, the flag is set to false; nothing else happens here.
     */
    private void checkLocationPermission() {

        //检查是否同意定位权限
        if (SharedPrefsUtil.getBoolean2(getContext(), HomeFragment.FIRST_OPEN_LOCATION_KEY, HomeFragment.FIRST_OPEN_LOCATION_KEY, true)) {

            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                SharedPrefsUtil.putBoolean2(getActivity(), HomeFragment.FIRST_OPEN_LOCATION_KEY, HomeFragment.FIRST_OPEN_LOCATION_KEY, false);
            }

        }
    }

    private void openNowCart() {
        ActivityRouter.create().setClass(getActivity(), NowCartActivity.class).start();
    }

    /**
     * The parent is cast to HomeFragment, and the error message is shown only while it reports
     * isVisibleToUser.
     */
    private void onLoadResult(ErrorInfo errorInfo) {
        setProgressVisible(false);
        updateCartBadge();

        if (getParentFragment() != null && ((HomeFragment) getParentFragment()).isVisibleToUser == true) {
            showToast(errorInfo.message);
        } else {
            setProgressVisible(false);
        }
    }

    private void onCartLoaded(CartAllEntity entity) {
        setProgressVisible(false);
        updateCartBadge();
    }

    /**
     * The scroll to top is posted 300 ms later, so it runs after updateHome and finishRefresh
     * below. The location check waits 2500 ms and is skipped if the fragment has no activity by
     * then.
     */
    private void onHomeLoaded(HomeEntity home) {
        setLoaded(true);
        refreshLayout.postDelayed(() -> {
            scrollToTop();
        }, 300L);

        // Must come before updateHome so the delivery and seckill lines are filled while the list
        // is built.
        adapter.setOtherEntity(otherEntity);

        adapter.updateHome(home, true);
        refreshLayout.finishRefresh();

        getView().postDelayed(() -> {

            if (getActivity() != null) {
                checkLocationPermission();
            }
        }, 2500L);


    }

    /**
     * Patches rows already in the adapter: seckill rows (75) get seckillPromotionVo and delivery
     * rows (74) get programOrderVo, and only those indices are redrawn. Example: data types [10,
     * 75, 73, 74] redraw rows 1 and 3. The index matches the adapter position because no header is
     * added and the footer comes after the data.
     */
    private void onOtherEntityLoaded(HomeOtherEntity otherEntity) {
        this.otherEntity = otherEntity;
        List<HomeLineItem> data = adapter.getData();

        for (int i = 0;i<data.size();i++){
            if(data.get(i).getItemType()==75){
                data.get(i).homeLine.setHomeSecKillEntity(otherEntity.seckillPromotionVo);
            }else if(data.get(i).getItemType()==74){
                data.get(i).homeLine.setHomeDeliveryEntity(otherEntity.programOrderVo);
            }else{
                continue;
            }

            adapter.notifyItemChanged(i);
        }

    }

    private void onCartFabClick(Object o) {
        // The cart screen is opened from the callback given to checkLogin.
        UserManager.getInstance().checkLogin(getActivity(), () -> {
            openNowCart();
        });
    }

    /**
     * A depot with havePresell counts cart entries through getCartCount, otherwise total quantity
     * through getCartTotalQuantity. Example: quantity 3 shows "3"; 0 hides the badge. Without a
     * cart model the count stays 0.
     */
    private void updateCartBadge() {
        int badgeCount = 0;
        if (UserManager.getInstance().getDepot() != null && UserManager.getInstance().getDepot().havePresell) {
            if (cartViewModel != null) {
                badgeCount = cartViewModel.getCartCount();
            }
        } else {
            if (cartViewModel != null) {
                badgeCount = cartViewModel.getCartTotalQuantity();
            }
        }


        if (cartBadge != null) {
            cartBadge.setText(badgeCount + "");
            cartBadge.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    /**
     * Creates both view models here so they already exist when onViewCreated starts observing
     * them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(HomeViewModel.class, HomeViewModel.class.getName(), false);
        cartViewModel = CartViewModel.obtainForFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_home_recyclerview, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call at the end of onViewCreated.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CartChangeEvent event) {
        updateCartBadge();
    }

    public void onEventMainThread(ViewHolder event){

    }

    /**
     * 滚动至顶部
     */
    public void onEventMainThread(ReturnTopEvent event) {
        recyclerView.scrollToPosition(0);
        scrollY = 0;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires a parent fragment whose view contains these ids; otherwise this throws.
        refreshLayout = getParentFragment().getView().findViewById(R.id.refreshLayout);

        coordinatorLayout = getParentFragment().getView().findViewById(com.biz.http.R.id.coordinatorLayout);

        // The fragment is set right after construction, before any channel holder can be created.
        adapter = new HomeChildListNewAdapter();
        adapter.setFragment(this);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Observers use getViewLifecycleOwner, so they stop with the view and are added again when
        // it is recreated.
        cartViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), errorInfo -> onLoadResult(errorInfo));
        cartViewModel.getCartAllLiveData().observe(getViewLifecycleOwner(), cartAllEntity -> onCartLoaded(cartAllEntity));
        adapter.setCartViewModel(cartViewModel);

        recyclerView.setItemViewCacheSize(10);
        recyclerView.setHasFixedSize(false);

        viewModel.getHomeLiveData().observe(getViewLifecycleOwner(), home -> onHomeLoaded(home));
        viewModel.getOtherLiveData().observe(getViewLifecycleOwner(),otherEntity -> onOtherEntityLoaded(otherEntity));

        // Looked up from the host activity; updateCartBadge tolerates a missing badge.
        cartBadge = getBaseActivity().findViewById(R.id.tv_cart_count);
        cartFab = getBaseActivity().findViewById(R.id.fab_cart);

        // Adds a 10 dp blank footer below the last row.
        Space space = new Space(getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10f)));
        adapter.addFooterView(space);

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView
                                            recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are summed and clamped at 0, so the totals never go negative. Example:
                // scrollY 5 with dy -8 becomes 0.
                scrollX += dx;
                scrollY += dy;

                if (scrollX < 0) {
                    scrollX = 0;
                }

                if (scrollY < 0) {
                    scrollY = 0;
                }

                scrollEvent.index = scrollY;
                // Posted on every scroll callback with the current vertical total.
                EventBus.getDefault().post(scrollEvent);
            }
        };

        ViewClicks.clicks(cartFab).subscribe(o -> onCartFabClick(o));

        updateCartBadge();
        recyclerView.addOnScrollListener(scrollListener);
        // Registered last, after recyclerView is set, because the ReturnTopEvent handler scrolls
        // it.
        EventBus.getDefault().register(this);
    }
}
