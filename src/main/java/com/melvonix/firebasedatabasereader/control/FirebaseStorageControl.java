/*
 * Downloads this app's ads JSON from Firebase Storage and hands it to JsonManager to parse and
 * store. refreshAdsIfNeeded compares the stored download time with the app's refresh interval, and
 * only then starts a thread that runs downloadAdsJson, which blocks on Tasks.await. The remote
 * file sits in a folder named after the package, and its name holds the package name and version
 * code, so each app version reads its own file. Every outcome ends in saveAdsData, which stamps
 * the download time even on failure, so a failed attempt also waits a full interval. The static
 * loadingOnProgress flag is set while a download runs and is checked before starting another.
 */
package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class FirebaseStorageControl {
    public static final String ADS_DATA_LOCAL = "ADS_DATA";
    public static final String ADS_DATA_SERVER = ADS_DATA_LOCAL + ".json";
    public static final String ADS_DATA_DATE = "ADS_DATA_DATE";

    public static DatabaseAdapter databaseAdapter;
    public static boolean loadingOnProgress = false;

    /**
     * Returns the downloaded text, or an empty string when any step fails.
     */
    public static Object fetchAdsData(final Context context) {
        return (downloadAdsJson(context));
    }

    public static void refreshAdsIfNeeded(final Context context) {
        databaseAdapter = DatabaseAdapter.getInstance(context);

        // download again only when the refresh interval (in seconds) has passed since the last download
        if (!loadingOnProgress && ((AdData.getAdsDataDate(context) + MelvonixAdsRequest.getInstance(context).getAppInfoCode() * 1000L) < System.currentTimeMillis())) {
            // Example: a last download at T ms with an app info code of 3600 allows the next
            // download only once the clock passes T + 3,600,000 ms. The work runs on its own
            // thread because Tasks.await must not be called on the main thread.
            new Thread() {
                @Override
                public void run() {
                    loadingOnProgress = true;
                    fetchAdsData(context);
                    // Cleared here as well as at the end of downloadAdsJson.
                    loadingOnProgress = false;
                }
            }.start();
        }

    }

    /**
     * Example: package p with version code 7 gives p_7_ADS_DATA.json; if the package lookup fails,
     * the version part is 0.
     */
    public static String getAdsDataFileName(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return context.getPackageName() + "_" + versionCode + "_" + ADS_DATA_SERVER;
    }

    /**
     * Same pattern without the extension, used only as the temp file prefix, for example
     * p_7_ADS_DATA.
     */
    public static String getTempFilePrefix(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return context.getPackageName() + "_" + versionCode + "_" + ADS_DATA_LOCAL;
    }

    @NonNull
    public static Object downloadAdsJson(Context context) {
        String adsJson = "";
        StorageReference reference = FirebaseConfigurations.getStorageReference(context)
                .child(context.getPackageName())
                .child(getAdsDataFileName(context));
        File tempFile = null;
        try {
            // Temporary file in the cache directory; the finally block deletes it whatever the
            // outcome.
            tempFile = File.createTempFile(getTempFilePrefix(context), "json", context.getCacheDir());
            StorageTask<FileDownloadTask.TaskSnapshot> task = reference.getFile(tempFile);
            try {
                // Blocks the calling thread until the download task completes.
                Tasks.await(task);

                if (task.isSuccessful()) {
                    try {
                        FileReader fileReader;

                        fileReader = new FileReader(tempFile);
                        BufferedReader br = new BufferedReader(fileReader);
                        String str;
                        StringBuilder stringBuilder = new StringBuilder();
                        // Lines are joined again with a newline, so the text keeps its line breaks
                        // plus one trailing newline.
                        while ((str = br.readLine()) != null) {
                            stringBuilder.append(str + "\n");
                        }
                        adsJson = stringBuilder.toString();
                        // The text is parsed and stored only after the whole file has been read.
                        saveAdsData(context, stringBuilder.toString());
                    } catch (FileNotFoundException e) {
                        saveAdsData(context, "");
                        e.printStackTrace();
                    } catch (IOException e) {
                        saveAdsData(context, "");
                        e.printStackTrace();
                    }
                } else {
                    // A failed task stores no new ads but still stamps the download time.
                    saveAdsData(context, "");
                    Exception exception = task.getException();
                    Log.e("Test", "Failed: " + exception.getMessage());
                }
            } catch (ExecutionException e) {
                saveAdsData(context, "");
                e.printStackTrace();
            } catch (InterruptedException e) {
                saveAdsData(context, "");
                e.printStackTrace();
            }
        } catch (IOException e) {
            saveAdsData(context, "");
            e.printStackTrace();
        } finally {
            try {
                // Any exception during cleanup is ignored, so it cannot replace the result being
                // returned.
                tempFile.delete();
            } catch (Exception e) {

            }
        }
        Log.e("Test", "String Downloaded- " + adsJson);
        loadingOnProgress = false;
        return adsJson;
    }

    /**
     * The date is stamped before parsing, so a parse failure still counts as a completed download.
     * An empty text (a failed download) keeps the stored ads.
     */
    public static void saveAdsData(Context context, String jsonData) {
        AdData.setAdsDataDate(context, System.currentTimeMillis());
        if (!jsonData.isEmpty())
            JsonManager.parseAndStoreAds(jsonData, context);

    }
}
