/*
 * Tests the player library's card, full-screen activity, controller and fragment against a local
 * HTTP server that serves both watch pages and an MP4 file. A YouTube watch URL is resolved by
 * fetching /watch from this server and reading its stream map. The v=abc page lists a failing
 * stream before a playable one, and the tests expect the playable one to be chosen. Playback time
 * comes from Robolectric's paused main looper: play moves the clock, and positions and labels
 * follow from the MP4 header's 60 s duration. ListControl carries the position a full-screen
 * player returns back to the card that opened it, which is one reason its static instance is reset
 * before each test.
 */
package com.melvonix.mplayerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.melvonix.firebasedatabasereader.AdsTestSupport;
import com.melvonix.firebasedatabasereader.control.JsonManager;
import com.melvonix.mplayerlib.controls.AdsManager;
import com.melvonix.mplayerlib.controls.ListControl;
import com.melvonix.mplayerlib.controls.VideoControllerView;
import com.melvonix.mplayerlib.ui.FullscreenActivity;
import com.melvonix.mplayerlib.ui.VideoPlayerFragment;
import com.melvonix.mplayerlib.ui.VideoPlayerView;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    private static HttpServer server;
    private static String base;

    /** Watch pages (v=abc: a 404 stream and a playable one; v=none: no usable stream) and a
     *  60 s MP4 header. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and both base and the encoded host are built
        // from it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The host is percent-encoded (%3A for the colon, %2F for the slash) because each url
        // value inside the stream map is URL-encoded.
        String host = "http%3A%2F%2F127.0.0.1%3A" + server.getAddress().getPort();
        server.createContext("/watch", exchange -> {
            String map = exchange.getRequestURI().getQuery().equals("v=abc")
                    ? "url=" + host + "%2Fgone.mp4\\u0026itag=18,url=" + host + "%2Fvideo.mp4\\u0026itag=22"
                    : "url=none";
            send(exchange, ("<script>{\"url_encoded_fmt_stream_map\":\"" + map + "\"}</script>").getBytes());
        });
        server.createContext("/video.mp4", exchange -> {
            // A minimal MP4 of 16 + 36 = 52 bytes. The ftyp box holds its size, its type, the
            // brand isom and a minor version of 0. The moov box holds a 28-byte mvhd with version
            // and flags, creation and modification times of 0, a timescale of 1000 and a duration
            // of 60000, and 60000 / 1000 = 60 s.
            ByteBuffer mp4 = ByteBuffer.allocate(52);
            mp4.putInt(16).put("ftypisom".getBytes()).putInt(0);
            mp4.putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes())
                    .putInt(0).putInt(0).putInt(0).putInt(1000).putInt(60000);
            send(exchange, mp4.array());
        });
        server.start();
        // Watch pages are fetched from base through this property, as the content URI check in the
        // first test confirms.
        System.setProperty("mplayerlib.youtubeUrl", base);
    }

    /**
     * Sends the body with its exact length. Closing the response stream in try-with-resources
     * completes the exchange.
     */
    private static void send(com.sun.net.httpserver.HttpExchange exchange, byte[] body)
            throws java.io.IOException {
        int code = exchange.getRequestURI().getPath().equals("/gone.mp4") ? 404 : 200;
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void resetSingletons() {
        AdsTestSupport.reset();
        ListControl.instance = null;
        AdsManager.instance = null;
        VideoPlayerView.adView = null;
    }

    /**
     * Checks before each wait, so a condition that is already true returns at once. 250 rounds of
     * 20 ms allow about 5 s before the assertion fails, and idling after each sleep lets results
     * posted by worker threads run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Moves the main looper's clock forward by time and runs whatever falls due, which is how
     * playback time advances in these tests.
     */
    private static void play(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Treats the text "ready" in the player's state view as a prepared player.
     */
    private static boolean ready(VideoPlayerView view) {
        return "ready".equals(view.playerStateView.getText().toString());
    }

    @Test
    public void cardOpensFullScreenWhichPlaysTheWatchPageStreamAndReturnsThePosition()
            throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Stores a Video_Banner banner ad so the card has an ad to place in its ad container.
        JsonManager.parseAndStoreAds(AdsTestSupport.config(AdsTestSupport.ad(2, 2, "Video_Banner", "",
                "{\"adUnit\":\"a\",\"contentType\":2}"), AdsTestSupport.OPEN), host);
        VideoPlayerView card = new VideoPlayerView(host, null);
        host.setContentView(card);
        card.setThumb(base + "/thumb.png");
        card.setVideoUrl("https://www.youtube.com/watch?v=abc");
        assertEquals(View.VISIBLE, card.thumbnailView.getVisibility());
        assertEquals(View.VISIBLE, card.playLayout.getVisibility());
        // Zero time runs only the tasks already due, which is enough for the banner to be placed.
        play(Duration.ZERO);
        assertTrue(card.adContainer.getChildCount() > 0);

        card.playLayout.performClick();
        // The card starts FullscreenActivity for a result with request code 0xfffb and passes its
        // URL as videoURL.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(0xfffb, started.requestCode);
        assertEquals(FullscreenActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=abc", started.intent.getStringExtra("videoURL"));

        ActivityController<FullscreenActivity> screen =
                Robolectric.buildActivity(FullscreenActivity.class, started.intent).setup();
        VideoPlayerView player = screen.get().playerView;
        // The watch page is resolved on another thread, so the test polls until the player reports
        // ready.
        waitFor(() -> ready(player));
        // The 404 stream comes first on the page, but the player must end up on video.mp4.
        assertEquals(base + "/video.mp4", player.getContentUri().toString());
        play(Duration.ofSeconds(5));
        // A duration of 60000 at a timescale of 1000 is 60 s, shown as 01:00.
        assertEquals("01:00", player.getMediaController().totalTimeView.getText().toString());

        screen.get().onBackPressed();
        // Back returns the position in milliseconds. After 5 s of play it lies between 5000 and
        // 5999, so integer division by 1000 gives 5.
        long position = shadowOf(screen.get()).getResultIntent().getLongExtra("player_position", 0);
        assertEquals(5, position / 1000);
        screen.pause().stop().destroy();
        // seekLastPlayer hands the returned position to the card that opened the screen, which
        // stores it as playerPosition.
        ListControl.getInstance().seekLastPlayer(position);
        assertEquals(position, card.playerPosition);
        card.pausePlayer();
    }

    /** Two cards in a list: each one's full-screen player shows the pause button while it plays,
     *  and each one gets its own returned position. */
    @Test
    public void eachCardsFullScreenShowsPauseWhilePlayingAndReturnsItsPosition() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(host);
        host.setContentView(list);
        VideoPlayerView[] cards = new VideoPlayerView[2];
        // Both cards share one URL, so only the play times set below tell their returned positions
        // apart.
        for (int i = 0; i < 2; i++) {
            cards[i] = new VideoPlayerView(host, null);
            cards[i].setVideoUrl("https://www.youtube.com/watch?v=abc");
            list.addView(cards[i]);
        }
        for (int i = 0; i < 2; i++) {
            cards[i].playLayout.performClick();
            ActivityController<FullscreenActivity> screen = Robolectric.buildActivity(FullscreenActivity.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup();
            VideoPlayerView player = screen.get().playerView;
            waitFor(() -> ready(player));
            // Card 0 plays 2 s and card 1 plays 3 s, so a returned position of 2 or 3 whole
            // seconds shows which card received it.
            play(Duration.ofSeconds(2 + i));
            // getCreatedFromResId gives the resource the button's drawable was made from, which
            // must be the pause icon while playing.
            assertEquals(R.drawable.pause_big_icon,
                    shadowOf(player.getMediaController().pauseButton.getDrawable()).getCreatedFromResId());
            screen.get().onBackPressed();
            long position = shadowOf(screen.get()).getResultIntent().getLongExtra("player_position", 0);
            // Each screen is torn down before the next card opens its own.
            screen.pause().stop().destroy();
            ListControl.getInstance().seekLastPlayer(position);
            assertEquals(2 + i, cards[i].playerPosition / 1000);
        }
    }

    @Test
    public void controllerPlaysPausesAndSeeksTheFullScreenPlayer() throws Exception {
        // Content type 3 with a content_URI plays the file directly, without resolving a watch
        // page.
        Intent intent = new Intent().putExtra("content_type", 3)
                .putExtra("content_URI", Uri.parse(base + "/video.mp4"));
        ActivityController<FullscreenActivity> screen =
                Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        VideoPlayerView player = screen.get().playerView;
        VideoControllerView controller = player.getMediaController();
        waitFor(() -> ready(player));
        // Playback starts by itself once the player is prepared.
        assertTrue(controller.getmPlayer().isPlaying());

        // Pausing freezes the position, so two seconds later it has not moved.
        controller.pauseButton.performClick();
        int paused = controller.getmPlayer().getCurrentPosition();
        play(Duration.ofSeconds(2));
        assertFalse(controller.getmPlayer().isPlaying());
        assertEquals(paused, controller.getmPlayer().getCurrentPosition());
        // A second click resumes playback, and two more seconds add 2 whole seconds to the
        // position.
        controller.pauseButton.performClick();
        play(Duration.ofSeconds(2));
        assertEquals(2, (controller.getmPlayer().getCurrentPosition() - paused) / 1000);

        // Calling the listener directly with fromUser set to true acts as a drag. A value of 500
        // on the bar must land at 30 s, half of the 60 s clip, and set the current-time label to
        // 00:30.
        controller.seekBarListener.onProgressChanged(controller.progressBar, 500, true);
        assertEquals(30, controller.getmPlayer().getCurrentPosition() / 1000);
        assertEquals("00:30", controller.currentTimeView.getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void otherUrlsAreIgnoredAndAPageWithoutStreamsShowsTheError() throws Exception {
        // A URL that is not a YouTube watch link is left alone: the play layout stays visible, the
        // loading view stays hidden and no toast appears.
        Intent intent = new Intent().putExtra("videoURL", "https://vimeo.com/1");
        VideoPlayerView ignored = Robolectric.buildActivity(FullscreenActivity.class, intent)
                .setup().get().playerView;
        play(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, ignored.playLayout.getVisibility());
        assertEquals(View.GONE, ignored.loadingView.getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // v=none gets a page whose only entry is url=none, which must end in the "Error in video"
        // toast.
        intent = new Intent().putExtra("videoURL", "https://www.youtube.com/watch?v=none");
        Robolectric.buildActivity(FullscreenActivity.class, intent).setup();
        // The page is fetched off the main thread, so the test polls for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error in video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fragmentPlaysTheContentOfItsArguments() throws Exception {
        ActivityController<FragmentActivity> host =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("content_type", 3);
        arguments.putParcelable("content_URI", Uri.parse(base + "/video.mp4"));
        fragment.setArguments(arguments);
        // commitNow attaches the fragment at once, so its views exist before the wait starts.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        waitFor(() -> "ready".equals(fragment.playerStateView.getText().toString()));
        play(Duration.ofSeconds(3));
        // Three seconds of clock time after the player is ready give a position between 3000 and
        // 3999 ms, which is 3 in whole seconds.
        assertEquals(3, fragment.mediaController.getmPlayer().getCurrentPosition() / 1000);
        host.pause().stop().destroy();
    }
}
