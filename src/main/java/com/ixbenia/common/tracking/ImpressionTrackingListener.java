package com.ixbenia.common.tracking;

/**
 * Told when an ad's impression has been counted.
 */
public interface ImpressionTrackingListener {
}
