package com.ixbenia.banner.ads;

/**
 * Banner of plain HTML; BaseBanner does all of its work.
 */
public class HtmlBanner extends BaseBanner {
    @Override
    public void onInvalidate() {
    }

    @Override
    public void onImpression() {
    }
}
