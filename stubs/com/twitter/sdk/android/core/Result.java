// Stand-in for Twitter Kit (Result): what a successful Twitter call gives.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
