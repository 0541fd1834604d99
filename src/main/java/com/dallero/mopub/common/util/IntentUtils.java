package com.dallero.mopub.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {
    /**
     * True when a Twitter client can handle a twitter:// link.
     */
    public static boolean a(Context context) {
        return a(context, new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://timeline")));
    }

    /**
     * True when some activity can handle the intent.
     */
    public static boolean a(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
