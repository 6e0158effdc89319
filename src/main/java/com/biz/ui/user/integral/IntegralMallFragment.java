/*
 * Runs the points-exchange screen. It shows the point balance, an expiry message and an estimated
 * deduction, and it builds one tab per promotion in a ViewPager. It also opens a store picker and
 * the points history. The IntegralViewModel is obtained and EventBus registration is done in
 * onAttach. onViewCreated then subscribes to two LiveData streams and requests promotion data.
 * bindPromotion rebuilds the header and all tabs from that response, while bindCenter refreshes
 * only the balance fields after onResume requests center data. A received IntegralMallEvent is
 * stored and triggers another promotion request, so its depot values win in the next binding and
 * are forwarded to child and store fragments.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.api.UserManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.event.IntegralMallEvent;
import com.biz.model.entity.IntegralActivityEntity;
import com.biz.model.entity.IntegralCenterEntity;
import com.biz.model.entity.IntegralMallPromotionEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.TabLayoutUtils;
import com.biz.widget.BadgeView;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class IntegralMallFragment extends BaseLiveDataFragment<IntegralViewModel> {
    @BindView(R.id.layout_store)
    LinearLayout layoutStore;
    @BindView(R.id.tv_store)
    TextView tvStore;
    @BindView(R.id.tv_integral_history)
    TextView tvIntegralHistory;
    @BindView(R.id.tv_integral_total)
    TextView tvIntegralTotal;
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.view_new_record)
    BadgeView viewNewRecord;
    @BindView(R.id.bubble_integral_validate)
    TextView bubbleIntegralValidate;
    @BindView(R.id.tv_integral_tip)
    TextView tvIntegralTip;

    Unbinder unbinder;
    FragmentAdapter adapter;
    List<String> tabTitles;
    List<Fragment> fragments;
    /**
     * Last IntegralMallEvent received, or null before any arrives. When set, it is passed as
     * "KEY_DATA" to each tab fragment and to the store fragment. Its non-empty depot name and code
     * override the user's default depot in bindPromotion.
     */
    IntegralMallEvent event;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(IntegralViewModel.class);
        // Registration lets onEventMainThread receive IntegralMallEvent posts. It is undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_mall_layout, container, false);
        // The Unbinder is kept so onDestroyView can null the bound view fields once the view is
        // gone.
        unbinder = ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("积分兑换");
        // Hides the hosting activity's view with id line, looked up from the com.biz.http
        // resources.
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);
        ViewClicks.clicks(layoutStore).subscribe(this::openStore);
        ViewClicks.clicks(tvIntegralHistory).subscribe(this::openHistory);
        // Both observers are tied to this fragment's lifecycle, so results stop arriving once it
        // is destroyed.
        viewModel.getMallPromotionLiveData().observe(this, this::bindPromotion);
        viewModel.getIntegralCenterLiveData().observe(this, this::bindCenter);
        // The progress indicator stays up until bindPromotion receives the promotion response.
        setProgressVisible(true);
        viewModel.requestMallPromotion();
    }

    /**
     * EventBus calls this on the main thread for each IntegralMallEvent. The event is stored
     * before the request so the resulting bindPromotion already sees the new depot values.
     */
    public void onEventMainThread(IntegralMallEvent event) {
        this.event = event;
        viewModel.requestMallPromotion();
    }

    /**
     * Adds an IntegralStoreFragment on top of android.R.id.content with fade animations, handing
     * it the current event when one exists. commitAllowingStateLoss lets the commit proceed even
     * after the activity has saved its state.
     */
    private void openStore(Object o) {
        IntegralStoreFragment fragment = new IntegralStoreFragment();
        Bundle bundle = new Bundle();
        if (event != null) {
            bundle.putParcelable("KEY_DATA", event);
        }
        fragment.setArguments(bundle);
        getBaseActivity()
            .getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out,
                    com.biz.http.R.anim.alpha_in, com.biz.http.R.anim.alpha_out)
            .add(android.R.id.content, fragment, IntegralStoreFragment.class.getName())
            .commitAllowingStateLoss();
    }

    private void openHistory(Object o) {
        ActivityRouter.create().startFragment(getBaseActivity(), HisIntegralFragment.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Center data is requested only while isVisible() reports the fragment shown; the response
        // is handled by bindCenter.
        if (isVisible()) {
            viewModel.requestIntegralCenter();
        }
    }

    /**
     * Always hides progress and records the chosen depot, even when entity is null. Name and code
     * are resolved independently: each takes the event's value when non-empty, otherwise the
     * user's depot. For example, an event with depotName "A" and an empty depotCode yields name
     * "A" paired with the default depot's code.
     */
    private void bindPromotion(IntegralMallPromotionEntity entity) {
        setProgressVisible(false);
        String storeName;
        if (event != null && !TextUtils.isEmpty(event.depotName)) {
            storeName = event.depotName;
        } else {
            storeName = UserManager.getInstance().getDepot().name;
        }
        String depotCode;
        if (event != null && !TextUtils.isEmpty(event.depotCode)) {
            depotCode = event.depotCode;
        } else {
            depotCode = UserManager.getInstance().getDepot().depotCode;
        }
        tvStore.setText(storeName);
        // The resolved name and code are written into the user's integral depot.
        UserManager.getInstance()
            .getIntegralDepot()
            .setDepotName(storeName)  // 用户当前选择的店铺名称
            .setDepotCode(depotCode);       // 用户当前选择的店铺id
        if (entity != null) {
            tvIntegralTotal.setText(entity.point + "");
            // The new-record badge is shown only when pointExchangeRed is true.
            viewNewRecord.setVisibility(entity.pointExchangeRed ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(entity.pointTermMsg)) {
                bubbleIntegralValidate.setVisibility(View.VISIBLE);
                bubbleIntegralValidate.setText(entity.pointTermMsg);
            } else {
                // INVISIBLE rather than GONE keeps the bubble's space in the layout when there is
                // no expiry message.
                bubbleIntegralValidate.setVisibility(View.INVISIBLE);
            }
            // Shows the estimated deduction as "(estimated to offset %s yuan)", using
            // PriceFormatter's formatting of estimateDeductAmount.
            tvIntegralTip.setText(String.format("（预计可抵%s元）", PriceFormatter.formatPrice(entity.estimateDeductAmount)));
            // Fresh lists per response, so a repeated response replaces the tabs instead of
            // appending to them.
            fragments = ListUtils.newArrayList();
            tabTitles = ListUtils.newArrayList();
            if (entity.promotions != null) {
                for (int i = 0; i < entity.promotions.size(); i++) {
                    IntegralActivityEntity promotion = entity.promotions.get(i);
                    // Each tab gets an IntegralChildFragment with three arguments: the event if
                    // any ("KEY_DATA"), its own promotion ("KEY_INFO"), and the sorties list
                    // shared by all tabs ("KEY_KEY1"). Titles and fragments are added in the same
                    // order, so index i matches in both lists.
                    IntegralChildFragment fragment = new IntegralChildFragment();
                    Bundle bundle = new Bundle();
                    if (event != null) {
                        bundle.putParcelable("KEY_DATA", event);
                    }
                    bundle.putParcelable("KEY_INFO", promotion);
                    bundle.putParcelableArrayList("KEY_KEY1", entity.sorties);
                    fragment.setArguments(bundle);
                    tabTitles.add(promotion.base.name);
                    fragments.add(fragment);
                }
            }
            adapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mViewPager.setAdapter(adapter);
            // Setting the limit to the page count keeps every tab's page alive. With zero
            // promotions ViewPager ignores values below 1 and uses its default.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mTabLayout.setupWithViewPager(mViewPager);
            // Must follow setupWithViewPager, which creates the tabs from the adapter's titles
            // that these helpers then style.
            TabLayoutUtils.setupBoldTabs(mTabLayout, tabTitles, true);
            if (entity.promotions != null) {
                // Runs after the tabs exist. Tab i shows a red dot when promotion i has isSurprise
                // set.
                for (int i = 0; i < entity.promotions.size(); i++) {
                    IntegralActivityEntity promotion = entity.promotions.get(i);
                    TabLayoutUtils.setTabRedDotVisible(mTabLayout, i, promotion.isSurprise);
                }
            }
        }
    }

    /**
     * Refreshes only the balance, the expiry bubble and the deduction text. Tabs, the badge and
     * the store label stay as bindPromotion left them.
     */
    private void bindCenter(IntegralCenterEntity entity) {
        tvIntegralTotal.setText(entity.point + "");
        if (!TextUtils.isEmpty(entity.pointTermMsg)) {
            bubbleIntegralValidate.setVisibility(View.VISIBLE);
            bubbleIntegralValidate.setText(entity.pointTermMsg);
        } else {
            bubbleIntegralValidate.setVisibility(View.INVISIBLE);
        }
        tvIntegralTip.setText(String.format("（预计可抵%s元）", PriceFormatter.formatPrice(entity.estimateDeductAmount)));
    }
}
