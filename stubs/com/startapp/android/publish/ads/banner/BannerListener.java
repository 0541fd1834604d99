// Stand-in for the StartApp SDK: the callbacks of a banner.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View banner);
    void onFailedToReceiveAd(View banner);
    void onClick(View banner);
}
