/*
 * Robolectric tests that find mosques from the app's start, against a server that is started once
 * for the whole class. Because the server is shared, its state carries from test to test, and name
 * order makes the run order fixed. Before each test the static profile is cleared, the geocoder
 * shadow is given one Cairo address and GPS is enabled. main() starts the app as a later run, and
 * nearest() drives location detection through a simulated fix and hands its result back to the
 * news screen. The tests then read the lists through texts and the fragments' own fields.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.CityMosques;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Fragments.CardsDialogFragment;
import com.melvonix.almasjed.Fragments.CityMosquesFragment;
import com.melvonix.almasjed.Fragments.CityMosquesMainFragment;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.ShowLocationOnMapFragment;
import com.melvonix.almasjed.Fragments.MainFragment;
import com.melvonix.almasjed.Fragments.SearchFragment;
import com.melvonix.almasjed.Fragments.SelectFiltersDialogFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Finding mosques, each job from the app's start. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the last test adds a mosque to the server
@Config(shadows = StartExample.DeviceGeocoder.class)
public class BrowseJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StartExample.startServer();
    }

    /**
     * The Robolectric application, set again before each test.
     */
    Application app;
    /**
     * The shadowed location service; the detection error test turns its GPS provider off.
     */
    LocationManager locationManager;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // The profile is static, so it is cleared to make each test start as a guest.
        com.melvonix.almasjed.Entities.Profile.currentProfile = null;
        StartExample.installPrayerTimesApp();
        Address address = new Address(Locale.getDefault());
        address.setCountryCode("EG");
        address.setCountryName("Egypt");
        address.setLocality("Cairo");
        address.setLatitude(30.06);
        address.setLongitude(31.25);
        // The geocoder shadow returns only this address.
        StartExample.DeviceGeocoder.addresses = Collections.singletonList(address);
        locationManager = app.getSystemService(LocationManager.class);
        // GPS is on by default; a test that needs it off switches it off itself.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A later run: SplashScreen straight to MainActivity. */
    static Activity main() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        return follow(StartExample.show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "browse_splash"), "browse_main");
    }

    /**
     * Simulates a GPS fix at the same coordinates as the geocoded address, then waits for the
     * detection to react.
     */
    static void fix() throws Exception {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.06);
        location.setLongitude(31.25);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        idle(Duration.ofSeconds(2));
    }

    /** The news screen's "nearest" button: location detection for a result, then the nearby list. */
    static Activity nearest(Activity main) throws Exception {
        main.findViewById(R.id.TheNearestImageView).performClick();
        // peek leaves the request in the queue; its intent is kept to deliver the result back to
        // main.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        Activity city = follow(main, "browse_detect");
        // Setting the calling activity lets the detection screen's result go back to main.
        shadowOf(city).setCallingActivity(new ComponentName(main, main.getClass()));
        fix();
        // The fix makes the detection screen finish with its result.
        assertTrue(city.isFinishing());
        // The result code is passed back with no data intent.
        shadowOf(main).receiveResult(asked.intent, shadowOf(city).getResultCode(), null);
        idle(Duration.ofSeconds(3));
        return main;
    }

    @Test
    public void nearbyMosquesFromTheNearestButton() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> texts = texts(nearest(main()));
        // the list follows the news screen: the server's and Google's Al Noor are one row, nearest first
        texts = texts.subList(texts.indexOf("إضافة مسجد") + 1, texts.size());
        assertEquals(1, Collections.frequency(texts, "Al Noor"));
        assertEquals("Al Noor", texts.get(0));
        // The third text after the label is the first row's distance.
        assertEquals("1.109 كم", texts.get(2));
        assertTrue(!texts.contains("Al Aqsa"));
    }

    @Test
    public void detectionErrorsShowTheirButtons() throws Exception {
        Activity main = main();
        main.findViewById(R.id.TheNearestImageView).performClick();
        Activity city = follow(main, "browse_no_permission");
        // the user denies the permission the detection asked for
        city.onRequestPermissionsResult(76, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        idle(Duration.ofSeconds(1));
        assertTrue(texts(city).contains(city.getString(R.string.could_not_detect_location)));
        assertTrue(city.findViewById(R.id.GpsLocationDetection_mapButton).isShown());
        // location switched off: the settings button
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With GPS off, the same denial is expected to show the settings button.
        city.onRequestPermissionsResult(76, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(city.findViewById(R.id.GpsLocationDetection_OpenSettingsButton).isShown());
    }

    @Test
    public void deniedPermissionIsNotAskedAgainOnResume() throws Exception {
        Activity main = main();
        main.findViewById(R.id.TheNearestImageView).performClick();
        idle(Duration.ofSeconds(1));
        // The detection screen is built from the intent main started.
        ActivityController<CityMosques> city = Robolectric.buildActivity(CityMosques.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(Duration.ofSeconds(1));
        // the user denies the permission prompt; it closes and the screen resumes: the failure with its map button stays, nothing is asked again
        ShadowActivity.IntentForResult asked = shadowOf(city.get()).getNextStartedActivityForResult();
        // The permission prompt's answer is delivered as an activity result carrying the names it
        // asked for and a denial (-1) for both of them.
        shadowOf(city.get()).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        // The last request is recorded so the check below can prove that resuming asks nothing
        // new.
        ShadowActivity.PermissionsRequest denied = shadowOf(city.get()).getLastRequestedPermission();
        // Pausing and resuming stands for the prompt closing over the screen.
        city.pause().resume();
        idle(Duration.ofSeconds(1));
        assertTrue(texts(city.get()).contains(city.get().getString(R.string.could_not_detect_location)));
        assertTrue(city.get().findViewById(R.id.GpsLocationDetection_mapButton).isShown());
        assertSame(denied, shadowOf(city.get()).getLastRequestedPermission());
        // granted in the settings: back on the screen, detection starts again
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        city.pause().resume();
        idle(Duration.ofSeconds(1));
        assertTrue(texts(city.get()).contains(city.get().getString(R.string.location_detection_loading)));
    }

    @Test
    public void searchByNameShowsServerAndGoogleMosques() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = nearest(main());
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        main.findViewById(R.id.Search_ImageView).performClick();
        idle(Duration.ofSeconds(1));
        ((android.widget.TextView) main.findViewById(R.id.Search_TextView)).setText(" ");
        main.findViewById(R.id.Search_Button).performClick();
        idle(Duration.ofSeconds(2));
        List<String> blank = texts(main);
        // MosqueName_Button is tapped before the name search.
        main.findViewById(R.id.MosqueName_Button).performClick();
        ((android.widget.TextView) main.findViewById(R.id.Search_TextView)).setText("Al");
        main.findViewById(R.id.Search_Button).performClick();
        idle(Duration.ofSeconds(3));
        List<String> texts = texts(main);
        assertTrue(!blank.contains("9 Tahrir Sq"));
        // The address must appear exactly once in the results of the name search.
        assertEquals(1, Collections.frequency(texts, "9 Tahrir Sq"));
        // Google's own place near Cairo, below the screen's fold
        SearchFragment search = (SearchFragment) ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        assertTrue(BrowseMoreJobsTest.names(search.myMosques).contains("Al Fath"));
        // 20 more Google places between Al Noor and Al Rahma: the end of the list brings Google's next page, the first page's mosques stay
        List<JsonObject> added = new ArrayList<>();
        // Latitudes go from 30.072 up by 0.0008 each, so place 19 sits at 30.0872, between the two
        // mosques named in the test's comment.
        for (int i = 0; i < 20; i++) {
            JsonObject place = new JsonObject();
            place.addProperty("googlePlaceId", "place-search-" + i);
            place.addProperty("name", "Al Place " + i);
            place.addProperty("lat", 30.072 + i * 0.0008);
            place.addProperty("lng", 31.25);
            added.add(place);
        }
        // The places are removed in finally, so the tests after this one see the server's own
        // places.
        StartExample.server.places.addAll(added);
        try {
            main.findViewById(R.id.Search_Button).performClick();
            idle(Duration.ofSeconds(3));
            List<String> first = BrowseMoreJobsTest.names(search.myMosques);
            assertTrue(first.containsAll(List.of("Al Noor", "Al Place 0")));
            // Scrolling to the last row is what loads the next page.
            search.mosquesResyclerView.scrollToPosition(search.myMosques.size() - 1);
            idle(Duration.ofSeconds(3));
            // Every name from the first page is still in the list after the next page is added.
            assertTrue(BrowseMoreJobsTest.names(search.myMosques).containsAll(first));
            assertTrue(BrowseMoreJobsTest.names(search.myMosques).containsAll(List.of("Al Place 19", "Al Rahma")));
        } finally {
            StartExample.server.places.removeAll(added);
        }
    }

    @Test
    public void myMosquesForAUserAndAGuest() throws Exception {
        Activity main = main();
        // As a guest the user has no mosques, so the empty container is shown.
        main.findViewById(R.id.MyMosques).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(main.findViewById(R.id.MyMosques_NoMosqueContainer).isShown());
        // The profile is set to server user 1, which the responsibilities list then shows as the
        // owner of Al Noor.
        com.melvonix.almasjed.Entities.Profile profile = com.melvonix.almasjed.Entities.Profile.getInstance(app);
        profile.setName("Imam Ali");
        profile.setGoogleProfileId("g-1");
        profile.setServerId(1);
        main.findViewById(R.id.MyMosques_MyResponsibilitiesButton).performClick();
        idle(Duration.ofSeconds(2));
        List<String> texts = texts(main);
        assertTrue(texts.contains("Al Noor"));
    }

    @Test
    public void filterAndRouteFromTheNearbyList() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        androidx.fragment.app.FragmentActivity main = (androidx.fragment.app.FragmentActivity) nearest(main());
        // the row's location icon: the route on the map
        main.findViewById(R.id.SingleMainMosqueView_ShowLocationImageView).performClick();
        idle(Duration.ofSeconds(2));
        ShowLocationOnMapFragment route = (ShowLocationOnMapFragment) main.getSupportFragmentManager().findFragmentByTag("Location");
        assertEquals(1, route.mMap.getPolylines().size());
        // The map is dismissed before the filters button is tapped.
        route.dismiss();
        idle(Duration.ofSeconds(1));
        // halqat ticked by its row: only the mosque with a Quran circle
        main.findViewById(R.id.AdvancedSearchButton).performClick();
        idle(Duration.ofSeconds(1));
        // The filters dialog is a child of MainFragment's fragment manager, not the activity's.
        SelectFiltersDialogFragment filters = (SelectFiltersDialogFragment) ((MainFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainFragment.class.getName())).getChildFragmentManager().findFragmentByTag(SelectFiltersDialogFragment.class.getName());
        // Tapping the row, not the checkbox itself, must tick the box.
        filters.halqat.performClick();
        assertTrue(filters.halqat_checkbox.isChecked());
        filters.acceptButton.performClick();
        idle(Duration.ofSeconds(3));
        List<String> texts = texts(main);
        // The same trimming as in the nearby test, so the header texts are not counted.
        texts = texts.subList(texts.indexOf("إضافة مسجد") + 1, texts.size());
        assertTrue(texts.contains("Al Rahma"));
        assertTrue(!texts.contains("Al Noor"));
    }

    @Test
    public void unregisteredGoogleMosqueFollowedFromTheCityList() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = (MainActivity) nearest(main());
        com.melvonix.almasjed.Entities.Profile profile = com.melvonix.almasjed.Entities.Profile.getInstance(app);
        profile.setName("Imam Ali");
        profile.setGoogleProfileId("g-1");
        profile.setServerId(1);
        // drawer item "follow"
        main.menuFragment.menuRecycler.getChildAt(1).performClick();
        // Polls up to 20 times at half a second each, about ten seconds, until the followed label
        // appears.
        for (int i = 0; i < 20 && !texts(main).contains("متابع "); i++)
            idle(Duration.ofMillis(500));
        assertTrue(texts(main).contains("متابع "));
        // Two taps toggle following off and then on again.
        main.findViewById(R.id.SingleMosqueView_FollowRelativeLayout).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(!texts(main).contains("متابع "));
        main.findViewById(R.id.SingleMosqueView_FollowRelativeLayout).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("متابع "));
        // the unregistered Google mosque: the cards and the times, then it is submitted with a server id
        CityMosquesFragment city = (CityMosquesFragment) main.getSupportFragmentManager().findFragmentByTag(CityMosquesMainFragment.class.getName());
        int row = 0;
        // The first row whose id is not positive is the unregistered mosque; if there is none, get
        // throws an IndexOutOfBoundsException.
        while (city.myMosques.get(row).getId() > 0)
            row++;
        com.melvonix.almasjed.Entities.Mosque google = city.myMosques.get(row);
        city.mosquesResyclerView.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.SingleMosqueView_FollowRelativeLayout).performClick();
        idle(Duration.ofSeconds(2));
        ((androidx.fragment.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("confrim")).getDialog().findViewById(R.id.confirm_yes_button).performClick();
        idle(Duration.ofSeconds(1));
        // Cards are refused one by one, with at most 20 taps, until the cards dialog is no longer
        // showing.
        for (int i = 0; i < 20 && CardsDialogFragment.cardsDialogFragment.getDialog() != null && CardsDialogFragment.cardsDialogFragment.getDialog().isShowing(); i++) {
            CardsDialogFragment.cardsDialogFragment.refuseButton.performClick();
            idle(Duration.ofMillis(300));
        }
        // The prayer times dialog is the city fragment's child, registered with an empty tag.
        android.app.Dialog times = ((androidx.fragment.app.DialogFragment) city.getChildFragmentManager().findFragmentByTag("")).getDialog();
        // All five prayer time fields get "10" before the dialog is accepted.
        for (int id : new int[]{R.id.AddMosque_FajrEditText, R.id.AddMosque_ZuhrEditText, R.id.AddMosque_AsrEditText, R.id.AddMosque_MaghrebEditText, R.id.AddMosque_EshaaEditText})
            ((android.widget.TextView) times.findViewById(id)).setText("10");
        times.findViewById(R.id.RestoreData_Accept).performClick();
        idle(Duration.ofSeconds(2));
        // Submitting gives the mosque a positive server id, and it stays followed.
        assertTrue(google.getId() > 0);
        assertTrue(google.isFollow());
    }
}
