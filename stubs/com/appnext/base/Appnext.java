// Stand-in for the Appnext SDK: start and parameters, kept as given.
package com.appnext.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Appnext {
    public static final Map<String, String> params = new HashMap<>();

    public static void init(Context context) {
    }

    public static void setParam(String key, String value) {
        params.put(key, value);
    }
}
