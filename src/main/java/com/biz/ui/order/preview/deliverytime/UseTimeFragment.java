/*
 * Wheel picker for a day, hour and quarter-hour. The label and value lists are built in onAttach
 * from the start time and the depot's business hours. onViewCreated fills the wheels and
 * preselects the next quarter hour of the current clock. On confirm, the wheels are turned into
 * epoch millis, checked against business hours and a five-day window, and stored on the shared
 * PreviewViewModel as the fetch time before the preview is refreshed. DeliveryTimeFragment reuses
 * the wheels and getSelectedTime with its own confirm flow.
 */
package com.biz.ui.order.preview.deliverytime;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.order.preview.PreviewViewModel;
import com.biz.util.DateUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picker.WheelView;
import com.sytelio.b2c.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.biz.util.NumberUtil;
import com.biz.util.DensityUtils;

/**
 *
 * 选择日期时间
 *
 */
public class UseTimeFragment extends BaseLiveDataFragment implements BackPressHandler {

    private DepotEntity depot;
    /**
     * Start of the day list and of the five-day window. Values of zero or less from the arguments
     * are replaced by the current clock.
     */
    private long startTime = System.currentTimeMillis();
    private PreviewViewModel viewModel;
    /**
     * With "USER_TRANSPORT", the window starts at the moment of confirming instead of startTime.
     */
    private String userType;

    private WheelView dayPicker;
    private WheelView hourPicker;
    private WheelView minutePicker;
    /**
     * Each label list is index-aligned with its value list, and every list ends with an empty
     * entry. The wheel index picks the value through getSelectedTime.
     */
    List<String> dayLabels;
    List<String> dayValues;
    List<String> hourLabels;
    List<String> hourValues;
    List<String> minuteLabels;
    List<String> minuteValues;


    private void onCloseClicked(View v) {
        onBackPressed();
    }

    /**
     * The order of steps is: business-hours check, then window check, then store and refresh. A
     * failed check shows a dialog and returns without dismissing.
     */
    private void onConfirm(Object tag) {

        long time = getSelectedTime();
        if (depot != null) {
            int beginTime = DeliveryTimeUtils.getHourMinuteValue(depot.getBeginBusiness());
            int endTime = DeliveryTimeUtils.getHourMinuteValue(depot.getEndBusiness());
            int targetTime = DeliveryTimeUtils.getHourMinuteValue(time);
            // HHmm comparison. With hours 08:30–20:00, a pick of 08:15 (815) is below 830 and
            // rejected.
            if (beginTime > targetTime || targetTime > endTime) {
                String beiginTime = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
                String endTimeS = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
                DialogUtil.showCustomDialog(getContext(), getString(R.string.text_delivery_time_str, beiginTime, endTimeS), null, getString(R.string.text_confirm), null, null);
                return;
            }
            if ("USER_TRANSPORT".equalsIgnoreCase(userType)) {
                long nowTime = System.currentTimeMillis();
                // Up to five days after now, for example now + 432,000,000 ms.
                if (time < nowTime || time > nowTime + 5 * 24 * 3600 * 1000) {
                    String startTimeS = DateUtils.format(nowTime, "yyyy-MM-dd HH:mm");
                    DialogUtil.showCustomDialog(getContext(), "您选择的时间货物无法送达，请选择" + startTimeS + "之后的时间", null, getString(R.string.text_confirm), null, null);
                    return;
                }

            } else {
                if (time < startTime || time > startTime + 5 * 24 * 3600 * 1000) {
                    String startTimeS = DateUtils.format(startTime, "yyyy-MM-dd HH:mm");
                    DialogUtil.showCustomDialog(getContext(), "您选择的时间货物无法送达，请选择" + startTimeS + "之后的时间", null, getString(R.string.text_confirm), null, null);
                    return;
                }
            }

            // Without a view model nothing is stored and no refresh happens, but the sheet still
            // closes.
            if (viewModel != null) {
                viewModel.setFetchTime(time);
                setProgressVisible(true);
                viewModel.refreshPreview();
            }

        }
        // Reached after storing, or directly when there is no depot and so no checks.
        this.dismiss(null);
    }

    private void dismiss(Object tag) {
        getBaseActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(0, com.biz.http.R.anim.alpha_out).remove(UseTimeFragment.this).commitAllowingStateLoss();
    }

    /**
     * Sets the hour and minute on the parsed day. Seconds and milliseconds come from the parsed
     * value. Day "…-05", hour "14" and minute "30" give 14:30 on that day. Any exception, such as
     * a missing list or wheel or a failed parse, returns 0. A result of 0 is earlier than any
     * start time, so the window check rejects it.
     */
    public long getSelectedTime() {
        try {
            String day = dayValues.get(dayPicker.getSelectedIndex());
            String hour = hourValues.get(hourPicker.getSelectedIndex());
            String minute = minuteValues.get(minutePicker.getSelectedIndex());
            long dayTime = DateUtils.parse(day, "yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(new Date(dayTime));
            c.set(Calendar.HOUR_OF_DAY, NumberUtil.toInt(hour));
            c.set(Calendar.MINUTE, NumberUtil.toInt(minute));
            return c.getTimeInMillis();
        } catch (Exception ex) {
        }
        return 0;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lists are built here, before onViewCreated, which needs them filled.
        viewModel =  PreviewViewModel.obtain(this);
        if (getArguments() != null) {
            this.depot = getArguments().getParcelable("KEY_INFO");
            this.startTime = getArguments().getLong("KEY_TAG", System.currentTimeMillis());
            if (this.startTime <= 0) {
                this.startTime = System.currentTimeMillis();
            }
            this.userType = getArguments().getString("KEY_TYPE");
        }

        dayLabels = ListUtils.newArrayList();
        dayValues = ListUtils.newArrayList();
        hourLabels = ListUtils.newArrayList();
        hourValues = ListUtils.newArrayList();
        // Quarter-hour steps only, so index i stands for minute i*15.
        minuteLabels = ListUtils.listOf("00分", "15分", "30分", "45分", "");
        minuteValues = ListUtils.listOf("00", "15", "30", "45", "");
        // Five days starting at startTime's day. The largest offset, 4 days = 345,600,000 ms, fits
        // in an int.
        for(int i = 0; i < 5; i++) {
            String date;
            String day;
            // "Today" appears only when startTime itself falls on the current day. Otherwise the
            // first entry shows its weekday.
            if (i == 0 && DateUtils.isToday(startTime)) {
                date = DateUtils.format(startTime, "MM-dd");
                day = date + " (" + "今天" + ")";
            } else if (i == 1 && DateUtils.isTomorrow(startTime + 24 * 3600 * 1000)) {
                date = DateUtils.format(startTime + 24 * 3600 * 1000, "MM-dd");
                day = date + " (" + "明天" + ")";
            } else {
                date = DateUtils.format(startTime + 24 * 3600 * 1000 * i, "MM-dd (EEEE)");
                // Shortens the weekday prefix in the formatted label.
                day = date.replace("星期", "周");
            }
            // The value keeps the full year-month-day that getSelectedTime parses, while the label
            // shows only month and day.
            dayValues.add(DateUtils.format(startTime + 24 * 3600 * 1000 * i, "yyyy-MM-dd"));
            dayLabels.add(day);
        }

        dayValues.add("");
        dayLabels.add("");
        for(int i = 0; i < 24; i++) {
            hourLabels.add(i + "时");
            hourValues.add("" + i);
        }

        // Limits hours to the depot's business day. Opening 9 and closing 21 give hours 9–20, so
        // 12 entries before the empty one. If the closing hour is not after the opening hour, only
        // the empty entry is left.
        if (depot != null) {
            beginHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());
            endHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());
            hourLabels.clear();
            hourValues.clear();
            for(int i = beginHour; i <= endHour - 1; i++) {
                hourLabels.add(i + "时");
                hourValues.add(""+i);
            }
        }

        hourLabels.add("");
        hourValues.add("");

    }

    @Override
    public boolean onBackPressed() {
        if (isVisible()) {
            this.dismiss(null);
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timepicker_layout, container, false);
    }

    /**
     * Both stay 0 without a depot, so a wheel index then equals the hour.
     */
    int beginHour;
    int endHour;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(v -> {
        });

        dayPicker = findViewById(R.id.tv_day);
        hourPicker = findViewById(R.id.tv_hour);
        minutePicker = findViewById(R.id.tv_minute);

        TextView dialogTitle = findViewById(R.id.dialog_title);
        if (dialogTitle != null) {
            dialogTitle.setText("");
        }

        // A tap on the root view closes the picker through onBackPressed.
        getView().setOnClickListener(this::onCloseClicked);

        View cancelBtn = findViewById(R.id.btn_cancel);
        View confirmBtn = findViewById(R.id.btn_confirm);
        if (cancelBtn != null) {
            ViewClicks.clicks(cancelBtn).subscribe(this::dismiss);
        }
        if (confirmBtn != null) {
            ViewClicks.clicks(confirmBtn).subscribe(this::onConfirm);
        }

        // The preselection uses the device clock, not startTime.
        Calendar c = Calendar.getInstance();
        int hour1 = c.get(Calendar.HOUR_OF_DAY);
        int minute1 = c.get(Calendar.MINUTE);

        dayPicker.setItems(dayLabels, 0);
        int addHour = 0;
        // Rounds up to the next quarter hour. Minute 7 selects 15. Minute 50 selects 00 and moves
        // on one hour.
        if (minute1 < 15) {
            minutePicker.setItems(minuteLabels, 1);
        } else if (minute1 >= 15 && minute1 < 30) {
            minutePicker.setItems(minuteLabels, 2);
        } else if (minute1 >= 30 && minute1 < 45) {
            minutePicker.setItems(minuteLabels, 3);
        } else if (minute1 >= 45 && minute1 < 60) {
            minutePicker.setItems(minuteLabels, 0);
            addHour ++;
        }
        // Falls back to the first hour and 00 when the rounded time is outside the list. With
        // hours 9–20 (size 13), 14:50 gives index 14-9+1 = 6 (15 o'clock), but 20:50 gives 12 ≥ 12
        // and resets.
        if(hour1 - beginHour < 0 || hour1 - beginHour + addHour >= hourLabels.size() - 1 ) {
            hourPicker.setItems(hourLabels, 0);
            minutePicker.setItems(minuteLabels, 0);
        } else {
            hourPicker.setItems(hourLabels, hour1 + addHour - beginHour);
        }

        // A third of the screen width minus 20dp. The day wheel gains 40dp and the other two lose
        // 20dp each, so the total is unchanged.
        int width = (getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(20))/3;
        setupWheel(dayPicker, width + DensityUtils.dp2px(40));
        setupWheel(hourPicker, width - DensityUtils.dp2px(20));
        setupWheel(minutePicker, width - DensityUtils.dp2px(20));
    }

    private void setupWheel(WheelView wheelView, int width) {
        // -2 is WRAP_CONTENT, so the height follows the wheel's content.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, -2);
        wheelView.setLayoutParams(lp1);
        wheelView.setTextSize(12);
        wheelView.setTextColor(getColor(R.color.color_1a1a1a));
        wheelView.setTextColors(getColor(com.biz.http.R.color.color_cccccc), getColor(R.color.color_1a1a1a));
        wheelView.setLineVisible(true);
        wheelView.setLineColor(getColor(com.biz.http.R.color.color_cccccc));
        wheelView.setOffset(1);
    }



}
