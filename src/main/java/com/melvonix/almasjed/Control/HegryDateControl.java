package com.melvonix.almasjed.Control;

import android.content.Context;

/**
 * Converts milady (Gregorian) dates, given as unix time in milliseconds, to Hegry dates.
 * The diff parameter corrects the day: if it equals +1 the date is moved one day forward
 * (monday becomes tuesday), if it equals -1 the date is moved one day back (monday becomes sunday).
 */
public class HegryDateControl {
    public static final int DAY_BEFORE_BEED = 12;
    public static final int RAMADAN_INDEX = 9;
    public static final int SHAWAL_INDEX = 10;
    /**
     * Paired by index with hegry_days_events; index 2, for example, is day 27 of month 9. Months
     * here are 1-based.
     */
    public static final int hegry_days_events[] = {1, 10, 27, 1, 9, 10};
    public static final int hegry_months_events[] = {1, 1, 9, 10, DAY_BEFORE_BEED, DAY_BEFORE_BEED};
    public Context context;
    // month names of the milady and Hegry calendars
    public static String[] miladyMonthes;
    public static String[] hegryMonthes;

    /**
     * @param unixTiime in milliSecond
     * @param diff      correction of the actual day
     */
    public static int getHegryDay(long unixTiime, int diff) {
        return getHegryDate(unixTiime, diff)[0];
    }

    public static int[] getHegryDate(long unixTiime, int diff) {
        return convertToHegry(new DateTime(unixTiime), diff);
    }

    /**
     * @param d    the date to be converted
     * @param diff correction of the day
     * @info Algorithm that converts a Gregorian date to a Hijri date, returned as {day, month, year}
     */
    public static int[] convertToHegry(DateTime d, int diff) {
        // Works on a copy, so addDays does not shift the caller's date.
        DateTime date = new DateTime(d.toDate().getTime());
        date.addDays(diff);
        int day = date.getDayOfMonth();
        // Calendar months are zero-based, so +1 gives 1..12.
        int month = date.getMonth() + 1;
        int year = date.getYear();
        // January and February count as months 13 and 14 of the previous year. This puts the leap
        // day at the end of the year for the Julian day formula.
        if (month <= 2) {
            month += 12;
            year--;
        }
        // Gregorian century correction. For 2024: 2 - 20 + 5 = -13.
        int b = 2 - year / 100 + year / 400;
        year += 4716;
        // julian day number
        double julianDay = day + (int) ((month + 1) * 30.6001) + (int) (year * 365.25) + b;
        // The casts truncate toward zero.
        int daysSinceEpoch = (int) (julianDay - 1524.5 - 1.9378065E06);
        // 30 year cycles of 10631 days
        int cycles = (daysSinceEpoch - 1) / 10631;
        double dayOfCycle = daysSinceEpoch + 354 - cycles * 10631;
        int yearInCycle = (int) ((10985.0 - dayOfCycle) / 5316.0) * (int) (50.0 * dayOfCycle / 17719.0)
                + (int) (dayOfCycle / 5670.0) * (int) (43.0 * dayOfCycle / 15238.0);
        // (30 - yearInCycle) / 15 and yearInCycle / 16 use integer division.
        double dayOfYear = dayOfCycle - ((30 - yearInCycle) / 15) * (yearInCycle * 17719 / 50)
                - (yearInCycle / 16) * (yearInCycle * 15238 / 43) + 29.0;
        // 709 / 24 is about 29.54 days, the mean month length. month1 * 709 / 24 below is integer
        // arithmetic.
        int month1 = (int) (24.0 * dayOfYear / 709.0);
        int day1 = (int) (dayOfYear - month1 * 709 / 24);
        int year1 = cycles * 30 + yearInCycle - 30;

        // The order is {day, month, year}.
        return new int[]{day1, month1, year1};
    }
}
