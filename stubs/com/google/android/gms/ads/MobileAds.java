// Stand-in for Google Mobile Ads (AdMob): SDK start and app volume, kept as given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;
    public static float appVolume = 1;
    public static boolean appMuted;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static void setAppVolume(float volume) {
        appVolume = volume;
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
