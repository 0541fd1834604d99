package com.mibeza.sdk.android.videoad;

import android.os.Build;

/**
 * Device values sent with each VPAID ad. The host fills in what Build does not give.
 */
public class DeviceInfo {
    public static int volume;
    public static String os = "Android";
    public static String osVersion = Build.VERSION.RELEASE;
    public static String carrier;
    public static String connection;
    public static String make = Build.MANUFACTURER;
    public static String sdkVersion;
    public static String udid;
    public static boolean optOut;
    public static String androidId;
}
