// Stand-in for Twitter Kit (Result): what a successful Twitter call gives.
// PROVISIONAL copy so this branch compiles alone: the api branch writes this class; keep one.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
