// Stand-in for the Moat viewability SDK: the video events that the tracker is sent.
package com.moat.analytics.mobile.trm;

public enum MoatAdEventType {
    AD_EVT_START,
    AD_EVT_PLAYING,
    AD_EVT_PAUSED,
    AD_EVT_COMPLETE,
    AD_EVT_STOPPED,
    AD_EVT_SKIPPED
}
