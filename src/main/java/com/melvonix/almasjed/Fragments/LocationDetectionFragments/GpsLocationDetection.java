/*
 * Runs GPS location detection and saves the result to the shared Profile. On resume, if location
 * is on and permission has not been refused, a fresh LocationControl is started with a 30 s
 * timeout. Each fix is turned into a LocationEntity by PlacesControl and passed to saveLocation,
 * which also takes picks made in the LocationDetectionOnMap dialog. A timeout, location error,
 * refused permission or PlacesControl error leads to showDetectionResult(false), which shows the
 * options and picks the flipper child from whether location is enabled.
 */
package com.melvonix.almasjed.Fragments.LocationDetectionFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Control.LocationControl;
import com.melvonix.almasjed.Control.PermissionsControl;
import com.melvonix.almasjed.Control.PlacesControl;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.SearchLoading;

public class GpsLocationDetection extends MadarWithBackListenerFragment {

    /**
     * Set in onDetach; saveLocation still stores the location afterwards but skips every view
     * update and activity navigation.
     */
    private boolean fragmentDeAttached = false;
    private Context context;
    private SearchLoading loading;
    private FontTextView locationText = null;
    private LinearLayout optionsContainer;
    private FontButton retry, mapDetection;
    private Profile currentProfile;
    private LocationControl control;
    private PlacesControl placesControl;
    private ViewFlipper locationFlipper;
    private FontButton locationSettings;
    private LocationDetectionOnMap dFragment;
    /**
     * Passed to requestMissingPermissions and checked again in onRequestPermissionsResult, so only
     * this request's result can restart detection.
     */
    private int LOCATION_PERMISSIONS_REQUEST_CODE = 76;
    /**
     * Created with the looper of the thread that constructs the fragment, so the timeout runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one instance so handler.removeCallbacks can cancel a pending timeout before a new
     * one is posted.
     */
    private NoGpsLock noGpsLock = new NoGpsLock();
    /**
     * Set when the permission request is refused, so onResume does not ask again while the
     * permission is still missing.
     */
    private boolean permissionsDenied = false;

    // Gives up on the GPS fix once the timeout has passed
    private class NoGpsLock implements Runnable {

        @Override
        public void run() {
            // Stops the control current at timeout time, since startLocationDetection replaces the
            // control field on every attempt.
            control.stopLocationUpdates();
            showDetectionResult(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        currentProfile = Profile.getInstance(context);
        View v = inflater.inflate(R.layout.gps_location_detection, container, false);
        loading = v.findViewById(R.id.GpsLocationDetection_SearchLoading);
        locationText = v.findViewById(R.id.GpsLocationDetection_LocationText);
        optionsContainer = v.findViewById(R.id.GpsLocationDetection_optionsLayout);
        retry = v.findViewById(R.id.GpsLocationDetection_RetryButton);
        mapDetection = v.findViewById(R.id.GpsLocationDetection_mapButton);
        locationSettings = v.findViewById(R.id.GpsLocationDetection_OpenSettingsButton);
        locationFlipper = v.findViewById(R.id.GpsLocationDetection_settingsRetry_flipper);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLocationDetection();
            }
        });

        mapDetection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap and kept in dFragment so saveLocation can
                // dismiss it once a location is stored.
                dFragment = new LocationDetectionOnMap();
                dFragment.show(getFragmentManager(), "Dialog Fragment map gps location");
                dFragment.setLocationDialogListener(new LocationDialogListener() {
                    @Override
                    public void onLocationEntitySelected(LocationEntity locationEntity) {
                        saveLocation(locationEntity);
                    }

                    @Override
                    public void onAddressSelected(String address) {
                        // The map dialog reports its failures (no connection, lookup error)
                        // through onAddressSelected, so this shows the failure state.
                        showDetectionResult(false);
                    }

                    // Coordinates arrive before the lookup finishes; only the LocationEntity from
                    // onLocationEntitySelected is saved, so these are ignored.
                    @Override
                    public void onCoordinatesSelected(double latitude, double longitude) {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
            }
        });

        locationSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system location settings; coming back runs onResume, which restarts
                // detection if location is now on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentDeAttached = true;
        // Stops pending updates and the lookup so their callbacks do not touch views after detach.
        if (control != null)
            control.stopLocationUpdates();
        if (placesControl != null)
            placesControl.release();
    }

    /**
     * On failure the flipper shows child 1 when location is on and child 0 when it is off, e.g.
     * location off with child 1 showing switches to child 0 plus the gps-off text. Any exception
     * from these view updates is discarded.
     */
    private void showDetectionResult(boolean success) {

        if (success) {
            locationText.setText(getString(R.string.location_detected_sucess));
        } else {
            try {
                optionsContainer.setVisibility(View.VISIBLE);
                if (LocationControl.isLocationEnabled(context)) {
                    if (locationFlipper.getDisplayedChild() == 0) {
                        locationFlipper.setDisplayedChild(1);
                    }
                    locationText.setText(getString(R.string.could_not_detect_location));
                } else {
                    if (locationFlipper.getDisplayedChild() == 1) {
                        locationFlipper.setDisplayedChild(0);
                    }
                    locationText.setText(getString(R.string.could_not_detect_location_gps_off));
                }
                // Runs only on failure; on success the loading indicator is left running while
                // saveLocation navigates away.
                loading.stopLoading();
            } catch (Exception e) {
            }
        }
    }

    private void retryLocationDetection() {
        startLocationDetection();
    }

    private void startLocationDetection() {
        // Stops the previous attempt's updates so an older control cannot deliver fixes alongside
        // the new one.
        if (control != null)
            control.stopLocationUpdates();
        control = new LocationControl((Activity) context);
        optionsContainer.setVisibility(View.GONE);
        loading.startLoading();
        locationText.setText(getString(R.string.location_detection_loading));
        // Updates start only when this returns true; when it returns false the screen stays in the
        // loading state until a granted result in onRequestPermissionsResult calls this method
        // again.
        if (PermissionsControl.requestMissingPermissions((Activity) context, PermissionsControl.PERMISSIONS_LOCATION, LOCATION_PERMISSIONS_REQUEST_CODE)) {
            control.startLocationUpdates();
            // Timeout of 30000 ms, which is 30 s. After it, updates stop and failure is shown. An
            // earlier attempt's timeout is dropped, so it does not end this one.
            handler.removeCallbacks(noGpsLock);
            handler.postDelayed(noGpsLock, 30000);
            control.setOnLocationChange(new LocationControl.OnLocationChange() {
                @Override
                public void onLocationChanged(final Location location) {
                    handleLocation(location);
                }
            });
            control.setOnErrorHappend(new LocationControl.OnErrorHappend() {
                @Override
                public void onErrorHappened() {
                    showDetectionResult(false);
                }
            });
        }

    }

    /**
     * Each fix replaces placesControl with a new instance, so onDetach releases only the last one.
     */
    private void handleLocation(final Location location) {
        placesControl = new PlacesControl((Activity) context);
        placesControl.fetchLocation(location.getLatitude(), location.getLongitude(), new GooglePlacesGettingAndAParseListener() {
            @Override
            public void onLocationParsed(LocationEntity locationEntity) {
                saveLocation(locationEntity);
            }

            @Override
            public void onError(String errorMessage) {
                showDetectionResult(false);
            }
        });
    }

    private void saveLocation(LocationEntity location) {
        currentProfile.setLocation(location);
        // The location is stored even after detach, but the UI is not touched then.
        if (!fragmentDeAttached) {
            showDetectionResult(true);
            if (dFragment != null && dFragment.isVisible()) {
                dFragment.dismiss();
            }
            // A null calling activity means the host was not started for a result, so it is
            // replaced by MainActivity; otherwise it returns RESULT_OK to its caller.
            if (getActivity().getCallingActivity() == null) {
                ((Activity) context).finish();
                startActivity(new Intent(context, MainActivity.class));
            } else {
                getActivity().setResult(Activity.RESULT_OK, null);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array leaves this true. For {GRANTED, DENIED} the loop breaks at
        // index 1 with false.
        boolean permissionsGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
                break;
            }
        }

        // A different request code also lands in the else branch and sets permissionsDenied.
        if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE && permissionsGranted) {
            startLocationDetection();
        } else {
            // can't detect in gps in case disabled any needed permission
            permissionsDenied = true;
            showDetectionResult(false);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        // Runs on every resume, including after returning from the location settings screen, so
        // turning location on there restarts detection. After a refused permission it restarts
        // only once the permission has been granted; until then Retry asks again.
        try {
            // Example: location on and permission never refused starts detection; location off
            // shows failure with flipper child 0.
            if (LocationControl.isLocationEnabled(context) && (!permissionsDenied || PermissionsControl.hasPermissions(context, PermissionsControl.PERMISSIONS_LOCATION))) {
                startLocationDetection();
            } else {
                showDetectionResult(false);
            }
        } catch (Exception ignored) {

        }
        super.onResume();
    }

}
