/*
 * Keeps an app badge count in shared preferences as a string and mirrors it onto the launcher icon
 * through BadgeUtils.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;

import com.melvonix.gdpr.control.SharedPrefrencesMethods;

public class BadgeSettings {
    public final static String BADGE = "badge";

    public static void incrementBadge(Context context) {
        // The stored value must parse as an int; "4" becomes 5, which is saved as "5" and shown.
        int badge = Integer.parseInt(SharedPrefrencesMethods.getString3(context, BADGE)) + 1;
        SharedPrefrencesMethods.putString(context, BADGE, Integer.toString(badge));
        BadgeUtils.setBadgeCount(context, badge);
    }

    public static void resetBadge(Context context) {
        SharedPrefrencesMethods.putString(context, BADGE, "0");
        BadgeUtils.removeBadge(context);
    }
}
