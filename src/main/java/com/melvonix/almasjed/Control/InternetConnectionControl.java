/*
 * Reports whether the device has a connected network by asking Android's ConnectivityManager about
 * its active network. Each static helper wraps the given context in a new instance and calls
 * isInternetAvailable, so every entry point gives the same answer.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionControl {
    public Context context;

    /**
     * Leaves context null, so it must be assigned before isInternetAvailable is called.
     */
    public InternetConnectionControl() {
    }

    public InternetConnectionControl(Context context) {
        this.context = context;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only if there is an active network that is both available and connected. No
        // active network gives false.
        boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }

    public static boolean isConnected(Context context) {
        return new InternetConnectionControl(context).isInternetAvailable();
    }

    public static boolean isInternetAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * Checks the context passed in, not this instance's own context field.
     */
    public boolean isConnectedToInternet(Context context) {
        return isConnected(context);
    }
}
