/*
 * Sends an in-process broadcast with the ACTION name and a connected flag. Only receivers
 * registered with the same LocalBroadcastManager get it; system-wide receivers do not.
 */
package com.ixbenia.common;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the ad controllers that the network came or went.
 */
public class ADVAdConnectivityChangeReceiver {
    public static final String ACTION = "ADVAdNotifyNetworkReachabilityChanged";
    public static final String EXTRA_CONNECTED = "connected";

    public static void a(boolean connected, Context context) {
        Intent intent = new Intent(ACTION);
        intent.putExtra(EXTRA_CONNECTED, connected);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
