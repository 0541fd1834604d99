package com.dallero.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    public static SharedPreferences getPreferences(final Context context) {
        // Mode 0 is MODE_PRIVATE, and every helper key shares this one file.
        return context.getSharedPreferences("instalSettings", 0);
    }
}
