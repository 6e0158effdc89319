/*
 * Lets the user pick a delivery or self-pickup date and time for one order group in a slide-in
 * panel, then hands the choice to the shared preview view model and closes itself. onAttach reads
 * the group, its depot and a base time from the view model and builds index-aligned label and
 * entity lists for dates and half-hour slots before any view exists. onActivityCreated then wires
 * the animations and clicks, and calls initViews, which fills both RecyclerViews and preselects a
 * date and time. The two adapters hold the current selection, which the click handlers and
 * getAvailableTimeLabels/getAvailableTimeEntities read to choose the slot list for the chosen day.
 * Store delivery and user pickup use different preselection rules and different click handlers.
 */
package com.biz.ui.order.preview;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.biz.base.BackPressHandler;
import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewHolder;
import com.biz.model.entity.DepotEntity;
import com.biz.model.entity.preview.PreviewShopOptionalDeliveryEntity;
import com.biz.model.entity.preview.PreviewTimeEntity;
import com.biz.ui.order.preview.base.BasePreviewViewModel;
import com.biz.ui.order.preview.base.PreviewOrderInfo;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PreviewTimeDeliveryNewFragment extends BaseLiveDataFragment<BasePreviewViewModel> implements BackPressHandler {
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;

    @BindView(R.id.date_list)
    RecyclerView dateRecyclerView;

    @BindView(R.id.icon_close)
    View mImgClose;

    @BindView(butterknife.R.id.title)
    TextView mTitle;

    @BindView(R.id.open_time_tv)
    TextView openTimeTV;

    @BindView(R.id.time_list)
    RecyclerView timeRecyclerView;

    @BindView(com.biz.http.R.id.content)
    protected View mContentView;

    DepotEntity depot;
    /**
     * Start point for the five-day date range and for the same-day comparisons; taken from the
     * group's start fetch/reserve time, or from the current clock when that value is not positive.
     */
    long baseTime;
    int timeOffset = 0; // 首日需跳过的时间段数量;0：不跳过
    String descriptionType;
    DateAdapter dateAdapter;
    TimeAdapter timeAdapter;
    Unbinder unbinder;
    private Animation inAnimation;
    private Animation outAnimation;
    PreviewOrderInfo deliveryConfig;
    List<String> dateLabels; // 日期标签，如 周五 (06月04日)
    /**
     * Index-aligned with dateLabels; the date click handlers read both lists at the same position.
     */
    List<String> dateValues; // 日期数据，yyyy-MM-dd
    List<String> timeLabels; // 时间段标签
    /**
     * Half-hour slots for a whole business day, built in step with timeLabels so that one index
     * names the same slot in both lists.
     */
    List<PreviewTimeEntity> timeSlots;
    List<String> optionalLabels; // 当天可选的时间标签
    /**
     * Same length and order as optionalLabels; the entity paired with the immediate 约…达 label is a
     * placeholder whose hour and minute are Integer.MIN_VALUE.
     */
    List<PreviewTimeEntity> optionalTimes;
    /**
     * When a depot is present, onAttach adds exactly one entry: the depot end time followed by 前.
     */
    List<String> cutoffLabels; // 最晚到达/取餐时间
    List<String> sameDayLabels;
    /**
     * When a depot is present, onAttach adds exactly one entry: the base time, a dash, then the
     * depot end time.
     */
    List<String> businessHoursLabels;
    /**
     * Read by index together with sameDayLabels when the view model reports loaded and the chosen
     * day is the base day.
     */
    List<PreviewTimeEntity> sameDayTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_delivery_time_dialog, container, false);
        // Binds the @BindView fields to this inflated layout; the Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    /**
     * Shared by the confirm button and by both time-row click handlers; the argument is ignored.
     */
    private void confirmSelection(Object o) {
        // The group's delivery type decides which view-model update runs; any other type skips the
        // update but still resets and closes.
        String timeText = deliveryConfig.getDeliverType();
        switch (timeText) {
            case "USER_TRANSPORT":
                // Without a chosen time this returns with a prompt and leaves the panel open.
                if (timeAdapter.selectedTime == null) {
                    ToastUtils.showShort(getActivity(), "请选择配送时间");
                    return;
                }
                // Pickup passes the combined date-and-time millis to updateGroupLimit.
                if (viewModel != null && dateAdapter != null)
                    viewModel.updateGroupLimit(getSelectedDeliveryMillisForTransport(), deliveryConfig.getTypeCode());
                break;
            case "STORE_TRANSPORT":
                if (timeAdapter.selectedTime == null) {
                    ToastUtils.showShort(getActivity(), "请选择配送时间");
                    return;
                }
                // Store delivery passes the same combined millis as both arguments, then unchecks
                // the group.
                if (viewModel != null) {
                    viewModel.updateGroupAmounts(getSelectedDeliveryMillis(), getSelectedDeliveryMillis(), deliveryConfig.getTypeCode());
                }
                viewModel.setGroupChecked(false, deliveryConfig.getTypeCode());
                break;
            default:
                break;
        }
        // After any update, progress is turned on, onPreviewReset is called and the panel closes.
        setProgressVisible(true);
        viewModel.onPreviewReset();
        onBackPressed();
    }

    /**
     * The date label built here is what the date list shows and what selection matching compares
     * against. Today and tomorrow get their own word; other days get the weekday, with 星期
     * shortened to 周.
     */
    private String formatDateLabel(long time) {
        if (DateUtils.isToday(time)) {
            return "今天 (" + DateUtils.format(time, "MM月dd日") + ")";
        } else if (DateUtils.isTomorrow(time)) {
            return "明天 (" + DateUtils.format(time, "MM月dd日") + ")";
        } else {
            return DateUtils.format(time, "EEEE (MM月dd日)").replace("星期", "周");
        }
    }

    /**
     * Only the minute is padded, so (9, 5) gives 9:05前 and (14, 30) gives 14:30前; initViews
     * depends on this exact text to find a reserved slot with indexOf.
     */
    private String formatTimeLabel(int hour, int minute) {
        StringBuffer timeLabel = new StringBuffer();
        timeLabel.append(hour);
        timeLabel.append(":");
        timeLabel.append(minute < 10 ? ("0" + minute) : minute);
        timeLabel.append("前");
        return timeLabel.toString();
    }

    /**
     * Joins the day chosen in dateAdapter with the hour and minute of the chosen slot; fields
     * below the minute come from the parsed date value. Any exception, such as a null slot, yields
     * 0.
     */
    private long getSelectedDeliveryMillis() {
        try {
            long dateMillis = dateAdapter.selectedMillis;
            PreviewTimeEntity timeEntity = timeAdapter.selectedTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dateMillis));
            calendar.set(Calendar.HOUR_OF_DAY, timeEntity.hour);
            calendar.set(Calendar.MINUTE, timeEntity.minute);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
        }
        return 0;
    }

    /** Today, or a wine-cellar order's first day: its times are the optional ones. */
    private boolean isOptionalDay() {
        return DateUtils.isToday(dateAdapter.selectedMillis) || (TextUtils.equals(deliveryConfig.getStockModel(), "WINE_CELLAR_STOCK") && DateUtils.isSameDay(dateAdapter.selectedMillis, baseTime));
    }

    //获取当前所选日期可用的时间
    private List<PreviewTimeEntity> getAvailableTimeEntities() {
        // Must return, for the same state, the list that pairs element for element with
        // getAvailableTimeLabels, because time clicks read both lists at one position. The loaded
        // state splits only on the base day. Otherwise the optional lists win, and the first
        // listed date skips timeOffset slots.
        if (viewModel.isLoaded()) {
            if (DateUtils.isSameDay(dateAdapter.selectedMillis, baseTime))
                return sameDayTimes;
            return timeSlots;
        } else {
            if (isOptionalDay()) {
                return optionalTimes;
            } else if (dateAdapter.selectedDate.equals(dateLabels.get(0))
                    && timeLabels.size() >= timeOffset) {
                // Example: with timeOffset 2 over 10:00前, 10:30前, 11:00前 and onward, the first
                // listed date starts at 11:00前.
                return timeSlots.subList(timeOffset, timeSlots.size());
            }
        }
        return timeSlots;
    }

    //获取当前所选日期可用的标签
    private List<String> getAvailableTimeLabels() {
        // Mirrors getAvailableTimeEntities branch for branch; change the two together.
        if (viewModel.isLoaded()) {
            if (DateUtils.isSameDay(dateAdapter.selectedMillis, baseTime))
                return sameDayLabels;
            return timeLabels;
        } else {
            if (isOptionalDay()) {
                return optionalLabels;
            } else if (dateAdapter.selectedDate.equals(dateLabels.get(0))
                    && timeLabels.size() >= timeOffset) {
                return timeLabels.subList(timeOffset, timeLabels.size());
            }
        }
        return timeLabels;

    }

    /**
     * Computes the same date-plus-slot millis as getSelectedDeliveryMillis and also returns 0 on
     * any exception; the pickup branch of confirmSelection uses it.
     */
    private long getSelectedDeliveryMillisForTransport() {
        try {
            long dateMillis = dateAdapter.selectedMillis;
            PreviewTimeEntity timeEntity = timeAdapter.selectedTime;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(dateMillis));
            calendar.set(Calendar.HOUR_OF_DAY, timeEntity.hour);
            calendar.set(Calendar.MINUTE, timeEntity.minute);
            return calendar.getTimeInMillis();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Store-delivery date click: loads the slots valid for the new day and clears the time choice,
     * since a position from the old list may not exist in the new one.
     */
    private void onDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        dateAdapter.selectedDate = dateLabels.get(position);
        dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(position), "yyyy-MM-dd");
        dateAdapter.notifyDataSetChanged();
        timeAdapter.setNewData(getAvailableTimeLabels());
        timeAdapter.selectedTimeLabel = "";
        timeAdapter.selectedTime = null;
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Store-delivery time click: takes the label and the entity at the tapped position from the
     * current day's lists, then confirms at once, so one tap closes the panel.
     */
    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        timeAdapter.selectedTimeLabel = getAvailableTimeLabels().get(position);
        timeAdapter.selectedTime = getAvailableTimeEntities().get(position);
        timeAdapter.notifyDataSetChanged();
        confirmSelection(new Object());
    }

    /**
     * Pickup date click. In the loaded state the base day shows the business-hours label and other
     * days the cutoff label, each preselected with the first sameDayTimes entry. Otherwise the
     * time list is left as is and a pickup selection is cleared, so confirm will prompt again.
     */
    private void onUserDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        dateAdapter.selectedDate = dateLabels.get(position);
        dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(position), "yyyy-MM-dd");
        dateAdapter.notifyDataSetChanged();
        if (viewModel.isLoaded()) {
            if (DateUtils.isSameDay(dateAdapter.selectedMillis, baseTime)) {
                timeAdapter.setNewData(businessHoursLabels);
                timeAdapter.selectedTimeLabel = businessHoursLabels.get(0);
                timeAdapter.selectedTime = sameDayTimes.get(0);

            } else {
                timeAdapter.setNewData(cutoffLabels);
                timeAdapter.selectedTimeLabel = cutoffLabels.get(0);
                timeAdapter.selectedTime = sameDayTimes.get(0);

            }
            timeAdapter.notifyDataSetChanged();

        } else {
            if ("USER_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
                timeAdapter.selectedTimeLabel = "";
                timeAdapter.selectedTime = null;
                timeAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Ignores the tapped position: the label is always the single cutoff label, and the time is
     * the last, latest slot available for the chosen day.
     */
    private void onUserTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        timeAdapter.selectedTimeLabel = cutoffLabels.get(0);
        timeAdapter.selectedTime = getAvailableTimeEntities().get(getAvailableTimeEntities().size() - 1);
        confirmSelection(new Object());
    }

    /**
     * A tap on the fragment's root view closes the panel.
     */
    private void onCloseTapped(View view) {
        onBackPressed();
    }

    private void onCloseButtonClick(Object o) {
        onBackPressed();
    }

    /**
     * Any other delivery type keeps the title from the layout.
     */
    private void updateTitle(String timeText) {
        if (TextUtils.equals(timeText, "STORE_TRANSPORT")) {
            mTitle.setText("选择送达时间");
        } else if (TextUtils.equals(timeText, "USER_TRANSPORT")) {
            mTitle.setText("选择自提时间");
        }
    }

    /**
     * Runs after views are bound and after onAttach has built the lists. Store delivery fills the
     * lists only when dateLabels and timeLabels are both non-empty, but it attaches its click
     * handlers either way. Pickup returns early, without handlers, when there are no dates or no
     * cutoff label.
     */
    public void initViews() {
        updateTitle(deliveryConfig.getDeliverType());
        if (depot != null) {
            String beginBusiness = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
            String endBusiness = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
            openTimeTV.setText("门店营业时间：" + beginBusiness + "-" + endBusiness);
        }

        // The adapters are created here. Their selection fields are set before setNewData, so the
        // first bind already highlights the right rows.
        dateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dateRecyclerView.setFocusableInTouchMode(false);
        dateRecyclerView.setNestedScrollingEnabled(false);
        dateRecyclerView.setAdapter(dateAdapter = new DateAdapter());

        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timeRecyclerView.setFocusableInTouchMode(false);
        timeRecyclerView.setNestedScrollingEnabled(false);
        timeRecyclerView.setAdapter(timeAdapter = new TimeAdapter());


        if ("STORE_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
            if (dateLabels != null && !dateLabels.isEmpty() && timeLabels != null && !timeLabels.isEmpty()) {
                // 外卖订单默认今天最近的一个时间
                if (deliveryConfig.isDeliverNow() && deliveryConfig.hasSelfPickupNow()) {
                    // Immediate delivery: the first date and the first optional entry left after
                    // the trimming done in onAttach.
                    dateAdapter.selectedDate = dateLabels.get(0);
                    dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
                    if (optionalLabels.size() > 0) {
                        timeAdapter.selectedTimeLabel = optionalLabels.get(0);
                        timeAdapter.selectedTime = optionalTimes.get(0);
                    }
                } else {
                    // No reserve time: default to the first date; a time is preselected only in
                    // the loaded state, from the same-day lists.
                    if (deliveryConfig.getReserveTime() <= 0) {
                        if (!viewModel.isLoaded()) {
                            dateAdapter.selectedDate = dateLabels.get(0);
                            dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
                        } else {
                            dateAdapter.selectedDate = dateLabels.get(0);
                            dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
                            if (sameDayLabels.size() > 0 && sameDayTimes.size() > 0) {
                                timeAdapter.selectedTimeLabel = sameDayLabels.get(0);
                                timeAdapter.selectedTime = sameDayTimes.get(0);
                            }
                        }
                    } else {
                        // A reserve time earlier than the first listed day falls back to that day;
                        // otherwise the reserve's own day is selected, normalized through
                        // yyyy-MM-dd.
                        if (deliveryConfig.getReserveTime() < DateUtils.parse(dateValues.get(0), "yyyy-MM-dd")) {
                            dateAdapter.selectedDate = dateLabels.get(0);
                            dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
                        } else {
                            dateAdapter.selectedDate = formatDateLabel(deliveryConfig.getReserveTime());
                            dateAdapter.selectedMillis = DateUtils.parse(DateUtils.format(deliveryConfig.getReserveTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
                        }
                        // The time is matched by text. A reserve at 14:30 becomes 14:30前 and is
                        // looked up in the day's available labels. If it is not found, the label
                        // is still set but the entity stays null, so confirm asks for a time.
                        timeAdapter.selectedTimeLabel = formatTimeLabel(DeliveryTimeUtils.getHour(deliveryConfig.getReserveTime()), DeliveryTimeUtils.getMinute(deliveryConfig.getReserveTime()));
                        // getAvailableTimeLabels depends on the date selected just above, so these
                        // steps must stay in this order.
                        int reserveIndex = getAvailableTimeLabels().indexOf(timeAdapter.selectedTimeLabel);
                        timeAdapter.selectedTime = reserveIndex >= 0 ? getAvailableTimeEntities().get(reserveIndex) : null;
                    }
                }
                dateAdapter.setNewData(dateLabels);
                timeAdapter.setNewData(getAvailableTimeLabels());
            }

            dateAdapter.setOnItemClickListener(this::onDateItemClick);
            timeAdapter.setOnItemClickListener(this::onTimeItemClick);
        } else if ("USER_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
            if (dateLabels == null || dateLabels.isEmpty()) return;
            if (cutoffLabels == null || cutoffLabels.isEmpty()) return;

            dateAdapter.setNewData(dateLabels);
            // The loaded state lists the business-hours label, otherwise the cutoff label; either
            // way the time list has one row.
            if (viewModel.isLoaded()) {
                timeAdapter.setNewData(businessHoursLabels);
            } else
                timeAdapter.setNewData(cutoffLabels);

            // A previous fetch time is reused only if its day label is among the offered dates;
            // the time then becomes the last available slot of that day. Otherwise the first date
            // is chosen with no time.
            if (deliveryConfig.getSelectedFetchTime() > 0) {
                String startDateLabel = formatDateLabel(deliveryConfig.getSelectedFetchTime());
                //可选日期中是否包含开始日期
                boolean isContain = false;
                // Compared by formatted label, so both sides must come from formatDateLabel.
                for (String date : this.dateLabels) {
                    if (TextUtils.equals(date, startDateLabel)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    dateAdapter.selectedDate = formatDateLabel(deliveryConfig.getSelectedFetchTime());
                    dateAdapter.selectedMillis = DateUtils.parse(DateUtils.format(deliveryConfig.getSelectedFetchTime(), "yyyy-MM-dd"), "yyyy-MM-dd");
                    timeAdapter.selectedTimeLabel = cutoffLabels.get(0);
                    timeAdapter.selectedTime = getAvailableTimeEntities().get(getAvailableTimeEntities().size() - 1);
                } else {
                    dateAdapter.selectedDate = this.dateLabels.get(0);
                    dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");

                }
                // In the loaded state the highlight moves to the business-hours row the list
                // actually shows; the chosen entity is unchanged.
                if (viewModel.isLoaded()) {
                    timeAdapter.selectedTimeLabel = businessHoursLabels.get(0);
                }

            } else {
                dateAdapter.selectedDate = dateLabels.get(0);
                dateAdapter.selectedMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
                if (viewModel.isLoaded()) {
                    timeAdapter.selectedTimeLabel = businessHoursLabels.get(0);
                    timeAdapter.selectedTime = sameDayTimes.get(0);

                }
            }

            dateAdapter.setOnItemClickListener(this::onUserDateItemClick);
            timeAdapter.setOnItemClickListener(this::onUserTimeItemClick);
        }
    }

    /**
     * Returns whether the store-delivery option counts as an appointment; onAttach then adds a
     * fixed 60 minutes to opening instead of depot.minutes. Returns false for a null option and,
     * while isNotOutOfBizTime holds, for any description type other than USER_TRANSPORT_TIME. A
     * true result also clears the group's appointment flag.
     */
    public boolean checkDeliveryEntity(PreviewShopOptionalDeliveryEntity deliveryEntity) {
        if (deliveryEntity == null) return false;
        // Recorded before the checks, so it holds the last option seen even when false is
        // returned.
        descriptionType = deliveryEntity.descriptionType;

        if (deliveryConfig.isNotOutOfBizTime() && !"USER_TRANSPORT_TIME".equals(deliveryEntity.descriptionType))
            return false;

        deliveryConfig.setAppointment(false);
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content slides in from the bottom when shown; the out animation is played in
        // onBackPressed.
        inAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(inAnimation);

        getView().setOnClickListener(this::onCloseTapped);

        ViewClicks.clicks(mImgClose)
                .subscribe(this::onCloseButtonClick);

        ViewClicks.clicks(mBtnConfirm)
                .subscribe(this::confirmSelection);

        // Called last because it needs the bound views, the adapters' host and the lists built in
        // onAttach.
        initViews();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Builds every label and entity list before any view exists. Without a depot all lists
        // stay empty, and initViews then fills nothing.
        viewModel = initViewModel(BasePreviewViewModel.class,
                BasePreviewViewModel.class.getCanonicalName(), false);
        deliveryConfig = viewModel.findGroupByType(2);
        depot = deliveryConfig.getDepot();
        baseTime = deliveryConfig.getStartFetchAndReserveTime(deliveryConfig.getDeliverType());

        // A non-positive start from the group means the current clock is used instead.
        if (baseTime <= 0) baseTime = System.currentTimeMillis();

        dateLabels = ListUtils.newArrayList();
        dateValues = ListUtils.newArrayList();
        timeLabels = ListUtils.newArrayList();
        timeSlots = ListUtils.newArrayList();

        optionalLabels = ListUtils.newArrayList();
        optionalTimes = ListUtils.newArrayList();
        cutoffLabels = ListUtils.newArrayList();
        sameDayLabels = ListUtils.newArrayList();
        sameDayTimes = ListUtils.newArrayList();
        businessHoursLabels = ListUtils.newArrayList();
        if (depot != null) {
            int startHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());
            int startMinute = DeliveryTimeUtils.getMinute(depot.getBeginBusiness());
            int endHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());
            int endMinute = DeliveryTimeUtils.getMinute(depot.getEndBusiness());
            // The appointment result sets the lead time added to opening: 60 minutes when true,
            // depot.minutes otherwise. Example: opening at 09:00 with a 45-minute lead gives a
            // start hour of 9 and a start minute of 45.
            boolean isAppointment = checkDeliveryEntity(deliveryConfig.findDeliveryOption("STORE_TRANSPORT"));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(depot.getBeginBusiness());
            calendar.add(Calendar.MINUTE, isAppointment ? 60 : depot.minutes);
            startHour = calendar.get(Calendar.HOUR_OF_DAY);
            startMinute = calendar.get(Calendar.MINUTE);

            timeLabels.clear();
            timeSlots.clear();
            optionalLabels.clear();
            optionalTimes.clear();

            dateValues.clear();
            dateLabels.clear();
            cutoffLabels.clear();


            //最快送达时间
            Calendar calendar1 = Calendar.getInstance();
            {
                // With immediate pickup, the earliest time is depot.systemTime plus depot.minutes,
                // offered as a 约HH:mm达 label with a placeholder entity; otherwise calendar1 keeps
                // the device's current time.
                if (deliveryConfig.hasSelfPickupNow()) {
                    calendar1.setTimeInMillis(depot.systemTime);
                    calendar1.add(Calendar.MINUTE, depot.minutes);
                    String pickupTime = new SimpleDateFormat("HH:mm").format(calendar1.getTime());
                    optionalLabels.add("约" + pickupTime + "达");
                    optionalTimes.add(new PreviewTimeEntity(Integer.MIN_VALUE, Integer.MIN_VALUE));
                }

            }
            // This earliest time is the cutoff before which today's slots are dropped for orders
            // that are not wine-cellar orders.
            int currentHour = calendar1.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar1.get(Calendar.MINUTE);

            //可预约的时间
            List<PreviewTimeEntity> availableTimes = ListUtils.newArrayList();
            List<String> availableTimelabels = ListUtils.newArrayList();

            //按半小时生成营业时间内的时间段
            for (int hour = startHour; hour <= endHour; hour++) {
                if (hour == startHour) {
                    if (startMinute == 0) {
                        timeLabels.add(formatTimeLabel(hour, 0));
                        timeSlots.add(new PreviewTimeEntity(hour, 0));
                    }
                    if (startMinute > 30) continue;
                    timeLabels.add(formatTimeLabel(hour, 30));
                    timeSlots.add(new PreviewTimeEntity(hour, 30));
                } else if (hour > startHour && hour < endHour) {
                    timeLabels.add(formatTimeLabel(hour, 0));
                    timeSlots.add(new PreviewTimeEntity(hour, 0));
                    timeLabels.add(formatTimeLabel(hour, 30));
                    timeSlots.add(new PreviewTimeEntity(hour, 30));
                } else if (hour == endHour) {
                    timeLabels.add(formatTimeLabel(hour, 0));
                    timeSlots.add(new PreviewTimeEntity(hour, 0));
                    if (endMinute < 30) continue;
                    timeLabels.add(formatTimeLabel(hour, 30));
                    timeSlots.add(new PreviewTimeEntity(hour, 30));
                }
            }

            // Counts the leading slots that have already passed; each loop stops at the first
            // later slot, which relies on slots being generated in ascending order. Example: an
            // earliest time of 11:10 over 10:00, 10:30, 11:00, 11:30 gives position 3, so today
            // starts at 11:30.
            int currentTimeLabelPosition = 0;
            if (!TextUtils.equals(deliveryConfig.getStockModel(), "WINE_CELLAR_STOCK")) {
                for (PreviewTimeEntity entity : timeSlots) {
                    if (entity.hour > currentHour || (entity.hour == currentHour && entity.minute > currentMinute)) {
                        break;
                    }
                    currentTimeLabelPosition++;
                }
            } else {
                // Wine-cellar orders measure from baseTime instead, and a slot exactly at that
                // time stays available (>= rather than >).
                for (PreviewTimeEntity entity : timeSlots) {
                    if (entity.hour > DeliveryTimeUtils.getHour(baseTime) || (entity.hour == DeliveryTimeUtils.getHour(baseTime) && entity.minute >= DeliveryTimeUtils.getMinute(baseTime))) {
                        break;
                    }
                    currentTimeLabelPosition++;
                }
            }

            // Appended after the immediate entry, when present, so the optional lists hold today's
            // choices in time order.
            availableTimelabels = timeLabels.subList(currentTimeLabelPosition, timeLabels.size());
            availableTimes = timeSlots.subList(currentTimeLabelPosition, timeSlots.size());
            optionalLabels.addAll(availableTimelabels);
            optionalTimes.addAll(availableTimes);

            // Offers up to five days from baseTime, one day (86400000 ms) apart; each day kept
            // adds its yyyy-MM-dd value and its label at the same index.
            for (int i = 0; i < 5; i++) {
                long deleveTime = baseTime + i * 86400000L;
                String labelDate = formatDateLabel(deleveTime);

                long time = deleveTime;

                // Share-stock orders count days from the depot closing time instead, starting one
                // day later once the current time is past the depot opening time; the label
                // follows the shifted time.
                if (TextUtils.equals(deliveryConfig.getStockModel(), "SHARE_STOCK")) {
                    long systemTime = Calendar.getInstance().getTimeInMillis();
                    if (systemTime < depot.getBeginBusiness())
                        time = depot.getEndBusiness() + i * 86400000L;
                    else {
                        time = depot.getEndBusiness() + +(i + 1) * 86400000L;
                    }
                    labelDate = formatDateLabel(time);
                }

                // Today is dropped for pickup when the depot clock is past closing, and for store
                // delivery when today has no optional entries.
                if ("USER_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
                    if (DateUtils.isToday(time)) {
                        if (depot.systemTime > depot.getEndBusiness()) {
                            continue;
                        }
                    }
                } else if ("STORE_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
                    if (DateUtils.isToday(time)) {
                        //当日可预约的时间
                        if (optionalLabels.isEmpty())
                            continue;
                    }
                }

                dateValues.add(DateUtils.format(time, "yyyy-MM-dd"));
                dateLabels.add(labelDate);
            }

            //去掉最早的3个时间段
            if ("STORE_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
                // Removes up to three entries from the front of today's optional lists. If those
                // run out first, the rest of the skip moves to timeOffset for the first listed
                // date: with one optional entry, i=0 removes it and i=1 sets timeOffset to 2.
                for (int i = 0; i < 3; i++) {

                    if (optionalLabels != null && optionalLabels.size() > 0) {
                        optionalLabels.remove(0);
                        optionalTimes.remove(0);
                    } else if (timeLabels != null && timeLabels.size() > 0) {
                        timeOffset = 3 - i;
                        break;
                    }
                }
                //今天已无可选时间则去掉今天（已跳过的今天不再去掉明天）
                if (optionalLabels.size() == 0 && DateUtils.isToday(DateUtils.parse(dateValues.get(0), "yyyy-MM-dd"))) {
                    dateValues.remove(0);
                    dateLabels.remove(0);
                }
            } else if ("USER_TRANSPORT".equals(deliveryConfig.getDeliverType())) {
                // Pickup drops the first three offered dates, or all of them when fewer remain;
                // five days kept leave the fourth and fifth, four leave only the last.
                for (int i = 0; i < 3; i++) {
                    if (dateValues != null && dateValues.size() > 0) {
                        dateValues.remove(0);
                        dateLabels.remove(0);
                    }
                }

            }
            String startTime = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
            String endTime = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
            cutoffLabels.add(endTime + "前");
            String startTime1 = DeliveryTimeUtils.formatTime(baseTime);
            businessHoursLabels.add(startTime1 + "-" + endTime);
        }

    }

    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(outAnimation);

        getBaseActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
                .remove(this).commitAllowingStateLoss();

        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Date rows. The selection is kept twice: as the label, which drives highlighting, and as the
     * day's millis, which drives slot lookup and the confirmed time.
     */
    class DateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        String selectedDate;
        long selectedMillis;

        public DateAdapter() {
            super(R.layout.item_user_delivery_date);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv = (TextView) helper.getView(butterknife.R.id.text);
            tv.setText(item);
            final int bgColor;
            // Highlighting matches by text, so two equal labels would both show as selected.
            if (TextUtils.equals(selectedDate, item)) {
                tv.setTextColor(getResources().getColor(com.biz.http.R.color.color_3059e7));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                bgColor = com.biz.http.R.color.white;
            } else {
                tv.setTextColor(getResources().getColor(com.biz.http.R.color.color_111a2c));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                bgColor = R.color.color_transparent;
            }
            tv.setBackgroundResource(bgColor);
        }
    }

    /**
     * Time rows for the current day. selectedTimeLabel drives the highlight and the check icon,
     * while selectedTime is what confirm turns into millis. The two can differ; for example,
     * pickup shows the cutoff label while selectedTime holds the last slot.
     */
    class TimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        String selectedTimeLabel;

        PreviewTimeEntity selectedTime = null;

        public TimeAdapter() {
            super(R.layout.item_user_delivery_time_new);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView tv = (TextView) helper.getView(butterknife.R.id.text);
            tv.setText(item);
            // The check drawable sits on the right; unselected rows clear it because rows are
            // recycled.
            if (TextUtils.equals(selectedTimeLabel, item)) {
                tv.setTextColor(getResources().getColor(com.biz.http.R.color.color_3059e7));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.loadDrawableWithBounds(getActivity(), R.drawable.vector_common_check), null);
            } else {
                tv.setTextColor(getResources().getColor(com.biz.http.R.color.color_111a2c));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }


    }
}
