// Stand-in for Glide (RequestBuilder): one image request, loaded by Picasso into a view or a
// target. Picasso keeps targets weakly, so a target is held here until it has its answer.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public final class RequestBuilder<TranscodeType> {
    private static final Set<Target> PENDING = new HashSet<>();

    private final Context context;
    private final Picasso picasso;
    private final boolean asBitmap;
    private Uri uri;
    private RequestOptions options = new RequestOptions();

    RequestBuilder(Context context, Picasso picasso, boolean asBitmap) {
        this.context = context;
        this.picasso = picasso;
        this.asBitmap = asBitmap;
    }

    public RequestBuilder<TranscodeType> load(String url) {
        this.uri = url == null ? null : Uri.parse(url);
        return this;
    }

    public RequestBuilder<TranscodeType> load(Uri uri) {
        this.uri = uri;
        return this;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Only the placeholder and a disk cache strategy that does not store on disk reach Picasso;
     * every other request option is dropped.
     */
    private RequestCreator request() {
        RequestCreator creator = picasso.load(uri);
        if (options.getPlaceholderId() != 0) {
            creator.placeholder(options.getPlaceholderId());
        }
        if (options.getDiskCacheStrategy() != null && !options.getDiskCacheStrategy().storesOnDisk()) {
            creator.networkPolicy(NetworkPolicy.NO_STORE);
        }
        return creator;
    }

    public void into(ImageView view) {
        // Glide crops the image itself, but this stub only sets the view's scale type.
        if (options.isCenterCrop()) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        request().into(view);
    }

    public void into(final SimpleTarget<TranscodeType> target) {
        Target picassoTarget = new Target() {
            @Override
            @SuppressWarnings("unchecked")
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                Object resource = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
                target.onResourceReady((TranscodeType) resource, null);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PENDING.remove(this);
                target.onLoadFailed(errorDrawable);
            }

            // Unlike Glide, the target's onLoadStarted never gets the placeholder, and
            // onResourceReady above is given a null transition.
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        PENDING.add(picassoTarget);
        request().into(picassoTarget);
    }
}
