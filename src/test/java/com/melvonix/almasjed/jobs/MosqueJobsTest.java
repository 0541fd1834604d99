/*
 * Drives a mosque's page, its dialogs and the add and edit forms under Robolectric against the
 * StartExample server, checking the mosques, follows, owners, mutes and reports the server stores.
 * Each test first sets a user with login, which writes the Profile fields directly. It then opens
 * a page through a deep link from page, or a Google place's page from googleMosque. Helpers such
 * as click, pickOnMap, addPhoto and answerCardsAndTimes drive the shared UI steps and idle after
 * them so background requests can finish. The server's follows, owners and mutes hold
 * "user:mosque" strings, and a test that changes seed mosque 10 puts the original back for the
 * other tests.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Activities.MosqueDetailsActivity;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import apiserver.ApiServer;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Fragments.CardsDialogFragment;
import com.melvonix.almasjed.Fragments.ContactMosqueOwnerFragment;
import com.melvonix.almasjed.Fragments.EditGoogleMosqueFragment;
import com.melvonix.almasjed.Fragments.EditMosqueFragment;
import com.melvonix.almasjed.Fragments.GoogleMosqueViewFragment;
import com.melvonix.almasjed.Fragments.MosqueViewFragment;
import com.melvonix.almasjed.Fragments.TimesDialogFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.SplashScreen;

/** A mosque's page and what users do there; adding and editing mosques. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class MosqueJobsTest {

    /**
     * Runs before each test: starts the server, installs a prayer-times app and registers
     * Picasso's content provider under the authority it has on a device.
     */
    @Before
    public void start() throws Exception {
        StartExample.startServer();
        StartExample.installPrayerTimesApp();
        // installed from Picasso's own manifest on a device
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.melvonix.almasjed.com.squareup.picasso");
    }

    /**
     * Writes the user straight into the shared profile. An id of 0 or below leaves the name empty
     * and is treated as logged out by the tests; the Google id, server id and account id all take
     * the number, so login(3) gives "g-3" and 3.
     */
    static void login(int userId) {
        Profile profile = Profile.getInstance(RuntimeEnvironment.getApplication());
        profile.setName(userId > 0 ? "User " + userId : "");
        profile.setGoogleProfileId("g-" + userId);
        profile.setServerId(userId);
        profile.setAccountId(userId);
    }

    static Activity page(String query, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MosqueDetailsActivity.class)
                .setData(Uri.parse("almasjed://mosque?" + query));
        return show(Robolectric.buildActivity(MosqueDetailsActivity.class, intent).setup().get(), name);
    }

    /**
     * Idles a second after the click so requests it starts can finish, and returns the activity so
     * calls can chain.
     */
    static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle(Duration.ofSeconds(1));
        return activity;
    }

    /** The dialog the page has open, as FragmentManager keeps it. */
    static View dialog(Activity activity, String tag) {
        // Finds the dialog fragment by tag and returns its dialog's content view; an unknown tag,
        // or a dialog not yet created, ends in a NullPointerException.
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.content);
    }

    /**
     * The next started activity is a chooser, and its EXTRA_INTENT is the send intent that carries
     * EXTRA_TEXT.
     */
    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void detailsShowTheMosqueAndAnErrorOffersRetry() throws Exception {
        login(2);
        // The details button shows the mosque's details, where the seed's address and names
        // appear.
        Activity page = click(page("id=10", "mosque_details"), R.id.details_button);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("1 Nile St", "Ali Hassan", "Omar")));
        // Mosque 999 isn't on the server, so the page shows its no-internet view with a retry
        // button.
        Activity missing = page("id=999", "mosque_missing");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.MosqueView_NoInternetView).getVisibility());
    }

    @Test
    public void detailsTappedBeforeTheMosqueLoadsShowItOnceARetryLoadsIt() throws Exception {
        login(2);
        // Details is tapped while mosque 999 is still missing, before any load succeeds.
        Activity page = click(page("id=999", "mosque_details_early"), R.id.details_button);
        // the mosque reaches the server, and the page's retry loads it
        JsonObject mosque = StartExample.server.mosques.get(10).deepCopy();
        // The copy of mosque 10 carries 999 as its own id, so the retry's request finds it.
        mosque.addProperty("massjedId", 999);
        StartExample.server.mosques.put(999, mosque);
        try {
            page.findViewById(R.id.MosqueView_NoInternetView).findViewById(R.id.NoInternetView_TryAgainButton).performClick();
            idle(Duration.ofSeconds(1));
        } finally {
            // Removed in finally so mosque 999 stays missing for every other test.
            StartExample.server.mosques.remove(999);
        }
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("1 Nile St", "Ali Hassan", "Omar")));
    }

    @Test
    public void newsTabShowsTheMosqueNewsAndFilters() throws Exception {
        login(2);
        // The seed's khotba news shows by default; the khotab filter hides it and the general
        // filter brings it back.
        Activity page = page("id=10", "mosque_news");
        assertTrue(texts(page).contains("Friday khotba"));
        click(page, R.id.KhotabFilter);
        assertFalse(texts(page).contains("Friday khotba"));
        click(page, R.id.generalnewsFilter);
        assertTrue(texts(page).contains("Friday khotba"));
    }

    @Test
    public void followNotificationsAndAdminAfterLogin() throws Exception {
        login(0);
        Activity page = page("id=11", "mosque_follow");
        // Logged out, tapping follow starts login for a result instead of following.
        click(page, R.id.MosqueView_FollowImageView);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // User 3 is logged in before the login result arrives, and the follow is then stored as
        // "3:11".
        login(3);
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        idle(Duration.ofSeconds(1));
        assertTrue(StartExample.server.follows.contains("3:11"));
        // After two toggles of the switch, the server has the follow muted.
        click(page, R.id.MosqueView_NotificationEnableSwitch);
        click(page, R.id.MosqueView_NotificationEnableSwitch);
        assertTrue(StartExample.server.mutedNotifications.contains("3:11"));
        // Unfollowing removes the follow, after which the switch only shows a not-followed toast.
        click(page, R.id.MosqueView_FollowImageView);
        assertFalse(StartExample.server.follows.contains("3:11"));
        click(page, R.id.MosqueView_NotificationEnableSwitch);
        assertEquals(page.getString(R.string.you_have_not_followed_the_mosque), ShadowToast.getTextOfLatestToast());
        // The admin button toggles ownership: the first tap adds user 3 as owner and the second
        // removes it.
        click(page, R.id.MosqueView_SetMeAdminButton);
        assertTrue(StartExample.server.owners.contains("3:11"));
        click(page, R.id.MosqueView_SetMeAdminButton);
        assertFalse(StartExample.server.owners.contains("3:11"));
    }

    @Test
    public void inviteAnAdminAndAcceptTheInvitation() throws Exception {
        login(1);
        // User 1 shares an invitation, and the link's part from "id=" on becomes user 2's page
        // query.
        Activity page = click(page("id=11", "mosque_invite"), R.id.invitation_Container);
        String link = sharedText(page);
        String query = link.substring(link.indexOf("id=")).trim();
        login(2);
        Activity invited = page(query, "mosque_invited");
        // The invited page opens its invitation dialog under the tag "inv"; accepting makes user 2
        // an owner of mosque 11.
        dialog(invited, "inv").findViewById(R.id.MosqueInvitaionDialog_Accept).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(StartExample.server.owners.contains("2:11"));
    }

    @Test
    public void shareContactAndReport() throws Exception {
        login(2);
        Activity page = click(page("id=10", "mosque_share"), R.id.MosqueView_shareContainer);
        assertTrue(sharedText(page).contains("details?id=10"));
        click(page, R.id.MosqueView_contactContainer);
        // The contact dialog's tag is the fragment's class name.
        View contact = dialog(page, ContactMosqueOwnerFragment.class.getName());
        ((EditText) contact.findViewById(R.id.ContactOwner_MessageTitle)).setText("Hello");
        ((EditText) contact.findViewById(R.id.ContactOwner_MessageBody)).setText("A question");
        contact.findViewById(R.id.ContactOwner_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        // Sending the message starts a chooser around a mailto intent.
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        click(page, R.id.MosqueView_ReportImageView);
        View report = dialog(page, "dialog");
        int reports = StartExample.server.reports.size();
        ((EditText) report.findViewById(R.id.ReportView_messageEditText)).setText("ab");
        report.findViewById(R.id.ReportView_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ReportView_WarningText).getVisibility());
        ((EditText) report.findViewById(R.id.ReportView_messageEditText)).setText("Wrong address");
        report.findViewById(R.id.ReportView_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(reports + 1, StartExample.server.reports.size());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The device names the place at the point asked for. */
    static void pickOnMapPlace() {
        // The test geocoder from @Config returns this single place. It is at the point pickOnMap
        // moves the camera to, and both location permissions are granted so the app may ask for
        // it.
        Address place = new Address(Locale.getDefault());
        place.setCountryCode("EG");
        place.setCountryName("Egypt");
        place.setLocality("Giza");
        place.setAddressLine(0, "5 Pyramids Rd");
        place.setLatitude(29.98);
        place.setLongitude(31.13);
        StartExample.DeviceGeocoder.addresses = Collections.singletonList(place);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The map dialog on screen saves the point under its pin. */
    static void pickOnMap(Activity activity, int button, String tag) throws Exception {
        // The place must be set before the button opens the map dialog.
        pickOnMapPlace();
        click(activity, button);
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager()
                .findFragmentById(R.id.location_on_map_map_fragment_container_framelayout))
                .getMapAsync(map -> map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.98, 31.13), 15)));
        // Once the map is ready the camera goes to 29.98, 31.13 at zoom 15, and the idle lets that
        // run before Save is tapped.
        idle(Duration.ofSeconds(1));
        // Save takes the point under the pin, which the geocoder names as 5 Pyramids Rd, Giza.
        dialog(activity, tag).findViewById(R.id.location_on_map_save_button).performClick();
        idle(Duration.ofSeconds(1));
    }

    /** Taps a photo slot, allows storage, picks a picture in the gallery and lets it be cropped. */
    static void addPhoto(Activity activity, int slot) throws Exception {
        click(activity, slot);
        // Request code 10 is answered with 0, PackageManager.PERMISSION_GRANTED, for storage.
        activity.onRequestPermissionsResult(10, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 40 by 20 PNG in the cache directory is the picture the gallery returns.
        java.io.File picture = new java.io.File(activity.getCacheDir(), "picture.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop activity is built from the class name in the started intent, and its own result
        // code and intent are then handed back to the page.
        Activity cropper = Robolectric.buildActivity(Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        idle(Duration.ofSeconds(1));
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle(Duration.ofSeconds(1));
    }

    static JsonObject mosqueNamed(String name) {
        // Returns the first stored mosque whose name equals the given one exactly, or null if none
        // does.
        return StartExample.server.mosques.values().stream().filter(m -> name.equals(ApiServer.text(m, "name"))).findFirst().orElse(null);
    }

    @Test
    public void addMosqueFromSearchAfterLoginChecksTheFormAndSaves() throws Exception {
        login(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        // Starts logged out from the splash screen, with the first-start key set to 1.
        Activity main = StartExample.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), "add_main");
        click(main, R.id.Search_ImageView);
        click(main, R.id.MainFragment_AddMosqueButton);
        // Add mosque while logged out starts login for a result; user 3 logs in before the result
        // is delivered.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        login(3);
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        idle(Duration.ofSeconds(1));
        // An empty form stops at the name warning.
        click(main, R.id.AddMosque_SaveButton);
        assertEquals(View.VISIBLE, main.findViewById(R.id.AddMosque_MosqueNameWarningTextView).getVisibility());
        type(main, R.id.AddMosque_MosqueNameEditText, "Al Huda");
        type(main, R.id.AddMosque_EmamNameEditText, "Hamza");
        type(main, R.id.AddMosque_muzzenNameEditText, "Bilal");
        for (int id : new int[]{R.id.AddMosque_FajrEditText, R.id.AddMosque_ZuhrEditText, R.id.AddMosque_AsrEditText, R.id.AddMosque_MaghrebEditText, R.id.AddMosque_EshaaEditText})
            type(main, id, "12");
        // A non-numeric asr time shows the time warning; once all five are numbers, the missing
        // place shows the address warning.
        type(main, R.id.AddMosque_AsrEditText, "x");
        click(main, R.id.AddMosque_SaveButton);
        assertEquals(View.VISIBLE, main.findViewById(R.id.AddMosque_MosqueTimeWarningTextView).getVisibility());
        type(main, R.id.AddMosque_AsrEditText, "12");
        click(main, R.id.AddMosque_SaveButton);
        assertEquals(View.VISIBLE, main.findViewById(R.id.AddMosque_AddressWarningTextView).getVisibility());
        // The map gives the address, city and point, then the third built-in profile image and one
        // gallery photo in the second slot are chosen.
        pickOnMap(main, R.id.AddMosque_GetLocation_Button, "Dialog Fragment map add mosque");
        click(main, R.id.AddMosque_ProfileImageView);
        dialog(main, "dialog").findViewById(R.id.ProfileImagesView_profileImage3).performClick();
        addPhoto(main, R.id.AddMosque_ImageView2);
        ((android.widget.CheckBox) main.findViewById(R.id.AddMosque_SetMeAdminCheckBox)).setChecked(true);
        click(main, R.id.AddMosque_SaveButton);
        idle(Duration.ofSeconds(1));
        JsonObject added = mosqueNamed("Al Huda");
        // The stored mosque joins the typed imam, the geocoder's address and city, the chosen
        // profile image and the pin's latitude.
        assertEquals("Hamza 5 Pyramids Rd Giza profileImage3 29.98", ApiServer.text(added, "emam") + " " + ApiServer.text(added, "address") + " "
                + ApiServer.text(added, "cityName") + " " + ApiServer.text(added, "imageProfile") + " " + ApiServer.real(added, "lat"));
        assertEquals(1, added.getAsJsonArray("images").size());
        // The ticked admin box makes user 3 an owner under the new mosque's id.
        assertTrue(StartExample.server.owners.contains("3:" + ApiServer.num(added, "massjedId")));
        click(main, R.id.globalSearch);
        click(main, R.id.MosqueName_Button);
        type(main, R.id.Search_TextView, "Huda");
        click(main, R.id.Search_Button);
        idle(Duration.ofSeconds(1));
        View row = rowWith(main.getWindow().getDecorView(), "Al Huda");
        // Climbs from the matching text to its nearest ancestor that has a click listener, which
        // is the result row.
        while (!row.hasOnClickListeners())
            row = (View) row.getParent();
        row.performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("5 Pyramids Rd"));
        click(main, R.id.details_button);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.MosqueView_MasjidImagesViewPager)).getChildAt(0).performClick();
        Activity cover = StartExample.follow(main, "mosque_cover");
        assertEquals("MosqueCoverFullscreenActivity", cover.getClass().getSimpleName());
    }

    /**
     * Depth-first search for the first shown TextView whose text contains the given text; it
     * returns null when no view matches.
     */
    static View rowWith(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && ((android.widget.TextView) view).getText().toString().contains(text))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = rowWith(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void editMosqueAsAdminShowsTheChanges() throws Exception {
        login(1);
        // the other tests see the seed's mosque again
        JsonObject before = StartExample.server.mosques.get(10).deepCopy();
        // Admin user 1 opens the edit form, whose imam field starts with the seed's value.
        Activity page = click(page("id=10", "mosque_edit"), R.id.MosqueView_editContainer);
        assertEquals("Ali Hassan", ((EditText) page.findViewById(R.id.EditMosque_EmamNameEditText)).getText().toString());
        type(page, R.id.EditMosque_EmamNameEditText, "Ali Mahmoud");
        // the form saves only with all five prayer times
        for (int id : new int[]{R.id.EditMosque_FajrEditText, R.id.EditMosque_ZuhrEditText, R.id.EditMosque_AsrEditText, R.id.EditMosque_MaghrebEditText, R.id.EditMosque_EshaaEditText})
            type(page, id, "7");
        click(page, R.id.EditMosque_SaveButton);
        idle(Duration.ofSeconds(1));
        // put returns the mosque the server held, the one just saved, while putting back the copy
        // taken before the edit.
        JsonObject saved = StartExample.server.mosques.put(10, before);
        assertEquals("Ali Mahmoud", ApiServer.text(saved, "emam"));
        click(page, R.id.details_button);
        // The details then show the new imam and the 7-minute times.
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("Ali Mahmoud", "7")));
    }

    /** The dialog of the given type that the screen has open, in any fragment manager. */
    static View dialogOf(Activity activity, Class<?> type) {
        // A breadth-first walk, since pop takes from the head and addAll appends. It goes over the
        // screen's fragments and their children and returns the content of the first showing
        // dialog of the type, or null when none is showing.
        java.util.Deque<androidx.fragment.app.Fragment> fragments = new java.util.ArrayDeque<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        while (!fragments.isEmpty()) {
            androidx.fragment.app.Fragment fragment = fragments.pop();
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null && ((DialogFragment) fragment).getDialog().isShowing())
                return ((DialogFragment) fragment).getDialog().findViewById(android.R.id.content);
            // Only added fragments have children worth searching.
            if (fragment.isAdded())
                fragments.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** A Google place that the server doesn't know, open on its own page. */
    static Activity googleMosque(String name) throws Exception {
        // Only a name, a point and a place id built from the name are set, so each test's place is
        // distinct.
        Mosque mosque = new Mosque();
        mosque.setName(name);
        mosque.setLat(29.98);
        mosque.setLng(31.13);
        mosque.setGooglePlaceId("place-" + name);
        Activity host = Robolectric.buildActivity(MosqueDetailsActivity.class).setup().get();
        ((ActivityWithFragments) host).replaceFragment(GoogleMosqueViewFragment.newInstance(mosque, null), GoogleMosqueViewFragment.class.getName(), false);
        return show(host, "google_mosque");
    }

    /** The follow's dialogs: yes, the first card ticked and the rest refused, 20 minutes for each prayer. */
    static void answerCardsAndTimes(Activity page) throws Exception {
        // The five 20s are in fajr, zuhr, asr, maghreb, eshaa order.
        answerCardsAndTimes(page, "20", "20", "20", "20", "20");
    }

    /** The follow's dialogs up to the times: yes, the first card ticked and the rest refused. */
    static void answerCards(Activity page) throws Exception {
        // Confirms the follow and ticks the first card. The loop then refuses each further cards
        // dialog until dialogOf finds none showing, idling 100 ms between taps.
        dialogOf(page, CardsDialogFragment.ConfirmFragmentDialog.class).findViewById(R.id.confirm_yes_button).performClick();
        idle(Duration.ofMillis(500));
        dialogOf(page, CardsDialogFragment.class).findViewById(R.id.RestoreData_Accept).performClick();
        for (View cards; (cards = dialogOf(page, CardsDialogFragment.class)) != null; idle(Duration.ofMillis(100)))
            cards.findViewById(R.id.RestoreData_Refuse).performClick();
    }

    /** The follow's dialogs as above, with these minutes for fajr, zuhr, asr, maghreb and eshaa. */
    static void answerCardsAndTimes(Activity page, String... minutes) throws Exception {
        // The times dialog follows the cards; its fields take minutes by index, so at least five
        // values must be passed.
        answerCards(page);
        View times = dialogOf(page, TimesDialogFragment.class);
        int[] ids = {R.id.AddMosque_FajrEditText, R.id.AddMosque_ZuhrEditText, R.id.AddMosque_AsrEditText, R.id.AddMosque_MaghrebEditText, R.id.AddMosque_EshaaEditText};
        for (int i = 0; i < ids.length; i++)
            ((EditText) times.findViewById(ids[i])).setText(minutes[i]);
        times.findViewById(R.id.RestoreData_Accept).performClick();
        idle(Duration.ofSeconds(1));
    }

    @Test
    public void followAGoogleMosqueRegistersIt() throws Exception {
        login(3);
        pickOnMapPlace();
        // User 3 follows a place the server doesn't know, and answering the dialogs registers it.
        Activity page = click(googleMosque("Al Salam"), R.id.GoogleMosqueView_FollowImageView);
        answerCardsAndTimes(page);
        JsonObject registered = mosqueNamed("Al Salam");
        // The registered mosque has the geocoder's city, 20 minutes before asr, and one activity
        // from the single ticked card.
        assertEquals("Giza 20 1", ApiServer.text(registered, "cityName") + " " + ApiServer.num(registered, "timeBeforeAsr") + " " + registered.getAsJsonArray("activities").size());
        assertTrue(StartExample.server.follows.contains("3:" + ApiServer.num(registered, "massjedId")));
        // Add data on a place now registered opens the plain edit form, not the Google one.
        click(page, R.id.GoogleMosqueView_AddMosqueData);
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof EditMosqueFragment
                && !(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof EditGoogleMosqueFragment));
    }

    @Test
    public void followAGoogleMosqueWithATimeLeftEmptyRegistersIt() throws Exception {
        login(3);
        pickOnMapPlace();
        Activity page = click(googleMosque("Al Rawda"), R.id.GoogleMosqueView_FollowImageView);
        // asr left empty: the mosque keeps its own, raised to the 10 minute minimum
        answerCardsAndTimes(page, "20", "20", "", "20", "20");
        JsonObject registered = mosqueNamed("Al Rawda");
        // Fajr keeps the typed 20, while asr, left empty, is 10.
        assertEquals("20 10", ApiServer.num(registered, "timeBeforeFajr") + " " + ApiServer.num(registered, "timeBeforeAsr"));
    }

    @Test
    public void theTimesDialogClosesWhenThePageIsRecreated() throws Exception {
        login(3);
        pickOnMapPlace();
        Activity page = click(googleMosque("Al Mustafa"), R.id.GoogleMosqueView_FollowImageView);
        answerCards(page);
        // The page is recreated while the times dialog is showing.
        page.recreate();
        idle(Duration.ofSeconds(1));
        // the dialog brought back has lost its mosque and what its buttons report to, so it is gone
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCardsDialogClosesWhenThePageIsRecreated() throws Exception {
        login(3);
        pickOnMapPlace();
        Activity page = click(googleMosque("Al Kawthar"), R.id.GoogleMosqueView_FollowImageView);
        dialogOf(page, CardsDialogFragment.ConfirmFragmentDialog.class).findViewById(R.id.confirm_yes_button).performClick();
        idle(Duration.ofMillis(500));
        // The page is recreated after the yes, while the cards dialog is showing.
        page.recreate();
        idle(Duration.ofSeconds(1));
        // the dialog brought back would report to the page that is gone, so it is gone too
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addDataToAGoogleMosqueAsItsOwner() throws Exception {
        login(3);
        pickOnMapPlace();
        // On a place not yet registered, add data opens the Google add form.
        Activity page = click(googleMosque("Al Amal"), R.id.GoogleMosqueView_AddMosqueData);
        type(page, R.id.AddGoogleMosque_EmamNameEditText, "Hamza");
        type(page, R.id.AddGoogleMosque_FajrEditText, "25");
        ((android.widget.CheckBox) page.findViewById(R.id.AddGoogleMosque_SetMeAdminCheckBox)).setChecked(true);
        // Saving registers the mosque with the typed imam and fajr time and the geocoder's city.
        // The ticked box makes user 3 its owner, and the mosque page replaces the form.
        click(page, R.id.AddGoogleMosque_SaveButton);
        idle(Duration.ofSeconds(1));
        JsonObject registered = mosqueNamed("Al Amal");
        assertEquals("Hamza 25 Giza", ApiServer.text(registered, "emam") + " " + ApiServer.num(registered, "timeBeforeFajr") + " " + ApiServer.text(registered, "cityName"));
        assertTrue(StartExample.server.owners.contains("3:" + ApiServer.num(registered, "massjedId")));
        assertTrue(((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.frag_container) instanceof MosqueViewFragment);
    }
}
