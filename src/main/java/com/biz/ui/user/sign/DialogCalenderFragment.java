/*
 * Calendar overlay for daily sign-in: it marks the days the user signed in, shows cumulative and
 * successful day counts, and links to the sign-in gift list. onViewCreated wires the views and
 * sets the CompactCalendarView to UTC+8, subscribes to two SignViewModel LiveData streams, and
 * asks for the initial sign info. Results come back through onSignListLoaded and onSignDataLoaded,
 * which hide the progress indicator and mark days. Returning from the gift screen with RESULT_OK
 * reloads the current month. The fragment removes itself from the activity's fragment manager when
 * dismissed by its button or by back.
 */
package com.biz.ui.user.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BackPressHandler;
import com.biz.http.R;
import com.biz.model.entity.sign.SignMainEntity;
import com.biz.util.ActivityRouter;
import com.biz.util.DateUtils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DialogCalenderFragment extends BaseLiveDataFragment<SignViewModel> implements BackPressHandler {
    TextView titleView;
    TextView cumulativeDaysView;
    TextView successDaysView;
    CompactCalendarView calendarView;
    ImageView prevButton;
    ImageView nextButton;
    ImageView dismissButton;
    Button confirmButton;
    /**
     * Formats titles as year then month with Chinese unit characters; onViewCreated sets its zone
     * to UTC+8 so the titles match the calendar.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

    /**
     * Calendar factory handed to the calendar view; each calendar uses the given zone and the
     * Chinese locale, and starts at the time DateUtils.getCurrentTime reports.
     */
    private Calendar createCalendar(TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone, Locale.CHINESE);
        calendar.setTimeInMillis(DateUtils.getCurrentTime(getContext()));
        return calendar;
    }

    private void onPrevMonthClicked(View v) {
        calendarView.scrollLeft();
    }

    private void onNextMonthClicked(View v) {
        calendarView.scrollRight();
    }

    private void onDismissClicked(View v) {
        dismissCalendar(v);
    }

    private void onGiftClicked(View v) {
        // Request code 0x455 is checked again in onActivityResult to reload the month after the
        // gift screen returns RESULT_OK.
        ActivityRouter.create().startForResult(this, SignGiftFragment.class, 0x455);
    }

    private void onSignListLoaded(List list) {
        setProgressVisible(false);
        markSignedDays(list);
    }

    private void onSignDataLoaded(SignMainEntity signMainEntity) {
        setProgressVisible(false);
        // signNum feeds the cumulative count and signCount the successful count; both are turned
        // into strings, so they are never empty and always update the views.
        markSignedDays(signMainEntity.getSignList());
        setCumulativeDays(signMainEntity.signNum + "");
        setSuccessDays(signMainEntity.signCount + "");
    }

    /**
     * Removes only this fragment with a fade-out exit animation; commitAllowingStateLoss lets the
     * dismissal go through even after the activity has saved its state.
     */
    private void dismissCalendar(Object target) {
        FragmentActivity activity = getBaseActivity();
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(0, R.anim.alpha_out)
                .remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Marks each non-null timestamp as an event in a fixed grey colour. Events already at the same
     * timestamp are removed first, so loading a month twice does not stack duplicate marks. Events
     * are added without a redraw, and the view is invalidated once at the end; a null list changes
     * nothing.
     */
    public void markSignedDays(List<Long> signList) {
        if (signList != null) {
            for (Long theDate : signList) {
                if (theDate != null) {
                    calendarView.removeEvents(theDate);
                    Event ev = new Event(getContext().getResources().getColor(R.color.color_e5e5e5), theDate);
                    calendarView.addEvent(ev, false);
                }
            }
            calendarView.invalidate();
        }
    }

    public void setCumulativeDays(String cumulativeDays) {
        // A null or empty value leaves the previous text in place; the same rule applies to
        // setSuccessDays.
        if (!TextUtils.isEmpty(cumulativeDays)) {
            cumulativeDaysView.setText(getContext().getString(com.sytelio.b2c.R.string.text_cumulative_days, cumulativeDays));
        }
    }

    public void setSuccessDays(String successDays) {
        if (!TextUtils.isEmpty(successDays)) {
            successDaysView.setText(getContext().getString(com.sytelio.b2c.R.string.text_success_days, successDays));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0x455 == requestCode && resultCode == Activity.RESULT_OK) {
            setProgressVisible(true);
            // Reloads the month of the current time, not the month being viewed, with progress
            // shown until data arrives.
            viewModel.loadMonth(new Date(DateUtils.getCurrentTime(getContext())));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The key joins the canonical class name with this instance's toString().
        final String className = DialogCalenderFragment.class.getCanonicalName();
        final String classKey = className + toString();
        initViewModel(SignViewModel.class, classKey, true);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the calendar is visible; otherwise returning false leaves it
        // to the caller.
        if (this.isVisible()) {
            dismissCalendar(null);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.sytelio.b2c.R.layout.dialog_calender, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // swallow clicks so they do not reach the views underneath
        view.setOnClickListener(v -> {

        });
        titleView = (TextView) findViewById(butterknife.R.id.title);
        cumulativeDaysView = (TextView) findViewById(com.sytelio.b2c.R.id.cumulative_days);
        successDaysView = (TextView) findViewById(com.sytelio.b2c.R.id.success_days);
        prevButton = (ImageView) findViewById(com.sytelio.b2c.R.id.prev_button);
        nextButton = (ImageView) findViewById(com.sytelio.b2c.R.id.next_button);
        dismissButton = (ImageView) findViewById(com.sytelio.b2c.R.id.dismiss_button);
        confirmButton = (Button) findViewById(com.sytelio.b2c.R.id.button);
        calendarView = (CompactCalendarView) findViewById(com.sytelio.b2c.R.id.compactcalendar_view);

        // "Etc/GMT-8" means UTC+8, because Etc zone names invert the sign; the title formatter and
        // the calendar share this zone so titles and day cells agree.
        TimeZone timeZone = TimeZone.getTimeZone("Etc/GMT-8");
        dateFormat.setTimeZone(timeZone);
        // The start date comes from DateUtils.getCurrentTime, the same source createCalendar uses.
        calendarView.setCurrentDate(new Date(DateUtils.getCurrentTime(getContext())));
        calendarView.setLocale(timeZone, Locale.CHINESE, () -> createCalendar(timeZone));
        calendarView.setUseThreeLetterAbbreviation(true);
        calendarView.removeAllEvents();
        prevButton.setOnClickListener(v -> onPrevMonthClicked(v));
        nextButton.setOnClickListener(v -> onNextMonthClicked(v));

        // The first title is the first day of the month on display.
        titleView.setText(dateFormat.format(calendarView.getFirstDayOfCurrentMonth()));
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                titleView.setText(dateFormat.format(dateClicked));
                if (!viewModel.hasMonthData(dateClicked)) {
                    setProgressVisible(true);
                }
                viewModel.loadMonth(dateClicked);
            }

            @Override
            public void onMonthScroll(Date date) {
                titleView.setText(dateFormat.format(date));
            }
        });

        dismissButton.setOnClickListener(v -> onDismissClicked(v));
        confirmButton.setOnClickListener(v -> onGiftClicked(v));

        viewModel.getSignListLiveData().observe(this, signList -> onSignListLoaded(signList));
        viewModel.getSignMainLiveData().observe(this, signMainEntity -> onSignDataLoaded(signMainEntity));

        // Progress stays visible until one of the two observers above receives data.
        setProgressVisible(true);
        viewModel.loadSignInfo();
    }
}
