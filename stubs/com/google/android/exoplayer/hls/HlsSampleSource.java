// Stand-in for ExoPlayer v1's HlsSampleSource (not served by Maven Central): loads the HLS
// playlist, refuses what is not one, and sums the segment durations of a finished playlist (a
// live or master playlist plays with an unknown duration).
package com.google.android.exoplayer.hls;

import android.net.Uri;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public final class HlsSampleSource implements SampleSource {

    private final Uri uri;
    private final String userAgent;

    public HlsSampleSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    @Override
    public long prepare() throws IOException {
        URLConnection connection = new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            String line = reader.readLine();
            if (line == null || !line.trim().equals("#EXTM3U")) {
                throw new IOException("Not an HLS playlist: " + uri);
            }
            double seconds = 0;
            boolean ended = false;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                }
            }
            return ended ? (long) (seconds * 1000) : ExoPlayer.UNKNOWN_TIME;
        }
    }
}
