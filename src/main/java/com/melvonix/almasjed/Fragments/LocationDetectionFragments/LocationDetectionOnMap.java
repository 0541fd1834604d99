/*
 * Full-screen dialog where the user pans a Google map to pick a location. A child
 * SupportMapFragment is added in onActivityCreated and requested in onResume. onMapReady centres
 * the camera on the first available of: argument coordinates, the saved Profile position, the last
 * known fix, or the country found from the device's mobile country code. Save turns the camera
 * target into a LocationEntity through PlacesControl and hands it to the listener; failures go
 * through onAddressSelected and dismiss the dialog. Camera callbacks swap the pin text and pin
 * image animations while the map is dragged.
 */
package com.melvonix.almasjed.Fragments.LocationDetectionFragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvonix.almasjed.Control.DeviceDataControl;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.LocationControl;
import com.melvonix.almasjed.Control.PermissionsControl;
import com.melvonix.almasjed.Control.PlacesControl;
import com.melvonix.almasjed.Database.DatabaseAdapter;
import com.melvonix.almasjed.Entities.CountryInfo;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;

public class LocationDetectionOnMap extends DialogFragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    /**
     * Argument keys read in onCreate; a caller sets them to open the map at a given point.
     */
    private final static String LNG = "lng";
    private final static String LAT = "lat";
    private SupportMapFragment fragment;
    private GoogleMap mMap;
    private FrameLayout mapContainer;
    private Context context;
    private Button save;
    private HeaderView header;
    private LinearLayout loading;
    /**
     * Replaced in onAttach by the database lookup; onMapReady uses it only when getId() is above
     * 0.
     */
    private CountryInfo currentCountry = new CountryInfo();
    private DatabaseAdapter dbAdapter;
    private LocationControl locationControl;
    private PlacesControl placesControl;
    private FontTextView locationHint;
    /**
     * True until the first drag gesture, so the hint shrink animation plays at most once.
     */
    private boolean hideLocationHint = true;
    private LocationDialogListener locationDialogListener;
    private Animation scalBig;
    private Animation scalSmall;
    private ImageView locationPinImage;
    private FontTextView locationPinText;
    /**
     * Zero means not given: onMapReady ignores the pair if either value is 0, e.g. latitude 0,
     * longitude 31 falls through to the Profile position.
     */
    private double longitude = 0, latitude = 0;

    private LocationDialogListener getLocationDialogListener() {
        return locationDialogListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the existing map fragment is found here, so a second one is not added
        // to the container.
        fragment = (SupportMapFragment) fm.findFragmentById(R.id.location_on_map_map_fragment_container_framelayout);
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            fm.beginTransaction().replace(R.id.location_on_map_map_fragment_container_framelayout, fragment).commit();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        dbAdapter = new DatabaseAdapter(context);
        // Looks up the country for the SIM's mobile country code; it is the last fallback for
        // centring the map.
        currentCountry = dbAdapter.loadCountry(DeviceDataControl.getMcc(context));
        locationControl = new LocationControl((Activity) context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read only when a bundle with at least one entry was supplied; otherwise
        // both coordinates stay 0.
        if (getArguments() != null && getArguments().size() > 0) {
            latitude = getArguments().getDouble(LAT);
            longitude = getArguments().getDouble(LNG);
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int style = DialogFragment.STYLE_NO_TITLE;
        int theme = R.style.AppTheme;
        // Sets a titleless style with the app theme just before the base class builds the dialog.
        setStyle(style, theme);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.location_on_map, container, false);
        scalSmall = AnimationUtils.loadAnimation(context, R.anim.anim_out);
        scalBig = AnimationUtils.loadAnimation(context, R.anim.anim_in);
        // Fill-after keeps each view at the animation's end scale, so the pin stays in its raised
        // or lowered state between animations.
        scalSmall.setFillAfter(true);
        scalBig.setFillAfter(true);
        // A 100 ms duration is set here, replacing whatever duration the loaded animation
        // resources define.
        scalBig.setDuration(100);
        scalSmall.setDuration(100);
        header = v.findViewById(R.id.Maplocation_Header);
        mapContainer = v.findViewById(R.id.location_on_map_map_fragment_container_framelayout);
        locationHint = v.findViewById(R.id.location_on_map_hint_textview);
        loading = v.findViewById(R.id.location_map_loading_linear_layout);
        locationPinImage = v.findViewById(R.id.location_on_map_current_location_imageview);
        locationPinText = v.findViewById(R.id.location_on_map_current_location_Textview);
        // Starts in the same state onCameraIdle restores: text scaled with anim_in, image with
        // anim_out.
        locationPinText.startAnimation(scalBig);
        locationPinImage.startAnimation(scalSmall);
        header.setLeftIconClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object arg0) {
                dismiss();
                if (getLocationDialogListener() != null) {
                    getLocationDialogListener().onDismiss();
                }
            }
        });

        save = v.findViewById(R.id.location_on_map_save_button);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs both a ready map and a network connection; otherwise the listener gets
                // onAddressSelected with the text "no internetConnection" and the dialog closes.
                if (mMap != null && InternetConnectionControl.isConnected(context)) {
                    loading.setVisibility(View.VISIBLE);
                    CameraPosition cameraPosition = mMap.getCameraPosition();
                    // The camera target is the map centre; that point, not a tapped marker, is
                    // what gets saved.
                    final LatLng target = cameraPosition.target;
                    placesControl = new PlacesControl((Activity) context);
                    placesControl.fetchLocation(target.latitude, target.longitude, new GooglePlacesGettingAndAParseListener() {
                        @Override
                        public void onLocationParsed(LocationEntity locationEntity) {
                            // On success the dialog is not dismissed here; GpsLocationDetection's
                            // listener dismisses it in saveLocation.
                            if (getLocationDialogListener() != null) {
                                getLocationDialogListener().onLocationEntitySelected(locationEntity);
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            reportFailure(errorMessage);
                        }
                    });
                    // Called right after the lookup starts, before its result, with the raw
                    // camera-centre coordinates.
                    if (getLocationDialogListener() != null) {
                        getLocationDialogListener().onCoordinatesSelected(target.latitude, target.longitude);
                    }
                } else {
                    reportFailure("no internetConnection");
                }
            }
        });
        return v;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The my-location layer is turned on only with location permission; a SecurityException
        // from that call is ignored.
        if (PermissionsControl.hasPermissions(context, PermissionsControl.PERMISSIONS_LOCATION)) {
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {

            }
        }
        mMap.getUiSettings().setMyLocationButtonEnabled(true);

        // When the map view has the expected child views, the my-location button's layout rules
        // are changed to move it from the top to the bottom of its parent.
        if (fragment.getView() != null && fragment.getView().findViewById(Integer.parseInt("1")) != null) {
            // Get the button view
            View locationButton = ((View) fragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // position on right bottom
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Bottom margin is three save-button heights, e.g. a 48 px button gives 144 px; the
            // right margin is 30 px.
            layoutParams.setMargins(0, 0, 30, save.getMeasuredHeight() * 3);
        }
        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveCanceledListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
        // A point source zooms to level 10; the country fallback uses 5 to show a wider area. Each
        // branch also adds a marker at the chosen point.
        if (longitude != 0 && latitude != 0) {
            LatLng loc = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions().position(loc));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 10));
        } else if (Profile.getInstance(context).getLatitude() != 0 && Profile.getInstance(context).getLongitude() != 0) {
            LatLng loc = new LatLng(Profile.getInstance(context).getLatitude(), Profile.getInstance(context).getLongitude());
            mMap.addMarker(new MarkerOptions().position(loc));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 10));
        } else if (locationControl.getLastKnownLocation() != null) {
            Location location = locationControl.getLastKnownLocation();
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.addMarker(new MarkerOptions().position(loc));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 10));
        } else if (currentCountry.getId() > 0) {
            LatLng loc = new LatLng(currentCountry.getCountryLatitude(), currentCountry.getCountryLongitude());
            mMap.addMarker(new MarkerOptions().position(loc));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 5));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // onActivityCreated has already created the map fragment. The map is requested only while
        // mMap is null, so resuming later does not run onMapReady again and add more markers.
        if (mMap == null) {
            fragment.getMapAsync(this);
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Failures reuse onAddressSelected with the message text. With no listener set, the dialog is
     * neither notified nor dismissed, and the loading view stays visible.
     */
    private void reportFailure(String message) {
        if (locationDialogListener != null) {
            locationDialogListener.onAddressSelected(message);
            dismiss();
        }
    }

    public void setLocationDialogListener(LocationDialogListener locationDialogListener) {
        this.locationDialogListener = locationDialogListener;
    }

    @Override
    public void onCameraMove() {
    }

    @Override
    public void onCameraMoveCanceled() {
    }


    @Override
    public void onCameraMoveStarted(int reason) {
        // Only user drags animate the pin; camera moves started by animateCamera in onMapReady do
        // not.
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            if (hideLocationHint) {
                hideLocationHint = false;
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.scale_smaller);
                locationHint.startAnimation(anim);
            }
            locationPinText.startAnimation(scalSmall);
            locationPinImage.startAnimation(scalBig);
        }
    }

    @Override
    public void onCameraIdle() {
        // Restores the resting pin state from onCreateView once the camera stops.
        locationPinText.startAnimation(scalBig);
        locationPinImage.startAnimation(scalSmall);
    }
}
