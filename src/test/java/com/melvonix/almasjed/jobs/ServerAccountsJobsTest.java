/*
 * Runs two flows from a fresh start against the StartExample server: restoring an account on a
 * device the server already knows, and playing a news card's video through the video host on the
 * test server. The restore flow accepts the prompt and signs in through LoginActivity with an
 * identity given as system properties. It then checks that the feed and the add-news mosque list
 * act for the restored account. tearDown clears those properties, so they do not reach later tests
 * in the same run.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Control.ApiTestServer;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.AddNewsFragment;
import com.melvonix.almasjed.Fragments.RestoreDataDialogFragment;
import com.melvonix.almasjed.Fragments.WelcomeFragments.ChooseMosqueDialogFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import com.melvonix.mplayerlib.ui.FullscreenActivity;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import apiserver.ApiServer;

/** An account on a second device and the video host, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerAccountsJobsTest {
    /**
     * The shared StartExample server, used to build the expected stream address.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        StartExample.startServer();
        server = StartExample.server;
        RuntimeEnvironment.getApplication().getSharedPreferences("MasjidUserDataPrefs", 0).edit()
                .putInt(SplashScreen.FIRSTTIMESTART_TAG, 1).commit();
    }

    @After
    public void tearDown() {
        // Clears the sign-in properties a test sets, whether that test passed or failed.
        for (String field : new String[]{"id", "name", "email"})
            System.clearProperty("signin.google." + field);
    }

    static VideoPlayerView videoCard(Activity main) {
        RecyclerView list = NewsJobsTest.news(main).rvWorldMosques;
        // Newest first: the tahfez item (21), then the khotba (20) with its video.
        return (VideoPlayerView) ((ViewGroup) NewsCardJobsTest.card(list, 1).findViewById(R.id.playerContainer)).getChildAt(0);
    }

    @Test
    public void theImamRestoresHisAccountOnASecondDeviceWithHisFollowsAndHisMosque() throws Exception {
        // the seed's imam had this device id before
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "token-1");
        Activity main = NewsJobsTest.start("accounts_restore");
        DialogFragment prompt = (DialogFragment) NewsJobsTest.news(main).getChildFragmentManager()
                .findFragmentByTag(RestoreDataDialogFragment.class.getName());
        prompt.getView().findViewById(R.id.RestoreData_Accept).performClick();
        // Accepting the prompt opens LoginActivity, which the test takes from the main screen.
        LoginActivity login = (LoginActivity) follow(main, "accounts_restore_login");
        // These values match the seed's imam: Google id g-1 and the name Imam Ali, the same values
        // NewsJobsTest.login uses.
        System.setProperty("signin.google.id", "g-1");
        System.setProperty("signin.google.name", "Imam Ali");
        System.setProperty("signin.google.email", "ali@mail.test");
        login.findViewById(R.id.sign_in_button).performClick();
        // The sign-in button starts an activity for a result. Handing that intent back as the
        // result data finishes the sign-in.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signIn);
        idle(Duration.ofSeconds(2));
        // Account id 1 shows that the server matched the Google id to the existing account.
        assertEquals(1, Profile.getInstance(login).getAccountId());

        // The device's own user id now acts for the account: its followed mosque's news, its mosque to post to.
        main.findViewById(R.id.news_myMosques_button).performClick();
        idle(Duration.ofSeconds(2));
        assertTrue(texts(main).contains("Friday khotba"));
        main.findViewById(R.id.News_AddNewsButton).performClick();
        idle(Duration.ofSeconds(1));
        AddNewsFragment add = (AddNewsFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(AddNewsFragment.class.getName());
        add.selectMosque.performClick();
        idle(Duration.ofSeconds(1));
        ChooseMosqueDialogFragment choose = (ChooseMosqueDialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog");
        // The list of mosques to post to starts with the account's mosque, Al Noor.
        assertEquals("Al Noor", choose.mosques.get(0).getName());
    }

    @Test
    public void aNewsCardsVideoPlaysTheVideoHostsStream() throws Exception {
        Activity main = NewsJobsTest.start("video_news");
        // Play opens the fullscreen player as a new activity, which the test follows.
        videoCard(main).playLayout.performClick();
        FullscreenActivity full = (FullscreenActivity) follow(main, "video_full");
        VideoPlayerView player = full.playerView;
        // Waits until the player shows ready, then idles so the duration and playback state
        // settle.
        ApiTestServer.await(() -> "ready".equals(player.playerStateView.getText().toString()));
        idle(Duration.ofSeconds(1));
        // The video host's address resolves to a stream served by the test server, with the video
        // id in parameter v.
        assertEquals(server.base + "videoplayback?v=fridayKhotba", player.getContentUri().toString());
        // The stream lasts five seconds, shown as 00:05.
        assertEquals("00:05", player.getMediaController().totalTimeView.getText().toString());
        assertTrue(player.getMediaController().getmPlayer().isPlaying());
    }
}
