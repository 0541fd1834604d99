package com.ixbenia.common;

/**
 * Work a banner has started and may have to call off.
 */
public interface BannerTask {
    void cancel();
}
