/*
 * Broadcasts a badge count that names this app's launcher activity; removeBadge sends a count of
 * 0.
 */
package com.melvonix.almasjed.Control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the count on the launcher icon through the badge broadcast that launchers listen to.
 */
public class BadgeUtils {

    public static void setBadgeCount(Context context, int count) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity there is no component to name, so nothing is sent.
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        // The extras carry the count and the launcher activity's package and class, so a launcher
        // that receives the broadcast can find the icon.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }

    public static void removeBadge(Context context) {
        setBadgeCount(context, 0);
    }
}
