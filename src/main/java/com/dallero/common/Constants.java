package com.dallero.common;

/**
 * This class contains constants used throughout the SDK.
 */
public class Constants {

    // Ad server url
    public static String baseUrl = "https://api.sdk-host.example";

    /**
     * These are mutable statics; assigning one changes every later read of it.
     */
    public static String wallkitServeUrl = "https://wall.sdk-host.example/serve/html/";

    public static String sdkServePath = "/servead/sdk/android/";
}
