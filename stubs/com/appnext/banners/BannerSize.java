// Stand-in for the Appnext SDK: banner sizes.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
