/*
 * Checks at runtime that the required activity classes resolve, and reports any that do not.
 * verifyActivities gathers the missing names with findMissingActivities. It shows a long toast
 * only in debuggable apps and always logs the list through logMissingActivities. Nothing is
 * thrown, so a missing activity never stops the caller.
 */
package com.dallero.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.dallero.common.util.log.InstalLog;
import com.dallero.mobileads.MraidActivity;
import com.dallero.mobileads.MraidBrowser;
import com.dallero.mobileads.MraidVideoPlayerActivity;
import com.dallero.mopub.common.util.IntentUtils;
import com.dallero.mopub.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ManifestUtils {
    /**
     * The three activity classes that verifyRequiredActivities checks, in list order.
     */
    public static final List<Class<? extends Activity>> requiredActivities;

    static {
        requiredActivities = new ArrayList<Class<? extends Activity>>(4);
        requiredActivities.add(MraidActivity.class);
        requiredActivities.add(MraidVideoPlayerActivity.class);
        requiredActivities.add(MraidBrowser.class);
    }

    public static void verifyRequiredActivities(Context context) {
        verifyActivities(context, requiredActivities);
    }

    public static boolean isDebuggable(Context context) {
        // A null context or ApplicationInfo counts as not debuggable, so no toast is shown.
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return Utils.a(context.getApplicationInfo().flags, ApplicationInfo.FLAG_DEBUGGABLE);
    }

    public static void verifyActivities(Context context, List<Class<? extends Activity>> activities) {
        if (context == null) {
            return;
        }

        List<String> missingActivities = findMissingActivities(context, activities);
        if (missingActivities.isEmpty()) {
            return;
        }

        if(isDebuggable(context)){
            Toast errorToast = Toast.makeText(context,
                    "ERROR: YOUR INSTAL INTEGRATION IS INCOMPLETE.\n" +
                            "Check logcat and update your AndroidManifest.xml " +
                            "with the correct activities.",
                    Toast.LENGTH_LONG);
            // FILL_HORIZONTAL stretches the toast across the screen width.
            errorToast.setGravity(Gravity.FILL_HORIZONTAL, 0, 0);
            errorToast.show();
        }

        logMissingActivities(missingActivities);
    }

    public static List<String> findMissingActivities(Context context, List<Class<? extends Activity>> activities) {
        List<String> missingActivities = new ArrayList<String>();
        for (Class<? extends Activity> activity : activities) {
            // Each class is tested with an explicit Intent built for it. When IntentUtils.a
            // returns false, the class's fully qualified name is added, keeping the input order.
            if (!IntentUtils.a(context, new Intent(context, activity))) {
                missingActivities.add(activity.getName());
            }
        }
        return missingActivities;
    }

    public static void logMissingActivities(List<String> missingActivities) {
        // For one missing class a.B, the message is the header line, a blank line, a tab-indented
        // a.B, a blank line, then the closing request.
        StringBuilder errorString = new StringBuilder();
        errorString.append("AndroidManifest permissions for the following required Instal activities ")
                .append("are missing:\n");
        for (String activity : missingActivities) {
            errorString.append("\n\t").append(activity);
        }
        errorString.append("\n\nPlease update your manifest to include them.");
        InstalLog.debug(errorString.toString());
    }
}
