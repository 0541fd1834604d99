package com.dallero.nativeads;

/**
 * Why a download from the ad server failed.
 */
public enum NativeErrorCode {
    EMPTY_AD,
    WRONG_ADUNIT,
    SERVER_ERROR_RESPONSE_CODE
}
