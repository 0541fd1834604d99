package com.mibeza.sdk.android.richmedia;

import android.webkit.WebSettings;

import com.mibeza.sdk.android.videoad.AdSdkLog;

/**
 * User-Agent of the SDK's HTTP calls: the system's HTTP agent, or a web view's agent in
 * MODE_WEBVIEW.
 */
public class UserAgents {
    public static final int MODE_SYSTEM = 0;
    public static final int MODE_WEBVIEW = 1;
    public static int defaultMode = MODE_SYSTEM;

    /**
     * forced asks for the web view's agent whatever the mode.
     */
    public static String getUserAgent(String url, boolean forced, int mode) {
        if (forced || mode == MODE_WEBVIEW) {
            return WebSettings.getDefaultUserAgent(AdSdkLog.context);
        }
        return System.getProperty("http.agent");
    }
}
