/*
 * Answers permission and connectivity questions for a Context and maps an ad's orientation type to
 * an Android activity orientation constant.
 */
package com.ixbenia.common.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbenia.common.OrientationType;

public class NetworkUtils {
    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also grants when the calling process of an IPC holds the
        // permission, not only this app.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Without the network-state permission the network is taken as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context reports no network instead of throwing.
        if (context == null) {
            return false;
        }
        if (!hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
            return true;
        }
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The requested activity orientation for an ad's orientation type.
     */
    public static int getOrientation(Context context, OrientationType type) {
        if (type == OrientationType.LANDSCAPE) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        if (type == OrientationType.PORTRAIT) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // DEVICE, and also a null type, fall through to unspecified, so the system chooses the
        // orientation.
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
