// Stand-in for the Appnext SDK: a banner request.
package com.appnext.banners;

public class BannerAdRequest {
}
