/*
 * Callbacks for when analytics tracking of a view starts or stops, and for when its visible area
 * changes.
 */
package com.ixbenia.analytics.mobile;

import android.view.View;

public interface ADVAdAnalyticsListener {
    void advAdAnalyticsStarted(View view);

    void advAdAnalyticsStopped(View view);

    void advAdViewabilityChanged(View view, ADVAdAnalytics.ADVAdVisibleArea area);
}
