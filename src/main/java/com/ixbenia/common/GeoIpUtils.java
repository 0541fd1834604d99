/*
 * Keeps one application-wide instance that asks the ad server's geolocateIp service for the device
 * location. On a successful answer it stores the result in AdSettings2 under geoIp and broadcasts
 * ipReceived; any other result broadcasts ipError. Callers start the lookup through handleAction
 * with the fetch action, and shouldFetchGeoIp tells them whether an answer is already stored.
 */
package com.ixbenia.common;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixbenia.network.response.GeoResponse;
import com.ixbenia.network.retrofit.ApiRequests;
import com.ixbenia.network.retrofit.ResponseCallback;
import com.ixbenia.network.retrofit.RetrofitClientFactory;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Looks up the device's location from its IP address and broadcasts ipReceived or ipError.
 */
public class GeoIpUtils {
    public static final String ACTION_FETCH = "fetchGeoIp";
    public static GeoIpUtils instance;

    public final Context context;

    public GeoIpUtils(Context context) {
        // The singleton keeps the application context so that it does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized GeoIpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new GeoIpUtils(context);
        }
        return instance;
    }

    public static boolean shouldFetchGeoIp(Context context) {
        return !AdSettings2.contains("geoIp", context);
    }

    public void handleAction(String action) {
        if (ACTION_FETCH.equals(action)) {
            fetch();
        }
    }

    public void fetch() {
        // The service method takes no arguments, hence the empty type and value arrays. A new
        // client is built for every fetch.
        ApiRequests.callService(RetrofitClientFactory.createClient(ADVAdsUtils.getServerUrl(context) + "/"), "geolocateIp", GeoResponse.class, new Class[0], new Object[0], new ResponseCallback<GeoResponse>(null, 0) {
            @Override
            public void handleSuccess(Call<GeoResponse> call, Response<GeoResponse> response, Object tag, int requestId) {
                if (ResponseCallback.isSuccessful(response)) {
                    // The answer is stored before the broadcast, so receivers that read geoIp find
                    // it.
                    AdSettings2.putObject("geoIp", response.body(), context);
                    broadcast("ipReceived");
                } else {
                    broadcast("ipError");
                }
            }

            @Override
            public void handleFailure(Call<GeoResponse> call, Throwable t, Object tag, int requestId) {
                broadcast("ipError");
            }
        });
    }

    public void broadcast(String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
