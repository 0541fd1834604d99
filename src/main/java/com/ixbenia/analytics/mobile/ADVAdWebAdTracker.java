package com.ixbenia.analytics.mobile;

import android.view.View;

/**
 * Class implementing polling timer based viewability tracking logic.
 */
public class ADVAdWebAdTracker extends ADVAdBaseViewabilityTracker {

    public ADVAdWebAdTracker(final View view, ADVAdAnalyticsListener listener) {
        super(view, listener);
    }

    @Override
    public long getPollIntervalMillis() {
        return 1000L;
    }
}
