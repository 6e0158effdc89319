/*
 * Supplies, through its one method, the Calendar an implementer treats as the current time.
 */
package com.github.sundeepk.compactcalendarview;

import java.util.Calendar;

public interface TimeDateListener {

    public abstract Calendar getNowCalendar();
}
