/*
 * Holds the app's Volley queue; every caller gets it through getInstance and queues work with
 * addToRequestQueue.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made on first use with the application context.
 */
public class VolleyInstance {
    public static VolleyInstance instance;
    public RequestQueue requestQueue;

    private VolleyInstance(Context context) {
        // The application context keeps the long-lived queue from holding the activity that passed
        // the context.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls at once still build one queue; later calls ignore the
     * context given.
     */
    public static synchronized VolleyInstance getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyInstance(context);
        }
        return instance;
    }

    public VolleyInstance getRequestHandler() {
        return this;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        return requestQueue.add(request);
    }
}
