package com.ixbenia.analytics.mobile;

import android.app.Application;

/**
 * The main class used by ADV Ad Analytics module.
 */
public class ADVAdAnalytics {

    /**
     * Possible areas visible of an ad view. The quarters are approximates
     * and respectively represent 0 to <25, 25 to <50, 50 to <75, 75 to <100 and 100 to 100.
     */
    public enum ADVAdVisibleArea {
        /**
         * Declaration order follows the quarter buckets, from 0 up to 4.
         */
        ADVAdNotVisible, ADVAdOneQuarterVisible, ADVAdHalfVisible,
        ADVAdThreeQuarterVisible, ADVAdFullVisible
    }

    public static ADVAdAnalytics instance = new ADVAdAnalytics();

    /**
     * Recreates the instance if setAdvAdAnalytics was given null, so this never returns null.
     */
    public static ADVAdAnalytics getInstance() {
        if (instance == null) {
            instance = new ADVAdAnalytics();
        }
        return instance;
    }

    public static void setAdvAdAnalytics(ADVAdAnalytics _instance) {
        instance = _instance;
    }

    public Application application;
    public ADVAdOptions options;

    /**
     * Only stores the arguments; no tracking starts here.
     */
    public void start(ADVAdOptions _options, Application _application) {
        application = _application;
        options = _options;
    }
}
