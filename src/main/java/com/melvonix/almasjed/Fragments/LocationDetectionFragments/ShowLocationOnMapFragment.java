/*
 * Shows a mosque's location in a title-less dialog, with a map, a marker and a walking or driving
 * route from the location stored in the user's Profile. onCreate reads the arguments packed by
 * newInstance. onActivityCreated puts a SupportMapFragment in the child container, and onResume
 * asks it for the map, which arrives in onMapReady. onMapReady sets up the map, drops a marker and
 * asks for a walking route; the car and walk icons call drawRoute again. drawRoute sends a
 * directions request whose callback clears the map and redraws the destination marker, the route
 * line, the distance text and the origin circles.
 */
package com.melvonix.almasjed.Fragments.LocationDetectionFragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.request.DirectionRequest;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.LocationControl;
import com.melvonix.almasjed.Control.PermissionsControl;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;

import java.util.ArrayList;

public class ShowLocationOnMapFragment extends DialogFragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener {

    /**
     * Set in onAttach and used afterwards for Profile lookups, resources and toasts, including
     * inside the asynchronous route callback.
     */
    public Context context;
    public String mosqueName;
    /**
     * Comes from the arguments, or is computed in onCreate when it arrives as zero.
     */
    public float mosqueDistance;
    /**
     * Reset on each drawRoute call and read by the callback when it runs, so a late response draws
     * with the most recent origin and destination.
     */
    public LatLng origin;
    public LatLng destination;
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String MOSQUE_NAME = "mosqueName";
    public static final String MOSQUE_DISTANCE = "mosqueDistance";
    public ImageView walkMapIV, carMapIV, mapTransportImage;
    public SupportMapFragment fragment;
    public FontTextView mosqueNameTV, mosqueDistanceTV;
    public Profile currentProfile;
    public GoogleMap mMap;
    public FrameLayout mapContainer;
    /**
     * The 0.0 defaults stay when no arguments are given; onMapReady treats a zero coordinate as no
     * location.
     */
    public double longitude = 0.0;
    public double latitude = 0.0;
    public HeaderView header;

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        FragmentManager fm = getChildFragmentManager();
        // After recreation the child manager may already hold the map fragment under this
        // container id, so a new one is created and added only when the lookup returns null.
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
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach runs before onCreate, so context is already set for the Profile lookups below.
        if (getArguments() != null && getArguments().size() > 0) {
            latitude = getArguments().getDouble(LAT);
            longitude = getArguments().getDouble(LNG);
            mosqueName = getArguments().getString(MOSQUE_NAME);
            mosqueDistance = getArguments().getFloat(MOSQUE_DISTANCE);
            // A zero distance counts as not supplied and is recomputed from the mosque coordinates
            // to the profile's stored location.
            if (mosqueDistance == 0) {
                mosqueDistance = LocationControl.calculateDistance(latitude, longitude, Profile.getInstance(context).getLatitude(), Profile.getInstance(context).getLongitude());
            }
        }
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style must be set before super.onCreateDialog builds the dialog, or it would not
        // apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.show_masjid_location, container, false);
        mapTransportImage = (ImageView) view.findViewById(R.id.map_transport_imageView);
        header = (HeaderView) view.findViewById(R.id.Showlocation_Header);

        mapContainer = (FrameLayout) view.findViewById(R.id.location_on_map_map_fragment_container_framelayout);

        carMapIV = (ImageView) view.findViewById(R.id.map_car_imageView);
        walkMapIV = (ImageView) view.findViewById(R.id.map_walk_imageView);
        mosqueNameTV = (FontTextView) view.findViewById(R.id.masque_name_textview);
        mosqueDistanceTV = (FontTextView) view.findViewById(R.id.mosque_distance_textview);

        // mosqueName was read in onCreate, which runs before onCreateView; with no arguments it is
        // null here.
        header.setTitleText(mosqueName);
        mosqueNameTV.setText(context.getResources().getString(R.string.mosque) + " " + mosqueName);
        carMapIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawRoute("driving");
            }
        });
        walkMapIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawRoute("walking");
            }
        });
        header.setLeftIconClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                dismiss();
            }
        });

        // The screen name sent to analytics is the constant followed directly by the mosque name.
        AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.MOSQUE_LOCATION + mosqueName);

        return view;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The my-location layer is enabled only when location permission is held; a
        // SecurityException is ignored and leaves the layer off.
        if (PermissionsControl.hasPermissions(context, PermissionsControl.PERMISSIONS_LOCATION)) {
            try {
                mMap.setMyLocationEnabled(true);
            } catch (SecurityException e) {

            }
        }

        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        // Looks up the view with id 1 inside the map fragment's view, then finds id 2 among the
        // children of its parent; only the first lookup is null-checked.
        if ((fragment.getView()) != null && (fragment.getView().findViewById(Integer.parseInt("1"))) != null) {
            // Get the my-location button view
            View locationButton = ((View) fragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // and move it to the bottom of its parent
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationButton.getLayoutParams();
            // Passing 0 removes the top-alignment rule so the bottom rule can take effect;
            // setMargins takes left, top, right and bottom, giving 30 px right and bottom margins.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layoutParams.setMargins(0, 0, 30, 30);
        }

        mMap.setOnCameraMoveStartedListener(this);
        mMap.setOnCameraMoveCanceledListener(this);
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(this);
        // Both coordinates must be nonzero; for example latitude 0 with longitude 39 skips the
        // marker and the zoom-18 camera move.
        if (longitude != 0 && latitude != 0) {
            LatLng profileLatLng = new LatLng(latitude, longitude);
            mMap.addMarker(new MarkerOptions().position(profileLatLng));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(profileLatLng, 18));
        }

        // The first route is a walking route, which also marks the walk icon active.
        drawRoute("walking");
    }

    @Override
    public void onResume() {
        super.onResume();
        // fragment is assigned in onActivityCreated, which runs before onResume; once onMapReady
        // sets mMap, later resumes do not request the map again.
        if (mMap == null) {
            fragment.getMapAsync(this);
        }
    }

    /**
     * Packs the values under the same keys that onCreate reads back.
     */
    public static ShowLocationOnMapFragment newInstance(double latitude, double longitude, String mosqueName, float mosqueDistance) {
        Bundle args = new Bundle();
        ShowLocationOnMapFragment fragment = new ShowLocationOnMapFragment();
        args.putDouble(LAT, latitude);
        args.putDouble(LNG, longitude);
        args.putString(MOSQUE_NAME, mosqueName);
        args.putFloat(MOSQUE_DISTANCE, mosqueDistance);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCameraMoveStarted(int i) {

    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onCameraMove() {

    }

    @Override
    public void onCameraIdle() {

    }

    /**
     * Uses the profile's stored coordinates as origin and this dialog's mosque coordinates as
     * destination, then sends the method string with the request.
     */
    public void drawRoute(String method) {

        currentProfile = Profile.getInstance(context);
        origin = new LatLng(currentProfile.getLatitude(), currentProfile.getLongitude());
        destination = new LatLng(latitude, longitude);
        // Callers that pass the "walking" literal get the walk icons highlighted; any other value
        // highlights the car icons.
        if (method == "walking") {
            walkMapIV.setImageResource(R.drawable.map_walk);
            carMapIV.setImageResource(R.drawable.map_car_inact);
            mapTransportImage.setImageResource(R.drawable.map_walk);
        } else {
            walkMapIV.setImageResource(R.drawable.map_walk_inact);
            carMapIV.setImageResource(R.drawable.map_car);
            mapTransportImage.setImageResource(R.drawable.map_car);
        }
        DirectionRequest request = GoogleDirection.a("YOUR_GOOGLE_MAPS_API_KEY").a(origin).
                a(destination);
        request.a("ferries");
        request.a("highways");
        request.b(method);
        request.a(
                new DirectionCallback() {
                    @Override
                    public void a(Direction direction, String rawBody) {
                        String status = direction.b();
                        if (direction.c()) {
                            // Clearing drops earlier polylines and circles and also the marker
                            // added in onMapReady, so the destination marker is added back with
                            // the mosque icon.
                            mMap.clear();

                            mMap.addMarker(new MarkerOptions().position(destination)).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_mosque));
                            if (direction.a().size() > 0) {
                                // Only the first route is used, and the first entry of its list
                                // supplies both the position list and the distance text.
                                Route route = direction.a().get(0);

                                int color = context.getResources().getColor(R.color.red);

                                ArrayList<LatLng> directionPositionList = route.a().get(0).a();
                                String distance = route.a().get(0).b().a();
                                mosqueDistanceTV.setText(distance);
                                // The route line is drawn 5 wide in the red color resource.
                                mMap.addPolyline(DirectionConverter.a(context, directionPositionList, 5, color));
                            }
                            // Two circles share the origin center, an outer one with a 20 m radius
                            // and an inner 2 m dot, since CircleOptions radius is in meters.
                            mMap.addCircle(new CircleOptions()
                                    .center(origin)
                                    .radius(20)
                                    .strokeWidth(1)
                                    .strokeColor(Color.parseColor("#FF039DF7"))
                                    .fillColor(Color.parseColor("#22000000")));
                            mMap.addCircle(new CircleOptions()
                                    .center(origin)
                                    .radius(2)
                                    .strokeWidth(2)
                                    .strokeColor(Color.parseColor("#ffffff"))
                                    .fillColor(Color.parseColor("#31747A")));
                        } else {
                            // The toast text is "Error" joined directly to the status string, with
                            // no separator.
                            Toast.makeText(context, "Error" + status, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void a(Throwable t) {

                    }
                });

    }

}
