/*
 * Checks and requests Android runtime permissions for the storage and location groups declared
 * here. hasPermissions only reports the state, while requestMissingPermissions also asks the
 * system to prompt the user when something is missing. PlacesControl uses hasPermissions with the
 * location group.
 */
package com.melvonix.almasjed.Control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsControl {

    public static final int REQUEST_EXTERNAL_STORAGE = 1;
    public static final int ALLOW_REQUEST_ADD_MOSQUE = 10;
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * hasPermissions passes this group only when both coarse and fine location are granted.
     */
    public static String[] PERMISSIONS_LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Below API 23, or when context or permissions is null, this returns true without checking.
     * Otherwise it stops at the first permission not granted, logs its name and returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    Log.e("SSSs", permission.toString());
                    return false;
                }
            }
        }
        return true;
    }
    public static boolean requestMissingPermissions(Activity activity, String[] permissions, int ACTION)
    {
        for (int i =0;i<permissions.length;i++)
        {
            if (ContextCompat.checkSelfPermission(activity,permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested, including any already granted, under request code
                // ACTION. The answer arrives later in the activity's permission callback, so false
                // means a request was started, not that it was denied.
                ActivityCompat.requestPermissions(activity, permissions, ACTION);
                return false;
            }
        }
        return true;
    }
}
