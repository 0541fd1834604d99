// Stand-in for Google Play services base: an outcome that is ready now or later; callbacks run
// on the main looper.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the SDK's abstract PendingResult, this one offers no await(), cancel() or timeout, so
 * results reach code only through a callback.
 */
public class PendingResult<R extends Result> {
    private R result;
    private ResultCallback<? super R> callback;

    public PendingResult() {
    }

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        this.callback = callback;
        if (result != null) {
            deliver();
        }
    }

    public void setResult(R result) {
        this.result = result;
        if (callback != null) {
            deliver();
        }
    }

    boolean hasResult() {
        return result != null;
    }

    R getResult() {
        return result;
    }

    private void deliver() {
        final ResultCallback<? super R> target = callback;
        final R value = result;
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onResult(value);
            }
        });
    }
}
