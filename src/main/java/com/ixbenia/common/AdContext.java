package com.ixbenia.common;

import android.content.Context;

import com.ixbenia.network.response.AdResponse2;

/**
 * The context an ad is shown in, with the response it came from.
 */
public class AdContext {
    public final Context context;
    public final AdResponse2 response;

    public AdContext(Context context, AdResponse2 response) {
        this.context = context;
        this.response = response;
    }

    public Context getContext() {
        return context;
    }

    public AdResponse2 getResponse() {
        return response;
    }
}
