/*
 * A started service that forwards each start intent's action to the GeoIpUtils instance for this
 * context, and asks to be restarted with the intent redelivered if it is killed.
 */
package com.ixbenia.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixbenia.common.logging.AdLog;

public class ADVAdIPGeolocationService extends Service {

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service works only as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        AdLog.info("ADVAdIPGeolocationService","onCreate");
    }

    @Override
    public void onDestroy() {

        AdLog.info("ADVAdIPGeolocationService","onDestroy");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        GeoIpUtils.getInstance(this).handleAction(intent.getAction());

        return super.START_REDELIVER_INTENT;

    }
}
