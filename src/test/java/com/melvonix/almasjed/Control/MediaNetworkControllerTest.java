/*
 * Exercises MediaNetworkController's media list, live list, like, share, report, follow-count and
 * activity-data calls against the shared API server. One Listener fragment implements every answer
 * interface and queues each delivered value in arrival order. Each call is followed by next(),
 * which waits for the oldest answer and removes it. sendShare takes no listener, so it adds
 * nothing to the queue and needs no next().
 */
package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.CallbackInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MediaNetworkControllerTest {
    Context context;
    ApiServer server;
    MediaNetworkController controller = new MediaNetworkController();
    Listener listener = new Listener();

    /** A screen that hears every answer of the controller. */
    public static class Listener extends Fragment implements MediaNetworkController.onMediaDownloadFinished, MediaNetworkController.onGetFollowCount,
            MediaNetworkController.onLostDataRecived, MediaNetworkController.onLikeUnlikeFinished, MediaNetworkController.onReportFinished, CallbackInterface {
        /**
         * The queue is first in, first out, because each next() must pair with the call just made
         * before it.
         */
        List<Object> answers = new ArrayList<Object>();

        public void onMediaDownloaded(ArrayList<StreamMediaEntity> mediaItem) {
            answers.add(mediaItem);
        }

        public void onFollowCountReceived(int count, int page, int followCount) {
            // Packed as {count, page, followCount} so that a test can check each value by index.
            answers.add(new int[]{count, page, followCount});
        }

        public void onDataReceived(ActivityObject mediaItem) {
            answers.add(mediaItem);
        }

        public void onLikeUnlikeFinished(boolean result) {
            answers.add(result);
        }

        public void onReportResult(boolean result) {
            answers.add(result);
        }

        /**
         * Records nothing, so an answer arriving only here would leave next() polling until its
         * limit of about five seconds and then failing with "no answer".
         */
        public void onResult(Object obj) {
        }

        Object next() {
            ApiTestServer.await(() -> !answers.isEmpty());
            // Removing index 0 keeps the queue in arrival order.
            return answers.remove(0);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ApiTestServer.server();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Loads page 1 of the general media for userId with an empty last argument. It then casts the
     * next queued answer to the media list.
     */
    ArrayList<StreamMediaEntity> general(int userId) {
        controller.loadMediaPage(context, URLs.MEDIA_GENERAL_URL, userId, 1, "", listener);
        return (ArrayList<StreamMediaEntity>) listener.next();
    }

    @Test
    public void listsLikesSharesAndReportsOfMedia() {
        assertEquals(2, general(2).size());
        controller.loadLiveMedia(context, URLs.MEDIA_LIVE_URL, 2, "", listener);
        assertEquals("Khotba live", ((ArrayList<StreamMediaEntity>) listener.next()).get(0).getTitle());

        controller.sendLikeUnlike(context, URLs.MEDIA_LIKE_URL, 2, 41, 1, listener);
        assertEquals(true, listener.next());
        controller.sendShare(context, URLs.MEDIA_SHARE_URL, 41);
        controller.sendReport(context, URLs.MEDIA_REPORT_URL, 2, 41, "it's \"wrong\"", listener);
        assertEquals(true, listener.next());
        // Reloading the list shows the like, share and report just sent. The item at index 1 is
        // expected to be media 41, with both flags set and one like and one share.
        StreamMediaEntity liked = general(2).get(1);
        assertEquals(41, (int) liked.getId());
        assertTrue(liked.getIsLike() && liked.getIsReport());
        assertEquals(1, (int) liked.getLikesCount());
        assertEquals(1, (int) liked.getSharesCount());
        // server.reports holds every report the server received. Reading the last one checks that
        // the quotes and the apostrophe in the reason arrived unchanged.
        assertEquals("it's \"wrong\"", ApiServer.text(server.reports.get(server.reports.size() - 1), "reason"));
    }

    @Test
    public void followCountAndActivityData() {
        controller.getFollowCount(context, URLs.MEDIA_FOLLOW_URL, 1, 1, "", listener);
        // Index 0 is the count and index 2 the followCount given to onFollowCountReceived. The
        // page at index 1 is not checked.
        int[] count = (int[]) listener.next();
        assertEquals(1, count[0]);
        assertEquals(40, count[2]);
        controller.loadActivityData(context, 30, "", listener);
        assertEquals("Fiqh lesson", ((ActivityObject) listener.next()).getTitle());
    }
}
