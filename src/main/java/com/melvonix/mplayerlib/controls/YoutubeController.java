/*
 * Extracts YouTube video ids from URLs, lazily builds a Retrofit service for the YouTube host, and
 * pulls stream URLs out of a page's url_encoded_fmt_stream_map field. The host comes from a system
 * property with a fixed default, and getStreamService creates the service on its first call and
 * caches it in streamService.
 */
package com.melvonix.mplayerlib.controls;

import com.google.gson.GsonBuilder;
import com.melvonix.mplayerlib.callback.YoutubeFreshHttpSourceService;
import org.apache.commons.text.StringEscapeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

public class YoutubeController {
    public YoutubeFreshHttpSourceService streamService;

    /**
     * The YouTube host; the system property mplayerlib.youtubeUrl points it elsewhere.
     */
    public static String getYoutubeUrl() {
        return System.getProperty("mplayerlib.youtubeUrl", "https://www.youtube.com");
    }

    public static String extractVideoId(String ytUrl) {
        // The lookbehind accepts plain and percent-encoded path forms, and the id runs until #, &,
        // ? or a newline; the first match wins and no match yields an empty string.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(ytUrl);

        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    public YoutubeFreshHttpSourceService getStreamService() {
        new GsonBuilder()
                .setLenient()
                .create();
        // Created once; later calls return the cached service, so a system property changed after
        // the first call is not picked up.
        if (streamService == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getYoutubeUrl())
                    .build();
            streamService = retrofit.create(YoutubeFreshHttpSourceService.class);
        }
        return streamService;
    }

    /**
     * Example: a map value url=a%2Fb&q=1,url=c&q=2 keeps the text after the first url=, which
     * splits into a%2Fb&q=1, and c&q=2; each piece is Java-unescaped, cut at its first & or comma,
     * and URL-decoded, giving a/b and c. A piece with neither separator adds null.
     */
    public static List<String> parseStreamUrls(String string) {
        List<String> urls = new ArrayList<String>();
        Pattern streamMapPattern = Pattern.compile("\"url_encoded_fmt_stream_map\":\"([^\"]*)\"");
        Matcher streamMapMatcher = streamMapPattern.matcher(string);
        String streamMapString = streamMapMatcher.find() ? streamMapMatcher.group(1) : null;
        if (streamMapString != null) {
            Pattern urlPattern = Pattern.compile("url=(.*)");
            Matcher urlMatcher = urlPattern.matcher(streamMapString);
            String urlString = urlMatcher.find() ? urlMatcher.group(1) : null;
            if (urlString != null) {
                for (String url : urlString.split("url=")) {
                    url = StringEscapeUtils.unescapeJava(url);
                    Pattern tokPattern = Pattern.compile("([^&,]*)[&,]");
                    Matcher tokMatcher = tokPattern.matcher(url);
                    String tokMatcherGroup = null;
                    if (tokMatcher.find()) {
                        tokMatcherGroup = tokMatcher.group(1);
                        try {
                            tokMatcherGroup = URLDecoder.decode(tokMatcherGroup, "UTF8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    urls.add(tokMatcherGroup);
                }
            }
        }
        return urls;
    }
}
