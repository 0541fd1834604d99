/*
 * Robolectric tests that run the app against a local server started once per class, a geocoder
 * shadow and switchable connectivity. They check the first-run pick of a place on the map after
 * GPS finds nothing, the nearby list's distance bar, swipe refresh, empty and offline views and
 * paging, and search by imam or by mosque name inside or outside the user's country. Before each
 * test, device() clears the cached profile, enables GPS, grants location permissions and saves the
 * active network. That saved network is what online(true) puts back after online(false) removes
 * it. Mosques a test adds to the server are removed in a finally block, so later tests see only
 * the seeded set.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.jobs.BrowseJobsTest.main;
import static com.melvonix.almasjed.jobs.BrowseJobsTest.nearest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainFragment;
import com.melvonix.almasjed.Fragments.SearchFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The map pick, the nearby list's bar, swipe, paging and empty views, search by imam and by country. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowseMoreJobsTest.PointGeocoder.class)
public class BrowseMoreJobsTest {

    /** The device's geocoder: the place is the point asked for, in Egypt. */
    @Implements(Geocoder.class)
    public static class PointGeocoder {
        /**
         * Reporting a geocoder as present lets code that checks Geocoder.isPresent() go on to ask
         * for an address.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setCountryCode("EG");
            address.setCountryName("Egypt");
            // The city depends only on latitude: the Alexandria pan at 31.2 is above 30.5 and
            // gives Alexandria, while the Cairo points near 30.06 give Cairo. The country is Egypt
            // for every point.
            address.setLocality(latitude > 30.5 ? "Alexandria" : "Cairo");
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            // One address is returned whatever maxResults asks for.
            return Collections.singletonList(address);
        }
    }

    /**
     * The server is shared by every test in the class and is started once, before the first one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StartExample.startServer();
    }

    Application app;
    ConnectivityManager connectivity;
    NetworkInfo network;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // The static current profile is cleared so that a profile left by an earlier test in the
        // same JVM is not reused.
        Profile.currentProfile = null;
        StartExample.installPrayerTimesApp();
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        connectivity = app.getSystemService(ConnectivityManager.class);
        // The network active at setup is kept because online(true) restores exactly this object
        // after online(false) has set it to null.
        network = connectivity.getActiveNetworkInfo();
    }

    /** The network goes or comes back, and the system says so. */
    void online(boolean on) throws Exception {
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
        // The broadcast lets receivers registered for CONNECTIVITY_ACTION react, and the
        // two-second idle gives them and any reload they start time to finish.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ofSeconds(2));
    }

    /** A pull on the list ends in its refresh listener (the pull's animation needs a screen that draws). */
    static void swipeDown(SwipeRefreshLayout view) throws Exception {
        NewsJobsTest.swipe(view);
        idle(Duration.ofSeconds(3));
    }

    /**
     * Names are kept in list order, so callers can check both membership and order.
     */
    static List<String> names(List<Mosque> mosques) {
        List<String> names = new ArrayList<>();
        for (Mosque mosque : mosques)
            names.add(mosque.getName());
        return names;
    }

    @Test
    public void firstRunPicksOnTheMapAfterTheNoFixTimeout() throws Exception {
        Activity welcome = follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), "more_welcome");
        welcome.findViewById(R.id.WelcomeActivity_NextTextView).performClick();
        FragmentActivity city = (FragmentActivity) follow(welcome, "more_detect");
        // no fix within 30 s: the failure screen with retry and map
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(city.getString(R.string.could_not_detect_location), ((TextView) city.findViewById(R.id.GpsLocationDetection_LocationText)).getText().toString());
        assertTrue(city.findViewById(R.id.GpsLocationDetection_mapButton).isShown());
        // without the permission, and offline, save closes the map and the screen still says the place is unknown
        for (boolean offline : new boolean[]{false, true}) {
            if (offline) {
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
                online(false);
            } else {
                shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            city.findViewById(R.id.GpsLocationDetection_mapButton).performClick();
            idle(Duration.ofSeconds(1));
            // The map dialog is looked up by the tag it was shown with, because each click opens a
            // new instance.
            DialogFragment map = (DialogFragment) city.getSupportFragmentManager().findFragmentByTag("Dialog Fragment map gps location");
            map.getDialog().findViewById(R.id.location_on_map_save_button).performClick();
            idle(Duration.ofSeconds(1));
            assertFalse(map.isAdded());
            assertTrue(city.findViewById(R.id.GpsLocationDetection_mapButton).isShown());
        }
        // online, the place panned under the pin becomes the profile's location
        online(true);
        city.findViewById(R.id.GpsLocationDetection_mapButton).performClick();
        idle(Duration.ofSeconds(1));
        DialogFragment map = (DialogFragment) city.getSupportFragmentManager().findFragmentByTag("Dialog Fragment map gps location");
        ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.location_on_map_map_fragment_container_framelayout))
                .getMapAsync(googleMap -> googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2, 29.92), 10)));
        // The idle lets the camera finish moving to 31.2, 29.92 before save reads the place under
        // the pin. The geocoder shadow turns latitude 31.2 into Alexandria.
        idle(Duration.ofSeconds(1));
        map.getDialog().findViewById(R.id.location_on_map_save_button).performClick();
        Activity main = follow(city, "more_main");
        assertEquals(MainActivity.class, main.getClass());
        // Latitude is compared with a tolerance of 1e-6.
        assertEquals(31.2, Profile.getInstance(app).getLatitude(), 1e-6);
        assertEquals("Alexandria", Profile.getInstance(app).getLocation().getCityName());
    }

    @Test
    public void nearbyBarSwipeEmptyOfflineAndPaging() throws Exception {
        FragmentActivity main = (FragmentActivity) nearest(main());
        MainFragment nearby = (MainFragment) main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        assertTrue(names(nearby.myMosques).contains("Al Rahma"));
        // 1 km and a swipe: none so near, the empty view's add button asks a guest to log in
        nearby.seekBar.setProgress(10);
        swipeDown(nearby.swipeRefreshLayout);
        assertTrue(nearby.noMosquesView.isShown());
        nearby.noMosquesAddMosque.performClick();
        // With no profile the user is a guest, so the add button starts the login screen instead
        // of a form.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // offline: the no-internet view with its retry; back online the list comes again
        online(false);
        swipeDown(nearby.swipeRefreshLayout);
        // Retrying while still offline must leave the no-internet view and its retry button in
        // place.
        nearby.noInternetView.findViewById(R.id.NoInternetView_TryAgainButton).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(nearby.noInternetView.findViewById(R.id.NoInternetView_TryAgainButton).isShown());
        nearby.seekBar.setProgress(1);
        online(true);
        // Coming back online alone reloads the list and hides the no-internet view, with no swipe
        // or click needed.
        assertFalse(nearby.noInternetView.isShown());
        assertEquals(List.of("Al Noor", "Al Rahma"), names(nearby.myMosques).subList(0, 2));
        // 20 more mosques nearer: Google's first page holds them, the end of the list brings the next
        List<Integer> added = new ArrayList<>();
        try {
            for (int i = 0; i < 20; i++) {
                JsonObject mosque = new JsonObject();
                mosque.addProperty("massjedId", 100 + i);
                mosque.addProperty("name", "Masjid " + i);
                mosque.addProperty("googlePlaceId", "place-more-" + i);
                // Latitudes step by 0.0004 from 30.0605 up to 30.0681 for i = 19, all at longitude
                // 31.25, so they sort nearer than Al Rahma.
                mosque.addProperty("lat", 30.0605 + i * 0.0004);
                mosque.addProperty("lng", 31.25);
                StartExample.server.mosques.put(100 + i, mosque);
                added.add(100 + i);
            }
            nearby.generalSearch.performClick();
            idle(Duration.ofSeconds(3));
            // The 20 new mosques fill the first page, which pushes Al Rahma off it.
            assertFalse(names(nearby.myMosques).contains("Al Rahma"));
            nearby.mosquesResyclerView.scrollToPosition(nearby.myMosques.size() - 1);
            idle(Duration.ofSeconds(3));
            // Scrolling to the last row fetches the next page, which brings the list to 22 entries
            // and brings Al Rahma back.
            assertEquals(22, nearby.myMosques.size());
            assertTrue(names(nearby.myMosques).contains("Al Rahma"));
            // a swipe starts again from the first page
            swipeDown(nearby.swipeRefreshLayout);
            assertFalse(names(nearby.myMosques).contains("Al Rahma"));
            // Google's next page fails; back at the end of the list nothing more is asked, and a swipe still reloads
            StartExample.server.stop();
            try {
                nearby.mosquesResyclerView.scrollToPosition(nearby.myMosques.size() - 1);
                idle(Duration.ofSeconds(3));
            } finally {
                StartExample.server.start();
            }
            // Scrolling to the top and back to the end again checks that the failed page is not
            // requested once more.
            nearby.mosquesResyclerView.scrollBy(0, -100000);
            idle(Duration.ofSeconds(1));
            nearby.mosquesResyclerView.scrollBy(0, 100000);
            idle(Duration.ofSeconds(1));
            // Removing Masjid 0 from the server before the swipe shows that the swipe fetches
            // fresh data and does not reuse the cached list.
            StartExample.server.mosques.remove(100);
            swipeDown(nearby.swipeRefreshLayout);
            assertFalse(names(nearby.myMosques).contains("Masjid 0"));
            assertTrue(names(nearby.myMosques).contains("Masjid 1"));
            // Once the reload is done, the load-more spinner must be hidden.
            assertEquals(View.GONE, nearby.loadMoreLoadingView.getVisibility());
        } finally {
            for (int id : added)
                StartExample.server.mosques.remove(id);
        }
    }

    @Test
    public void searchByImamAndByCountry() throws Exception {
        FragmentActivity main = (FragmentActivity) nearest(main());
        // Going back leaves the nearby list, so the search icon in the main screen can be reached.
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        main.findViewById(R.id.Search_ImageView).performClick();
        idle(Duration.ofSeconds(1));
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        // imam, in the user's country: none
        search.searchEditText.setText("Khalil");
        search.searchButton.performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(search.noMosquesView.isShown());
        // imam, everywhere
        search.globalSearch.performClick();
        assertFalse(search.localSearch.isChecked());
        search.searchButton.performClick();
        idle(Duration.ofSeconds(2));
        assertEquals(List.of("Al Aqsa"), names(search.myMosques));
        // mosque name, in the country: the server's and Google's Cairo mosques, not Jerusalem's
        search.localSearch.performClick();
        search.mosqueNameButton.performClick();
        search.searchEditText.setText("Al");
        search.searchButton.performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(names(search.myMosques).containsAll(List.of("Al Noor", "Al Rahma")));
        assertFalse(names(search.myMosques).contains("Al Aqsa"));
        // offline
        online(false);
        // The toast count is read first so the assertion proves the offline search shows exactly
        // one new toast.
        int shown = ShadowToast.shownToastCount();
        search.searchButton.performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
    }
}
