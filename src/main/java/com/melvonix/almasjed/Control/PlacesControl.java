/*
 * Turns a latitude and longitude into a LocationEntity using Android's Geocoder and hands it to a
 * GooglePlacesGettingAndAParseListener. fetchLocation stores the listener and coordinates and
 * checks location permission, then calls reverseGeocode. reverseGeocode reads the first address,
 * rewrites some country values, and calls either onLocationParsed or onError with an empty
 * message. Because reverseGeocode uses the stored listener field, the listener must already be
 * set, as fetchLocation does, before it runs.
 */
package com.melvonix.almasjed.Control;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlacesControl {
    public static final String TAG = "places";
    public static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";
    public static final int GOOGLE_API_CLIENT_ID = 0;
    public double lat;
    public double lng;
    public Activity context;
    public static final int PERMISSION_REQUEST_CODE = 10340;
    public PlacesClient mPlacesClient;
    public GooglePlacesGettingAndAParseListener googlePlacesGettingAndAParseListener;
    public double gazaLat = 31.500000;
    public double gazaLng = 34.466667;

    public PlacesControl(Activity context) {
        this.context = context;
        Places.initialize(context, PLACES_API_KEY);
        mPlacesClient = Places.createClient(context);

    }

    public void fetchLocation(double lat, double lng, GooglePlacesGettingAndAParseListener googlePlacesGettingAndAParseListener) {
        this.googlePlacesGettingAndAParseListener = googlePlacesGettingAndAParseListener;
        this.lat = lat;
        this.lng = lng;
        // Without location permission nothing is looked up, and the listener gets onError.
        if(PermissionsControl.hasPermissions(context,PermissionsControl.PERMISSIONS_LOCATION)) {
            reverseGeocode(lat, lng);
        } else {
            googlePlacesGettingAndAParseListener.onError("");
        }
    }

    /**
     * Runs synchronously: Geocoder.getFromLocation blocks while it looks up at most one address,
     * so a slow lookup holds up the caller's thread.
     */
    public final void reverseGeocode(double mLat, double mLng) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        String CountryCode = "";
        String CountryName = "";
        try {
            addresses = geocoder.getFromLocation(mLat, mLng, 1);
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).getCountryCode() != null) {
                    CountryCode = addresses.get(0).getCountryCode();
                    // A country code of "IL" in any letter case is replaced by "PS". Matching
                    // country names are likewise replaced by the Palastin string resource before
                    // the entity is built.
                    if(CountryCode != null && CountryCode.equalsIgnoreCase("IL"))
                    {
                        CountryCode = "PS";
                    }

                }
                if (addresses.get(0).getCountryName() != null) {
                    CountryName = addresses.get(0).getCountryName();
                    if(CountryName != null && (CountryName.equalsIgnoreCase("إسرائيل") || CountryName.equalsIgnoreCase("Israel")))
                    {
                       CountryName = context.getString(R.string.Palastin);
                    }
                }
            }

            // If no address came back, or it had no country code, CountryCode still holds its
            // initial value and onError is sent instead of an entity.
            if (CountryCode != null && CountryCode != "") {
                LocationEntity locationEntity = new LocationEntity();
                // For "PS" the fixed gazaLat and gazaLng fields replace the address's own
                // coordinates. Other countries keep the geocoder's latitude and longitude.
                if (CountryCode.equalsIgnoreCase("PS")) {
                    locationEntity.setLatitude(gazaLat);
                    locationEntity.setLongitude(gazaLng);
                } else {
                    locationEntity.setLatitude(addresses.get(0).getLatitude());
                    locationEntity.setLongitude(addresses.get(0).getLongitude());
                }
                locationEntity.setCountryIso(CountryCode);
                // The address line, admin area and locality are taken from the first address as
                // returned and may be null.
                locationEntity.setAddress(addresses.get(0).getAddressLine(0));
                locationEntity.setRegion(addresses.get(0).getAdminArea());
                locationEntity.setCountryName(CountryName);
                locationEntity.setCityName(addresses.get(0).getLocality());
                googlePlacesGettingAndAParseListener.onLocationParsed(locationEntity);
            } else {
                googlePlacesGettingAndAParseListener.onError("");
            }

        } catch (IOException e) {
            // An I/O failure from the geocoder, such as having no network, is reported as onError
            // with an empty message.
            e.printStackTrace();
            googlePlacesGettingAndAParseListener.onError("");
        }
    }

    public void release() {
    }

}
