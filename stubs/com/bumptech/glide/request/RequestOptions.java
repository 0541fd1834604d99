// Stand-in for Glide (RequestOptions), with the obfuscated names the app calls: e() crops the
// image to fill its view (centre crop), a(int) sets the placeholder resource.
package com.bumptech.glide.request;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestOptions {
    private boolean centerCrop;
    private int placeholderId;
    private DiskCacheStrategy diskCacheStrategy;

    public RequestOptions e() {
        centerCrop = true;
        return this;
    }

    public RequestOptions a(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }
}
