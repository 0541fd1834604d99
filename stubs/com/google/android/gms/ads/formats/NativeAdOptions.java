// Stand-in for Google Mobile Ads (AdMob): native ad options.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public VideoOptions videoOptions;

    public static class Builder {
        private final NativeAdOptions options = new NativeAdOptions();

        public Builder setVideoOptions(VideoOptions videoOptions) {
            options.videoOptions = videoOptions;
            return this;
        }

        /**
         * This returns one shared instance, unlike the SDK's build(), which makes new options.
         */
        public NativeAdOptions build() {
            return options;
        }
    }
}
