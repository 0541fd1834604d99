package com.mibeza.sdk.android.videoad;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.mibeza.sdk.android.http.HttpClient;

/**
 * The SDK's log and its shared settings. The host sets context and appContext before it builds an
 * HttpClient or a VpaidWebView.
 */
public class AdSdkLog {
    public static final String TAG = "MibezaSdk";

    public static Context context;
    public static Context appContext;
    public static String appId;
    /**
     * Page that the VPAID web view loads in place of its own player page; the system property
     * mibeza.vpaidUrl gives it.
     */
    public static String overrideUrl = System.getProperty("mibeza.vpaidUrl");
    /**
     * A positive value replaces the 8000 ms timeout of every new HttpRequest.
     */
    public static long presetTimeoutMs = 0;
    public static boolean moatPreconfig = false;
    public static int moatState = 0;
    public static boolean iasPreconfig = false;
    public static int adWidth = 0;
    public static int adHeight = 0;

    public static HttpClient httpClient;

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Exception e) {
        Log.e(TAG, "exception", e);
    }

    public static HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getAndroidTargetVersion() {
        return appContext.getApplicationInfo().targetSdkVersion;
    }

    public static boolean canCall() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static int getAdWidth() {
        return adWidth;
    }

    public static int getAdHeight() {
        return adHeight;
    }

    public static String getSdkVersion() {
        return DeviceInfo.sdkVersion;
    }
}
