package com.dallero.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {

    public static SharedPreferences getPreferences(final Context context) {
        // Every helper key shares this one file.
        return context.getSharedPreferences("instalSettings", Context.MODE_PRIVATE);
    }
}
