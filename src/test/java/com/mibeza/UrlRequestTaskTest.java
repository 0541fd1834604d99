/*
 * Runs UrlRequestTask against a LoopbackServer on which "/widget" answers JSON and "/missing"
 * answers 404, recording every listener callback as a string in calls. Each task is started with
 * execute(url, method, headers as JSON, body). The test then waits on the main looper until
 * "finished" is recorded and checks either the callback order or the request the server saw.
 */
package com.mibeza;

import static org.junit.Assert.assertEquals;

import com.mibeza.sdk.android.richmedia.widget.UrlRequestListener;
import com.mibeza.sdk.android.richmedia.widget.UrlRequestTask;
import com.mibeza.sdk.android.videoad.AdSdkLog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlRequestTaskTest {
    LoopbackServer server;
    /**
     * Synchronized because callbacks may add to it off the test thread while waitFor polls it.
     */
    List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    UrlRequestListener listener = new UrlRequestListener() {
        @Override
        public void onEvent(String requestId) {
            calls.add("event " + requestId);
        }

        @Override
        public void onSuccess(String response) {
            calls.add("success " + response);
        }

        @Override
        public void onFailure(String response) {
            calls.add("failure " + response);
        }

        @Override
        public void onFinished(UrlRequestTask urlRequestTask) {
            calls.add("finished");
        }
    };

    @Before
    public void setUp() throws Exception {
        AdSdkLog.context = RuntimeEnvironment.getApplication();
        // Cleared so that an HttpClient left in this static field by another test in the same
        // process does not carry over.
        AdSdkLog.httpClient = null;
        server = new LoopbackServer();
        server.answer("/widget", 200, "{\"w\":1}", 0);
        server.answer("/missing", 404, "gone", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchesWidget() throws Exception {
        new UrlRequestTask(listener).execute(server.url("/widget"), "GET", "{\"X-A\":\"1\"}", "");
        LoopbackServer.waitFor(() -> calls.contains("finished"));
        // onEvent is expected first with the id "url-request", then onSuccess with the raw body,
        // then onFinished.
        assertEquals(Arrays.asList("event url-request", "success {\"w\":1}", "finished"), calls);
    }

    @Test
    public void otherStatusFails() throws Exception {
        new UrlRequestTask(listener).execute(server.url("/missing"), "GET", "{}", "");
        LoopbackServer.waitFor(() -> calls.contains("finished"));
        // A 404 is expected to go to onFailure with the error body, and onFinished still follows
        // it.
        assertEquals(Arrays.asList("event url-request", "failure gone", "finished"), calls);
    }

    @Test
    public void postSendsBodyWithoutHeaders() throws Exception {
        new UrlRequestTask(listener).execute(server.url("/widget"), "POST", "", "id=7");
        LoopbackServer.waitFor(() -> calls.contains("finished"));
        // An empty headers argument is accepted, and the server records the POST body exactly as
        // given.
        assertEquals(Arrays.asList("POST /widget id=7"), server.requests);
    }
}
