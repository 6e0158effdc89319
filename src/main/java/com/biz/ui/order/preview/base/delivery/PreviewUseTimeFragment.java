/*
 * Builds a day, hour and minute wheel picker for one group's delivery time and, on confirm,
 * validates the chosen time and writes it to the preview view model. onAttach reads the arguments
 * and fills parallel label and value lists. onViewCreated loads these into the wheels, with an
 * initial position rounded up to the next quarter hour. getSelectedTime maps the wheel indexes
 * back through the value lists into a timestamp. Confirm checks the depot's business hours and a
 * five-day window whose start depends on the transport type, then updates the group limit, resets
 * the preview and removes the fragment.
 */
package com.biz.ui.order.preview.base.delivery;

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
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DensityUtils;
import com.biz.util.DialogUtil;
import com.biz.util.ListUtils;
import com.biz.util.ViewClicks;
import com.biz.widget.picker.WheelView;
import com.sytelio.b2c.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.biz.util.NumberUtil;

public class PreviewUseTimeFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {

    private WheelView dayWheel, hourWheel, minuteWheel;
    /**
     * Display labels; each index matches the entry at the same index in the value lists below,
     * which are the ones getSelectedTime parses.
     */
    List<String> dayLabels, hourLabels, minuteLabels;

    List<String> dayValues, hourValues, minuteValues;

    private DepotEntity depot;

    /**
     * Start of the day list and of the window used for types other than user transport;
     * non-positive argument values fall back to the current time.
     */
    private long baseTime = System.currentTimeMillis();

    /**
     * Whole hours at which the depot opens and closes; both stay 0 when no depot is passed, and
     * the initial hour position relies on that.
     */
    int startHour, endHour;

    /**
     * 分组ID
     */
    private int id;
    /**
     * Transport type from KEY_TYPE; only USER_TRANSPORT, compared case-insensitively, switches
     * confirm to the current-time window.
     */
    private String type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        viewModel = initViewModel(BasePreviewViewModel.class, BasePreviewViewModel.class.getCanonicalName(), false);
        if (getArguments() != null) {
            depot = getArguments().getParcelable("KEY_INFO");
            baseTime = getArguments().getLong("KEY_TAG", System.currentTimeMillis());
            baseTime = baseTime > 0 ? baseTime : System.currentTimeMillis();
            id = getArguments().getInt("KEY_ID", 0);
            type = getArguments().getString("KEY_TYPE");
        }
        //天
        dayLabels = ListUtils.newArrayList();
        dayValues = ListUtils.newArrayList();
        //时
        hourLabels = ListUtils.newArrayList();
        hourValues = ListUtils.newArrayList();
        //分
        minuteLabels = ListUtils.listOf(new String[]{"00分", "15分", "30分", "45分", ""});
        minuteValues = ListUtils.listOf(new String[]{"00", "15", "30", "45", ""});

        // Five days starting at baseTime, each 86,400,000 ms apart.
        for (int i = 0; i < 5; i++) {
            long nextLong = baseTime + i * (24 * 60 * 60 * 1000L);
            String labelItem;
            // The first day is labelled as today and the second as tomorrow only when they really
            // are; otherwise the weekday name is shown, shortened by replacing 星期 with 周.
            if (i == 0 && DateUtils.isToday(baseTime)) {
                labelItem = DateUtils.format(baseTime, "MM-dd") + " (" + "今天" + ")";
                nextLong = baseTime;
            } else if (i == 1 && DateUtils.isTomorrow(baseTime + 24 * 60 * 60 * 1000L)) {
                labelItem = DateUtils.format(baseTime + 24 * 60 * 60 * 1000L, "MM-dd") + " (" + "明天" + ")";
            } else {
                labelItem = DateUtils.format(nextLong, "MM-dd (EEEE)").replace("星期", "周");
            }
            String valueItem = DateUtils.format(nextLong, "yyyy-MM-dd");
            dayValues.add(valueItem);
            dayLabels.add(labelItem);
        }
        // Each list gets a trailing blank entry in both its labels and its values, which keeps the
        // indexes aligned.
        dayValues.add("");
        dayLabels.add("");

        for (int i = 0; i < 24; i++) {
            hourLabels.add(i + "时");
            hourValues.add(i + "");
        }
        if (depot != null) {
            startHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());
            endHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());
            hourLabels.clear();
            hourValues.clear();
            // A depot narrows the hours to the opening hour through the hour before closing; for
            // example, opening at 9 and closing at 21 gives 9 to 20, twelve entries before the
            // blank.
            for (int i = startHour; i <= endHour - 1; i++) {
                hourLabels.add(i + "时");
                hourValues.add(i + "");
            }
        }
        hourLabels.add("");
        hourValues.add("");
    }

    @Override
    public boolean onBackPressed() {
        if (isVisible()) {
            dismissFragment(null);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timepicker_layout, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.setOnClickListener(v -> {

        });

        dayWheel = findViewById(R.id.tv_day);
        hourWheel = findViewById(R.id.tv_hour);
        minuteWheel = findViewById(R.id.tv_minute);


        TextView titleTtv = findViewById(R.id.dialog_title);

        if (titleTtv != null) {
            titleTtv.setText("");
        }

        getView().setOnClickListener(this::onBackClicked);
        View cancelBtn = findViewById(R.id.btn_cancel);
        View confirmBtn = findViewById(R.id.btn_confirm);
        if (cancelBtn != null) {
            ViewClicks.clicks(cancelBtn).subscribe(this::dismissFragment);
        }
        if (confirmBtn != null) {
            ViewClicks.clicks(confirmBtn).subscribe(this::onConfirmClicked);
        }

        // Initial positions use the device clock rather than baseTime, and the day wheel always
        // starts on its first entry.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minutes = now.get(Calendar.MINUTE);

        //天数据
        dayWheel.setItems(dayLabels, 0);
        //分
        boolean currentHour = false;
        // Minutes round up to the next quarter: 10 selects 15, 20 selects 30, 40 selects 45, and
        // 50 selects 00 with currentHour set so the hour moves one ahead.
        if (minutes < 15) {
            minuteWheel.setItems(minuteLabels, 1);
            currentHour = false;
        } else if (minutes >= 15 && minutes < 30) {
            minuteWheel.setItems(minuteLabels, 2);
            currentHour = false;
        } else if (minutes >= 30 && minutes < 45) {
            minuteWheel.setItems(minuteLabels, 3);
            currentHour = false;
        } else if (minutes >= 45 && minutes < 60) {
            minuteWheel.setItems(minuteLabels, 0);
            currentHour = true;
        }

        //时间段
        if (hour - startHour < 0 || (hour - startHour + (currentHour ? 1 : 0) >= hourLabels.size() - 1)) {
            hourWheel.setItems(hourLabels, 0);
            minuteWheel.setItems(minuteLabels, 0);
        } else {
            hourWheel.setItems(hourLabels, hour - startHour + (currentHour ? 1 : 0));
        }

        int screenW = getResources().getDisplayMetrics().widthPixels;
        // Each width is a third of the screen less 20dp; the day wheel gets 40dp more and the
        // other two 20dp less each, so the three still add up to the same total.
        int layoutW = (screenW - DensityUtils.dp2px(20)) / 3;
        styleWheel(dayWheel, layoutW + DensityUtils.dp2px(40));
        styleWheel(hourWheel, layoutW - DensityUtils.dp2px(20));
        styleWheel(minuteWheel, layoutW - DensityUtils.dp2px(20));
    }

    private void styleWheel(WheelView wheelView, int layoutWidth) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        wheelView.setLayoutParams(lp);
        wheelView.setTextSize(12);
        wheelView.setTextColor(getColor(R.color.color_1a1a1a));
        wheelView.setTextColors(getColor(com.biz.http.R.color.color_cccccc), getColor(R.color.color_1a1a1a));
        wheelView.setLineVisible(true);
        wheelView.setLineColor(getColor(com.biz.http.R.color.color_cccccc));
        wheelView.setOffset(1);
    }


    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Without a depot, nothing is validated or saved and the picker simply closes.
     */
    private void onConfirmClicked(Object v) {
        long selectTime = getSelectedTime();
        if (depot != null) {
            // These locals shadow the startHour and endHour fields and hold getHourMinuteValue
            // results, not whole hours.
            int startHour = DeliveryTimeUtils.getHourMinuteValue(depot.getBeginBusiness());
            int endHour = DeliveryTimeUtils.getHourMinuteValue(depot.getEndBusiness());
            int selectHour = DeliveryTimeUtils.getHourMinuteValue(selectTime);
            if (startHour > selectHour || selectHour > endHour) {
                DialogUtil.showCustomDialog(getContext(), getString(R.string.text_delivery_time_str, DeliveryTimeUtils.formatTime(depot.getBeginBusiness()),
                        DeliveryTimeUtils.formatTime(depot.getEndBusiness())), null, getString(R.string.text_confirm), null, null);
                return;
            }

            // User transport measures from the current time: a time earlier than now is refused,
            // and a time more than five days ahead is refused unless the view model's order type
            // is presell, which has no upper limit.
            if ("USER_TRANSPORT".equalsIgnoreCase(type)) {
                long now = System.currentTimeMillis();
                if (selectTime < now
                        || (selectTime > (now + 5 * 24 * 60 * 60 * 1000L)
                        && !"presell".equalsIgnoreCase(viewModel.getOrderType()))) {
                    DialogUtil.showCustomDialog(getContext(), "您选择的时间货物无法送达，请选择" + DateUtils.format(now, "yyyy-MM-dd HH:mm") + "之后的时间", null, getString(R.string.text_confirm), null, null);
                    return;
                }
            } else {
                // Other types accept only times from baseTime through baseTime plus 432,000,000
                // ms, which is five days.
                if (selectTime < baseTime || selectTime > (baseTime + 5 * 24 * 60 * 60 * 1000L)) {
                    DialogUtil.showCustomDialog(getContext(), "您选择的时间货物无法送达，请选择" + DateUtils.format(baseTime, "yyyy-MM-dd HH:mm") + "之后的时间", null, getString(R.string.text_confirm), null, null);
                    return;
                }
            }
            // If the view model is null, the new time is dropped but the picker still closes.
            if (viewModel != null) {
                viewModel.updateGroupLimit(selectTime, id);
                setProgressVisible(true);
                viewModel.onPreviewReset();
            }
        }

        dismissFragment(null);
    }


    private void dismissFragment(Object v) {
        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Reads the value at each wheel's selected index, parses the day, and sets the hour and minute
     * on that date. Any exception, such as an index outside a value list, yields 0.
     */
    public long getSelectedTime() {
        try {
            String day = dayValues.get(dayWheel.getSelectedIndex());
            String hour = hourValues.get(hourWheel.getSelectedIndex());
            String minute = minuteValues.get(minuteWheel.getSelectedIndex());
            long dayTime = DateUtils.parse(day, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dayTime));
            calendar.set(Calendar.HOUR_OF_DAY, NumberUtil.toInt(hour));
            calendar.set(Calendar.MINUTE, NumberUtil.toInt(minute));
            return calendar.getTimeInMillis();
        } catch (Exception e) {
            return 0;
        }
    }
}
