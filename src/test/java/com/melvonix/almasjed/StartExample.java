/*
 * Runs the app from SplashScreen through its first screens under Robolectric, doing what a device
 * and its host would. Class setup starts the shared API server and sets the Firebase Storage
 * folder property. The geocoder shadow answers with whatever address list the test installs, and
 * installPrayerTimesApp registers a package and a content provider for the prayer-times app.
 * follow() waits for the intent a screen starts and builds that activity. show() idles, prints the
 * visible texts and writes a 480 by 800 PNG. Each idle step sleeps in real time as well as
 * advancing the looper, so work on other threads can finish.
 */
package com.melvonix.almasjed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Activities.welcomeActivity;
import com.melvonix.almasjed.Control.ApiTestServer;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import apiserver.ApiServer;
import com.moslay.contentprovider.ProviderForMasjed;

/**
 * The start: does the host's part. It starts the API server with the seed in stubs/, points
 * Firebase Storage at the ads config in stubs/firebase-storage, starts SplashScreen, lets the
 * looper run past the splash as a device would, follows the app to each
 * screen it opens, prints each screen's visible texts and writes target/screens/NAME.png. The
 * location a device would report comes from -Dstart.lat and -Dstart.lng (default: Cairo).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class StartExample {

    /** The device's geocoder: it names the place that the run gives. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static so that a test can set it before any activity asks. It starts empty, so a lookup
         * made earlier finds no place.
         */
        public static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as available on every call.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the position and maxResults and returns the installed list as it is.
            return addresses;
        }
    }

    public static ApiServer server;

    /** The one API server of the run, the controller tests' own. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Reuses the server the controller tests start, creating it only if none exists yet in
        // this JVM.
        server = ApiTestServer.server();
    }

    /** Firebase Storage's folder, which holds the app's ads config (-Dfirebase.storage.dir names another). */
    @BeforeClass
    public static void useAdsConfig() {
        // Keeps any value already given for the folder property and otherwise uses
        // stubs/firebase-storage.
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, System.getProperty(FirebaseStorage.FOLDER_PROPERTY, "stubs/firebase-storage"));
    }

    /**
     * Installs the prayer-times app as Android would: its package and its provider. Its times
     * come from -Dmoslay.prayerTimes.
     */
    public static void installPrayerTimesApp() {
        // Six comma-separated HH:MM times, kept if the property is already set.
        System.setProperty(ProviderForMasjed.SETTING, System.getProperty(ProviderForMasjed.SETTING, "05:10,06:37,11:56,14:55,17:15,18:33"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.moslay";
        // Installing a PackageInfo under that name makes the package manager report the
        // prayer-times package as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // Registers the provider under its authority so that the app's content queries reach it.
        Robolectric.setupContentProvider(ProviderForMasjed.class, ProviderForMasjed.AUTHORITY);
    }

    @Test
    public void firstRunGoesThroughWelcomeAndLocationToTheNews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installPrayerTimesApp();
        // Both location permissions are granted up front so the app can read the simulated fix
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        double lat = Double.parseDouble(System.getProperty("start.lat", "30.06"));
        double lng = Double.parseDouble(System.getProperty("start.lng", "31.25"));
        Address address = new Address(Locale.getDefault());
        address.setCountryCode("EG");
        address.setCountryName("Egypt");
        address.setLocality("Cairo");
        address.setLatitude(lat);
        address.setLongitude(lng);
        // The geocoder shadow now returns this address for any position.
        DeviceGeocoder.addresses = Collections.singletonList(address);

        Activity splash = show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash");
        Activity welcome = follow(splash, "welcome");
        assertEquals(welcomeActivity.class, welcome.getClass());
        // The click on Next is what makes the welcome screen start the next activity.
        welcome.findViewById(R.id.WelcomeActivity_NextTextView).performClick();
        Activity city = follow(welcome, "city_mosques");

        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        // Enables GPS and pushes a current fix at the chosen position. Two seconds of idling then
        // let the app react before its next screen is looked for.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        idle(Duration.ofSeconds(2));
        Activity main = follow(city, "main");
        assertEquals(MainActivity.class, main.getClass());
        // A news title from the API server among the visible texts shows that the feed loaded.
        assertTrue(texts(main).contains("Friday khotba"));
    }

    @Test
    public void laterRunGoesStraightToTheNews() throws Exception {
        // With FIRSTTIMESTART_TAG set to 1 before the splash starts, the app is expected to open
        // the main screen next.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        Activity main = follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash_again"), "main_again");
        assertEquals(MainActivity.class, main.getClass());
    }

    /** Starts the activity that from asked for, as Android would, and shows it. */
    public static Activity follow(Activity from, String name) throws Exception {
        Intent intent = null;
        // Polls up to 100 times with 100 ms of idling each, about 10 seconds in all, for the
        // activity the screen started.
        for (int i = 0; i < 100 && intent == null; i++) {
            idle(Duration.ofMillis(100));
            intent = shadowOf(from).getNextStartedActivity();
        }
        if (intent == null)
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        // Builds the class named by the intent's component and hands it the intent, so its extras
        // reach the new screen.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return show(Robolectric.buildActivity(type, intent).setup().get(), name);
    }

    /** Lets the app's background work and the looper run for the given time. */
    public static void idle(Duration time) throws InterruptedException {
        // Steps in 50 ms slices, so a time that is not a multiple rounds up: 120 ms gives three
        // steps, and 30 ms still gives one.
        for (long waited = 0; waited < time.toMillis(); waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static Activity show(Activity activity, String name) throws Exception {
        // Idles two seconds first so that data loaded after creation is drawn.
        idle(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + texts(activity));
        // Measures and lays out the decor view at exactly 480 by 800 pixels so that it fills the
        // bitmap it is drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // A PNG of the same name from an earlier run is overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
