/*
 * Bottom sheet for picking the actual delivery arrival time, to the minute. onAttach builds the
 * choices: one or two day entries, plus minute lists starting at the scheduled delivery minute and
 * ending at the current minute, capped at 121 entries and split across midnight when needed.
 * initRecyclerViews shows those lists and picks the initial date and time, either the first
 * entries or a preselected time from the arguments. Confirming posts the chosen millisecond
 * timestamp as a LongHolder on EventBus; closing in any way runs onBackPressed, which animates the
 * content out and removes the fragment.
 */
package com.biz.ui.order.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.biz.event.LongHolder;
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
 * 配送时间修改
 */
public class CommentDeliveryTimeCorrectFragment extends BaseLiveDataFragment implements BackPressHandler {
    @BindView(R.id.date_list)
    RecyclerView dateRecyclerView;
    @BindView(R.id.time_list)
    RecyclerView timeRecyclerView;
    @BindView(R.id.icon_close)
    View mImgClose;
    @BindView(R.id.btn_confirm)
    View mBtnConfirm;
    @BindView(R.id.content)
    protected View mContentView;

    Unbinder unbinder;
    TimeAdapter timeAdapter;
    DateAdapter dateAdapter;
    /**
     * True when the whole minute range fits on the delivery day, so only one date is offered;
     * false adds a second date for the minutes after midnight.
     */
    boolean todayAvailable;
    /**
     * Midnight timestamps of the delivery day and, when todayAvailable is false, the next day;
     * position 0 pairs with todayTimes and position 1 with tomorrowTimes.
     */
    List<Long> availableDates;
    List<Long> todayTimes;
    List<Long> tomorrowTimes;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Scheduled delivery time in milliseconds, read from "KEY_KEY1"; 0 when no arguments are
     * given.
     */
    long deliveryTime;
    /**
     * Earlier chosen time from "KEY_KEY2"; zero or less means none, and the first entries are
     * selected instead.
     */
    long preselectedTime;

    /**
     * selectedTime starts at -1, so this posts only after a time has been picked or preselected;
     * otherwise it shows a prompt and the sheet stays open.
     */
    private void confirmDelivery(Object o) {
        if (timeAdapter.selectedTime > 0) {
            EventBus.getDefault().post(new LongHolder(timeAdapter.selectedTime));
            onBackPressed();
        } else {
            ToastUtils.showLong(getBaseActivity(), "请选择配送员实际到达时间");
        }

    }

    /**
     * Today and tomorrow get a suffix; other dates show the weekday name, with "星期" shortened to
     * "周".
     */
    private String formatDateLabel(long timestamp) {
        if (DateUtils.isToday(timestamp)) {
            return DateUtils.format(timestamp, "MM月dd日") + " (今天)";
        } else if (DateUtils.isTomorrow(timestamp)) {
            return DateUtils.format(timestamp, "MM月dd日") + " (明天)";
        } else {
            return DateUtils.format(timestamp, "MM月dd日 (EEEE)").replace("星期", "周");
        }
    }

    /**
     * Only positions 0 and 1 exist, and they map to todayTimes and tomorrowTimes. selectedTime is
     * left unchanged, so confirmDelivery posts the last tapped time whichever date is shown.
     */
    private void onDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        dateAdapter.selectedDate = (long) dateAdapter.getData().get(position);

        dateAdapter.notifyDataSetChanged();
        if (position == 0) {
            timeAdapter.setNewData(todayTimes);
        } else if (position == 1) {
            timeAdapter.setNewData(tomorrowTimes);
        }
        timeAdapter.notifyDataSetChanged();
    }

    private void onTimeItemClick(BaseQuickAdapter adapter, View view, int position) {
        timeAdapter.selectedTime = (long) timeAdapter.getData().get(position);
        timeAdapter.notifyDataSetChanged();
    }

    private void onBackgroundClick(View v) {
        onBackPressed();
    }

    private void onCloseClick(Object o) {
        onBackPressed();
    }

    /**
     * Adapters are created here, so this must run before any click handler or confirmDelivery uses
     * them; onActivityCreated calls it last.
     */
    public void initRecyclerViews() {
        dateRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dateRecyclerView.setFocusableInTouchMode(false);
        dateRecyclerView.setNestedScrollingEnabled(false);
        dateRecyclerView.setAdapter(dateAdapter = new DateAdapter());

        timeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        timeRecyclerView.setFocusableInTouchMode(false);
        timeRecyclerView.setNestedScrollingEnabled(false);
        timeRecyclerView.setAdapter(timeAdapter = new TimeAdapter());
        if (availableDates != null && !availableDates.isEmpty()) {
            if (preselectedTime <= 0l) {
                dateAdapter.selectedDate = availableDates.get(0);
                timeAdapter.selectedTime = todayTimes.isEmpty() ? -1l : todayTimes.get(0);
                dateAdapter.setNewData(availableDates);
                timeAdapter.setNewData(todayTimes);
            } else {
                // Formats and parses the preselected time back to its midnight, so it can be
                // compared with the midnight values in availableDates.
                dateAdapter.selectedDate =
                        DateUtils.parse(DateUtils.format(this.preselectedTime, "yyyy-MM-dd"), "yyyy-MM-dd");
                timeAdapter.selectedTime = preselectedTime;
                dateAdapter.setNewData(availableDates);
                // Picks the time list for the preselected date. With dates [d0, d1] and a
                // preselected time on d1, i=0 neither matches nor is last, and i=1 matches, giving
                // tomorrowTimes. Any other case ends with todayTimes, either through a match at
                // index 0 or through the last-index branch.
                for (int i = 0; i < availableDates.size(); i++) {
                    if (dateAdapter.selectedDate == availableDates.get(i)) {
                        if (i == 0) {
                            timeAdapter.setNewData(todayTimes);
                        } else if (i == 1) {
                            timeAdapter.setNewData(tomorrowTimes);
                        }
                    } else if (i == availableDates.size() - 1) {
                        timeAdapter.setNewData(todayTimes);
                    }
                }
            }
        }

        dateAdapter.setOnItemClickListener((adapter, view, posion) -> onDateItemClick(adapter, view, posion));

        timeAdapter.setOnItemClickListener((adapter, view, position) -> onTimeItemClick(adapter, view, position));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        slideInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_in_from_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.translate_out_from_top);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        // The content slides in from the bottom.
        mContentView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(slideInAnimation);
        // A click on the fragment's root view closes the sheet the same way as back.
        getView().setOnClickListener((view) -> onBackgroundClick(view));

        ViewClicks.clicks(mImgClose).subscribe(this::onCloseClick);
        ViewClicks.clicks(mBtnConfirm).subscribe(this::confirmDelivery);

        initRecyclerViews();
    }

    /**
     * Builds the choices before any view exists. Example: delivery at 23:00 and now 00:30 the next
     * day gives hour 23 and now after midnight, so todayAvailable is false and there are two
     * dates. Elapsed minutes are 90, so the end is 91. Today takes (24:00 - 23:00) = 60 minutes,
     * 23:00 to 23:59, and tomorrow takes the other 31, 00:00 to 00:30.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //精确到分钟
        if (getArguments() != null) {
            deliveryTime = getArguments().getLong("KEY_KEY1", 0);
            preselectedTime = getArguments().getLong("KEY_KEY2", 0);
        }

        availableDates = ListUtils.newArrayList();
        todayTimes = ListUtils.newArrayList();
        tomorrowTimes = ListUtils.newArrayList();

        // The delivery time is truncated to the minute so every generated entry sits on a whole
        // minute, like the truncated current time.
        Calendar calendarDelivery = Calendar.getInstance();
        calendarDelivery.setTime(new Date(deliveryTime));
        calendarDelivery.set(Calendar.SECOND, 0);
        calendarDelivery.set(Calendar.MILLISECOND, 0);
        int hour = calendarDelivery.get(Calendar.HOUR_OF_DAY);

        Calendar calendarNow = Calendar.getInstance();
        calendarNow.set(Calendar.SECOND, 0);
        calendarNow.set(Calendar.MILLISECOND, 0);

        // Midnight at the start of the day after the delivery date, so the minute split falls on a
        // day boundary.
        Calendar calendarTomorrow = Calendar.getInstance();//配送日期+1
        calendarTomorrow.setTime(new Date(deliveryTime));
        calendarTomorrow.set(Calendar.HOUR_OF_DAY, 0);
        calendarTomorrow.set(Calendar.MINUTE, 0);
        calendarTomorrow.set(Calendar.SECOND, 0);
        calendarTomorrow.set(Calendar.MILLISECOND, 0);
        calendarTomorrow.add(Calendar.DATE, 1);

        // Milliseconds from the scheduled delivery minute to the current minute.
        long todayDeliveryBeginTime =
                calendarNow.getTimeInMillis() - calendarDelivery.getTimeInMillis();//当前期望延迟时间
        // A delivery hour before 22, or a current time still before the next midnight, keeps every
        // choice on the delivery day.
        todayAvailable = hour < 22 || calendarNow.before(calendarTomorrow);//当前时间早于+1天的0点即或 几点前可配送
        // Adds one midnight timestamp per offered day; 86400000 ms is one day, and i is at most 1,
        // so the int product cannot overflow.
        for (int i = 0; i < (todayAvailable ? 1 : 2); i++) {
            long date = DateUtils.parse(DateUtils.format(calendarDelivery.getTimeInMillis() + +86400000 * i, "yyyy-MM-dd"),
                    "yyyy-MM-dd");
            availableDates.add(date);
        }
        long todayDeliveryBeginMinutes = (todayDeliveryBeginTime / 60000l);
        // Number of minute entries, counting the delivery minute through the current minute.
        // Example: 45 minutes elapsed gives 46 entries; 120 or more elapsed is capped at 121.
        long todayDeliveryEndMinutes =
                todayDeliveryBeginMinutes < 120l ? todayDeliveryBeginMinutes + 1 : 121l;

        //预计今天到达时间的分钟数
        long todayAvailabeMinutes = todayAvailable ? todayDeliveryEndMinutes :
                ((calendarTomorrow.getTimeInMillis() - calendarDelivery.getTimeInMillis()) / 60000l);
        // Zero when todayAvailable is true; otherwise the minutes left after the delivery day's
        // share.
        long tomorrowAvailableMinutes =
                todayDeliveryEndMinutes - todayAvailabeMinutes;

        // The first entry is the delivery minute itself, and each later entry adds one minute.
        for (int i = 0; i < todayAvailabeMinutes; i++) {
            if (i != 0) {
                calendarDelivery.add(Calendar.MINUTE, 1);
            }
            todayTimes.add(calendarDelivery.getTimeInMillis());
        }

        // Continues from the last today entry, so the first tomorrow entry is one minute after it,
        // at midnight.
        for (int i = 0; i < tomorrowAvailableMinutes; i++) {
            calendarDelivery.add(Calendar.MINUTE, 1);
            tomorrowTimes.add(calendarDelivery.getTimeInMillis());
        }
    }

    /**
     * Hides and slides out the content, then removes this fragment with a fade. Returning true
     * tells the caller that back was handled.
     */
    @Override
    public boolean onBackPressed() {
        mContentView.setVisibility(View.GONE);
        mContentView.startAnimation(slideOutAnimation);
        getBaseActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_delivery_time_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Lists minute timestamps shown as HH:mm and marks the one equal to selectedTime in bold blue
     * with a check icon.
     */
    class TimeAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

        public TimeAdapter() {
            super(R.layout.item_user_delivery_time_new);
        }

        /**
         * -1 means nothing is chosen, which confirmDelivery rejects.
         */
        long selectedTime = -1l;

        @Override
        protected void convert(BaseViewHolder helper, Long item) {
            TextView textView = (TextView) helper.getView(R.id.text);
            textView.setText(DateUtils.format(item, "HH:mm"));
            Resources resources = getResources();
            // The Long item is unboxed for the comparison, so values are compared, not references.
            if (selectedTime == item) {//如果被选中
                textView.setTextColor(resources.getColor(R.color.color_004dbb));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        DrawableUtils.loadDrawableWithBounds(getActivity(), R.drawable.vector_common_check), null);
            } else {
                textView.setTextColor(resources.getColor(R.color.color_333333));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
            }
        }
    }

    /**
     * Lists day midnights and marks the one equal to selectedDate with a white background and bold
     * blue text.
     */
    class DateAdapter extends BaseQuickAdapter<Long, BaseViewHolder> {

        public DateAdapter() {
            super(R.layout.item_user_delivery_date);
        }

        long selectedDate;

        @Override
        protected void convert(BaseViewHolder helper, Long item) {
            TextView textView = (TextView) helper.getView(R.id.text);
            textView.setText(formatDateLabel(item));
            int color, textColor;
            // Matches only exact midnight values, which is why selectedDate is always stored
            // normalized to midnight.
            if (selectedDate == item) {
                color = R.color.white;
                textColor = getResources().getColor(R.color.color_0063df);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            } else {
                color = R.color.color_transparent;
                textColor = getResources().getColor(R.color.color_666666);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            textView.setTextColor(textColor);
            textView.setBackgroundResource(color);
        }
    }
}
