// Stand-in for ExoPlayer v1's ExtractorSampleSource (not served by Maven Central): opens the
// media URI and hands the stream to its extractor.
package com.google.android.exoplayer.extractor;

import android.net.Uri;

import com.google.android.exoplayer.SampleSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public final class ExtractorSampleSource implements SampleSource {

    private final Uri uri;
    private final String userAgent;
    private final Extractor extractor;

    public ExtractorSampleSource(Uri uri, String userAgent, Extractor extractor) {
        this.uri = uri;
        this.userAgent = userAgent;
        this.extractor = extractor;
    }

    @Override
    public long prepare() throws IOException {
        URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            // A 206 reply fails prepare here, whereas ExoPlayer's HTTP data source takes any 2xx
            // code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Response code " + code + " for " + uri);
            }
        }
        try (InputStream input = connection.getInputStream()) {
            return extractor.readDurationMs(input);
        }
    }
}
