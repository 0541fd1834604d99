/*
 * Wraps the platform LocationManager behind one application-wide helper. requestLocation asks GPS
 * for a single fix or for periodic fixes, onLocationChanged saves each fix under lastKnownLocation
 * and broadcasts locationChanged, and failures broadcast locationError. The request state lives in
 * static flags shared with other callers. When the helper was obtained for a JobService, the job
 * is marked finished after the first fix, error or reverse-geocode result, and only once per set
 * of parameters.
 */
package com.ixbenia.common;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixbenia.network.response.ReverseGeocodeResponse;
import com.ixbenia.network.retrofit.ApiRequests;
import com.ixbenia.network.retrofit.ResponseCallback;
import com.ixbenia.network.retrofit.RetrofitClientFactory;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks the platform for the device location for the location services, keeps the last fix in
 * AdSettings2 and broadcasts locationChanged or locationError.
 */
public class LocationHelper implements LocationListener {
    public static LocationHelper instance;
    /**
     * locationRequestInProgress is cleared by every fix and error in this class, but it is set
     * only through setLocationRequestInProgress.
     */
    public static boolean locationRequestInProgress;
    public static boolean continuousUpdatesActive;
    /**
     * While locationUpdatesEnabled is true, onLocationChanged keeps the listener registered; while
     * it is false, the first fix removes the listener.
     */
    public static boolean locationUpdatesEnabled;

    public final Context context;
    public JobParameters jobParameters;
    public JobService jobService;

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /**
     * The job is finished once the request it started has an answer.
     */
    public static synchronized LocationHelper getInstance(JobService jobService, JobParameters params) {
        // The job and its parameters replace any stored earlier, so only the most recent job gets
        // finished.
        LocationHelper helper = getInstance(jobService);
        helper.jobService = jobService;
        helper.jobParameters = params;
        return helper;
    }

    public static boolean canRequestLocation(Context context) {
        // Only fine location counts; coarse permission alone makes requestLocation fail at once.
        return context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationRequestInProgress() {
        return locationRequestInProgress;
    }

    public static void setLocationRequestInProgress(boolean inProgress) {
        locationRequestInProgress = inProgress;
    }

    public static boolean isContinuousUpdatesActive() {
        return continuousUpdatesActive;
    }

    public static void setContinuousUpdatesActive(boolean active) {
        continuousUpdatesActive = active;
    }

    public static void setLocationUpdatesEnabled(boolean enabled) {
        locationUpdatesEnabled = enabled;
    }

    public static Location getLastKnownLocation(Context context) {
        return AdSettings2.getObject("lastKnownLocation", Location.class, context);
    }

    /**
     * With an interval, updates keep coming every interval milliseconds until stopped; without
     * one, a single fix is asked for.
     */
    @SuppressWarnings("MissingPermission")
    public void requestLocation(Long interval) {
        if (!canRequestLocation(context)) {
            // Without permission the caller still gets a locationError broadcast, and a waiting
            // job is finished.
            onError();
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            if (interval != null) {
                continuousUpdatesActive = true;
                locationUpdatesEnabled = true;
                // A minimum distance of 0 means fixes arrive on time alone, and the callbacks run
                // on the main thread.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0f, this, Looper.getMainLooper());
            } else {
                // A single update leaves locationUpdatesEnabled as it is. If an earlier interval
                // request set the flag, this fix does not remove the listener.
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, Looper.getMainLooper());
            }
        } catch (Exception e) {
            // Platform errors, such as a missing GPS provider, take the same path as a missing
            // permission.
            onError();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        locationRequestInProgress = false;
        AdSettings2.putObject("lastKnownLocation", location, context);
        if (!locationUpdatesEnabled) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("locationChanged"));
        finishJob();
    }

    public void onError() {
        locationRequestInProgress = false;
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("locationError"));
        finishJob();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public void finishJob() {
        // Clearing jobParameters makes later answers skip jobFinished, so each job is finished
        // once; jobService stays set.
        if (jobService != null && jobParameters != null) {
            jobService.jobFinished(jobParameters, false);
            jobParameters = null;
        }
    }

    /**
     * Stores the address answer for the location; a null location is not looked up.
     */
    public void reverseGeocode(Location location, boolean notify) {
        // A null location finishes the waiting job at once instead of leaving it open.
        if (location == null) {
            finishJob();
            return;
        }
        HashMap<String, Object> query = new HashMap<>();
        // Example: latitude 48.85 and longitude 2.35 give latlng=48.85,2.35.
        query.put("latlng", location.getLatitude() + "," + location.getLongitude());
        // The query map is passed as the single HashMap argument of the service method.
        ApiRequests.callService(RetrofitClientFactory.createClient(ADVAdsUtils.getServerUrl(context) + "/"), "reverseGeocode", ReverseGeocodeResponse.class, new Class[]{HashMap.class}, new Object[]{query}, new ResponseCallback<ReverseGeocodeResponse>(null, 0) {
            @Override
            public void handleSuccess(Call<ReverseGeocodeResponse> call, Response<ReverseGeocodeResponse> response, Object tag, int requestId) {
                if (ResponseCallback.isSuccessful(response)) {
                    AdSettings2.putObject("reverseGeocode", response.body(), context);
                }
                // A response that is not successful leaves the stored address as it was, but the
                // job is still finished.
                finishJob();
            }

            @Override
            public void handleFailure(Call<ReverseGeocodeResponse> call, Throwable t, Object tag, int requestId) {
                finishJob();
            }
        });
    }

    /**
     * Stops the updates this helper asked for.
     */
    public void release(Context context) {
        ((LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // Both flags are cleared, so a later single request removes the listener after its fix.
        continuousUpdatesActive = false;
        locationUpdatesEnabled = false;
    }
}
