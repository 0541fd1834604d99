package com.ixbenia.analytics.mobile;

/**
 * Options of the analytics module.
 */
public class ADVAdOptions {
}
