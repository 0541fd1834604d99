/*
 * Polls a view's on-screen area on a timer thread and reports it to a listener in quarter-sized
 * buckets. startTracking schedules checkViewability at the interval from getPollIntervalMillis.
 * Each check maps the visible rectangle to an ADVAdVisibleArea and notifies only when the same
 * non-zero bucket repeats. Reaching full visibility stops the timer.
 */
package com.ixbenia.analytics.mobile;

import android.graphics.Rect;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Main class implementing Viewability tracking logic.
 */
public class ADVAdBaseViewabilityTracker {

    public Timer timer;
    public TimerTask timerTask;
    public ADVAdAnalyticsListener listener;

    /**
     * pendingArea holds the bucket from the previous counted check; notifiedArea holds the last
     * bucket sent to the listener.
     */
    public ADVAdAnalytics.ADVAdVisibleArea pendingArea;
    public ADVAdAnalytics.ADVAdVisibleArea notifiedArea;

    public View view;

    public ADVAdBaseViewabilityTracker(View view, ADVAdAnalyticsListener listener) {
        this.view = view;
        this.timer = new Timer();
        this.timerTask = new TimerTask() {
            @Override
            public void run() {
                checkViewability();
            }
        };
        this.pendingArea = this.notifiedArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdNotVisible;
        this.listener = listener;
    }

    public void checkViewability() {
        // A skipped check leaves pendingArea unchanged, so a bucket seen before and after a focus
        // loss still counts as repeated.
        if (!view.hasWindowFocus() || view.getVisibility() != View.VISIBLE) {
            return;
        }

        Rect r = new Rect();
        boolean visible = view.getGlobalVisibleRect(r);
        ADVAdAnalytics.ADVAdVisibleArea currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdNotVisible;
        if(visible) {
            float areaVisible = r.height() * r.width();
            float totalArea = view.getHeight() * view.getWidth();
            // The visible fraction times 100, divided by 25, gives the bucket: 60x100 visible of a
            // 100x100 view is 0.6, and 60/25 = 2.4, so case 2. A zero-size view ends as not
            // visible.
            switch ((int) ((double) (areaVisible / totalArea) * 100.0 / 25.0)) {
                case 0:
                    currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdNotVisible;
                    break;
                case 1:
                    currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdOneQuarterVisible;
                    break;
                case 2:
                    currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdHalfVisible;
                    break;
                case 3:
                    currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdThreeQuarterVisible;
                    break;
                case 4:
                    currentArea = ADVAdAnalytics.ADVAdVisibleArea.ADVAdFullVisible;
                    break;
            }

            // An area is reported only once it has been seen on two consecutive checks.
            if(currentArea == pendingArea
                    && pendingArea != notifiedArea
                    && currentArea != ADVAdAnalytics.ADVAdVisibleArea.ADVAdNotVisible) {
                notifiedArea = pendingArea;
                notifyViewabilityChanged(currentArea);
                if(notifiedArea == ADVAdAnalytics.ADVAdVisibleArea.ADVAdFullVisible){
                    stopTracking();
                }
                return;
            }

            pendingArea = currentArea;
        }
    }

    public void startTracking() {
        // A delay of 0 runs the first check at once. A Timer cancelled by stopTracking and a
        // TimerTask that was already scheduled cannot be scheduled again, so this works once per
        // tracker.
        timer.scheduleAtFixedRate(timerTask, 0, getPollIntervalMillis());
        if (listener != null)
            listener.advAdAnalyticsStarted(view);
    }

    /**
     * This runs on the first full-visibility report as well as on direct calls, and it tells the
     * listener each time.
     */
    public void stopTracking() {
        timer.purge();
        timer.cancel();
        if (listener != null)
            listener.advAdAnalyticsStopped(view);
    }

    public void notifyViewabilityChanged(ADVAdAnalytics.ADVAdVisibleArea area) {
        if (listener != null)
            listener.advAdViewabilityChanged(view, area);
    }

    public long getPollIntervalMillis(){
        return 1000L;
    }
}
