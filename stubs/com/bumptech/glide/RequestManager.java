// Stand-in for Glide (RequestManager): starts requests for drawables or, after asBitmap, bitmaps.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;

/**
 * Requests run through the given Picasso instance rather than a Glide engine.
 */
public final class RequestManager {
    private final Context context;
    private final Picasso picasso;

    RequestManager(Context context, Picasso picasso) {
        this.context = context;
        this.picasso = picasso;
    }

    public RequestBuilder<Drawable> load(String url) {
        return new RequestBuilder<Drawable>(context, picasso, false).load(url);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context, picasso, true);
    }
}
