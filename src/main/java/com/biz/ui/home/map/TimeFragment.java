/*
 * Shows a three-column day, hour and minute picker over the map screen. The item lists are built
 * once in onAttach and bound to the wheels in onViewCreated. The address comes in through the
 * "KEY_ADDRESS" argument. Confirm posts it to HomeViewModel's title LiveData, then removes both
 * this fragment and the fragment tagged with ShopMapFragment's simple name in one transaction.
 * Cancel removes only this fragment.
 */
package com.biz.ui.home.map;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.home.HomeViewModel;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picker.WheelView;
import com.sytelio.b2c.R;

import java.util.List;

public class TimeFragment extends BaseLiveDataFragment {

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private Fragment mapFragment;
    private String address;

    /**
     * Gives every wheel the same text colours, divider line and offset, with wrap-content height,
     * so the three columns match; the width is the only value that differs per wheel.
     */
    private void styleWheel(WheelView wv, int width) {

        wv.setLayoutParams(new LinearLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        wv.setTextSize(12);
        wv.setTextColor(getColor(R.color.color_1a1a1a));
        wv.setTextColors(getColor(com.biz.http.R.color.color_cccccc),getColor(R.color.color_1a1a1a));
        wv.setLineVisible(true);
        wv.setLineColor(getColor(com.biz.http.R.color.color_cccccc));
        wv.setOffset(1);
    }

    /**
     * postValue hands the address to the title LiveData for delivery on the main thread. The
     * picker and the map fragment are then closed together.
     */
    private void confirm(Object o) {
        HomeViewModel homeViewModel= (HomeViewModel) initViewModel(HomeViewModel.class,false);
        homeViewModel.getTitleLiveData().postValue(address);
        dismissPicker(o,false);
    }

    private void cancel(Object o) {
        dismissPicker(o,true);
    }

    /**
     * showHome true removes only this fragment, which leaves whatever lies beneath it on screen.
     * False also removes mapFragment in the same transaction. commitAllowingStateLoss lets the
     * removal go through even after the activity has saved its state.
     */
    private void dismissPicker(Object o, boolean showHome) {

        if (showHome) {
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                    .remove(TimeFragment.this).commitAllowingStateLoss();
        } else {
            getBaseActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                    .remove(TimeFragment.this)
                    .remove(mapFragment)
                    .commitAllowingStateLoss();
        }
    }



    /**
     * Filled in onAttach, before any view exists, and handed to the wheels in onViewCreated; each
     * list ends with an extra empty-string entry.
     */
    List<String> dayItems;
    List<String> hourItems;
    List<String> minuteItems;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        dayItems = ListUtils.newArrayList();
        hourItems = ListUtils.newArrayList();
        minuteItems = ListUtils.newArrayList();

        // Builds five day labels starting today. Index 0 and 1 are "MM-dd" plus a 今天 or 明天 suffix.
        // Later days add the weekday name, with 星期 shortened to 周. Each offset is i days in
        // milliseconds; for i = 4 that is 345,600,000, which still fits in an int.
        for (int i = 0; i < 5; i++) {
            String date;
            if (i == 0) {
                date = DateUtils.format(System.currentTimeMillis(), "MM-dd") + " (今天)";
            } else if (i == 1) {
                date = DateUtils.format(System.currentTimeMillis() + 1000 * 60 * 60 * 24, "MM-dd") + " (明天)";
            } else {
                date = DateUtils.format(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * i, "MM-dd (EEEE)").replace("星期", "周");
            }
            dayItems.add(date);
        }
        dayItems.add("");
        // Hours run from 1 to 24 and minutes from 1 to 59, so index 0 on these wheels is 1时 and
        // 1分, not zero.
        for (int i = 1; i <= 24; i++) {
            hourItems.add(i + "时");
        }
        hourItems.add("");
        for (int i = 1; i <= 59; i++) {
            minuteItems.add(i + "分");
        }
        minuteItems.add("");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timepicker_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // swallow clicks on the background
        view.setOnClickListener(view1 -> {

        });

        // Missing arguments and an empty KEY_ADDRESS both end up as an empty string, so confirm
        // never posts null.
        if (getArguments() != null) {
            address = getArguments().getString("KEY_ADDRESS");
        }
        if (TextUtils.isEmpty(address)) {
            address = "";
        }

        dayWheel = (WheelView) findViewById(R.id.tv_day);
        hourWheel = (WheelView) findViewById(R.id.tv_hour);
        minuteWheel = (WheelView) findViewById(R.id.tv_minute);

        View cancel = findViewById(R.id.btn_cancel);
        View confirm = findViewById(R.id.btn_confirm);

        ViewClicks.clicks(cancel).subscribe(this::cancel);
        ViewClicks.clicks(confirm).subscribe(this::confirm);

        // Every wheel starts on its first item.
        dayWheel.setItems(dayItems, 0);
        hourWheel.setItems(hourItems, 0);
        minuteWheel.setItems(minuteItems, 0);


        // Takes the screen width minus 20dp and splits it into thirds. The day column gets 40dp
        // more and the other two get 20dp less each, so the total stays the same. At 1080px and 3x
        // density: (1080 - 60) / 3 = 340, giving 460, 280 and 280, for 1020px in all.
        final int itemWith = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(20.0F)) / 3;
        styleWheel(dayWheel, itemWith + DensityUtils.dp2px(40.0F));
        styleWheel(hourWheel, itemWith - DensityUtils.dp2px(20.0F));
        styleWheel(minuteWheel, itemWith - DensityUtils.dp2px(20.0F));

        // Looked up by tag once the view exists; confirm removes it, so it has to be in the
        // activity's fragment manager by then.
        mapFragment = getBaseActivity().getSupportFragmentManager().findFragmentByTag(ShopMapFragment.class.getSimpleName());
    }

}
