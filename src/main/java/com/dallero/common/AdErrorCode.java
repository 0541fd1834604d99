package com.dallero.common;

/**
 * Why an ad failed to load or show. AdResponse sends the ordinal through a Parcel, so the order
 * must stay the same on both sides.
 */
public enum AdErrorCode {
    UNSPECIFIED,
    INTERNAL_ERROR,
    SERVER_ERROR,
    EMPTY_AD,
    WRONG_ADUNIT,
    NO_FILL,
    CANCELLED,
    NETWORK_INVALID_STATE
}
