// Stand-in for the AerServ SDK: start and consent flag, kept as given.
package com.aerserv.sdk;

import android.content.Context;

public class AerServSdk {
    public static String appId;
    public static boolean gdprConsent;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void setGdprConsentFlag(Context context, boolean consent) {
        gdprConsent = consent;
    }
}
