/*
 * Runs HttpClient under Robolectric against a fresh LoopbackServer for each test. "/api" answers
 * "hello" at once and "/slow" answers "late" after 1.5 s. The tests check the request lines the
 * server recorded, synchronous timeouts, the no-network path through the shadowed
 * mConnectivityManager, and the responses that asynchronous requests hand back through got::add.
 */
package com.mibeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mibeza.sdk.android.http.HttpClient;
import com.mibeza.sdk.android.http.HttpRequest;
import com.mibeza.sdk.android.http.HttpRequest.HttpMethod;
import com.mibeza.sdk.android.http.HttpResponse;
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
import java.util.concurrent.TimeoutException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientTest {
    LoopbackServer server;
    HttpClient client;
    /**
     * Synchronized because callbacks may add to it off the test thread while waitFor polls its
     * size.
     */
    List<HttpResponse> got = Collections.synchronizedList(new ArrayList<HttpResponse>());

    @Before
    public void setUp() throws Exception {
        AdSdkLog.context = RuntimeEnvironment.getApplication();
        server = new LoopbackServer();
        server.answer("/api", 200, "hello", 0);
        // The 1500 ms delay is longer than the 300 ms timeouts below and the 1000 ms bound in the
        // non-blocking check.
        server.answer("/slow", 200, "late", 1500);
        client = new HttpClient();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getPostAndHeadReachTheServer() throws Exception {
        HttpRequest get = new HttpRequest(server.url("/api"));
        get.addParam("q", "a b");
        HttpResponse response = client.execute(get);
        assertEquals(200, response.getCode());
        assertEquals("hello", response.getText());

        HttpRequest post = new HttpRequest(HttpMethod.POST, server.url("/api"));
        post.setBody("x=1");
        post.addParam("a", "2");
        assertEquals("hello", client.execute(post).getText());

        HttpResponse head = client.execute(new HttpRequest(HttpMethod.HEAD, server.url("/api")));
        assertEquals(200, head.getCode());
        // A HEAD reply has no body, but its length is expected from Content-Length, which the
        // server sets to the 5 bytes of "hello".
        assertEquals(5, head.getLength());
        assertNull(head.getBody());

        // Each record is "METHOD uri body": GET params go in the query with the space as "+", POST
        // params follow the set body after "&", and HEAD sends nothing.
        assertEquals(Arrays.asList("GET /api?q=a+b ", "POST /api x=1&a=2", "HEAD /api "), server.requests);
    }

    @Test
    public void emptyPostIsSentAsPost() throws Exception {
        client.execute(new HttpRequest(HttpMethod.POST, server.url("/api")));
        assertEquals(Arrays.asList("POST /api "), server.requests);
    }

    @Test
    public void timeoutAndNoNetworkThrow() {
        HttpRequest slow = new HttpRequest(server.url("/slow"));
        slow.setTimeout(300);
        // A 300 ms timeout against a 1500 ms answer: a synchronous call is expected to throw
        // rather than return a 408 response.
        assertThrows(TimeoutException.class, () -> client.execute(slow));

        // With no active network the same TimeoutException is expected.
        shadowOf(client.mConnectivityManager).setActiveNetworkInfo(null);
        assertThrows(TimeoutException.class, () -> client.execute(new HttpRequest(server.url("/api"))));
    }

    @Test
    public void asyncRequestStreamsWithoutBlocking() throws Exception {
        long start = System.currentTimeMillis();
        client.executeAsyncRequest(new HttpRequest(server.url("/slow"), got::add));
        // The call has to return before the 1500 ms answer arrives, and under 1000 ms shows it did
        // not wait for it.
        assertTrue(System.currentTimeMillis() - start < 1000);

        // Two callbacks are expected: the response, whose body buffer holds the text in its first
        // getLength() bytes, and then a null.
        LoopbackServer.waitFor(() -> got.size() == 2);
        assertEquals("late", new String(got.get(0).getBody(), 0, got.get(0).getLength()));
        assertNull(got.get(1));
    }

    @Test
    public void asyncTimeoutAndErrorAnswersReachTheCaller() throws Exception {
        HttpRequest slow = new HttpRequest(server.url("/slow"), got::add);
        slow.setTimeout(300);
        client.executeAsyncRequest(slow);
        LoopbackServer.waitFor(() -> got.size() == 1);
        // An asynchronous timeout reaches the callback as a response with code 408 instead of an
        // exception.
        assertEquals(408, got.get(0).getCode());

        server.answer("/busy", 503, "busy", 0);
        HttpResponse busy = client.execute(new HttpRequest(server.url("/busy")));
        // A 503 is returned with its code and body rather than thrown.
        assertEquals(503, busy.getCode());
        assertEquals("busy", busy.getText());
    }

    @Test
    public void asyncWithoutNetworkAnswers408() throws Exception {
        shadowOf(client.mConnectivityManager).setActiveNetworkInfo(null);
        // With no network, sendAsync called with true is still expected to hand the callback a 408
        // response.
        client.sendAsync(new HttpRequest(server.url("/api"), got::add), true);
        LoopbackServer.waitFor(() -> got.size() == 1);
        assertEquals(408, got.get(0).getCode());
    }
}
