/*
 * Reports whether an instant falls in summer time for the default time zone, read once when the
 * class loads.
 */
package com.melvonix.almasjed.Control;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneControl {
    public static TimeZone tz = TimeZone.getDefault();

    public static boolean isDaylightTime(long date) {

        if (tz.inDaylightTime(new Date(date))) {
            return true;
        } else {
            return false;
        }

    }
}
