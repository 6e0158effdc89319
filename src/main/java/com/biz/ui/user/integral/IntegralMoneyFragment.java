/*
 * Shows the points-as-money screen: a header with the point total, an expiry bubble, the estimated
 * deduction and a new-record badge, above a scrollable tab strip with one child page per
 * promotion. When the view is created it observes two view-model live data streams, shows progress
 * and requests the promotions. The promotions result builds the header, the tabs and the pager.
 * The integral-center result is requested on each resume while visible and refreshes only the
 * header. A ReturnTopEvent from the event bus re-expands the app bar, and tapping the history text
 * opens the history screen.
 */
package com.biz.ui.user.integral;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.event.ReturnTopEvent;
import com.biz.model.entity.IntegralCenterEntity;
import com.biz.model.entity.IntegralConsumePromotionEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.ListUtils;
import com.biz.util.PriceFormatter;
import com.biz.util.ViewClicks;
import com.biz.util.StatusBarDarkMode;
import com.biz.util.TabLayoutUtils;
import com.biz.widget.BadgeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 积分当钱花主列表页
 */
public class IntegralMoneyFragment extends BaseLiveDataFragment<IntegralViewModel> {

    @BindView(R.id.tv_integral_history)
    TextView tvIntegralHistory; //积分明细

    @BindView(R.id.tv_integral_total)
    TextView tvIntegralTotal; //总积分

    @BindView(R.id.bubble_integral_validate)
    TextView bubbleIntegralValidate; //积分有效期

    @BindView(R.id.tv_integral_tip)
    TextView tvIntegralTip; //预计可抵

    @BindView(R.id.appbar)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.view_new_record)
    BadgeView viewNewRecord; //积分当钱花- 是否有新红点

    List<String> tabTitles;
    List<Fragment> fragments;
    FragmentAdapter pagerAdapter;
    Unbinder unbinder;
    /**
     * Hides progress before the null check, so a null result still clears the spinner but leaves
     * header and tabs unchanged. The fragment and title lists are rebuilt from empty on every
     * call, so a repeated result replaces the pages rather than appending to them.
     */
    private void showPromotions(IntegralConsumePromotionEntity entity) {
        setProgressVisible(false);
        if(entity != null) {
            tvIntegralTotal.setText(entity.point + "");
            // The badge is shown only when pointExchangeRed is true; otherwise it is removed from
            // layout with GONE.
            viewNewRecord.setVisibility(entity.pointExchangeRed? View.VISIBLE : View.GONE); //新红点
            if(!TextUtils.isEmpty(entity.pointTermMsg)) {
                bubbleIntegralValidate.setVisibility(View.VISIBLE);
                bubbleIntegralValidate.setText(entity.pointTermMsg);
            } else {
                // INVISIBLE rather than GONE keeps the bubble's space, so the header layout does
                // not shift when there is no expiry message.
                bubbleIntegralValidate.setVisibility(View.INVISIBLE);
            }
            // The amount is run through PriceFormatter and inserted into the fixed template, so
            // only the number part varies.
            tvIntegralTip.setText(String.format("（预计可抵%s元）", PriceFormatter.formatPrice(entity.estimateDeductAmount)));

            fragments = ListUtils.newArrayList();
            tabTitles = ListUtils.newArrayList();
            if(entity.promotions != null) {
                // Each promotion gets its own child fragment whose arguments carry that promotion
                // plus the shared category and sort lists under KEY_KEY1 and KEY_KEY2. Titles and
                // fragments are added in the same step, so title i always labels page i.
                for (int i = 0; i < entity.promotions.size(); i++) {
                    IntegralConsumePromotionEntity.ConsumePromotion item = entity.promotions.get(i);
                    IntegralMoneyChildFragment fragment = new IntegralMoneyChildFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("KEY_INFO", item);
                    bundle.putParcelableArrayList("KEY_KEY1", entity.rootCategories);
                    bundle.putParcelableArrayList("KEY_KEY2", entity.sorties);
                    fragment.setArguments(bundle);
                    tabTitles.add(item.name);
                    fragments.add(fragment);
                }
            }
            // The adapter must be set before setupWithViewPager so the tabs are created from the
            // adapter's titles, and bold styling and red dots can only be applied after those tabs
            // exist.
            pagerAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            mViewPager.setAdapter(pagerAdapter);
            // Keeps every promotion page alive rather than the default neighbours only; with 3
            // promotions the limit is 3.
            mViewPager.setOffscreenPageLimit(fragments.size());
            mTabLayout.setupWithViewPager(mViewPager);
            TabLayoutUtils.setupBoldTabs(mTabLayout, tabTitles, true);
            // This second pass is needed because red dots are set by tab index, which only
            // resolves after the tabs were built above.
            if(entity.promotions != null) {
                for (int i = 0; i < entity.promotions.size(); i++) {
                    IntegralConsumePromotionEntity.ConsumePromotion item = entity.promotions.get(i);
                    TabLayoutUtils.setTabRedDotVisible(mTabLayout, i, item.redPoint);
                }
            }
        }
    }

    /**
     * Refreshes only the header text fields; the tabs, pager and badge keep what showPromotions
     * set. It follows the same expiry-bubble rule as showPromotions.
     */
    private void showIntegralInfo(IntegralCenterEntity entity) {
        tvIntegralTotal.setText(entity.point + "");
        if(!TextUtils.isEmpty(entity.pointTermMsg)) {
            bubbleIntegralValidate.setVisibility(View.VISIBLE);
            bubbleIntegralValidate.setText(entity.pointTermMsg);
        } else {
            bubbleIntegralValidate.setVisibility(View.INVISIBLE);
        }
        tvIntegralTip.setText(String.format("（预计可抵%s元）", PriceFormatter.formatPrice(entity.estimateDeductAmount)));
    }

    private void openHistory(Object o) {
        ActivityRouter.create().startFragment(getBaseActivity(), HisIntegralFragment.class);
    }

    /**
     * Moves the app bar by writing the offset straight to its behaviour: 0 shows it fully, minus
     * its height hides it fully, so a 300 px bar collapses to -300. Nothing happens if the layout
     * uses another behaviour.
     */
    public void setAppBarExpanded(boolean expand) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(expand ? 0 : -mAppBarLayout.getHeight());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The view model is created at attach time so it already exists when onViewCreated
        // observes it and onResume requests data.
        initViewModel(IntegralViewModel.class);
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_money_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView, so each created view holds
        // exactly one bus registration.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Greenrobot EventBus delivers to this method name on the main thread, so the app bar can be
     * changed directly.
     */
    public void onEventMainThread(ReturnTopEvent event) {
        setAppBarExpanded(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a fragment that is added, attached and not hidden refreshes the header.
        if (isVisible()) {
            viewModel.requestIntegralCenter();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarDarkMode.of(getActivity()).setDarkStatusBar(true);
        setTitle("积分当钱花");
        // Hides a divider found in the host activity's layout, not this fragment's, so the
        // activity must contain that view.
        getActivity().findViewById(com.biz.http.R.id.line).setVisibility(View.GONE);

        ViewClicks.clicks(tvIntegralHistory).subscribe(this::openHistory); //积分明细

        // Observers use the view lifecycle, so they are dropped with the view and added again when
        // a new view is created.
        viewModel.getConsumePromotionLiveData().observe(getViewLifecycleOwner(), this::showPromotions);
        viewModel.getIntegralCenterLiveData().observe(getViewLifecycleOwner(), this::showIntegralInfo);

        // The spinner stays until showPromotions hides it.
        setProgressVisible(true);
        viewModel.requestConsumePromotions();
    }
}
