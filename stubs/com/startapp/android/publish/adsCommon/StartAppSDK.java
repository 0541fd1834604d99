// Stand-in for the StartApp SDK: start and consent, kept as given.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static String appId;
    public static boolean consent;
    public static long consentTime;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }

    public static void setUserConsent(Context context, String type, long time, boolean given) {
        consent = given;
        consentTime = time;
    }
}
