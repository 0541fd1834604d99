/*
 * Passes immediate posts, delayed posts and removal of Runnables to one Android Handler, so
 * callers depend on this wrapper rather than the Handler.
 */
package com.dallero.mobileads.util;

import android.os.Handler;

public class HandlerWrapper {
    public Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public void postDelayed(Runnable runnable, int delayMillis) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }
}
