package com.melvonix.firebasedatabasereader.control;

import android.app.Activity;

import java.io.File;

public class FileOperations {

    /**
     * Makes sure the cache folder that the ads file is downloaded into exists.
     */
    public static void prepareFiles(Activity activity) {
        File cacheDir = activity.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }
}
