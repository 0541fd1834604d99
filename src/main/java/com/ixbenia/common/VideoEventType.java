package com.ixbenia.common;

/**
 * Video events, each with the open measurement VideoEvents method that reports it; null where
 * there is none.
 */
public enum VideoEventType {
    AD_LOADED("loaded"),
    AD_STARTED("start"),
    AD_STOPPED(null),
    AD_PAUSED("pause"),
    AD_PLAYING("resume"),
    AD_SKIPPED("skipped"),
    AD_IMPRESSED(null),
    AD_CLICK_THRU(null),
    AD_VIDEO_FIRST_QUARTILE("firstQuartile"),
    AD_VIDEO_MIDPOINT("midpoint"),
    AD_VIDEO_THIRD_QUARTILE("thirdQuartile"),
    AD_COMPLETE("complete"),
    AD_VOLUME_CHANGED("volumeChange"),
    RECORD_AD_ERROR(null);

    public final String methodName;

    VideoEventType(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
