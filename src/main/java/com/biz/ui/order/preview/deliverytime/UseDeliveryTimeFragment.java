/*
 * Bottom sheet with two tabs: an immediate-delivery caption page and a scheduled-delivery wheel
 * picker. Arguments arrive in onAttach, and onViewCreated builds both child pages and passes the
 * depot and start time on to them. On confirm, the current tab decides whether the shared
 * PreviewViewModel is switched to reserve mode with a checked time or back to immediate mode.
 * After that the preview is refreshed and the sheet removes itself.
 */
package com.biz.ui.order.preview.deliverytime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.order.preview.PreviewViewModel;
import com.biz.util.DateUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.TabLayoutUtils;
import com.biz.util.ViewClicks;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.List;
import com.biz.util.DensityUtils;

/**
 *
 * 我要用时间
 *
 */
public class UseDeliveryTimeFragment extends BaseLiveDataFragment implements BackPressHandler {

    private DepotEntity depot;
    /**
     * Earliest allowed scheduled time. It is replaced by the "KEY_TAG" argument when arguments
     * exist.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * When false, onViewCreated opens the sheet on the scheduled tab.
     */
    private boolean hasPreset;

    protected List<String> tabTitles;
    private List<Fragment> pageFragments;

    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private TabLayout tabLayout;
    private DeliveryTimeFragment deliveryTimeFragment;

    private PreviewViewModel viewModel;


    private String data;
    /**
     * Index of the visible tab: 0 is immediate and 1 is scheduled. It is set by the page listener
     * and by the opening rule in onViewCreated.
     */
    private int currentPage = 0;


    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * Handles the confirm button. On the scheduled tab it checks the picked time and returns
     * early, leaving the sheet open with a dialog, when a check fails.
     */
    private void onConfirm(Object tag) {

        if (currentPage == 1) {
            // The reserve flag is cleared before the checks run, so it is already cleared when a
            // check returns early.
            viewModel.setReserveAvailable(false);
            if (deliveryTimeFragment != null) {
                // Reads the wheels of the child page. That page stays alive because the offscreen
                // limit covers both pages.
                long time = deliveryTimeFragment.getSelectedTime();
                // With no depot, no time is checked or stored, but the preview below is still
                // refreshed.
                if (depot != null) {
                    int beginTime = DeliveryTimeUtils.getHourMinuteValue(depot.getBeginBusiness());
                    int endTime = DeliveryTimeUtils.getHourMinuteValue(depot.getEndBusiness());
                    int targetTime = DeliveryTimeUtils.getHourMinuteValue(time);
                    // Compares times of day as HHmm ints. With hours 09:00–21:00 (900–2100), a
                    // pick of 21:15 (2115) is rejected.
                    if (beginTime > targetTime || targetTime > endTime) {
                        String beiginTime = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
                        String endTimeS = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
                        DialogUtil.showCustomDialog(getContext(), getString(R.string.text_delivery_time_str, beiginTime, endTimeS), null, getString(R.string.text_confirm), null, null);
                        return;
                    }
                    // Allows up to five days after startTime. 5*24*3600*1000 = 432,000,000, which
                    // still fits in an int.
                    if (time < startTime || time > startTime + 5 * 24 * 3600 * 1000) {
                        String startTimeS = DateUtils.format(startTime, "yyyy-MM-dd HH:mm");
                        DialogUtil.showCustomDialog(getContext(), "您选择的时间货物无法送达，请选择" + startTimeS + "之后的时间", null, getString(R.string.text_confirm), null, null);
                        return;
                    }

                    if (viewModel != null) {
                        viewModel.setReserveTime(time);
                    }

                }
            }

        } else {
            // The immediate tab skips every check.
            viewModel.setReserveAvailable(true);
        }
        // The progress indicator is shown before the refresh and the sheet is removed right after.
        setProgressVisible(true);
        viewModel.refreshPreview();

        this.dismiss(null);
    }

    private void dismiss(Object tag) {
        // commitAllowingStateLoss lets removal happen even after the host has saved its state,
        // with a fade-out exit animation.
        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, com.biz.http.R.anim.alpha_out).remove(UseDeliveryTimeFragment.this).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel =  PreviewViewModel.obtain(this);
        if (getArguments() != null) {
            this.depot = getArguments().getParcelable("KEY_INFO");
            // The current clock is the fallback when the key is absent. Unlike UseTimeFragment, a
            // stored value of zero or less is kept here.
            this.startTime = getArguments().getLong("KEY_TAG", System.currentTimeMillis());
            this.hasPreset = getArguments().getBoolean("KEY_BOOLEAN");
            this.data = getArguments().getString("KEY_DATA");
        }
    }

    @Override
    public boolean onBackPressed() {
        // Closes only when shown, so a hidden instance lets the back press pass on.
        if (isVisible()) {
            this.dismiss(null);
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_timepicker_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.tabLayout = findViewById(R.id.tabs);
        TabLayoutUtils.setTabStripPadding(this.tabLayout, DensityUtils.dp2px(8));
        this.viewPager = findViewById(R.id.viewpager);

        this.pageFragments = ListUtils.newArrayList();
        this.tabTitles = ListUtils.newArrayList();
        // The caption page gets the "KEY_DATA" text. The picker page below gets the depot and
        // start time, so both validate against the same window.
        NowDeliveryFragment nowDeliveryFragment = new NowDeliveryFragment();
        Bundle data = new Bundle();
        data.putString("KEY_DATA", this.data);
        nowDeliveryFragment.setArguments(data);
        pageFragments.add(nowDeliveryFragment);

        deliveryTimeFragment = new DeliveryTimeFragment();
        pageFragments.add(deliveryTimeFragment);
        Bundle args = new Bundle();
        args.putParcelable("KEY_INFO", depot);
        args.putLong("KEY_TAG", startTime);
        deliveryTimeFragment.setArguments(args);

        // The titles must stay in the same order as pageFragments, because currentPage index 1 is
        // taken to mean the picker page.
        tabTitles.add("现在送");
        tabTitles.add("预约送");

        this.pagerAdapter = new FragmentAdapter(getChildFragmentManager(), pageFragments, tabTitles);
        // Two pages are fewer than the five that switch on scrolling, so the tabs are laid out as
        // fixed.
        tabLayout.setTabMode(pageFragments.size()> 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive means deliveryTimeFragment keeps its views while the immediate
        // tab is shown.
        viewPager.setOffscreenPageLimit(pageFragments.size());
        tabLayout.setupWithViewPager(this.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.debug("------------onPageSelected:" + position);
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // setCurrentItem may not call onPageSelected before the listener matters, so currentPage
        // is also set directly.
        if(!hasPreset) {
            currentPage = 1;
            viewPager.setCurrentItem(1);
        }

        // A tap on the root view outside the inner controls goes through onBackPressed and closes
        // the sheet.
        getView().setOnClickListener(this::onCloseClicked);

        View cancelBtn = findViewById(R.id.btn_cancel);
        View confirmBtn = findViewById(R.id.btn_confirm);
        if (cancelBtn != null) {
            // Cancel removes the sheet without touching the view model.
            ViewClicks.clicks(cancelBtn).subscribe(this::dismiss);
        }
        if (confirmBtn != null) {
            ViewClicks.clicks(confirmBtn).subscribe(this::onConfirm);
        }
    }
}
