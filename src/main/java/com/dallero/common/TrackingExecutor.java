package com.dallero.common;

import com.dallero.common.tasks.BackgroundTask;
import com.dallero.common.tasks.TaskExecutor;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.log.InstalLog;
import com.dallero.nativeads.DownloadTask;

/**
 * This class executes external tracking URLs in a background thread.
 */
public class TrackingExecutor {

    /**
     *
     * Execute an external tracking URL in a background task
     *
     * @param url the tracking URL endpoint
     * @param connectionManager the connection manager
     * @param taskExecutor the task executor
     */
    public static void hitTrackingEndpoint(final String url,
                                           final ConnectionManager connectionManager,
                                           final TaskExecutor taskExecutor) {
        // A null or empty url starts no task and calls no callback.
        if (url == null || url.length() == 0) {
            return;
        }

        final DownloadTask downloadTask = new DownloadTask(connectionManager);

        taskExecutor.execute(downloadTask, url, new BackgroundTask.Callback<String, String>() {
            @Override
            public void onSuccess(final String url, final String data) {
                // A null body is logged as a failure even though the task itself succeeded.
                if (data != null) {
                    InstalLog.debug("Successfully hit tracking endpoint: " + url);
                } else {
                    InstalLog.debug("Failed to hit tracking endpoint: " + url);
                }
            }
            @Override
            public void onError(final String url,
                                     final Throwable throwable) {
                // The throwable's message may be null, in which case "null" is logged.
                InstalLog.debug("Failed to hit tracking endpoint: " + url + " " + throwable.getMessage());
            }
        });
    }
}
