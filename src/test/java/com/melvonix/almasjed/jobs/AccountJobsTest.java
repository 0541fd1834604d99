/*
 * Drives the app through Robolectric, starting from the splash screen, against a local ApiServer.
 * The tests check device registration, Google and Facebook sign-in, profile saving, logout,
 * notification switches, push notifications and the drawer's pages. Before each test, start
 * launches the server and clears the cached profile. After each test, signOut removes the signin.*
 * system properties, which tests set to choose the account a sign-in hands back. The helpers chain
 * together: startMain gets past the splash to MainActivity, and logInWithGoogle goes from the
 * drawer to LoginActivity and then calls google, which answers the sign-in request with a result
 * code. Tests read and change server state, such as paths, users, follows and the root handler, to
 * check what the app sent or to shape what it gets back.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.MosqueActivityNewsDetails;
import com.melvonix.almasjed.Activities.NewWebViewActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Control.BadgeSettings;
import com.melvonix.gdpr.control.SharedPrefrencesMethods;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Firebase.MyFirebaseMessagingService;
import com.melvonix.almasjed.Fragments.LoginFragments.ViewProfileFragment;
import com.melvonix.almasjed.Fragments.AddMosqueFragment;
import com.melvonix.almasjed.Fragments.CityMosquesFragment;
import com.melvonix.almasjed.Fragments.CityMosquesMainFragment;
import com.melvonix.almasjed.Fragments.NavigationDrawerMenuFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import com.melvonix.almasjed.Views.OnOffSwitch;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import apiserver.ApiServer;

/** Accounts, notification settings, push messages and the drawer, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class AccountJobsTest {
    /**
     * The ApiServer that StartExample started. Tests count entries in its paths list with
     * Collections.frequency to learn how many times a call such as user/register or user/create
     * was made.
     */
    ApiServer server;

    @Before
    public void start() throws Exception {
        StartExample.startServer();
        server = StartExample.server;
        // Profile keeps a static current profile, so clearing it here stops an account from an
        // earlier test in the same run from carrying over.
        Profile.currentProfile = null;
        // installed from Picasso's own manifest on a device
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melvonix.almasjed.com.squareup.picasso");
    }

    @After
    public void signOut() {
        // Clears nine properties, three providers times three fields, so a sign-in in the next
        // test cannot hand back this test's account.
        for (String key : new String[]{"google", "facebook", "twitter"})
            for (String field : new String[]{"id", "name", "email"})
                System.clearProperty("signin." + key + "." + field);
    }

    static MainActivity startMain() throws Exception {
        // Setting FIRSTTIMESTART_TAG to 1 before the splash is built makes this a repeat start.
        // commit writes synchronously, so the value is stored before the splash reads it. The cast
        // below needs the screen the splash leads to to be MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        return (MainActivity) follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "jobs13_splash"), "jobs13_main");
    }

    /** Drawer button → LoginActivity → Google sign-in answered with the account the run names. */
    static LoginActivity logInWithGoogle(MainActivity main, String id) throws Exception {
        System.setProperty("signin.google.id", id);
        System.setProperty("signin.google.name", "Omar Google");
        System.setProperty("signin.google.email", id + "@mail.test");
        // While signed out, this button is expected to open the login screen, which follow picks
        // up, rather than the logout dialog.
        main.menuFragment.signOutB.performClick();
        LoginActivity login = (LoginActivity) follow(main, "jobs13_login");
        google(login, Activity.RESULT_OK);
        return login;
    }

    /** Taps Google on the login screen and answers the sign-in screen with the given result. */
    static void google(LoginActivity login, int result) throws Exception {
        login.findViewById(R.id.sign_in_button).performClick();
        // The sign-in request is taken from the activities the login screen started for a result.
        // That same intent is handed back as the result data.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, result, signIn);
        // Two seconds of idle time let the sign-in reach the server before callers check its
        // records.
        idle(Duration.ofSeconds(2));
    }

    @Test
    public void newDeviceRegistersWithItsFcmTokenAndKeepsItsId() throws Exception {
        MainActivity main = startMain();
        // registration_id is read with an empty default, so an empty string here means no token
        // was stored.
        String token = main.getSharedPreferences("MasjidUserDataPrefs", 0).getString("registration_id", "");
        int id = Profile.getInstance(main).getServerId();
        assertFalse(token.isEmpty());
        assertTrue(id > 0);
        assertEquals(token, ApiServer.text(server.users.get(id), "deviceToken"));
        // The register count is taken before a second start. It must not change, which shows the
        // stored server id is reused instead of the device registering again.
        int registered = Collections.frequency(server.paths, "user/register");
        startMain();
        assertEquals(registered, Collections.frequency(server.paths, "user/register"));
    }

    @Test
    public void googleLoginFromTheDrawerCreatesTheAccountOnceAndShowsTheProfile() throws Exception {
        MainActivity main = startMain();
        int created = Collections.frequency(server.paths, "user/create");
        LoginActivity login = logInWithGoogle(main, "g-77");
        assertEquals(created + 1, Collections.frequency(server.paths, "user/create"));
        // userByToken maps the Google id to the server's user id, whose record must carry that id
        // as googleId.
        assertEquals("g-77", ApiServer.text(server.users.get(server.userByToken("g-77")), "googleId"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Fragment shown = login.getSupportFragmentManager().findFragmentByTag(LoginActivity.LOGIN_TAG);
        assertTrue(shown instanceof ViewProfileFragment);
        // back in the drawer the header shows the account
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_OK, null);
        assertEquals("Omar Google", main.menuFragment.userNameTV.getText().toString());

        // profile: the location from the map, the e-mail is required, saving sends it once and closes the screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address cairo = new Address(Locale.getDefault());
        cairo.setCountryCode("EG");
        cairo.setLocality("Cairo");
        cairo.setAddressLine(0, "Tahrir, Cairo");
        cairo.setLatitude(30.06);
        cairo.setLongitude(31.25);
        // The DeviceGeocoder shadow installed by @Config is given this single Cairo address. The
        // cityName check at the end expects the map save to take its city from it.
        StartExample.DeviceGeocoder.addresses = Collections.singletonList(cairo);
        login.findViewById(R.id.viewProfile_location_LinearLayout).performClick();
        idle(Duration.ofSeconds(2));
        DialogFragment map = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("Dialog Fragment map profile");
        map.getDialog().findViewById(R.id.location_on_map_save_button).performClick();
        idle(Duration.ofSeconds(2));
        String address = ((TextView) login.findViewById(R.id.viewProfile_location_textView)).getText().toString();
        assertFalse(address.isEmpty());
        EditText email = login.findViewById(R.id.viewProfile_email_editText);
        // The e-mail is emptied to trigger the required-field check.
        email.setText("");
        login.findViewById(R.id.viewProfile_save_button).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.viewProfile_requiredEmailText).getVisibility());
        // The count stays at created + 1, because a missing e-mail stops the save before any
        // request is sent.
        assertEquals(created + 1, Collections.frequency(server.paths, "user/create"));
        email.setText("omar@mail.test");
        login.findViewById(R.id.viewProfile_save_button).performClick();
        idle(Duration.ofSeconds(2));
        // Saving the profile also posts to user/create, so the count goes from created + 1 to
        // created + 2.
        assertEquals(created + 2, Collections.frequency(server.paths, "user/create"));
        assertEquals("omar@mail.test", ApiServer.text(server.users.get(server.userByToken("g-77")), "email"));
        assertEquals("Cairo", ApiServer.text(server.users.get(server.userByToken("g-77")), "cityName"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void aProfileSaveTheServerRefusesKeepsTheUserSignedIn() throws Exception {
        MainActivity main = startMain();
        LoginActivity login = logInWithGoogle(main, "g-81");
        int id = Profile.getInstance(login).getAccountId();
        assertTrue(id > 0);
        // the server answers the save with no account
        server.server.removeContext("/");
        // Replaces the root handler. Every path that does not end in user/create still goes to the
        // normal handler, while user/create gets a 200 reply whose body says accountId 0.
        server.server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().endsWith("user/create")) {
                server.handle(exchange);
                return;
            }
            // The request body is read in full before the reply is sent, so the client's upload is
            // consumed.
            exchange.getRequestBody().readAllBytes();
            byte[] refused = ApiServer.of("accountId", 0).toString().getBytes(StandardCharsets.UTF_8);
            // The length passed here is the exact byte count of the body written next, so the
            // reply goes out with a fixed length.
            exchange.sendResponseHeaders(200, refused.length);
            exchange.getResponseBody().write(refused);
            exchange.close();
        });
        try {
            login.findViewById(R.id.viewProfile_save_button).performClick();
            idle(Duration.ofSeconds(2));
        } finally {
            // The normal handler is restored in finally, so it is back even if the click or the
            // idle throws.
            server.server.removeContext("/");
            server.server.createContext("/", server::handle);
        }
        assertEquals("error save profile", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(Profile.getInstance(login).isLoggedIn());
        // A refused save must not replace the stored account id with the 0 the server sent.
        assertEquals(id, Profile.getInstance(login).getAccountId());
    }

    @Test
    public void aLoginGatedActionRunsOnceAfterLogin() throws Exception {
        MainActivity main = startMain();
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_FOLLOW);
        idle(Duration.ofSeconds(2));
        CityMosquesFragment city = (CityMosquesFragment) main.getSupportFragmentManager().findFragmentByTag(CityMosquesMainFragment.class.getName());
        // Opening add-mosque while signed out is expected to start LoginActivity, which follow
        // picks up below.
        city.openAddMosque();
        System.setProperty("signin.google.id", "g-80");
        System.setProperty("signin.google.name", "Gated User");
        LoginActivity login = (LoginActivity) follow(main, "jobs13_login_gated");
        login.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn);
        idle(Duration.ofSeconds(2));
        // Passes the login screen's own intent and result code back to MainActivity, as happens
        // when LoginActivity finishes. The gated action should run on this result.
        shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
        idle(Duration.ofSeconds(1));
        // Exactly one AddMosqueFragment is expected, not two, so the action must run only once
        // after the login.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AddMosqueFragment).count());
    }

    @Test
    public void facebookLoginCreatesTheAccountOnceAndACancelledGoogleSignInShowsTheError() throws Exception {
        MainActivity main = startMain();
        main.menuFragment.signOutB.performClick();
        LoginActivity login = (LoginActivity) follow(main, "jobs13_login_fb");
        // The Facebook account is named after the login screen opens but before the button is
        // tapped.
        System.setProperty("signin.facebook.id", "fb-5");
        System.setProperty("signin.facebook.name", "Huda Face");
        int created = Collections.frequency(server.paths, "user/create");
        login.findViewById(R.id.fb).performClick();
        idle(Duration.ofSeconds(2));
        assertEquals(created + 1, Collections.frequency(server.paths, "user/create"));
        assertTrue(server.userByToken("fb-5") > 0);

        // The profile is reset before a fresh login screen is built, so the Google attempt that
        // follows does not start from the Facebook account.
        Profile.getInstance(login).resetProfile();
        LoginActivity again = (LoginActivity) show(Robolectric.buildActivity(LoginActivity.class).setup().get(), "jobs13_login_cancel");
        again.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = shadowOf(again).getNextStartedActivityForResult().intent;
        // A cancelled sign-in carries no result data, which is why null is passed here.
        shadowOf(again).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        idle(Duration.ofSeconds(1));
        assertEquals(again.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void logoutCancelKeepsTheUserAndOkSignsOut() throws Exception {
        MainActivity main = startMain();
        logInWithGoogle(main, "g-78");
        // Refreshes the drawer after the login, so signOutB acts as a logout button that asks for
        // confirmation.
        main.menuFragment.updateProfileUi();
        main.menuFragment.signOutB.performClick();
        idle(Duration.ofSeconds(1));
        latestDialog().findViewById(R.id.logout_cancel_sign_out_button).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(Profile.getInstance(main).isLoggedIn());
        // Cancelling is expected to keep the account and start MainActivity again.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new MainActivity still sees the signed-in profile, so its signOutB opens the same
        // dialog, and this time OK is chosen.
        MainActivity next = startMain();
        next.menuFragment.signOutB.performClick();
        idle(Duration.ofSeconds(1));
        latestDialog().findViewById(R.id.logout_ok_sign_out_button).performClick();
        idle(Duration.ofSeconds(1));
        assertFalse(Profile.getInstance(next).isLoggedIn());
    }

    /**
     * Returns the decor view of the most recent dialog, so findViewById searches its whole window.
     * assertNotNull makes the test fail here, instead of with a NullPointerException later, when
     * no dialog was shown.
     */
    static View latestDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void notificationSettingsSaveTheSwitchAndRevertOnFailure() throws Exception {
        MainActivity main = startMain();
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_NOTIFICATIONS);
        idle(Duration.ofSeconds(2));
        // Before any login, the screen shows the empty view instead of a mosque list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.MosqueNotifications_NoMosqueView).getVisibility());

        logInWithGoogle(main, "g-79");
        int userId = Profile.getInstance(main).getServerId();
        // Follow entries are keyed as userId:mosqueId, so this makes the user follow mosque 10,
        // which the list is then expected to show as Al Noor.
        server.follows.add(userId + ":10");
        // Going home and back rebuilds the notifications screen, so the follow added on the server
        // is loaded.
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_HOME);
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_NOTIFICATIONS);
        idle(Duration.ofSeconds(2));
        RecyclerView list = main.findViewById(R.id.MosqueNotifications_MosquesRecyclerView);
        assertTrue(texts(main).contains("Al Noor"));
        // findViewById on the list returns the switch of the first matching row; here the list
        // holds only the one mosque.
        list.findViewById(R.id.SingleMosqueNotificationView_Switch).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(server.mutedNotifications.contains(userId + ":10"));

        // Without the follow, the next change is expected to fail on the server. The mute entry
        // stays, the switch returns to off and a toast is shown.
        server.follows.remove(userId + ":10");
        list.findViewById(R.id.SingleMosqueNotificationView_Switch).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(server.mutedNotifications.contains(userId + ":10"));
        assertFalse(((OnOffSwitch) list.findViewById(R.id.SingleMosqueNotificationView_Switch)).isSwitchOn);
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    /**
     * The pairs alternate key and value, so ("type", "webView") becomes type=webView. An odd count
     * throws ArrayIndexOutOfBoundsException at pairs[i + 1]. The default "message" is put first,
     * so a message pair replaces it.
     */
    static Intent push(MyFirebaseMessagingService service, String... pairs) {
        Map<String, String> data = new HashMap<>();
        data.put("message", "hello");
        for (int i = 0; i < pairs.length; i += 2)
            data.put(pairs[i], pairs[i + 1]);
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // All notifications are cancelled first, so the list read below holds only what this
        // message posted.
        manager.cancelAll();
        service.onMessageReceived(new RemoteMessage("test", data, null));
        android.app.Notification last = shadowOf(manager).getAllNotifications().get(0);
        // Returns the intent saved in the notification's PendingIntent, which is what tapping the
        // notification would open.
        return shadowOf(last.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesRaiseTheBadgeAndOpenTheirScreens() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // A redirect push puts its URL straight into the intent's data.
        assertEquals("https://example.test/x", push(service, "type", "redirect", "url", "https://example.test/x").getData().toString());
        Intent web = push(service, "type", "webView", "url", "https://example.test/w", "title", "W");
        assertEquals(NewWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.test/w", web.getStringExtra("URL"));
        // An update push points to the market details page for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + service.getPackageName()), push(service, "type", "update", "version", "9999").getData());
        Intent details = push(service, "type", "id", "activityDetailsId", "7", "activityId", "2");
        assertEquals(MosqueActivityNewsDetails.class.getName(), details.getComponent().getClassName());
        // The keys are renamed on the way: activityDetailsId 7 becomes the activityId extra, and
        // activityId 2 becomes the type extra.
        assertEquals(7, details.getIntExtra("activityId", 0));
        assertEquals(2, details.getIntExtra("type", 0));
        assertEquals(SplashScreen.class.getName(), push(service, "type", "other").getComponent().getClassName());
        // Five pushes were sent above, so the badge stored in preferences is expected to read 5.
        assertEquals("5", SharedPrefrencesMethods.getString3(service, BadgeSettings.BADGE));
    }

    @Test
    public void drawerOpensItsPagesFromTheApiServerAndTheDeepLink() throws Exception {
        MainActivity main = startMain();
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_QUESTIONS);
        NewWebViewActivity faq = (NewWebViewActivity) follow(main, "jobs13_faq");
        // The FAQ page is loaded from the local server's base URL.
        assertEquals(server.base + "FAQ/massged_FAQ.html", shadowOf((WebView) faq.webView).getLastLoadedUrl());
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_SPONSERS);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").startsWith(server.base + "sponsor/"));
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_WHO_ARE_WE);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").startsWith(server.base + "aboutus/"));
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_CONTACT_US);
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("URL").startsWith(server.base + "contact_us/"));
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_RATE);
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_SHARE_APP);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_OUR_APPS);
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_FOLLOW);
        idle(Duration.ofSeconds(1));
        // The follow screen adds one back-stack entry, and choosing home afterwards pops it back
        // to zero.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_HOME);
        idle(Duration.ofSeconds(1));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        NewWebViewActivity link = Robolectric.buildActivity(NewWebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("masjidnews://open?id=3"))).setup().get();
        // A masjidnews link with id=3 opens NEWS_DETAILS_URL followed by "/3".
        assertEquals(URLs.NEWS_DETAILS_URL + "/3", shadowOf((WebView) link.webView).getLastLoadedUrl());
    }
}
