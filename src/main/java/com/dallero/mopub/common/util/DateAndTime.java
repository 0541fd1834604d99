package com.dallero.mopub.common.util;

import java.util.Date;
import java.util.TimeZone;

public class DateAndTime {
    /**
     * The device's time zone.
     */
    public static TimeZone c() {
        return TimeZone.getDefault();
    }

    /**
     * The current time.
     */
    public static Date d() {
        return new Date();
    }
}
