/*
 * Feeds fixed strings to YoutubeController's static helpers and checks the stream URLs read from a
 * page's stream map and the video ids read from two link forms.
 */
package com.melvonix.mplayerlib;

import static org.junit.Assert.assertEquals;

import com.melvonix.mplayerlib.controls.YoutubeController;

import org.junit.Test;

import java.util.Arrays;

public class YoutubeControllerTest {

    @Test
    public void streamMapGivesOneDecodedUrlPerStreamAndIdsComeFromEveryLinkForm() {
        String page = "{\"args\":{\"url_encoded_fmt_stream_map\":\"url=http%3A%2F%2Fh%2Fa.mp4"
                + "\\u0026itag=18,url=http%3A%2F%2Fh%2Fb.mp4%3Fx%3D1\\u0026itag=22,url=none\"}}";

        // One element is expected per comma-separated entry, in order, and "url=none" is expected
        // as null rather than dropped.
        assertEquals(Arrays.asList("http://h/a.mp4", "http://h/b.mp4?x=1", null),
                YoutubeController.parseStreamUrls(page));
        assertEquals(0, YoutubeController.parseStreamUrls("<html></html>").size());
        assertEquals("abc", YoutubeController.extractVideoId("https://www.youtube.com/watch?v=abc&t=1"));
        assertEquals("abc", YoutubeController.extractVideoId("https://x/?u=%2Fembed%2Fabc"));
    }
}
