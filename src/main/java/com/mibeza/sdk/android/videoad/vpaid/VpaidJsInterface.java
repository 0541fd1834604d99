/*
 * Bridges JavaScript in the VPAID page back to Java. The view registers an instance of this class,
 * and the page calls these methods off the UI thread. Remaining time is stored straight on the
 * view. Events are forwarded to the view's handler on the activity's UI thread. Log messages only
 * reach the SDK debug log.
 */
package com.mibeza.sdk.android.videoad.vpaid;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mibeza.sdk.android.videoad.AdSdkLog;

public class VpaidJsInterface {
    public VpaidWebView webView;
    public VpaidJsInterface(VpaidWebView view)
    {
        webView = view;
    }

    @JavascriptInterface
    public void updateRemainingTime(String timeStr)
    {
        try {
            Double time = Double.parseDouble(timeStr);
            webView.remainingTime = time;
            AdSdkLog.debug("VPAID remaining time: " + time);
        } catch (Exception e) {
            AdSdkLog.debug("Vpaid: can't parse current time: " + timeStr);
            // -1 marks an unknown time, the same as the view's initial value.
            webView.remainingTime = -1;
            return;
        }
    }

    @JavascriptInterface
    public void  vpaidEvent(final String event, final String params)
    {
        AdSdkLog.debug("VPAID :: Event, Type=" + event + " || params=" + params);
        ((Activity) webView.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.handleVpaidEvent(event, params);
            }
        });
    }

    @JavascriptInterface
    public void  vpaidLog(String msg)
    {
        AdSdkLog.debug("VPAID :: LOG: " + msg);
    }
}
