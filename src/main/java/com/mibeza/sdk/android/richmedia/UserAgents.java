package com.mibeza.sdk.android.richmedia;

import android.webkit.WebSettings;

import com.mibeza.sdk.android.videoad.AdSdkLog;

/**
 * User-Agent of the SDK's HTTP calls: mode 0 gives the system's HTTP agent; any other mode, or
 * forced, a web view's agent.
 */
public class UserAgents {
    public static int defaultMode = 0;

    public static String getUserAgent(String url, boolean forced, int mode) {
        if (forced || mode != 0) {
            return WebSettings.getDefaultUserAgent(AdSdkLog.context);
        }
        return System.getProperty("http.agent");
    }
}
