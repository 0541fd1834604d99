/*
 * A started service that watches network availability. The first onStartCommand registers a
 * ConnectivityCallback with the system, and its onAvailable and onLost pass true or false,
 * together with the application context, to ADVAdConnectivityChangeReceiver.a. onCreate stores the
 * application context before any start command uses it, and onDestroy unregisters the callback.
 */
package com.ixbenia.common;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;

import com.ixbenia.common.logging.AdLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ADVAdConnectivityService extends Service {


    public Context appContext;
    public ConnectivityCallback connectivityCallback;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // The application context is kept so the callback holds no reference tied to this service
        // instance.
        if (appContext == null) {
            appContext = this.getApplicationContext();
        }

        AdLog.debug("ADVAdConnectivityService", "onCreate");
    }

    @Override
    public void onDestroy() {

        ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(connectivityCallback);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AdLog.debug("ADVAdConnectivityService", "onStartCommand");

        // The null check makes repeated start commands reuse the one registered callback instead
        // of registering another.
        if (connectivityCallback == null) {
            connectivityCallback = new ADVAdConnectivityService.ConnectivityCallback(this.appContext);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).registerNetworkCallback(builder.build(), connectivityCallback);
        }

        // If the process is killed, the system restarts the service and redelivers the last
        // intent, which registers the callback again on the new instance.
        return super.START_REDELIVER_INTENT;
    }

    /**
     * Static, so the callback keeps only the context it is given and no reference to the enclosing
     * service.
     */
    private static class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public Context context;

        public ConnectivityCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            ADVAdConnectivityChangeReceiver.a(true, this.context);
            AdLog.debug("ADVAdConnectivityService", "network available");
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            ADVAdConnectivityChangeReceiver.a(false, this.context);
            AdLog.debug("ADVAdConnectivityService", "network not available");
        }


    }
}
