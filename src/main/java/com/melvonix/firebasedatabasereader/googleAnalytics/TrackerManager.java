package com.melvonix.firebasedatabasereader.googleAnalytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;

public class TrackerManager {
    public Context context;
    public GoogleAnalytics googleAnalytics;
    public Tracker tracker;

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * class constructor.<br>
     * Holds the google analytics and firebase analytics objects and the tracker used by the application.<br>
     */
    public TrackerManager(Context context, String madarkey) {
        super();
        this.context = context;
        // Obtain the shared Singleton Tracker instance.
        googleAnalytics = GoogleAnalytics.getInstance(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The key is stored only when no tracker id exists yet, so an id already set through
        // MelvonixAdsRequest takes precedence.
        if (MelvonixAdsRequest.getInstance(context).getTrackerId() == null || MelvonixAdsRequest.getInstance(context).getTrackerId().isEmpty()) {
            MelvonixAdsRequest.getInstance(context).setTrackerId(madarkey);
        }
        // The tracker always uses the stored id, which may differ from madarkey.
        tracker = googleAnalytics.newTracker(MelvonixAdsRequest.getInstance(context).getTrackerId());
    }

    public static TrackerManager trackerControl;

    /**
     * singleton object creation , takes application Context.<br>
     * return the shared TrackerManager.
     */
    public static TrackerManager getInstance(Context c, String madarkey) {
        // Only the first call builds the instance; later contexts and keys are ignored.
        if (trackerControl == null) {
            if (madarkey != null && !madarkey.isEmpty()) {
                trackerControl = new TrackerManager(c, madarkey);
            } else {
                trackerControl = new TrackerManager(c, "");
            }
        }
        return trackerControl;
    }

    /**
     * send Event to Google Analytics and Firebase Analytics.<br>
     * return void.
     */
    public void sendEvent(String screenName, String categoryName, String actionName) {
        // Google Analytics gets screenName as category and categoryName as label; Firebase logs
        // categoryName as the event name with screenName as the parameter key.
        tracker.send(new HitBuilders.EventBuilder().setCategory(screenName)
                .setAction(actionName).setLabel(categoryName)
                .build());
        Bundle bundle = new Bundle();
        bundle.putString(screenName, actionName);
        firebaseAnalytics.logEvent(categoryName, bundle);
    }


    public void sendValueEvent(String screenName, String categoryName, String actionName, long value) {
        tracker.send(new HitBuilders.EventBuilder().setCategory(screenName)
                .setAction(actionName).setLabel(categoryName).setValue(value)
                .build());
        // The value reaches Google Analytics only; the Firebase bundle carries just the action.
        Bundle bundle = new Bundle();
        bundle.putString(screenName, actionName);
        firebaseAnalytics.logEvent(categoryName, bundle);
    }

    public void sendEventWithParams(String Category, String Action, String label) {

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(Category)
                .setAction(Action)
                .setLabel(label)
                .build());
        Bundle bundle = new Bundle();
        // Here label is the Firebase parameter key and Category the event name.
        bundle.putString(label, Action);
        firebaseAnalytics.logEvent(Category, bundle);
    }

}
