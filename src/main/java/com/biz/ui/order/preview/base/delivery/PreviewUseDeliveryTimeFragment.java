/*
 * Shows a two-tab pager and, on confirm, writes one group's delivery choice into the preview view
 * model. The first tab holds an immediate-delivery page and the second a reservation time picker.
 * Arguments read in onAttach feed both child pages. currentPage, kept up to date by the page
 * listener, decides at confirm whether the reservation time is checked against the depot's
 * business hours and a five-day window before the group's amounts are updated. Either branch then
 * sets the group's checked flag, starts a preview reset with a progress indicator, and removes
 * this fragment.
 */
package com.biz.ui.order.preview.base.delivery;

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
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.LogUtils;
import com.biz.util.TabLayoutUtils;
import com.biz.util.ViewClicks;
import com.google.android.material.tabs.TabLayout;
import com.sytelio.b2c.R;

import java.util.List;

@Deprecated
public class PreviewUseDeliveryTimeFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {

    protected List<String> titles;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * 0:现在送
     * 1：预约送
     */
    private int currentPage = 0;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> pages;
    private PreviewDeliveryTimeFragment timeFragment;
    private DepotEntity depot;
    /**
     * Earliest allowed reservation time, taken from KEY_TAG or the current time when that key is
     * absent; it is also the lower bound of the five-day window in onConfirmClicked.
     */
    private long startTime;
    /**
     * Read from KEY_BOOLEAN and false when missing; when false, the pager opens on the reservation
     * tab and refuses to stay on the first tab.
     */
    private boolean showNowTab;
    private String data;
    /**
     * Group id from KEY_ID, defaulting to 0; every view-model call made on confirm is passed this
     * id.
     */
    private int id = 0 ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained before the arguments are read so that the confirm handler can use it;
        // PreviewUseTimeFragment requests it with the same class key.
        viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);
        if (getArguments() != null) {
            depot = getArguments().getParcelable("KEY_INFO");
            startTime = getArguments().getLong("KEY_TAG", System.currentTimeMillis());
            showNowTab = getArguments().getBoolean("KEY_BOOLEAN");
            data = getArguments().getString("KEY_DATA");
            id = getArguments().getInt("KEY_ID",0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while visible, so a hidden instance leaves back handling to
        // the host.
        if (isVisible()) {
            dismissFragment(null);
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

        tabLayout = findViewById(R.id.tabs);
        TabLayoutUtils.setTabStripPadding(tabLayout, DensityUtils.dp2px(8));
        viewPager = findViewById(R.id.viewpager);
        pages = ListUtils.newArrayList();
        titles = ListUtils.newArrayList();
        Fragment fragment = new PreviewNowDeliveryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DATA", data);
        fragment.setArguments(bundle);
        pages.add(fragment);
        // Kept in a field so onConfirmClicked can read its selected time; its arguments carry the
        // depot and the start time, while the first page receives only KEY_DATA.
        pages.add(timeFragment = new PreviewDeliveryTimeFragment());
        Bundle b = new Bundle();
        b.putParcelable("KEY_INFO", depot);
        b.putLong("KEY_TAG", startTime);
        timeFragment.setArguments(b);
        titles.add("现在送");
        titles.add("预约送");
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(), pages, titles);
        // Tabs scroll only when there are more than four pages; with the two pages here the mode
        // is fixed.
        tabLayout.setTabMode(pages.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both child fragments alive, so the time page still
        // exists when confirm reads from it.
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.debug("------------onPageSelected:" + position);
                // When showNowTab is false, any swipe or tap to page 0 bounces back to page 1
                // before currentPage changes, so confirm never takes the immediate-delivery
                // branch.
                if (!showNowTab && position == 0) {
                    viewPager.setCurrentItem(1);
                    return;
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // currentPage is assigned directly here as well as through the listener, so it is already
        // 1 before any user action.
        if (!showNowTab) {
            currentPage = 1;
            viewPager.setCurrentItem(currentPage);
        }
        // A tap on the root view outside the buttons acts like back and removes the fragment.
        getView().setOnClickListener(this::onBackClicked);
        View cancelBtn = findViewById(R.id.btn_cancel);
        View confirmBtn = findViewById(R.id.btn_confirm);
        if (cancelBtn != null) {
            ViewClicks.clicks(cancelBtn).subscribe(this::dismissFragment);
        }
        if (confirmBtn != null) {
            ViewClicks.clicks(confirmBtn).subscribe(this::onConfirmClicked);
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * On the reservation tab, a time is rejected with a dialog if it falls outside the depot's
     * opening hours or outside the range startTime to startTime plus five days. For example, with
     * startTime T, T plus three days passes, while T plus six days shows a dialog naming T. When
     * timeFragment or depot is null, validation is skipped and only the unchecked flag is set.
     */
    private void onConfirmClicked(Object v) {
        if(currentPage == 1){
            if (timeFragment != null) {
                long selectTime = timeFragment.getSelectedTime();
                if(depot != null){
                    int startHour = DeliveryTimeUtils.getHourMinuteValue(depot.getBeginBusiness());
                    int endHour = DeliveryTimeUtils.getHourMinuteValue(depot.getEndBusiness());
                    int selectHour = DeliveryTimeUtils.getHourMinuteValue(selectTime);
                    if(startHour > selectHour || selectHour > endHour){
                        DialogUtil.showCustomDialog(getContext(), getString(R.string.text_delivery_time_str,DeliveryTimeUtils.formatTime(depot.getBeginBusiness()),
                                DeliveryTimeUtils.formatTime(depot.getEndBusiness())),null, getString(R.string.text_confirm),null,null);
                        return;
                    }

                    // The window is 5 days in milliseconds, 432,000,000; the L suffix makes the
                    // final multiplication long.
                    if (selectTime >= startTime && selectTime <= startTime + 5 * 24 * 60 * 60 * 1000L) {
                        if(viewModel!=null){
                            // Amounts are updated for a one-hour slot that starts at the selected
                            // time and ends 3,600,000 ms later.
                            viewModel.updateGroupAmounts(selectTime,selectTime + (60*60*1000),id);
                        }
                    } else {
                        DialogUtil.showCustomDialog(getContext(),"您选择的时间货物无法送达，请选择"+ DateUtils.format(startTime, "yyyy-MM-dd "
                                + "HH:mm") + "之后的时间",null, getString(R.string.text_confirm),null,null);
                        return;
                    }
                }
            }
            // A reservation marks the group unchecked and the now tab marks it checked; both
            // branches then reset the preview.
            viewModel.setGroupChecked(false,id);
        }else{
           viewModel.setGroupChecked(true,id);
        }
        setProgressVisible(true);
        viewModel.onPreviewReset();
        dismissFragment(null);
    }

    /**
     * Removes this fragment with a fade-out exit animation; commitAllowingStateLoss lets the
     * removal go through even after the host has saved its state.
     */
    private void dismissFragment(Object v) {
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
    }
}
