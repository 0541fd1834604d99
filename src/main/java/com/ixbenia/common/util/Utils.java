package com.ixbenia.common.util;

import android.util.Log;

import okhttp3.ResponseBody;

public class Utils {
    public static void logException(Exception exception) {
        Log.w("ADVAd", "Exception caught", exception);
    }

    /**
     * The body as text, or an empty string when it cannot be read.
     */
    public static String responseBodyToString(ResponseBody body) {
        try {
            return body.string();
        } catch (Exception e) {
            logException(e);
            return "";
        }
    }
}
