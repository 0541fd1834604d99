/*
 * Turns a list of tracking URL templates into finished URLs. For each template it replaces the
 * bracketed cache-busting macro with a random number, then appends the event parameters, the value
 * and the text as query parameters, each only when set. The with methods are chainable setters and
 * must be called before build to take effect.
 */
package com.ixbenia.ads;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Completes tracking URLs: fills the cache-busting macro and adds the event parameters, the
 * value and the text (the ad unit id).
 */
public class UrlBuilder2 {
    public final List<String> urls;
    public EventParams params;
    public Integer value;
    public String text;

    public UrlBuilder2(List<String> urls) {
        this.urls = urls;
    }

    public UrlBuilder2 withParams(EventParams params) {
        this.params = params;
        return this;
    }

    public UrlBuilder2 withValue(Integer value) {
        this.value = value;
        return this;
    }

    public UrlBuilder2 withText(String text) {
        this.text = text;
        return this;
    }

    public List<String> build() {
        List<String> result = new ArrayList<>(urls.size());
        for (String url : urls) {
            // A new Random on each pass gives an eight-digit number from 10000000 to 99999999.
            // Every occurrence of the macro within one URL gets that same number.
            String filled = url.replace("[" + VastMacro.CACHEBUSTING + "]", String.valueOf(new Random().nextInt(90000000) + 10000000));
            Uri.Builder builder = Uri.parse(filled).buildUpon();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            if (value != null) {
                builder.appendQueryParameter("value", value.toString());
            }
            if (text != null) {
                builder.appendQueryParameter("text", text);
            }
            result.add(builder.build().toString());
        }
        return result;
    }
}
