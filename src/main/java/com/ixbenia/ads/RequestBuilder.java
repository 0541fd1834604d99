/*
 * Assembles a bid request from a parameter map. The URL is the configured server address followed
 * by the /bid path, the body is a copy of the given parameters, and the query holds only the test
 * flag. When logRequests is set, the URL and body of each built request go to the debug log.
 */
package com.ixbenia.ads;

import android.content.Context;
import android.util.Log;

import com.ixbenia.common.ADVAdsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the bid request: the ad server URL, the body of request parameters and the query.
 */
public class RequestBuilder {
    public static final String PATH = "/bid";

    public final Context context;
    public final boolean logRequests;

    public static class Request {
        public final String url;
        public final HashMap<String, Object> body;
        public final HashMap<String, String> query;

        public Request(String url, HashMap<String, Object> body, HashMap<String, String> query) {
            this.url = url;
            this.body = body;
            this.query = query;
        }
    }

    public RequestBuilder(Context context, boolean logRequests) {
        this.context = context;
        this.logRequests = logRequests;
    }

    /**
     * A test request carries test=1 in its query.
     */
    public Request build(Map<String, Object> params, boolean testing, Context context) {
        HashMap<String, String> query = new HashMap<>();
        if (testing) {
            query.put("test", "1");
        }
        // The server URL comes from the context passed to build, not from the stored field.
        // Because the body is a new map, later changes to the caller's map do not reach the
        // request.
        Request request = new Request(ADVAdsUtils.getServerUrl(context) + PATH, new HashMap<>(params), query);
        if (logRequests) {
            Log.d("ADVAd", "Ad request " + request.url + " " + request.body);
        }
        return request;
    }
}
