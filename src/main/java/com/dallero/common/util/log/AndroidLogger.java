/*
 * Implements Logger by passing each level to the matching android.util.Log method under the fixed
 * tag "InstalAd" and returning Log's result. Verbose is the only level that takes no throwable.
 */
package com.dallero.common.util.log;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public int debug(String message, Throwable exception) {
        return Log.d("InstalAd", message, exception);
    }

    @Override
    public int warn(String message, Throwable exception) {
        return Log.w("InstalAd", message, exception);
    }

    @Override
    public int info(String message, Throwable exception){
        return Log.i("InstalAd", message, exception);
    }

    @Override
    public int verbose(String message){
        return Log.v("InstalAd", message);
    }
}
