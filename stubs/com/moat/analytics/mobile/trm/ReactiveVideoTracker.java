// Stand-in for the Moat viewability SDK: a video tracker that logs and keeps the ad, the view and
// the events it is given.
package com.moat.analytics.mobile.trm;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReactiveVideoTracker {
    public String partnerCode;
    public Map<String, String> adIds;
    public int duration;
    public View view;
    public List<MoatAdEvent> events = new ArrayList<MoatAdEvent>();

    public ReactiveVideoTracker(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public boolean trackVideoAd(Map<String, String> adIds, Integer duration, View view) {
        Log.d("Moat", "trackVideoAd " + adIds + " duration " + duration);
        this.adIds = adIds;
        this.duration = duration;
        this.view = view;
        return true;
    }

    public void changeTargetView(View view) {
        this.view = view;
    }

    public void dispatchEvent(MoatAdEvent event) {
        Log.d("Moat", "event " + event.eventType + " at " + event.adPlayhead);
        events.add(event);
    }
}
