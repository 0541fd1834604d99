// Stand-in for the StartApp SDK: the standard banner made for an activity.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;

import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;

public class Banner extends BannerStandard {
    public Banner(Activity activity) {
        super(activity);
    }
}
