/*
 * Covers the news feed with the server that StartExample starts: the world and my-mosques tabs,
 * the khotab filter with a swipe refresh, the prayer-time widget, and adding news. Its static
 * helpers are shared with other test classes. login fills the Profile for user 1, start runs the
 * splash screen and follows it to the next activity, news finds the NewsFragment, and swipe fires
 * a pull-to-refresh. Tests call login before start, so the app starts with that profile in place.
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

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Fragments.AddNewsFragment;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import com.melvonix.almasjed.Fragments.WelcomeFragments.ChooseMosqueDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The news feed, its filters, adding news, the prayer widget and the restore prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobsTest {

    @Before
    public void setUp() throws Exception {
        StartExample.startServer();
        // Marks the first start as done, so the splash screen leads on to the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
    }

    static void login() {
        // The profile fetched for the application gets a name, a Google id, server id 1 and
        // account id 1; other tests reuse the same Google id and name.
        Profile profile = Profile.getInstance(RuntimeEnvironment.getApplication());
        profile.setName("Imam Ali");
        profile.setGoogleProfileId("g-1");
        profile.setServerId(1);
        profile.setAccountId(1);
    }

    static Activity start(String name) throws Exception {
        // The splash screen is shown under the name plus "_splash", and the activity it starts is
        // returned under the name itself.
        return follow(show(Robolectric.buildActivity(SplashScreen.class).setup().get(), name + "_splash"), name);
    }

    static NewsFragment news(Activity main) {
        // Fragments are matched by type, and the first match is returned; if none matches, the
        // test fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof NewsFragment)
                return (NewsFragment) f;
        throw new AssertionError("no news fragment");
    }

    /** Pulls the list down as a finger would: the layout calls its listener. */
    static void swipe(SwipeRefreshLayout layout) throws Exception {
        // The listener field is private and has no getter, and setRefreshing(true) alone never
        // calls the listener, so the field is read by reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first leaves the layout in the same state a real pull does before the
        // callback runs.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void feedTabsFilterSwipeAndPrayerWidget() throws Exception {
        // The prayer-times app is installed before start, so it is already present when the app
        // launches.
        StartExample.installPrayerTimesApp();
        login();
        Activity main = start("news_feed");
        NewsFragment news = news(main);
        // The world tab first, with every mosque's news; the filter menu belongs to the other tab.
        assertTrue(texts(main).contains("Quran circle"));
        // The menu is hidden on the world tab, because the filters belong to the my-mosques tab.
        assertFalse(news.floatingActionsMenu.isShown());
        // The prayer widget: a prayer name from the list and a time.
        assertTrue(((TextView) main.findViewById(R.id.pray_time)).getText().toString().matches("\\d\\d:\\d\\d .*"));
        main.findViewById(R.id.news_myMosques_button).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("Friday khotba"));
        assertFalse(texts(main).contains("Quran circle"));
        // Khotab filter: the followed mosque has no khotba item, so the "no news" view shows; a swipe keeps it.
        news.khotabFilter.performClick();
        idle(Duration.ofSeconds(2));
        assertFalse(texts(main).contains("Friday khotba"));
        assertTrue(news.noMyNewesImageview.isShown());
        // The swipe reloads with the khotab filter still on, so the khotba item stays out.
        swipe(news.myMosquesSwipeRefresh);
        idle(Duration.ofSeconds(2));
        assertFalse(texts(main).contains("Friday khotba"));
    }

    @Test
    public void addNewsFromTheFeedAfterLoginChecksFieldsAndTheMosque() throws Exception {
        login();
        Activity main = start("add_news");
        main.findViewById(R.id.News_AddNewsButton).performClick();
        idle(Duration.ofSeconds(1));
        AddNewsFragment add = (AddNewsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(AddNewsFragment.class.getName());
        assertNotNull(add);
        // The checks run in order: a title that is too short fails first, then a missing mosque,
        // each with its own toast.
        add.addButton.performClick();
        assertEquals("عذرا عنوان الخبر قصير جدا !", ShadowToast.getTextOfLatestToast());
        add.title.setText("Eid prayer");
        add.description.setText("At sunrise");
        add.addButton.performClick();
        assertEquals("عذرا لم تقم بأختيار مسجد !", ShadowToast.getTextOfLatestToast());
        add.selectMosque.performClick();
        idle(Duration.ofSeconds(1));
        ChooseMosqueDialogFragment choose = (ChooseMosqueDialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        assertEquals("Al Noor", choose.mosques.get(0).getName());
        // The choice is made through the dialog's listener, as tapping the first row would.
        choose.chooseMosqueListener.onMosqueSelected(choose.mosques.get(0));
        add.addButton.performClick();
        idle(Duration.ofSeconds(2));
        assertEquals("تم إضافة الخبر بنجاح", ShadowToast.getTextOfLatestToast());
        // The new item must come back from the server on the my-mosques tab.
        main.findViewById(R.id.news_myMosques_button).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("Eid prayer"));
    }
}
