/*
 * Background task whose doInBackground fetches one URL and returns the body decoded as UTF-8.
 * Https URLs are opened through the ConnectionManager and any other URL through a plain URL
 * connection. Statuses 204, 404 and other error codes become an ErrorCodeException carrying a
 * NativeErrorCode. The connection is disconnected in a finally block on every path.
 */
package com.dallero.nativeads;

import com.dallero.common.tasks.BackgroundTask;
import com.dallero.common.util.ConnectionManager;
import com.dallero.common.util.ErrorCodeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL and returns its body as text. https URLs go through the pinned connection of
 * the ConnectionManager.
 */
public class DownloadTask extends BackgroundTask<String, String> {
    public final ConnectionManager connectionManager;

    public DownloadTask(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public String doInBackground(String url) throws Exception {
        return download(url);
    }

    /**
     * 204 gives EMPTY_AD, 404 WRONG_ADUNIT and any other status from 400 up
     * SERVER_ERROR_RESPONSE_CODE.
     */
    public String download(String url) throws IOException, ErrorCodeException {
        // The prefix check is case-sensitive, so a URL starting with HTTPS: takes the plain
        // branch.
        HttpURLConnection connection = url.startsWith("https:")
                ? connectionManager.openConnection(url)
                : (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                throw new ErrorCodeException(NativeErrorCode.EMPTY_AD);
            }
            if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new ErrorCodeException(NativeErrorCode.WRONG_ADUNIT);
            }
            // Checked after the specific codes, so 404 keeps its own code; e.g. 403 or 500 give
            // SERVER_ERROR_RESPONSE_CODE, while 200 or 302 go on to read the body.
            if (code >= 400) {
                throw new ErrorCodeException(NativeErrorCode.SERVER_ERROR_RESPONSE_CODE);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the stream in 4096-byte chunks until read returns -1 at the end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // Decoding waits until the whole body is collected, so a multi-byte character split
            // across two chunks is not broken.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on every thrown ErrorCodeException or IOException.
            connection.disconnect();
        }
    }
}
