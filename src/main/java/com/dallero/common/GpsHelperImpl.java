package com.dallero.common;

import android.content.Context;
import android.provider.Settings;

import com.dallero.common.tasks.BackgroundTask;
import com.dallero.common.util.log.InstalLog;

import java.lang.ref.WeakReference;

/**
 * Helper for interfacing with the Google Play Services API.
 */
public class GpsHelperImpl implements GpsHelper{

    public Context context;

    public GpsHelperImpl(final Context context) {
        this.context = context;
    }

    /**
     * See if the user has opted out of targeted ads.
     * @return true if the user has opted out of targeted ads, otherwise false.
     */
    @Override
    public boolean isLimitAdTrackingEnabled() {
        return GpsHelperPrefs.isLimitAdTrackingEnabled(context);
    }

    /**
     * Return the device's {@code ANDROID_ID}.
     * @return the Android id
     */
    @Override
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Return a cached Android Advertising Id. Note that this might not be
     * as fresh and the Android Advertising Id as
     * returned by AdvertisingIdClient.getAdvertisingIdInfo
     * @return cached Android Advertising Id
     */
    @Override
    public String getCachedAdvertisingId() {
        return GpsHelperPrefs.getAdvertisingId(context);
    }

    /**
     * Asynchronously fetch the advertising id of the user and flag if the user
     * has opted out of targeted ads.
     *
     * After fetching ad info (if regardless completed or not) we will call
     * onFetchAdInfoCompleted()
     */
    @Override
    public void fetchAdvertisingInfo(final GpsHelperListener gpsHelperListener) {
        // When Play services are missing, or info is already stored, the listener runs
        // synchronously inside this call.
        if (GpsHelperReflect.isGooglePlayServicesAvailable(context)) {
            if (!GpsHelperPrefs.hasAdvertisingInfo(context)) {
                fetchAdvertisingInfoInBackground(context, gpsHelperListener);
            } else {
                gpsHelperListener.onFetchAdInfoCompleted();
            }
        } else {
            gpsHelperListener.onFetchAdInfoCompleted();
        }
    }

    /**
     * Refresh the stored advertising info in the background.
     */
    @Override
    public void refreshAdvertisingInfo() {
        // With no listener nothing is notified, and the fetch runs even when info is already
        // stored.
        fetchAdvertisingInfoInBackground(context, null);
    }

    public static void fetchAdvertisingInfoInBackground(final Context context, final GpsHelperListener gpsHelperListener) {
        if (!GpsHelperReflect.isAdvertisingIdClientAvailable()) {
            // When the client class is missing, the listener is told at once and no task starts.
            if (gpsHelperListener != null) {
                gpsHelperListener.onFetchAdInfoCompleted();
            }
            return;
        }

        // A weak reference lets the listener be collected while the task runs; if it is, no
        // callback is made.
        final WeakReference<GpsHelperListener> listenerRef = new WeakReference<>(gpsHelperListener);
        final FetchAdvertisingInfoTask fetchTask =
                new FetchAdvertisingInfoTask(context.getApplicationContext());
        BackgroundTask.execute(fetchTask, null, new BackgroundTask.Callback<Void, Void>() {
            @Override
            public void onSuccess(final Void input, final Void output) {
                notifyListener();
            }

            @Override
            public void onError(final Void input, final Throwable error) {
                // Failure notifies the listener the same way as success does.
                notifyListener();
            }

            public final void notifyListener() {
                final GpsHelperListener listener = listenerRef.get();
                if (listener != null) {
                    listener.onFetchAdInfoCompleted();
                }
            }
        });
    }

    private static class FetchAdvertisingInfoTask extends BackgroundTask<Void, Void> {
        public WeakReference<Context> contextRef;

        public FetchAdvertisingInfoTask(final Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(final Void unused) {
            try {
                final Context context = contextRef.get();
                // If the context was collected, nothing is stored.
                if (context == null) {
                    return null;
                }

                final Object adInfo = GpsHelperReflect.getAdvertisingIdInfo(context);
                // A null result leaves the previously stored values in place.
                if (adInfo != null) {
                    GpsHelperPrefs.saveAdvertisingInfo(context, adInfo);
                }
            } catch (final Exception e) {
                InstalLog.debug("Unable to obtain AdvertisingIdClient.getAdvertisingIdInfo()");
            }
            return null;
        }
    }
}
