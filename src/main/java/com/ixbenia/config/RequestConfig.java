package com.ixbenia.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class RequestConfig {
    /**
     * Request logging is on in debuggable apps.
     */
    public static boolean isEnabled(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
