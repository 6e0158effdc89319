// Stand-in for CompactCalendarView (com.github.sundeepk.compactcalendarview), written for this project:
// a month grid (weeks from Monday) with day-name header, today and the selected day ringed, and
// event dots under their days. Tapping a day selects it; a horizontal swipe or scrollLeft()/
// scrollRight() shows the previous/next month; the listener hears both.
package com.github.sundeepk.compactcalendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.sundeepk.compactcalendarview.domain.Event;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CompactCalendarView extends View {
    private static final int ROWS = 7; // day names + six weeks

    public interface CompactCalendarViewListener {
        void onDayClick(Date dateClicked);

        void onMonthScroll(Date firstDayOfNewMonth);
    }

    private TimeZone timeZone = TimeZone.getDefault();
    private Locale locale = Locale.getDefault();
    private TimeDateListener timeDateListener;
    private boolean useThreeLetterAbbreviation;
    private CompactCalendarViewListener listener;
    private final Calendar currentMonth = Calendar.getInstance();
    private Date selectedDate;
    private final Map<String, List<Event>> events = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX;
    private float downY;

    public CompactCalendarView(Context context) {
        this(context, null);
    }

    public CompactCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompactCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        setCurrentDate(new Date());
    }

    /** The time zone and locale of the grid, and where "today" comes from; the grid shows the selected date's month in that zone. */
    public void setLocale(TimeZone timeZone, Locale locale, TimeDateListener timeDateListener) {
        this.timeZone = timeZone;
        this.locale = locale;
        this.timeDateListener = timeDateListener;
        Date shown = currentMonth.getTime();
        Map<String, List<Event>> old = new HashMap<>(events);
        events.clear();
        for (List<Event> dayEvents : old.values()) {
            for (Event event : dayEvents) {
                addEvent(event, false);
            }
        }
        Date selected = selectedDate;
        setCurrentDate(selected != null ? selected : shown);
        selectedDate = selected;
    }

    public void setUseThreeLetterAbbreviation(boolean useThreeLetterAbbreviation) {
        this.useThreeLetterAbbreviation = useThreeLetterAbbreviation;
        invalidate();
    }

    public void setListener(CompactCalendarViewListener listener) {
        this.listener = listener;
    }

    /** Shows the month of the date and selects the date. */
    public void setCurrentDate(Date date) {
        Calendar month = newCalendar();
        month.setTime(date);
        toFirstDayOfMonth(month);
        currentMonth.setTimeZone(timeZone);
        currentMonth.setTimeInMillis(month.getTimeInMillis());
        selectedDate = date;
        invalidate();
    }

    public Date getFirstDayOfCurrentMonth() {
        return currentMonth.getTime();
    }

    public void addEvent(Event event, boolean shouldInvalidate) {
        String key = dayKey(event.getTimeInMillis());
        List<Event> dayEvents = events.get(key);
        if (dayEvents == null) {
            dayEvents = new ArrayList<>();
            events.put(key, dayEvents);
        }
        dayEvents.add(event);
        if (shouldInvalidate) {
            invalidate();
        }
    }

    /** The events of the day that holds the time. */
    public List<Event> getEvents(long epochMillis) {
        List<Event> dayEvents = events.get(dayKey(epochMillis));
        return dayEvents == null ? new ArrayList<>() : new ArrayList<>(dayEvents);
    }

    /** Removes the events of the day that holds the time. */
    public void removeEvents(long epochMillis) {
        events.remove(dayKey(epochMillis));
    }

    public void removeAllEvents() {
        events.clear();
        invalidate();
    }

    /** Shows the next month. */
    public void scrollRight() {
        moveMonth(1);
    }

    /** Shows the previous month. */
    public void scrollLeft() {
        moveMonth(-1);
    }

    private void moveMonth(int months) {
        currentMonth.add(Calendar.MONTH, months);
        invalidate();
        if (listener != null) {
            listener.onMonthScroll(currentMonth.getTime());
        }
    }

    private Calendar newCalendar() {
        Calendar calendar = Calendar.getInstance(timeZone, locale);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar;
    }

    private static void toFirstDayOfMonth(Calendar calendar) {
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private String dayKey(long millis) {
        Calendar calendar = newCalendar();
        calendar.setTimeInMillis(millis);
        return dayKey(calendar);
    }

    private static String dayKey(Calendar calendar) {
        return calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.DAY_OF_YEAR);
    }

    /** Grid column (0 = Monday) of the month's first day. */
    private int firstColumn() {
        Calendar first = newCalendar();
        first.setTimeInMillis(currentMonth.getTimeInMillis());
        return (first.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private String[] dayNames() {
        String[] weekdays = useThreeLetterAbbreviation
                ? new DateFormatSymbols(locale).getShortWeekdays()
                : new DateFormatSymbols(locale).getWeekdays();
        String[] names = new String[7];
        for (int i = 0; i < 7; i++) {
            String name = weekdays[(i + 1) % 7 + 1];
            names[i] = useThreeLetterAbbreviation || name.isEmpty() ? name : name.substring(0, 1);
        }
        return names;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        if (cellW <= 0 || cellH <= 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        float radius = Math.min(cellW, cellH) * 0.4f;
        String[] names = dayNames();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(names[i], cellW * i + cellW / 2f, cellH / 2f + textOffset, paint);
        }
        Calendar now = timeDateListener != null ? timeDateListener.getNowCalendar() : newCalendar();
        String todayKey = dayKey(now.getTimeInMillis());
        String selectedKey = selectedDate == null ? null : dayKey(selectedDate.getTime());
        Calendar day = newCalendar();
        day.setTimeInMillis(currentMonth.getTimeInMillis());
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int column = firstColumn();
        for (int d = 1; d <= days; d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            int cell = column + d - 1;
            float cx = cellW * (cell % 7) + cellW / 2f;
            float cy = cellH * (cell / 7 + 1) + cellH / 2f;
            String key = dayKey(day);
            if (key.equals(selectedKey) || key.equals(todayKey)) {
                paint.setStyle(key.equals(selectedKey) ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(key.equals(selectedKey) ? Color.LTGRAY : Color.DKGRAY);
                canvas.drawCircle(cx, cy, radius, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            List<Event> dayEvents = events.get(key);
            if (dayEvents != null && !dayEvents.isEmpty()) {
                // Only the first event's colour is drawn, as a single dot under the day, whereas
                // the library can draw indicators for several events of one day.
                paint.setColor(dayEvents.get(0).getColor());
                canvas.drawCircle(cx, cy + radius * 0.75f, radius * 0.12f, paint);
            }
            paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(d), cx, cy + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // The month switches at once when the finger lifts, with no sliding animation,
                // whereas the library animates the scroll to the other month.
                if (Math.abs(dx) > touchSlop * 4 && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    if (dx < 0) {
                        scrollRight();
                    } else {
                        scrollLeft();
                    }
                } else if (Math.abs(dx) <= touchSlop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(float x, float y) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        int row = (int) (y / cellH) - 1;
        int col = (int) (x / cellW);
        if (row < 0 || col < 0 || col > 6) {
            return;
        }
        Calendar day = newCalendar();
        day.setTimeInMillis(currentMonth.getTimeInMillis());
        int d = row * 7 + col - firstColumn() + 1;
        if (d < 1 || d > day.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        day.set(Calendar.DAY_OF_MONTH, d);
        selectedDate = day.getTime();
        invalidate();
        performClick();
        if (listener != null) {
            listener.onDayClick(selectedDate);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
