/*
 * Drives the media screens under Robolectric against the API test server, checking both the views
 * and the JSON the server keeps. Each test starts at the splash screen with a chosen stored
 * account id, reaches the news screen and opens the media list with its stream button. From there
 * it clicks through tabs, cards, dialogs and the details page. setUp must run before main, since
 * it starts the server and writes the start flag that the splash screen is built after. The tab,
 * rows, card and text helpers find views by tab position and adapter position, so the tests rely
 * on the order of the server's seed.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MediaActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Control.ApiTestServer;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Fragments.MediaListFragment;
import com.melvonix.almasjed.Fragments.MediaVideoFragment;
import com.melvonix.almasjed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

/** The media jobs, from the app's start against the API server. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    /**
     * The Robolectric application; its "MasjidUserDataPrefs" preferences file carries the
     * first-start flag and the account id that main writes.
     */
    Application app;

    @Before
    public void setUp() throws Exception {
        ApiTestServer.server();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the first-start value is in place before
        // any splash screen is built.
        app.getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        // Clears the static current profile so no profile from an earlier test carries over.
        Profile.currentProfile = null;
    }

    /** Starts the app with the given account (-1: a guest) up to the news. */
    Activity main(int accountId) throws Exception {
        // -1 is a guest; accounts 1 and 2 differ in the seed: 1 has one followed video and an
        // unread badge, while 2 gets an empty follow tab.
        app.getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(Profile.TAG_ACCOUNT_ID, accountId).commit();
        // Cleared again after the id changes, so a profile set up by an earlier main call in the
        // same test does not stay in place.
        Profile.currentProfile = null;
        // The splash screen is built and set up, and passed to show and then to follow, whose
        // result is the news screen the tests click on.
        return follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash"), "main");
    }

    /** Opens the media list with the news screen's stream button. */
    static Activity mediaList(Activity main) throws Exception {
        main.findViewById(R.id.VideoStream_IV).performClick();
        return follow(main, "media_list");
    }

    /** The list of one tab of the media list (0 follow, 1 general, 2 live). */
    static View tab(Activity media, int position) {
        // Picks the attached fragment whose API_URL_KEY argument equals the position, so the tab
        // constants double as argument values; every fragment in the manager is expected to carry
        // arguments.
        for (Fragment fragment : ((FragmentActivity) media).getSupportFragmentManager().getFragments())
            if (fragment.getArguments().getInt(MediaListFragment.API_URL_KEY) == position)
                return fragment.getView();
        // Fails the test with the missing position when no attached fragment matches.
        throw new AssertionError("no tab " + position);
    }

    /**
     * Counts the adapter's items rather than laid-out rows, so items scrolled off screen count
     * too.
     */
    static int rows(Activity media, int position) {
        return ((RecyclerView) tab(media, position).findViewById(R.id.Videos_list_RecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void mediaListsShowEachTabAndTheBadgeClearsOnTheFollowTab() throws Exception {
        Activity media = mediaList(main(1));
        // For account 1 the seed gives one followed video, two general ones and one live one.
        assertEquals(1, rows(media, MediaListFragment.followPage));
        assertEquals(2, rows(media, MediaListFragment.generalPage));
        assertEquals(1, rows(media, MediaListFragment.livePage));
        View badge = media.findViewById(R.id.notification_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());
        // Opening the follow tab clears the badge; the half-second idle lets the tab switch and
        // the badge update run.
        media.findViewById(R.id.media_follow).performClick();
        idle(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(Profile.getInstance(app).getMediaViewd());
    }

    @Test
    public void mediaListsLoadTheNextPageAtTheEnd() throws Exception {
        // PAGE_SIZE is a static shared by all tests, so its value is saved here and put back in
        // finally.
        int pageSize = ApiServer.PAGE_SIZE;
        // With one item per page, the two general videos come in two pages, and the list holds
        // both only after it asks for the next page at its end.
        ApiServer.PAGE_SIZE = 1;
        try {
            Activity media = mediaList(main(2));
            idle(Duration.ofSeconds(1));
            assertEquals(2, rows(media, MediaListFragment.generalPage));
        } finally {
            ApiServer.PAGE_SIZE = pageSize;
        }
    }

    @Test
    public void guestEmptyAndOfflineMediaLists() throws Exception {
        // A guest opening the media list gets the please-login toast; the returned screen isn't
        // used.
        mediaList(main(-1));
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        Activity main = main(2);
        Activity media = mediaList(main);
        assertEquals(View.VISIBLE, tab(media, MediaListFragment.followPage).findViewById(R.id.no_media_list).getVisibility());
        assertTrue(texts(media).contains(app.getString(R.string.no_follow_media)));

        // With no active network, the media list opened again from the same news screen shows the
        // offline view on its general tab.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        media = mediaList(main);
        assertEquals(View.VISIBLE, tab(media, MediaListFragment.generalPage).findViewById(R.id.media_no_internet).getVisibility());
    }

    static View card(Activity media, int position) {
        // Cards come from the general tab only; position 0 is video 40 in the seed, as the details
        // test's URL confirms.
        RecyclerView list = tab(media, MediaListFragment.generalPage).findViewById(R.id.Videos_list_RecyclerView);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only cards
        // on screen can be used.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mediaCardLikesSharesReportsAndOpensTheDetails() throws Exception {
        Activity media = mediaList(main(1));
        JsonObject item = ApiTestServer.server.media.get(40);
        // A missing sharesCount counts as 0, so after one share the expected count is shares + 1
        // either way.
        int shares = item.get("sharesCount") == null ? 0 : item.get("sharesCount").getAsInt();
        // The card is looked up again after each idle, since the list may bind a new view to the
        // position.
        card(media, 0).findViewById(R.id.media_like).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("1", text(card(media, 0), R.id.media_likesNumber));
        assertEquals(1, item.getAsJsonArray("likes").size());
        // A second like click undoes the first: the card shows 0 and the server's likes array is
        // empty again.
        card(media, 0).findViewById(R.id.media_like).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("0", text(card(media, 0), R.id.media_likesNumber));
        assertEquals(0, item.getAsJsonArray("likes").size());

        card(media, 0).findViewById(R.id.media_share).performClick();
        idle(Duration.ofSeconds(1));
        // Sharing starts a chooser and raises the count on both the card and the server.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(media).getNextStartedActivity().getAction());
        assertEquals(String.valueOf(shares + 1), text(card(media, 0), R.id.media_SharesNumber));
        assertEquals(shares + 1, item.get("sharesCount").getAsInt());

        card(media, 1).findViewById(R.id.Report_FB).performClick();
        idle(Duration.ofMillis(500));
        // The report dialog is found under the tag "tag", which the app's report button adds it
        // with.
        DialogFragment report = (DialogFragment) ((FragmentActivity) media).getSupportFragmentManager().findFragmentByTag("tag");
        ((TextView) report.getDialog().findViewById(R.id.report_message)).setText("Not a mosque video");
        report.getDialog().findViewById(R.id.report_send).performClick();
        idle(Duration.ofSeconds(1));
        // The reason typed in the dialog is in the last report the server stored, and the button's
        // text becomes the done string.
        assertEquals("Not a mosque video", ApiTestServer.server.reports.get(ApiTestServer.server.reports.size() - 1).get("reason").getAsString());
        assertEquals(app.getString(R.string.media_report_done), text(card(media, 1), R.id.Report_FB));

        card(media, 0).findViewById(R.id.media_youtubeThumb).performClick();
        Activity details = follow(media, "media_details");
        assertEquals(MediaActivity.class, details.getClass());
    }

    @Test
    public void mediaDetailsLikeShareLoginCommentsAndDeepLink() throws Exception {
        Activity media = mediaList(main(2));
        // The comment button also opens the details of video 40, whose id is in the web view's
        // URL.
        card(media, 0).findViewById(R.id.media_comment).performClick();
        Activity details = follow(media, "media_details");
        WebView web = details.findViewById(R.id.MEdiaDetails_WebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("id=40"));

        details.findViewById(R.id.MediaDetail_LikeImageView).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.MediaDetails_likesNumber));
        assertEquals(View.VISIBLE, details.findViewById(R.id.MediaDetail_LikeImageView).getVisibility());
        details.findViewById(R.id.MediaDetail_LikeImageView).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("0", text(details.getWindow().getDecorView(), R.id.MediaDetails_likesNumber));
        assertEquals(0, ApiTestServer.server.media.get(40).getAsJsonArray("likes").size());

        details.findViewById(R.id.MediaDetails_shareImageView).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "increasecomments://3"));
        idle(Duration.ofMillis(500));
        assertEquals("3", text(card(media, 0), R.id.media_commentsNumber));
        assertTrue(client.shouldOverrideUrlLoading(web, "loginaction://"));
        assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Activity linked = show(Robolectric.buildActivity(MediaActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mediadetails://?id=41"))).setup().get(), "media_link");
        assertEquals(URLs.MEDIA_DETAILS_URL + "41", shadowOf((WebView) linked.findViewById(R.id.MEdiaDetails_WebView)).getLastLoadedUrl());
        assertEquals(View.GONE, linked.findViewById(R.id.media_operations).getVisibility());
    }

    @Test
    public void mediaVideoFragmentShowsItsEmbed() {
        // The fragment gets "abc" only through the host's intent extra "videoUrl", and the loaded
        // URL ends with /embed/abc.
        Intent intent = new Intent(app, MediaActivity.class).putExtra("videoUrl", "abc");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // commitNow attaches the fragment and builds its view before the assertion runs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MediaVideoFragment()).commitNow();
        assertTrue(shadowOf((WebView) host.findViewById(R.id.Media_WebView)).getLastLoadedUrl().endsWith("/embed/abc"));
    }
}
