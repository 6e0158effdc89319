/*
 * Shows a sliding panel in which the customer picks either a delivery day and one-hour slot (store
 * delivery) or a pickup day (customer pickup) for a depot, and writes the choice into the shared
 * CustomerLeaveTakeGoodsViewModel. onAttach builds all date and hour lists from the depot's
 * business hours before any view exists. onCreateView binds the views, and onActivityCreated wires
 * the clicks and calls initViews, which fills both adapters and restores an earlier choice. The
 * adapters hold the current selection and the click handlers update it. confirm turns the
 * selection into millis, posts a DeliveryRefreshEvent and closes through onBackPressed.
 */
package com.biz.ui.order.customerleave;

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
import com.biz.event.DeliveryRefreshEvent;
import com.biz.model.entity.DepotEntity;
import com.biz.ui.order.preview.deliverytime.DeliveryTimeUtils;
import com.biz.util.DateUtils;
import com.biz.util.DrawableUtils;
import com.biz.util.ListUtils;
import com.biz.util.ToastUtils;
import com.biz.util.ViewClicks;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sytelio.b2c.R;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 客户自提-配送时间
 */
public class TakeGoodsDeliveryTimeFragment extends BaseLiveDataFragment<CustomerLeaveTakeGoodsViewModel> implements BackPressHandler {
  Unbinder unbinder;

  @BindView(R.id.date_list)
  RecyclerView dateRecyclerView;
  /**
   * Days as yyyy-MM-dd strings, index-aligned with dateLabels so a clicked position maps to both.
   */
  List<String> dateValues;
  DateAdapter dateAdapter;
  List<String> dateLabels;
  @BindView(R.id.time_list)
  RecyclerView timeRecyclerView;

  TimeAdapter timeAdapter;
  /**
   * hourLabels and hourValues are index-aligned. With a depot they cover startHour up to endHour -
   * 1; without one they hold 1:00 to 24:00 with values 1 to 24.
   */
  List<String> hourLabels;
  List<Integer> hourValues;
  /**
   * The slots still ahead today, index-aligned with availableHours; these are used only while the
   * selected date is today.
   */
  List<String> availableTimeLabels;
  List<Integer> availableHours;
  /**
   * Holds a single begin-end business time label, which is shown as the only pickup time option.
   */
  List<String> businessHours;

  @BindView(R.id.open_time_tv)
  TextView openTimeTV;

  /**
   * Start of the five-day date list: the depot's beginBusinessTs, or the current time when that is
   * missing or not positive.
   */
  long startMillis;
  /**
   * startHour is the first whole business hour and endHour is the exclusive end. Both stay 0
   * without a depot, so pickup then lands at hour 0 of the chosen day.
   */
  int startHour;
  int endHour;

  DepotEntity depot;

  @BindView(butterknife.R.id.title)
  TextView mTitle;
  @BindView(R.id.icon_close)
  View mImgClose;
  @BindView(R.id.btn_confirm)
  View mBtnConfirm;

  @BindView(com.biz.http.R.id.content)
  protected View mContentView;


  /**
   * Needs the lists built in onAttach and the views bound in onCreateView; if the lists are empty,
   * the adapters stay empty.
   */
  public void initViews() {
    setTitleForTransport(viewModel.getDeliverType());

    if (depot != null) {

      String beginBusiness = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
      String endBusiness = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
      openTimeTV.setText( "门店营业时间：" + beginBusiness + "-" + endBusiness);
    }

    dateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    dateRecyclerView.setFocusableInTouchMode(false);
    dateRecyclerView.setNestedScrollingEnabled(false);
    dateRecyclerView.setAdapter(dateAdapter = new DateAdapter());

    timeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    timeRecyclerView.setFocusableInTouchMode(false);
    timeRecyclerView.setNestedScrollingEnabled(false);
    timeRecyclerView.setAdapter(timeAdapter = new TimeAdapter());

    // For store delivery, both date and slot are selectable. A saved reserve time is restored;
    // otherwise only the first date is preselected and no slot is selected.
    if ("STORE_TRANSPORT".equals( viewModel.getDeliverType())) {
      if (dateLabels != null && !dateLabels.isEmpty()
              && hourLabels != null && !hourLabels.isEmpty()) {
        if (TextUtils.isEmpty(viewModel.formatReserveTimeDisplay())) {
          dateAdapter.selectedDate = dateLabels.get(0);
          dateAdapter.selectedDateMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");
        } else {
          dateAdapter.selectedDate = formatDateLabel(viewModel.getReserveTime());
          // Formatting to yyyy-MM-dd and parsing back keeps only the day, so the value matches
          // those parsed from dateValues.
          dateAdapter.selectedDateMillis = DateUtils.parse(DateUtils.format(viewModel.getReserveTime(), "yyyy-MM-dd"), "yyyy-MM-dd");

          // The label is rebuilt with formatHourRange so that it equals the adapter's label text,
          // which is how convert decides what to highlight; for example, hour 15 gives
          // 15:00-16:00.
          timeAdapter.selectedTime = formatHourRange(DeliveryTimeUtils.getHour(viewModel.getReserveTime()));
          timeAdapter.selectedHour = DeliveryTimeUtils.getHour(viewModel.getReserveTime());
        }

        dateAdapter.setNewData(dateLabels);
        // Picks today's shortened slot list or the full day list, depending on the date just
        // selected.
        timeAdapter.setNewData(getAvailableTimeLabels());
      }

      dateAdapter.setOnItemClickListener((adapter, view, position) -> onDateSelected(adapter, view, position));
      timeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeSelected(adapter, view, position));
    } else if ("USER_TRANSPORT".equals( viewModel.getDeliverType())) {
      if (dateLabels == null || dateLabels.isEmpty()
              || businessHours== null || businessHours.isEmpty()) {
        // Returning here also skips setting the date click listener.
        return;
      }

      dateAdapter.setNewData(dateLabels);
      timeAdapter.setNewData(businessHours);

      if (viewModel.getSelectedFetchTime() > 0) {

        dateAdapter.selectedDate = formatDateLabel(viewModel.getSelectedFetchTime());
        dateAdapter.selectedDateMillis = DateUtils.parse(DateUtils.format(viewModel.getSelectedFetchTime(), "yyyy-MM-dd"), "yyyy-MM-dd");

        // selectedHour is left as is, because getPickupMillis uses startHour rather than the
        // chosen hour.
        timeAdapter.selectedTime = businessHours.get(0);
      } else {
        dateAdapter.selectedDate = dateLabels.get(0);
        dateAdapter.selectedDateMillis = DateUtils.parse(dateValues.get(0), "yyyy-MM-dd");

        timeAdapter.selectedTime = businessHours.get(0);
        timeAdapter.selectedHour = startHour;
      }

      dateAdapter.setOnItemClickListener((adapter, view, position) -> onUserDateSelected(adapter, view, position));
    }
  }

  private void setTitleForTransport(String deliverType) {
    if ("STORE_TRANSPORT".equals(deliverType)) {
      mTitle.setText("选择送货时间");
    } else  if ("USER_TRANSPORT".equals(deliverType)) {
      mTitle.setText("选择自提时间");
    }
  }

  /**
   * Builds an unpadded one-hour slot label; for example, 9 gives 9:00-10:00 and 23 gives
   * 23:00-24:00.
   */
  private String formatHourRange(int hour) {
    StringBuffer value = new StringBuffer()
            .append(hour)
            .append(":00")
            .append("-")
            .append(hour + 1)
            .append(":00");
    return value.toString();
  }


  /**
   * Marks today and tomorrow explicitly and names other days by weekday. Where the locale renders
   * EEEE as 星期X, the replace shortens it to 周X.
   */
  private String formatDateLabel(long millis) {
    String label = null;
    if (DateUtils.isToday(millis)) {
      StringBuilder todayBuff = new StringBuilder();
      todayBuff.append(DateUtils.format(millis, "MM月dd日"))
              .append(" (")
              .append("今天")
              .append(")");
      label = todayBuff.toString();
    } else if (DateUtils.isTomorrow(millis)) {
      StringBuilder todayBuff = new StringBuilder();
      todayBuff.append(DateUtils.format(millis, "MM月dd日"))
              .append(" (")
              .append("明天")
              .append(")");
      label = todayBuff.toString();
    } else {
      label = DateUtils.format(millis, "MM月dd日 (EEEE)");
      label = label.replace("星期", "周");
    }
    return label;
  }

  /**
   * Both getters use the same today test, so a position taken from the shown labels indexes the
   * matching hour list. onDateSelected must keep to the same rule.
   */
  private List<Integer> getAvailableHours() {
    return DateUtils.isToday(dateAdapter.selectedDateMillis) ? availableHours : hourValues;
  }

  private List<String> getAvailableTimeLabels() {
    return DateUtils.isToday(dateAdapter.selectedDateMillis) ? availableTimeLabels : hourLabels;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    enterAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_in_from_bottom);
    exitAnimation = AnimationUtils.loadAnimation(getActivity(), com.biz.http.R.anim.translate_out_from_top);
    // All three callbacks are empty, so nothing waits for the exit animation to end.
    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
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
    mContentView.startAnimation(enterAnimation);
    // Clicks on the fragment's root view close the picker, the same as the close icon.
    getView().setOnClickListener(view -> onContainerClick(view));
    ViewClicks.clicks(mImgClose).subscribe(aVoid -> onCloseClick(aVoid));
    ViewClicks.clicks(mBtnConfirm).subscribe(aVoid -> confirm(aVoid));

    // Runs once the panel is shown and clicks are wired; onAttach has already built the lists it
    // reads.
    initViews();
  }

  private void onContainerClick(View view) {
    onBackPressed();
  }

  private void onCloseClick(Object aVoid) {
    onBackPressed();
  }

  /**
   * Store delivery requires a slot (selectedHour -1 means none) and saves a one-hour reserve
   * window, while pickup saves the day at startHour. Every path past that check posts
   * DeliveryRefreshEvent and closes, including other deliver types.
   */
  private void confirm(Object aVoid) {

    switch (viewModel.getDeliverType()){
      case "STORE_TRANSPORT":
        if (timeAdapter.selectedHour < 0) {
          ToastUtils.showShort(getActivity(), "请选择配送时间");
          return;
        } else {
          if(viewModel != null) {
            // a delivery slot spans one hour
            viewModel.setReserveTimes(getSelectedStartMillis(),
                    getSelectedStartMillis()+ 3600000L);
          }
        }
        break;
      case "USER_TRANSPORT":
        if(viewModel != null && dateAdapter != null) {
          viewModel.setSelectedFetchTime( getPickupMillis());
        }
        break;
    }

    EventBus.getDefault().post(new DeliveryRefreshEvent());
    onBackPressed();
  }

  /**
   * Sets HOUR_OF_DAY on the parsed day value; for example, hour 15 gives 15:00 of that day, with
   * the other fields kept from that value. Any exception yields 0.
   */
  private long getSelectedStartMillis() {
    try {
      long date = dateAdapter.selectedDateMillis;
      int hour = timeAdapter.selectedHour;
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(date));
      calendar.set(Calendar.HOUR_OF_DAY, hour);

      return calendar.getTimeInMillis();
    } catch (Exception e) {
      return 0L;
    }
  }

  /**
   * Works like getSelectedStartMillis but always uses startHour, since pickup has no hour choice.
   */
  private long getPickupMillis() {
    try {
      long date = dateAdapter.selectedDateMillis;
      int hour = startHour;
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(date));
      calendar.set(Calendar.HOUR_OF_DAY, hour);

      return calendar.getTimeInMillis();
    } catch (Exception e) {
      return 0L;
    }
  }

  /**
   * Highlights the row whose label equals selectedDate. selectedDateMillis holds the same day as a
   * parsed yyyy-MM-dd value and is used by the today checks and by confirm.
   */
  class DateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    String selectedDate;
    long selectedDateMillis;

    public DateAdapter() {
      super(R.layout.item_user_delivery_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
      TextView dateTV = (TextView) helper.getView(butterknife.R.id.text);
      dateTV.setText(item);

      if (TextUtils.equals(selectedDate, item)) {
        dateTV.setTextColor(getResources().getColor(R.color.color_0063df));
        dateTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dateTV.setBackgroundResource(com.biz.http.R.color.white);
      } else {
        dateTV.setTextColor(getResources().getColor(com.biz.http.R.color.color_666666));
        dateTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        dateTV.setBackgroundResource(R.color.color_transparent);
      }
    }
  }

  class TimeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    String selectedTime;
    /**
     * -1 means no slot is chosen; confirm refuses store delivery until a row click sets it.
     */
    int selectedHour = -1;

    public TimeAdapter() {
      super(R.layout.item_user_delivery_time_new);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
      TextView timeTV = (TextView) helper.getView(butterknife.R.id.text);
      timeTV.setText(item);

      // The selection is matched by label text, and the matching row gets bold text and a check
      // icon on its right.
      if (TextUtils.equals(selectedTime, item)) {
        timeTV.setTextColor(getResources().getColor(R.color.color_004dbb));
        timeTV.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        timeTV.setCompoundDrawablesWithIntrinsicBounds(null, null,
                DrawableUtils.loadDrawableWithBounds(getActivity(), R.drawable.vector_common_check), null);
      } else {
        timeTV.setTextColor(getResources().getColor(com.biz.http.R.color.color_333333));
        timeTV.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        timeTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }
    }
  }

  /**
   * Switching days swaps the slot list, so the old slot position no longer applies and the slot
   * selection is cleared.
   */
  private void onDateSelected(BaseQuickAdapter adapter, View view, int position) {
    dateAdapter.selectedDate = dateLabels.get(position);
    dateAdapter.selectedDateMillis = DateUtils.parse(dateValues.get(position), "yyyy-MM-dd");
    dateAdapter.notifyDataSetChanged();

    if (DateUtils.isToday(dateAdapter.selectedDateMillis)) {
      timeAdapter.setNewData(availableTimeLabels);
    } else {
      timeAdapter.setNewData(hourLabels);
    }

    timeAdapter.selectedTime = "";
    timeAdapter.selectedHour = -1;
    timeAdapter.notifyDataSetChanged();
  }

  private void onTimeSelected(BaseQuickAdapter adapter, View view, int position) {
    // position indexes the list currently shown, which getAvailableTimeLabels chooses with the
    // same today test as onDateSelected.
    timeAdapter.selectedTime = getAvailableTimeLabels().get(position);
    timeAdapter.selectedHour = getAvailableHours().get(position);
    timeAdapter.notifyDataSetChanged();
  }

  /**
   * Pickup changes only the day; the single time option stays selected.
   */
  private void onUserDateSelected(BaseQuickAdapter adapter, View view, int position) {
    dateAdapter.selectedDate = dateLabels.get(position);
    dateAdapter.selectedDateMillis = DateUtils.parse(dateValues.get(position), "yyyy-MM-dd");
    dateAdapter.notifyDataSetChanged();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    viewModel = initViewModel(CustomerLeaveTakeGoodsViewModel.class,
            CustomerLeaveTakeGoodsViewModel.class.getCanonicalName(), false);
    depot = viewModel.depot;

    startMillis = depot != null ? depot.beginBusinessTs : 0L;
    if (startMillis <= 0L) startMillis = System.currentTimeMillis();

    dateLabels = ListUtils.newArrayList();
    dateValues = ListUtils.newArrayList();
    hourLabels = ListUtils.newArrayList();
    hourValues = ListUtils.newArrayList();
    availableTimeLabels = ListUtils.newArrayList();
    availableHours = ListUtils.newArrayList();
    businessHours = ListUtils.newArrayList();

    // Fallback used when there is no depot; the date and today lists then stay empty.
    for (int i = 1; i <= 24; i++) {
      hourLabels.add(i + ":00");
      hourValues.add(i);
    }

    if (depot != null) {
      // The opening time is rounded up to a whole hour; for example, 8:30 gives startHour 9, while
      // 8:00 stays 8.
      startHour = DeliveryTimeUtils.getHour(depot.getBeginBusiness());
      if (DeliveryTimeUtils.getMinute(depot.getBeginBusiness()) > 0) {
        startHour += 1;
      }

      // endHour is exclusive: from 9 to 20, the slots run from 9:00-10:00 through 19:00-20:00.
      endHour = DeliveryTimeUtils.getHour(depot.getEndBusiness());

              hourLabels.clear();
              hourValues.clear();
      availableTimeLabels.clear();
      availableHours.clear();
      businessHours.clear();
      List<String> todayTimeLabels = ListUtils.newArrayList();
      List<Integer> todayHours = ListUtils.newArrayList();
      long now = Calendar.getInstance().getTimeInMillis();

      for (int i = startHour; i < endHour; i++) {
        hourLabels.add(formatHourRange(i));
        hourValues.add(i);

        // Today offers only slots that start after the current hour. At 14:05 the first is
        // 15:00-16:00, because the running hour is excluded.
        if (i > DeliveryTimeUtils.getHour(now)) {
          todayTimeLabels.add(formatHourRange(i));
          todayHours.add(i);
        }
      }

      availableTimeLabels.addAll(todayTimeLabels);
      availableHours.addAll(todayHours);

      // next five days; today only if a slot is still left
      for (int i = 0; i < 5; i++) {
        // i * 86400000 is int arithmetic; its largest value is 4 * 86400000 = 345600000, which is
        // within int range.
        long millis = startMillis + i * 86400000;
        String label = formatDateLabel(millis);

        // If the first day is today and no slot remains, that day is dropped, leaving four days.
        if (!DateUtils.isToday(millis) || !availableTimeLabels.isEmpty()) {
          dateValues.add(DateUtils.format(millis, "yyyy-MM-dd"));
          dateLabels.add(label);
        }
      }

      String beginBusiness = DeliveryTimeUtils.formatTime(depot.getBeginBusiness());
      String endBusiness = DeliveryTimeUtils.formatTime(depot.getEndBusiness());
      businessHours.add(beginBusiness +  "-" + endBusiness);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_delivery_time_customer_leave_dialog, container, false);
    // Binding here makes the @BindView fields usable from onActivityCreated onward; onDestroyView
    // releases them.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // A second unbind would throw, because the binding clears its target on the first call.
    unbinder.unbind();
  }


  private Animation enterAnimation;
  private Animation exitAnimation;

  /**
   * Hides the panel, plays the exit animation and removes this fragment with a fade.
   * commitAllowingStateLoss avoids an exception if the state was already saved, and returning true
   * marks the back press as handled.
   */
  @Override
  public boolean onBackPressed() {
    mContentView.setVisibility(View.GONE);
    mContentView.startAnimation(exitAnimation);
    getBaseActivity().getSupportFragmentManager().beginTransaction()
            .setCustomAnimations(0, com.biz.http.R.anim.alpha_out)
            .remove(TakeGoodsDeliveryTimeFragment.this)
            .commitAllowingStateLoss();
    return true;
  }
}
