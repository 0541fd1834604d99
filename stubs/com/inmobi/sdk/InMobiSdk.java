// Stand-in for the InMobi SDK: start, consent, location and log level, kept as given.
package com.inmobi.sdk;

import android.content.Context;
import android.location.Location;

import org.json.JSONObject;

public class InMobiSdk {
    public static String accountId;
    public static JSONObject consent;
    public static Location location;
    public static LogLevel logLevel = LogLevel.NONE;

    public enum LogLevel {
        NONE, DEBUG
    }

    public static void init(Context context, String id, JSONObject consentObject) {
        accountId = id;
        consent = consentObject;
    }

    public static void setLocation(Location l) {
        location = l;
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }
}
