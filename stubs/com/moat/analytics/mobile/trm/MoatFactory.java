// Stand-in for the Moat viewability SDK (partner build): makes trackers that log and keep what
// they are given; nothing is sent anywhere.
package com.moat.analytics.mobile.trm;

import android.app.Activity;

public class MoatFactory {
    public Activity activity;

    public MoatFactory(Activity activity) {
        this.activity = activity;
    }

    public static MoatFactory create(Activity activity) {
        return new MoatFactory(activity);
    }

    public ReactiveVideoTracker createCustomTracker(ReactiveVideoTrackerPlugin plugin) {
        return new ReactiveVideoTracker(plugin.partnerCode);
    }
}
