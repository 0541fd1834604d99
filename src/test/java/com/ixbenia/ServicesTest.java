/*
 * Tests the ixbenia background services and helper activities under Robolectric: connectivity
 * changes, IP geolocation, GPS fixes, the location permission answer and the in-app browser. The
 * services and the permission activity report through LocalBroadcastManager, so setUp registers
 * one receiver for all six actions and the tests compare the recorded list. Local broadcasts are
 * delivered on the main looper, so tests idle it, or use SdkAdServer.waitFor, before reading the
 * list. The local server answers the geolocation lookup.
 */
package com.ixbenia;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixbenia.common.ADVAdBrowser;
import com.ixbenia.common.ADVAdConnectivityChangeReceiver;
import com.ixbenia.common.ADVAdConnectivityService;
import com.ixbenia.common.ADVAdIPGeolocationService;
import com.ixbenia.common.ADVAdLocationManagerService;
import com.ixbenia.common.ADVAdPermissionActivity;
import com.ixbenia.common.GeoIpUtils;
import com.ixbenia.common.LocationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {
    SdkAdServer server;
    Context context;
    final List<String> broadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new SdkAdServer();
        // Points the SDK at the local server before any service starts.
        System.setProperty("ixbenia.server.url", server.url());
        context = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        // The five location and IP actions plus the connectivity action share one filter, so a
        // single receiver keeps one list in arrival order.
        for (String action : new String[]{"ipReceived", "ipError", "locationChanged", "locationError", "locationPermissionGranted", ADVAdConnectivityChangeReceiver.ACTION}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast carrying EXTRA_CONNECTED gets its value appended, for example
                // "<ACTION> true"; others are recorded by action alone, and the default true is
                // never read because hasExtra guards the call.
                broadcasts.add(intent.getAction() + (intent.hasExtra(ADVAdConnectivityChangeReceiver.EXTRA_CONNECTED) ? " " + intent.getBooleanExtra(ADVAdConnectivityChangeReceiver.EXTRA_CONNECTED, true) : ""));
            }
        }, filter);
    }

    @After
    public void tearDown() {
        // Clears the process-wide property so that it does not leak into other test classes.
        System.clearProperty("ixbenia.server.url");
        server.stop();
    }

    @Test
    public void connectivityServiceReportsGainedAndLostNetworks() {
        // create and then startCommand with flags 0 and start id 1 run the service the way the
        // system would after startService.
        Robolectric.buildService(ADVAdConnectivityService.class).create().startCommand(0, 1);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // Each callback the service registered with the shadowed manager gets one gain and one
        // loss; since the expected list has two entries, exactly one callback must be registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(network);
            callback.onLost(network);
        }
        // Delivers the queued local broadcasts before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Order matters: the gain must be reported as true before the loss as false.
        assertEquals("[" + ADVAdConnectivityChangeReceiver.ACTION + " true, " + ADVAdConnectivityChangeReceiver.ACTION + " false]", broadcasts.toString());
    }

    @Test
    public void geolocationServiceFetchesTheIpLocation() throws Exception {
        // The fetch action starts one lookup against the server's /geocode/ip2geo/v1, which
        // answers {"location":{}}.
        Robolectric.buildService(ADVAdIPGeolocationService.class, new Intent(GeoIpUtils.ACTION_FETCH)).create().startCommand(0, 1);
        // The answer comes back over a real socket, so the test polls with waitFor rather than
        // idling once.
        SdkAdServer.waitFor(() -> !broadcasts.isEmpty());

        assertEquals("[ipReceived]", broadcasts.toString());
        assertTrue(server.requests.get(0).startsWith("GET /geocode/ip2geo/v1"));
    }

    @Test
    public void locationServiceStoresANewFix() {
        // The permission is granted before the service starts and asks for updates.
        shadowOf((Application) context).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        Robolectric.buildService(ADVAdLocationManagerService.class, new Intent("newLocationRequested")).create().startCommand(0, 1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.8);
        fix.setLongitude(10.18);
        // The shadowed manager hands the simulated fix to the listeners registered for the GPS
        // provider.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("[locationChanged]", broadcasts.toString());
        // The service must also have stored the fix where getLastKnownLocation finds it; 0.001 is
        // the allowed latitude error.
        assertEquals(36.8, LocationHelper.getLastKnownLocation(context).getLatitude(), 0.001);
    }

    @Test
    public void permissionActivityBroadcastsTheAnswerAndFinishes() {
        ADVAdPermissionActivity activity = Robolectric.buildActivity(ADVAdPermissionActivity.class).setup().get();
        // Calls the result callback directly with request code 21 and one granted fine-location
        // permission, as the system would after the dialog.
        activity.onRequestPermissionsResult(21, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("[locationPermissionGranted]", broadcasts.toString());
        // The activity finishes once it has broadcast the answer.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browserOpensTheUrlAndClosesOnTheCloseButton() {
        // The page to open is passed in the "URL" extra.
        Intent intent = new Intent(context, ADVAdBrowser.class).putExtra("URL", server.url() + "/landing");
        ActivityController<ADVAdBrowser> controller = Robolectric.buildActivity(ADVAdBrowser.class, intent).setup();
        ADVAdBrowser browser = controller.get();

        // The shadowed WebView records the URL it was asked to load, so no page has to be fetched.
        assertEquals(server.url() + "/landing", shadowOf(browser.getWebView()).getLastLoadedUrl());
        // A click on the close button must finish the activity.
        browser.closeButton.performClick();
        assertTrue(browser.isFinishing());
        // Runs the rest of the lifecycle so the activity and its WebView are torn down before the
        // next test.
        controller.pause().stop().destroy();
    }
}
