/*
 * A started service that turns intent actions into LocationHelper calls: one-off location
 * requests, continuous updates and stopping them, and reverse geocoding of the last known
 * location. The helper is obtained in onCreate, used by onStartCommand and released in onDestroy.
 * Handled actions ask for redelivery if the service is killed, while a null intent or an unknown
 * action returns START_NOT_STICKY.
 */
package com.ixbenia.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.ixbenia.common.logging.AdLog;

public class ADVAdLocationManagerService extends Service {

    public LocationHelper locationHelper;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        locationHelper = LocationHelper.getInstance(this);
        AdLog.info("ADVAdLocationManagerService", "onCreate");


    }

    @Override
    public void onDestroy() {
        AdLog.info("ADVAdLocationManagerService", "onDestroy");
        locationHelper.release(this);

        super.onDestroy();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AdLog.debug("ADVAdLocationManagerService", "onStartCommand");

        if (intent != null) {
            AdLog.debug("ADVAdLocationManagerService", "Action :" + intent.getAction());
            switch (intent.getAction()) {
                case "newLocationRequested":
                    // The in-progress flag is set before requesting, so a second start with this
                    // action while the request is running is ignored.
                    if (!locationHelper.isLocationRequestInProgress())
                    {
                        LocationHelper.setLocationRequestInProgress(true);
                        // The interval extra falls back to 100000000 when it is absent.
                        locationHelper.requestLocation(intent.getLongExtra("locationClientUpdateInterval", 100000000L));
                    }
                    return super.START_REDELIVER_INTENT;

                case "continuousLocationRequested":

                    // This is skipped while continuous updates are already marked active, so
                    // repeated requests do not start another.
                    if (!LocationHelper.isContinuousUpdatesActive())
                        locationHelper.requestLocation(intent.getLongExtra("locationClientUpdateInterval", 100000000L));
                    return super.START_REDELIVER_INTENT;

                case "stopContinuousLocationUpdates":

                    // Both flags are cleared only when updates are active; otherwise the action
                    // does nothing.
                    if (LocationHelper.isContinuousUpdatesActive()) {
                        LocationHelper.setContinuousUpdatesActive(false);
                        LocationHelper.setLocationUpdatesEnabled(false);

                    }
                    return super.START_REDELIVER_INTENT;

                case "revereseGeoodeLocation":
                    locationHelper.reverseGeocode(LocationHelper.getLastKnownLocation(getApplicationContext()), false);
                    return super.START_REDELIVER_INTENT;

                default:
                    break;
            }
        }

        return super.START_NOT_STICKY;
    }
}
