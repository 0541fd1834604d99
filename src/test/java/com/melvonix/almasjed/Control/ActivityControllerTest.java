/*
 * Checks that ActivityController turns the API server's activity answers into ActivityObject
 * values and reports a dead connection through the callback's error. Each request gets its own
 * ApiTestServer.Answer, and await() then pumps the main looper until that callback has run. The
 * second test adds an activity over HTTP and fetches it back by the id the server returns.
 */
package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.Request;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.URLs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityControllerTest {
    Context context;
    ActivityController controller = new ActivityController();

    @Before
    public void setUp() throws Exception {
        // Creates and starts the server only on first use, and always clears
        // Profile.currentProfile, so every test starts with no signed-in profile.
        ApiTestServer.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void detailsArriveAsTheActivityAndMissingOnesAsNull() throws Exception {
        ApiTestServer.Answer lesson = new ApiTestServer.Answer();
        ApiTestServer.Answer missing = new ApiTestServer.Answer();
        controller.fetchActivityDetails(context, 30, 1, lesson);
        controller.fetchActivityDetails(context, 999, 1, missing);
        ActivityObject details = (ActivityObject) lesson.await().result;
        assertEquals("Ali Hassan", details.getInstructorName());
        assertEquals("2024/01/01", details.getStartDate());
        // One flag per weekday, seven in all; here the first and third are set.
        assertArrayEquals(new int[]{1, 0, 1, 0, 0, 0, 0}, details.getDaysNumbers());
        // An unknown id (999) is expected to end in onSuccess with a null result rather than in
        // onFailure, so error stays null.
        assertNull(missing.await().result);
        assertNull(missing.error);

        // Stopping the shared server makes the request fail to connect. It is restarted before the
        // assertion so that a failing assert cannot leave later tests without a server.
        ApiTestServer.server.stop();
        ApiTestServer.Answer offline = new ApiTestServer.Answer();
        controller.fetchActivityDetails(context, 30, 1, offline);
        offline.await();
        ApiTestServer.server.start();
        assertNotNull(offline.error);
    }

    @Test
    public void addedActivityKeepsThePickedDates() throws Exception {
        JSONObject json = new AddServiceOrActivityController().buildActivityJson(null, 103, "Khotba", "1", "Patience", true,
                "Ali Hassan", "", "2024/03/15", "", "12:0", "13:0", new JSONArray().put(new JSONObject().put("dayId", "6")), "");
        assertEquals("2024/03/15", json.getString("startDate"));
        final String[] reply = new String[1];
        // Volley delivers on the main looper, so the one-slot array holds the reply until
        // ApiTestServer.await sees it filled. On error it holds the text "error", which the JSON
        // parse below would reject.
        new HttpManager(context).sendRequest(URLs.ADD_ACTIVITY_URL, Request.Method.POST, response -> reply[0] = response, error -> reply[0] = "error", json.toString());
        ApiTestServer.await(() -> reply[0] != null);

        ApiTestServer.Answer added = new ApiTestServer.Answer();
        controller.fetchActivityDetails(context, new JSONObject(reply[0]).getInt("result"), 1, added);
        ActivityObject details = (ActivityObject) added.await().result;
        assertEquals("2024/03/15", details.getStartDate());
        assertEquals(10, details.getMosqueId());
    }
}
