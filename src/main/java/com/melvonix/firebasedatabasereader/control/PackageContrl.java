/*
 * Reports whether an installed package has a version code below appCode. A package that is not
 * installed counts as not outdated, and so does one whose version code is at or above appCode.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageContrl {

    public static boolean isPackageOutdated(Context context, int appCode, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        int version = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            version = packageInfo.versionCode;
            if (version < appCode)
                return true;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }
}
