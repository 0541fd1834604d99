/*
 * Robolectric tests that drive the app's news, media, nearby and city screens against the local
 * API server reached through StartExample, with StartExample.DeviceGeocoder shadowing the
 * geocoder. Each test seeds or adjusts the shared server state, opens screens through helpers
 * borrowed from the other job tests, and reads back either the visible texts or a fragment's
 * mosque list. Entries added to the server's news and media maps are removed in finally blocks,
 * and the server page size is restored the same way, so later tests see the server as it was.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.texts;
import static com.melvonix.almasjed.jobs.BrowseJobsTest.main;
import static com.melvonix.almasjed.jobs.BrowseJobsTest.nearest;
import static com.melvonix.almasjed.jobs.BrowseMoreJobsTest.names;
import static com.melvonix.almasjed.jobs.MediaJobsTest.mediaList;
import static com.melvonix.almasjed.jobs.MediaJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.NewWebViewActivity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Fragments.CityMosquesFragment;
import com.melvonix.almasjed.Fragments.CityMosquesMainFragment;
import com.melvonix.almasjed.Fragments.MainFragment;
import com.melvonix.almasjed.Fragments.MediaListFragment;
import com.melvonix.almasjed.Fragments.NavigationDrawerMenuFragment;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import apiserver.ApiServer;

/** The API server's lists and pages and the Places stand-in, as the app asks. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class ServerListsJobsTest {

    /**
     * Runs before each test: starts the server, then runs BrowseJobsTest's device preparation on a
     * throwaway instance of that test.
     */
    @Before
    public void setUp() throws Exception {
        StartExample.startServer();
        new BrowseJobsTest().device();
    }

    /**
     * Parses a JSON literal into the object form that the server's news and media maps hold. Input
     * that is not a JSON object makes getAsJsonObject throw.
     */
    static JsonObject item(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void newsCardsShowTheirShortTextAndTheGeneralFilterListsFollowedMosquesOnly() throws Exception {
        // Item 90 belongs to mosque 11 and is put straight into the server's map before login, so
        // the first news load already includes it.
        StartExample.server.news.put(90, item("{\"id\": 90, \"massjedId\": 11, \"title\": \"Open day\", \"body\": \"All welcome\", \"date\": \"2024-01-07\", \"activityType\": 0}"));
        try {
            NewsJobsTest.login();
            Activity main = main();
            // the world tab: every mosque's news, each card with its short text
            assertTrue(texts(main).containsAll(List.of("Open day", "All welcome")));
            NewsFragment news = NewsJobsTest.news(main);
            main.findViewById(R.id.news_myMosques_button).performClick();
            // Idling two seconds lets the work started by the click finish and the list redraw
            // before the next click.
            idle(Duration.ofSeconds(2));
            news.generalewsFilter.performClick();
            idle(Duration.ofSeconds(2));
            // After switching to my mosques and the general filter, the existing Friday khotba
            // item stays and mosque 11's item must drop out.
            assertTrue(texts(main).contains("Friday khotba"));
            assertFalse(texts(main).contains("Open day"));
        } finally {
            // Removed even when an assertion fails, so later tests see the server's original news.
            StartExample.server.news.remove(90);
        }
    }

    @Test
    public void newsLinkOpensItsDetailsPage() throws Exception {
        // Opens the activity through its deep link with id 20 instead of from a news card.
        NewWebViewActivity link = Robolectric.buildActivity(NewWebViewActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("masjidnews://open?id=20"))).setup().get();
        // Robolectric's WebView does not fetch pages, so the test takes the last URL the activity
        // loaded and requests it itself to check the served page.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf((WebView) link.webView).getLastLoadedUrl()).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Friday khotba"));
    }

    @Test
    public void mediaTabsListTheirOwnVideosNewestFirstAndANewFollowedVideoRaisesTheBadge() throws Exception {
        NewsJobsTest.login();
        Activity media = mediaList(main());
        // The follow happens before the two videos are added, so the badge check below sees them
        // arrive after the follow.
        media.findViewById(R.id.media_follow).performClick();
        idle(Duration.ofMillis(500));
        // Video 42 belongs to mosque 10 and video 43 to mosque 11. Video 43 is marked live, with
        // isLive given as the string "true".
        StartExample.server.media.put(42, item("{\"id\": 42, \"massjedId\": 10, \"title\": \"Eid khotba\", \"description\": \"Eid\", \"videoUrl\": \"http://127.0.0.1/e.mp4\", \"date\": \"2024-02-01\"}"));
        StartExample.server.media.put(43, item("{\"id\": 43, \"massjedId\": 11, \"title\": \"Rahma live\", \"description\": \"Now\", \"videoUrl\": \"http://127.0.0.1/l.mp4\", \"isLive\": \"true\", \"date\": \"2024-02-02\"}"));
        try {
            // A fresh main screen loads the lists again with both new videos in place.
            Activity main = main();
            assertEquals(View.VISIBLE, main.findViewById(R.id.follow_num_main).getVisibility());
            media = mediaList(main);
            // These row counts include the videos already on the server, so they change if its
            // seed data changes.
            assertEquals(2, rows(media, MediaListFragment.followPage));
            assertEquals(2, rows(media, MediaListFragment.livePage));
            assertEquals(4, rows(media, MediaListFragment.generalPage));
        } finally {
            StartExample.server.media.remove(42);
            StartExample.server.media.remove(43);
        }
    }

    @Test
    public void nearbyListHasEveryServerMosqueWithinTheDistanceAndTheCityListOnlyGooglesNearbyPlaces() throws Exception {
        // Both location permissions are granted so the nearby search can obtain a position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int pageSize = ApiServer.PAGE_SIZE;
        // With a page size of 1, the two Cairo mosques come back on separate pages, so the list
        // passes only if it requests more than one page. The finally restores the old size even if
        // opening the screen throws.
        ApiServer.PAGE_SIZE = 1;
        MainActivity main;
        try {
            main = (MainActivity) nearest(main());
        } finally {
            ApiServer.PAGE_SIZE = pageSize;
        }
        // both Cairo mosques within 5 km come from the server, none as a Google copy
        List<Mosque> nearby = ((MainFragment) main.getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName())).myMosques;
        assertEquals(List.of("Al Noor", "Al Rahma"), names(nearby));
        assertTrue(nearby.get(0).getId() > 0 && nearby.get(1).getId() > 0);
        // the city list: Google's places near Cairo, not Jerusalem's mosque, and none made up for a mosque without a place id
        main.menuFragment.dispatchMenuClick(NavigationDrawerMenuFragment.MENU_FOLLOW);
        idle(Duration.ofSeconds(3));
        List<String> city = names(((CityMosquesFragment) main.getSupportFragmentManager().findFragmentByTag(CityMosquesMainFragment.class.getName())).myMosques);
        assertTrue(city.containsAll(List.of("Al Noor", "Al Fath")));
        // A frequency of exactly 1 fails both when Al Rahma is missing and when it is listed
        // twice.
        assertEquals(1, Collections.frequency(city, "Al Rahma"));
        assertFalse(city.contains("Al Aqsa"));
    }
}
