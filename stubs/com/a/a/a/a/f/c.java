// Stand-in for the IAS viewability SDK (obfuscated names kept as called): makes sessions.
package com.a.a.a.a.f;

import android.app.Activity;

public class c {
    /** A web-view session. */
    public static e a(Activity activity, f settings) {
        return new e(settings);
    }

    /** A native video session. */
    public static d b(Activity activity, f settings) {
        return new d(settings);
    }
}
