/*
 * Converts fractional hours into epoch milliseconds on a given day and picks the AM or PM label
 * for an instant. Both methods reuse the one Calendar field, so calls on one instance must not
 * overlap.
 */
package com.melvonix.almasjed.Control;

import android.text.format.DateUtils;

import com.melvonix.almasjed.Application.App;
import com.melvonix.almasjed.R;

import java.util.Calendar;
import java.util.Date;

public class TimeOperations {

    public Calendar Cal = Calendar.getInstance();
    public long oneDayTime;

    public TimeOperations() {
        setOneDayTime(DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Keeps date's year, month and day in the calendar's zone and sets the hour and rounded
     * minute: 5.25 gives 05:15:00.000.
     */
    public long timeOnDay(long date, double ptime) {

        Cal.setTime(new Date(date));

        int hours = (int) ptime;
        int minutes = MyMath
                .roundHalfUp((ptime - (int) ptime) * 60);

        Cal.set(Calendar.HOUR_OF_DAY, hours);
        Cal.set(Calendar.SECOND, 0);
        Cal.set(Calendar.MINUTE, minutes);
        Cal.set(Calendar.MILLISECOND, 0);

        date = Cal.getTime().getTime();

        return date;

    }// end of timeOnDay

    public void setOneDayTime(long oneDayTime) {
        this.oneDayTime = oneDayTime;
    }

    public long getOneDayTime() {
        return oneDayTime;
    }

    /**
     * Hours 12 to 23 get the pm string resource, 0 to 11 the am one.
     */
    public String amPmLabel(long time) {
        String value;

        Cal.setTime(new Date(time));
        if (Cal.get(Calendar.HOUR_OF_DAY) >= 12) {
            value = App.getInstance().getResources().getString(R.string.pm);
        } else {
            value = App.getInstance().getResources().getString(R.string.am);
        }
        return value;
    }

}// end of class
