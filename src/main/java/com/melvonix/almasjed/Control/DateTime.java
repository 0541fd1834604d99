/*
 * Wraps a Calendar set from epoch milliseconds and reads day of month, zero-based month (January
 * is 0) and year from it; addDays changes this same object and returns it for chaining.
 */
package com.melvonix.almasjed.Control;

import java.util.Calendar;
import java.util.Date;

public class DateTime {
    public static final int SATURDAY = 0;
    public static final int SUNDAY = 1;
    public static final int MONDAY = 2;
    public static final int TUESDAY = 3;
    public static final int WEDNESDAY = 4;
    public static final int THURSDAY = 5;
    public static final int FRIDAY = 6;

    // default to the current time
    public Calendar date = Calendar.getInstance();

    /**
     * @param millis time in milliseconds which represents any date
     */
    public DateTime(long millis) {
        date.setTime(new Date(millis));
    }

    public int getDayOfMonth() {
        return date.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        return date.get(Calendar.MONTH);
    }

    public int getYear() {
        return date.get(Calendar.YEAR);
    }

    public Date toDate() {
        return date.getTime();
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public DateTime addDays(int days) {
        int tempDays = date.get(Calendar.DAY_OF_MONTH);
        tempDays += days;
        // Calendar is lenient by default, so overflow rolls into the next month: day 30 plus 5 in
        // a 31-day month becomes day 4 of the following month, and negative totals roll back.
        date.set(Calendar.DAY_OF_MONTH, tempDays);
        return this;
    }
}
