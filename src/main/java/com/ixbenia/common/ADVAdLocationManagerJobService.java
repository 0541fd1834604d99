/*
 * A JobService that reads the "jobActionKey" extra and does one of two things through a static
 * LocationHelper obtained with the job parameters: it starts a single location request, unless one
 * is already in progress, or it reverse-geocodes the last known location.
 */
package com.ixbenia.common;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.ixbenia.common.logging.AdLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ADVAdLocationManagerJobService extends JobService {

    public static LocationHelper locationHelper;


    @Override
    public boolean onStartJob(JobParameters params) {
        AdLog.debug("ADVAdLocationManagerJobService", "onStartJob");
        locationHelper = LocationHelper.getInstance(this, params);

        switch (params.getExtras().getString("jobActionKey")) {
            case "newLocationRequested":
                if (!locationHelper.isLocationRequestInProgress())
                {
                    LocationHelper.setLocationRequestInProgress(true);
                    locationHelper.requestLocation((Long) null);
                }
                break;

            case "revereseGeoodeLocation":
                locationHelper.reverseGeocode(LocationHelper.getLastKnownLocation(getApplicationContext()), false);
                break;

        }

        // Returning true tells the scheduler that the work continues after this method returns, so
        // the job stays active until it is finished or stopped.
        return true;


    }

    @Override
    public boolean onStopJob(JobParameters params) {
        AdLog.debug("ADVAdLocationManagerJobService", "onStopJob");
        locationHelper.release(this);
        // Returning true asks the scheduler to reschedule the job after it is stopped.
        return true;
    }
}
