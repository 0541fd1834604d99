/*
 * Wraps Volley's StringRequest so that a JSON string can be sent as the request body. The request
 * is added to the queue held by VolleyInstance, and its reply or error reaches the given
 * listeners. makeRequest does the same as sendRequest.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * Sends a string request with a JSON body through the shared Volley queue; the reply reaches the
 * listener as text.
 */
public class HttpManager {
    public Context context;

    public HttpManager(Context context) {
        this.context = context;
    }

    public void sendRequest(String url, int method, Response.Listener<String> listener, Response.ErrorListener errorListener, final String body) {
        StringRequest request = new StringRequest(method, url, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // A null body sends no body; any other text is sent as UTF-8 bytes, matching the
                // declared charset.
                return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        // Replies are never served from Volley's cache, so every call goes to the server.
        request.setShouldCache(false);
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(request);
    }

    public void makeRequest(String url, int method, Response.Listener<String> listener, Response.ErrorListener errorListener, String body) {
        sendRequest(url, method, listener, errorListener, body);
    }
}
