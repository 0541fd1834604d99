// Stand-in for Glide (Glide): image loading handed on to Picasso, with one Picasso instance of
// its own built on the application context.
package com.bumptech.glide;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class Glide {
    private static Picasso picasso;

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context, picasso(context));
    }

    static synchronized Picasso picasso(Context context) {
        if (picasso == null) {
            picasso = new Picasso.Builder(context.getApplicationContext()).build();
        }
        return picasso;
    }
}
