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
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.MediaListActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MediaListFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Issue 12: the media jobs, from the app's start against the API server. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        StartExample.startServer();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
        Profile.currentProfile = null;
    }

    /** Starts the app with the given account (-1: a guest) up to the news. */
    Activity main(int accountId) throws Exception {
        app.getSharedPreferences("MasjidUserDataPrefs", 0).edit().putInt(Profile.TAG_ACCOUNT_ID, accountId).commit();
        Profile.currentProfile = null;
        return follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), "splash"), "main");
    }

    /** Opens the media list with the news screen's stream button. */
    static Activity mediaList(Activity main) throws Exception {
        main.findViewById(R.id.VideoStream_IV).performClick();
        return follow(main, "media_list");
    }

    /** The list of one tab of the media list (0 follow, 1 general, 2 live). */
    static View tab(Activity media, int position) {
        for (Fragment fragment : ((FragmentActivity) media).getSupportFragmentManager().getFragments())
            if (fragment.getArguments().getInt(MediaListFragment.API_URL_KEY) == position)
                return fragment.getView();
        throw new AssertionError("no tab " + position);
    }

    static int rows(Activity media, int position) {
        return ((RecyclerView) tab(media, position).findViewById(R.id.Videos_list_RecyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void mediaListsShowEachTabAndTheBadgeClearsOnTheFollowTab() throws Exception {
        Activity media = mediaList(main(1));
        assertEquals(1, rows(media, MediaListFragment.followPage));
        assertEquals(2, rows(media, MediaListFragment.generalPage));
        assertEquals(1, rows(media, MediaListFragment.livePage));
        View badge = media.findViewById(R.id.notification_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());
        media.findViewById(R.id.media_follow).performClick();
        idle(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(Profile.getInstance(app).getMediaViewd());
    }

    @Test
    public void guestEmptyAndOfflineMediaLists() throws Exception {
        mediaList(main(-1));
        assertEquals(app.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        Activity main = main(2);
        Activity media = mediaList(main);
        assertEquals(View.VISIBLE, tab(media, MediaListFragment.followPage).findViewById(R.id.no_media_list).getVisibility());
        assertTrue(texts(media).contains(app.getString(R.string.no_follow_media)));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        media = mediaList(main);
        assertEquals(View.VISIBLE, tab(media, MediaListFragment.generalPage).findViewById(R.id.media_no_internet).getVisibility());
    }
}
