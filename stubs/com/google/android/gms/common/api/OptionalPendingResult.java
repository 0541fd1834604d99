// Stand-in for Google Play services base: a PendingResult that may already be done.
package com.google.android.gms.common.api;

public class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public OptionalPendingResult() {
    }

    public OptionalPendingResult(R result) {
        super(result);
    }

    public boolean isDone() {
        return hasResult();
    }

    public R get() {
        if (!hasResult()) {
            throw new IllegalStateException("Result is not ready");
        }
        return getResult();
    }
}
