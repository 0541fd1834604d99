/*
 * Logs a Firebase Analytics screen_view event, putting the screen name under the screen_name
 * parameter.
 */
package com.melvonix.almasjed.GoogleAnalytics;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports which screen the user opens. The screens call the one job under four names.
 */
public class AnalyticsApplication {

    public static void trackScreen(Activity activity, String screenName) {
        // A null activity logs nothing, since getInstance below needs a context.
        if (activity == null)
            return;
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // The activity serves as the context for getInstance on each call, and the event name and
        // parameter key are fixed strings.
        FirebaseAnalytics.getInstance(activity).logEvent("screen_view", params);
    }

    public static void sendScreenName(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void trackScreenView(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public static void sendScreenView(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }
}
