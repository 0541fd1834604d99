/*
 * Exercises the news feed and news details screens against ApiTestServer's server. It covers
 * paging with its empty, offline and error views, a news card's image, video, like, share and
 * comment, the details web page with its login and counter links, and the restore prompt. The
 * static ApiServer.PAGE_SIZE is changed only inside a try that restores it, because a static value
 * outlives one test. News added through server.addNews is removed in finally. The card helper
 * reads a bound row, and a row only exists for positions the list has laid out, so tests scroll
 * before reading later rows.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.jobs.MediaJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MosqueActivityNewsDetails;
import com.melvonix.almasjed.Activities.NewsDetails;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Control.ApiTestServer;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.Fragments.RestoreDataDialogFragment;
import com.melvonix.almasjed.R;
import com.melvonix.mplayerlib.ui.FullscreenActivity;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import apiserver.ApiServer;

/** The feed's pages and error views, a news card, news details and the restore prompt. */
@RunWith(RobolectricTestRunner.class)
public class NewsCardJobsTest {
    /**
     * The application context, used for shared preferences, the profile and system services.
     */
    Application app;
    /**
     * The server returned by ApiTestServer; tests read and change its news map.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestServer.server();
        app = RuntimeEnvironment.getApplication();
        // Sets the splash screen's first-start flag, so starting the app leads past the splash
        // screen.
        app.getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
    }

    static View card(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers read only visible rows or scroll to the row first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void feedPagesToItsEndAndShowsNoNewsOfflineAndServerErrors() throws Exception {
        int pageSize = ApiServer.PAGE_SIZE;
        // PAGE_SIZE is static, so the old value saved above is put back in finally for other
        // tests.
        ApiServer.PAGE_SIZE = 1;
        try {
            NewsJobsTest.login();
            // Server id 2 makes the reader a user who follows no mosque, so the my-mosques tab has
            // nothing to show.
            Profile.getInstance(app).setServerId(2);
            Activity main = NewsJobsTest.start("news_pages");
            NewsFragment news = NewsJobsTest.news(main);
            // One item a page: binding the last row asks for the next page until one comes back empty.
            assertEquals(server.news.size(), news.worldMosquesAdqapter.getItemCount());
            // The reader follows no mosque.
            main.findViewById(R.id.news_myMosques_button).performClick();
            idle(Duration.ofSeconds(2));
            assertEquals(View.VISIBLE, news.noMyNewesImageview.getVisibility());

            // Stopping the server makes the world tab's request fail. The server is started again
            // before the assert, so later steps and tests still have it.
            server.stop();
            main.findViewById(R.id.news_worldMosques_button).performClick();
            idle(Duration.ofSeconds(2));
            server.start();
            // This toast is the message the app shows when a server call fails.
            assertEquals("حدث خطأ اثناء الاتصال بالسيرفر", ShadowToast.getTextOfLatestToast());
        } finally {
            ApiServer.PAGE_SIZE = pageSize;
        }
        // With no active network, the next start shows the offline view.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity offline = NewsJobsTest.start("news_offline");
        assertEquals(View.VISIBLE, NewsJobsTest.news(offline).noInternetView.getVisibility());
    }

    @Test
    public void newsCardShowsImageAndVideoLikesSharesAndOpensComments() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("massjedId", 10);
        body.addProperty("title", "New carpet");
        // The image goes inline in the news body, which the server stores as it is.
        body.addProperty("image", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        // addNews returns the stored item; its id is kept to check likes and to remove the item
        // later.
        int image = ApiServer.num(server.addNews(body, 0, 0), "id");
        // The same body is reused: removing image and adding videoUrl makes the second item a
        // video news.
        body.remove("image");
        body.addProperty("title", "Eid khotba");
        body.addProperty("videoUrl", "https://www.youtube.com/watch?v=abc");
        int video = ApiServer.num(server.addNews(body, 0, 0), "id");
        try {
            NewsJobsTest.login();
            Activity main = NewsJobsTest.start("news_card");
            RecyclerView list = NewsJobsTest.news(main).rvWorldMosques;
            // Newest first: the video card, then the image card.
            ViewGroup player = card(list, 0).findViewById(R.id.playerContainer);
            assertEquals(View.VISIBLE, player.getVisibility());
            VideoPlayerView videoPlayer = (VideoPlayerView) player.getChildAt(0);
            assertEquals("https://www.youtube.com/watch?v=abc", videoPlayer.getVideoUrl());
            // Tapping play opens the library's fullscreen player for a result and passes the URL
            // as videoURL.
            videoPlayer.playLayout.performClick();
            ShadowActivity.IntentForResult full = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(FullscreenActivity.class.getName(), full.intent.getComponent().getClassName());
            assertEquals("https://www.youtube.com/watch?v=abc", full.intent.getStringExtra("videoURL"));
            // Row 1 may not be bound yet, so scrolling to it and idling lets the list lay it out
            // before card reads it.
            list.scrollToPosition(1);
            idle(Duration.ofSeconds(1));
            android.widget.ImageView picture = card(list, 1).findViewById(R.id.news_newsBodyImageView);
            assertEquals(View.VISIBLE, picture.getVisibility());
            // The picture from the server, not the white placeholder.
            assertTrue(picture.getDrawable() instanceof BitmapDrawable);
            assertEquals(View.GONE, card(list, 1).findViewById(R.id.playerContainer).getVisibility());

            // Like toggles: the first tap makes the count 1, the second takes it back to 0, and
            // the server's likes array ends empty.
            card(list, 1).findViewById(R.id.news_like).performClick();
            idle(Duration.ofSeconds(1));
            assertEquals("1", text(card(list, 1), R.id.NewsItem_likesNumber));
            card(list, 1).findViewById(R.id.news_like).performClick();
            idle(Duration.ofSeconds(1));
            assertEquals("0", text(card(list, 1), R.id.NewsItem_likesNumber));
            assertEquals(0, ApiServer.array(server.news.get(image), "likes").size());

            // Share opens the system chooser and also reports the share, which raises the count to
            // 1 once that request returns.
            card(list, 1).findViewById(R.id.news_share).performClick();
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
            idle(Duration.ofSeconds(1));
            assertEquals("1", text(card(list, 1), R.id.NewsItem_SharesNumber));

            // The comment button opens NewsDetails with the news entity, and that entity must
            // carry the image item's id.
            card(list, 1).findViewById(R.id.news_comment).performClick();
            Intent details = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
            assertEquals(image, ((com.melvonix.almasjed.Entities.NewsEntity) details.getSerializableExtra("newsEntity")).getId());
        } finally {
            // Removing both items in finally keeps them out of the server's news map whether the
            // test passes or not.
            server.news.remove(image);
            server.news.remove(video);
        }
    }

    @Test
    public void newsDetailsAsksForLoginThenLikesSharesCountsCommentsAndOpensActivities() throws Exception {
        // No one is signed in here, so the details page must ask for a login.
        Activity main = NewsJobsTest.start("news_details_guest");
        RecyclerView list = NewsJobsTest.news(main).rvWorldMosques;
        // Newest first: the tahfez item (21), then the news (20) with one like and one comment.
        card(list, 1).findViewById(R.id.news_comment).performClick();
        Activity details = follow(main, "news_details");
        WebView web = details.findViewById(R.id.NewsView_WebView);
        // The details page loads the news URL for id 20 with version 2.
        assertEquals(URLs.NEWS_DETAILS_URL + "?id=20&version=2", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Opened from the comment button, the page scrolls to its comments once loaded.
        client.onPageFinished(web, URLs.NEWS_DETAILS_URL);
        assertEquals("javascript:scrollToComments()", shadowOf(web).getLastLoadedUrl());

        // The page asks for a login through a custom-scheme link. The client takes that link over
        // instead of loading it and starts LoginActivity for a result.
        assertTrue(client.shouldOverrideUrlLoading(web, "loginaction://"));
        ShadowActivity.IntentForResult login = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        NewsJobsTest.login();
        // After the login, the page gets the user's social data through a JavaScript call that
        // carries the profile name.
        shadowOf(details).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:loadSocialData('Imam"));

        // News 20 starts with one like, so the first tap makes the count 2 and the second tap
        // returns it to 1.
        details.findViewById(R.id.NewsView_LikeImageView).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("2", text(details.getWindow().getDecorView(), R.id.NewsView_likesNumber));
        details.findViewById(R.id.NewsView_LikeImageView).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.NewsView_likesNumber));
        assertEquals(View.VISIBLE, details.findViewById(R.id.NewsView_LikeImageView).getVisibility());

        // The share count is read from the server first, because earlier steps may have changed
        // it.
        int shares = ApiServer.num(server.news.get(20), "sharesCount");
        details.findViewById(R.id.NewsView_shareImageView).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
        idle(Duration.ofSeconds(1));
        assertEquals(String.valueOf(shares + 1), text(details.getWindow().getDecorView(), R.id.NewsView_SharesNumber));

        // A custom-scheme link carrying a number sets the comment count. The count also reaches
        // the feed card behind the details screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "increasecomments://3"));
        idle(Duration.ofMillis(500));
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.NewsView_commentsNumber));
        assertEquals("3", text(card(list, 1), R.id.NewsItem_commentsNumber));
        // The share made on the details screen also shows on the same feed card.
        assertEquals(String.valueOf(shares + 1), text(card(list, 1), R.id.NewsItem_SharesNumber));

        // An activity's item opens the activity's own page.
        card(list, 0).performClick();
        Activity forwarding = follow(main, "news_details_activity");
        assertEquals(MosqueActivityNewsDetails.class, follow(forwarding, "activity_news_details").getClass());
    }

    @Test
    public void restorePromptOffersLoginToAKnownDevice() throws Exception {
        // Giving the device an id the seed already knows makes the feed offer to restore that
        // device's data.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "token-1");
        Activity main = NewsJobsTest.start("news_restore");
        // The prompt sits in the news fragment's child fragment manager, tagged with its class
        // name.
        DialogFragment prompt = (DialogFragment) NewsJobsTest.news(main).getChildFragmentManager()
                .findFragmentByTag(RestoreDataDialogFragment.class.getName());
        assertNotNull(prompt);
        prompt.getView().findViewById(R.id.RestoreData_Accept).performClick();
        assertEquals(LoginActivity.class, follow(main, "news_restore_login").getClass());
    }
}
