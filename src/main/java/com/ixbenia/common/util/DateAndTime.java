/*
 * Gives the current wall-clock time as a Date.
 */
package com.ixbenia.common.util;

import java.util.Date;

public class DateAndTime {
    public static Date now() {
        return new Date();
    }
}
