package com.ixbenia.common;

/**
 * Where an ADVAdGeoInfo came from.
 */
public class GeoInfoType {
    public static final Integer DEFAULT = 0;
}
