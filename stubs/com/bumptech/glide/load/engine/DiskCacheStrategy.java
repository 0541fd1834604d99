// Stand-in for Glide (DiskCacheStrategy): whether loaded images are kept on disk; b, the one the
// app names, keeps them (Picasso's HTTP disk cache does the keeping).
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy b = new DiskCacheStrategy(true);

    private final boolean storesOnDisk;

    private DiskCacheStrategy(boolean storesOnDisk) {
        this.storesOnDisk = storesOnDisk;
    }

    public boolean storesOnDisk() {
        return storesOnDisk;
    }
}
