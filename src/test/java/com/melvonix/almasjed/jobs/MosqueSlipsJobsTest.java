/*
 * Drives the mosque screens end to end under Robolectric, using the API server that MosqueJobsTest
 * starts. It covers share and invitation links, name search by country, following a Google mosque
 * as a guest, and the add and edit forms. Helpers here turn shared text into a link, resolve that
 * link through the package manager, and open the add form from the splash screen; other test
 * classes call them as statics. Each test checks what the app sent by reading
 * StartExample.server's mosques and follows directly. The country-search test swaps the server's
 * root handler and must put it back before it ends.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static com.melvonix.almasjed.jobs.MosqueJobsTest.click;
import static com.melvonix.almasjed.jobs.MosqueJobsTest.login;
import static com.melvonix.almasjed.jobs.MosqueJobsTest.mosqueNamed;
import static com.melvonix.almasjed.jobs.MosqueJobsTest.page;
import static com.melvonix.almasjed.jobs.MosqueJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.MosqueDetailsActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Fragments.SearchFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

/** Mosque links, search, the Google mosque, and the add and edit forms, found by use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class MosqueSlipsJobsTest {

    @Before
    public void start() throws Exception {
        // Reuses MosqueJobsTest's setup, so both classes start from the same server seed and login
        // state.
        new MosqueJobsTest().start();
    }

    /** A link the app wrote, at the share address the app ships with (the tests point that setting at the API server). */
    static Uri shipped(String text) {
        // Takes everything after the first SHARE_BASEURL in the shared text, trims it, and puts it
        // after the shipped host. The link then matches the address the app declares for links,
        // not the test server's address. The text must contain SHARE_BASEURL.
        return Uri.parse("https://mosque-app.example/" + text.substring(text.indexOf(URLs.SHARE_BASEURL) + URLs.SHARE_BASEURL.length()).trim());
    }

    /** Android picks the screen for a tapped link, and opens it. */
    static Activity open(Uri link, String name) throws Exception {
        // The BROWSABLE category is added as a tap in a browser would add it, so only activities
        // that accept web links can match.
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        // MATCH_DEFAULT_ONLY limits the match to activities that take implicit intents; a null
        // result means no filter matched the link.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no screen for " + link, found);
        assertEquals(MosqueDetailsActivity.class.getName(), found.activityInfo.name);
        // The same intent, now aimed at the resolved class, starts the activity, so it reads the
        // link from its data just as it would when Android opens it.
        return show(Robolectric.buildActivity(MosqueDetailsActivity.class, view.setClassName(found.activityInfo.packageName, found.activityInfo.name)).setup().get(), name);
    }

    @Test
    public void shareAndInvitationLinksOpenTheMosque() throws Exception {
        // User 1 makes the links and user 2 opens them, so the links must work for someone other
        // than the sharer.
        login(1);
        Activity page = click(page("id=11", "slips_links"), R.id.MosqueView_shareContainer);
        // Each click replaces the shared text that MosqueJobsTest.sharedText reads, so it is read
        // right after each click.
        Uri share = shipped(MosqueJobsTest.sharedText(page));
        click(page, R.id.invitation_Container);
        Uri invitation = shipped(MosqueJobsTest.sharedText(page));
        login(2);
        assertTrue(texts(open(share, "slips_shared")).contains("Al Rahma"));
        // An invitation link opens the same mosque screen, but with the dialog tagged inv on top.
        assertNotNull(MosqueJobsTest.dialog(open(invitation, "slips_invited"), "inv"));
    }

    @Test
    public void countrySearchKeepsServerMosquesBeyondGooglesWhenGoogleAnswersFirst() throws Exception {
        MosqueJobsTest.pickOnMapPlace();
        // With GPS enabled, the main screen can look up the nearest mosque before the search
        // starts.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        FragmentActivity main = (FragmentActivity) BrowseJobsTest.nearest(BrowseJobsTest.main());
        main.onBackPressed();
        idle(Duration.ofSeconds(1));
        click(main, R.id.Search_ImageView);
        // The search fragment is registered under its class name as its tag.
        SearchFragment search = (SearchFragment) main.getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getName());
        search.mosqueNameButton.performClick();
        // a mosque in the country 68 km away, beyond Google's 50 km
        JsonObject far = new JsonObject();
        far.addProperty("massjedId", 200);
        far.addProperty("name", "Al Taqwa");
        far.addProperty("iso", "EG");
        far.addProperty("lat", 30.672);
        far.addProperty("lng", 31.25);
        StartExample.server.mosques.put(200, far);
        // the server's answer comes after Google's
        ApiServer api = StartExample.server;
        List<HttpExchange> held = new CopyOnWriteArrayList<>();
        // The root handler is replaced so that country searches are held instead of answered,
        // while every other request still goes to the API server.
        api.server.removeContext("/");
        api.server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("massjed/SearchByMassjedCountry"))
                held.add(exchange);
            else
                api.handle(exchange);
        });
        try {
            search.searchEditText.setText("Al");
            search.searchButton.performClick();
            // Waits for at most 100 rounds of 20 ms, about 2 seconds of run time, until the
            // country request is held and the fragment keeps Google's results waiting for the
            // server's.
            for (int i = 0; i < 100 && (held.isEmpty() || search.googleMosquesWaitingServerMosquesList == null); i++)
                idle(Duration.ofMillis(20));
            assertNotNull(search.googleMosquesWaitingServerMosquesList);
        } finally {
            // This runs in finally, so the normal handler comes back even if the wait fails, and
            // later tests get a working server.
            api.server.removeContext("/");
            api.server.createContext("/", api::handle);
        }
        // The held requests are answered only now, which makes the server's list arrive after
        // Google's.
        for (HttpExchange exchange : held)
            api.handle(exchange);
        idle(Duration.ofSeconds(2));
        // Al Taqwa is beyond Google's range, so it can only come from the server's late reply;
        // both names must survive the merge.
        assertTrue(BrowseMoreJobsTest.names(search.myMosques).containsAll(List.of("Al Rahma", "Al Taqwa")));
    }

    @Test
    public void followIconAsAGuestRegistersTheGoogleMosqueAfterLogin() throws Exception {
        // The test starts signed out as user 0, so tapping follow first opens a login screen for a
        // result.
        login(0);
        MosqueJobsTest.pickOnMapPlace();
        Activity page = click(MosqueJobsTest.googleMosque("Al Fajr"), R.id.GoogleMosqueView_FollowImageView);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        // User 3 signs in while that screen is open, and handing back RESULT_OK lets the follow
        // continue.
        login(3);
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        idle(Duration.ofSeconds(1));
        MosqueJobsTest.answerCardsAndTimes(page);
        JsonObject registered = mosqueNamed("Al Fajr");
        // The follows set holds "user:mosque" keys, so this checks that user 3 follows the id the
        // server gave to the newly registered Google mosque.
        assertTrue(StartExample.server.follows.contains("3:" + ApiServer.num(registered, "massjedId")));
    }

    /** Opens the add form from the search screen, as a signed-in user. */
    static Activity addForm(String name) throws Exception {
        // Sets the splash screen's first-start flag before the splash runs. Mode 0 is a private
        // file, and commit writes at once, so the splash already sees the flag.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        Activity main = StartExample.follow(Robolectric.buildActivity(SplashScreen.class).setup().get(), name);
        click(main, R.id.Search_ImageView);
        return click(main, R.id.MainFragment_AddMosqueButton);
    }

    static void allRowsLaidOut(Activity form, int list) {
        RecyclerView features = form.findViewById(list);
        // A RecyclerView creates a child view only for each row it lays out, so equal counts mean
        // that every row of the list was laid out.
        assertEquals(features.getAdapter().getItemCount(), features.getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void everyFeatureRowOfTheFormsCanBeReachedOnAPhone() throws Exception {
        login(1);
        // The add form, the edit form and the Google-mosque add form each have their own feature
        // list id.
        allRowsLaidOut(addForm("slips_add_phone"), R.id.AddMosque_Features_List);
        allRowsLaidOut(click(page("id=10", "slips_edit_phone"), R.id.MosqueView_editContainer), R.id.EditMosque_Features_List);
        MosqueJobsTest.pickOnMapPlace();
        allRowsLaidOut(click(MosqueJobsTest.googleMosque("Al Badr"), R.id.GoogleMosqueView_AddMosqueData), R.id.AddGoogleMosque_Features_List);
    }

    @Test
    public void anAddedMosqueTakesTheCountryOfItsPlace() throws Exception {
        login(3);
        Activity main = addForm("slips_add");
        type(main, R.id.AddMosque_MosqueNameEditText, "Al Iman");
        for (int id : new int[]{R.id.AddMosque_FajrEditText, R.id.AddMosque_ZuhrEditText, R.id.AddMosque_AsrEditText, R.id.AddMosque_MaghrebEditText, R.id.AddMosque_EshaaEditText})
            type(main, id, "10");
        // A place is picked on the map after all five prayer-time fields are filled, and then save
        // sends the mosque.
        MosqueJobsTest.pickOnMap(main, R.id.AddMosque_GetLocation_Button, "Dialog Fragment map add mosque");
        click(main, R.id.AddMosque_SaveButton);
        idle(Duration.ofSeconds(1));
        // The country code is taken from the place picked on the map, through the geocoder shadow
        // set on this class, and not from any field the user typed.
        assertEquals("EG", ApiServer.text(mosqueNamed("Al Iman"), "iso"));
    }

    @Test
    public void savingAnEditKeepsTheFeaturesTheImageAndEachNewsOnce() throws Exception {
        login(1);
        // On mosque 10's page, user 1 sees an edit button that opens the edit form.
        Activity page = click(page("id=10", "slips_edit"), R.id.MosqueView_editContainer);
        for (int id : new int[]{R.id.EditMosque_FajrEditText, R.id.EditMosque_ZuhrEditText, R.id.EditMosque_AsrEditText, R.id.EditMosque_MaghrebEditText, R.id.EditMosque_EshaaEditText})
            type(page, id, "10");
        click(page, R.id.EditMosque_SaveButton);
        idle(Duration.ofSeconds(1));
        JsonObject saved = StartExample.server.mosques.get(10);
        // 0: the news that every mosque carries
        assertEquals(Set.of(0, 1, 3), ApiServer.ids(saved, "activities"));
        assertEquals(Set.of(1), ApiServer.ids(saved, "services"));
        // No new image was picked, so the profile image name stays as the server had it.
        assertEquals("profileImage2", ApiServer.text(saved, "imageProfile"));
        // After saving, the news item shows once on the page, so reloading must not add a second
        // copy.
        assertEquals(1, Collections.frequency(texts(page), "Friday khotba"));
    }
}
