package com.ixbenia.network;

import retrofit2.Response;

/**
 * A failed ad request: the server's response when there was one, the cause and its kind.
 */
public class AdRequestFailure extends Exception {
    public enum FailureType {
        WARMING_UP,
        NO_FILL,
        BAD_BODY
    }

    public final Response response;
    public final FailureType failureType;

    public AdRequestFailure(Response response, Throwable cause, FailureType failureType) {
        super(cause);
        this.response = response;
        this.failureType = failureType;
    }

    public FailureType getFailureType() {
        return failureType;
    }
}
