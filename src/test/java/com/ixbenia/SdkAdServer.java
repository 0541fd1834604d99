/*
 * Runs a real HTTP server on a free loopback port so that SDK network code can be tested end to
 * end, and records every request it receives. Tests build one per test, point an SDK at url() and
 * stop it in tearDown. handle runs on the server's own threads, so tests poll the shared requests
 * list through waitFor, which also pumps the Robolectric main looper where SDK callbacks arrive.
 */
package com.ixbenia;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Loopback stand-in for the two SDKs' ad servers, started by the tests. ixbenia: POST /bid
 * answers rawBids with one seat and one bid of plain HTML at the requested size; placement
 * "nofill" gets 204, "error" 500, "empty" a bid with empty markup and "mraid" MRAID markup.
 * GET /geocode/ip2geo/v1 answers a location. dallero: GET /servead/sdk/android/ answers the
 * ResponseFields keys; ad unit "nofill" gets ad_type "clear".
 * Every other path answers 200 with an empty body.
 */
public class SdkAdServer {
    public final HttpServer server;
    /**
     * Copy-on-write because handle appends on a server thread while the test thread reads and
     * sizes the list.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public SdkAdServer() throws IOException {
        // Port 0 lets the system choose a free port, and url() reads the chosen port back, so no
        // fixed port is needed.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so this one handler routes all requests.
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        // Each entry reads "METHOD path?query body", for example "POST /bid {...}", which is why
        // tests match entries with startsWith and contains.
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        try {
            if (path.equals("/bid")) {
                JSONObject request = new JSONObject(body);
                // optString gives "" when placementId is absent, so such a request falls through
                // to the normal bid.
                String placement = request.optString("placementId");
                if (placement.equals("nofill")) {
                    answer(exchange, 204, null);
                } else if (placement.equals("error")) {
                    answer(exchange, 500, "{}");
                } else {
                    int w = request.getInt("w");
                    int h = request.getInt("h");
                    // The conditional binds more loosely than +, so "empty" yields "" alone, while
                    // other placements get the div, prefixed with the script tag for "mraid"; for
                    // "home" at 320x50 that is <div style='width:320px;height:50px'>Ad</div>.
                    // Single quotes keep the markup free of characters that would need escaping
                    // inside the JSON string.
                    String markup = placement.equals("empty") ? "" : (placement.equals("mraid") ? "<script src='mraid.js'></script>" : "")
                            + "<div style='width:" + w + "px;height:" + h + "px'>Ad</div>";
                    answer(exchange, 200, "{\"rawBids\":[{\"seat\":\"loopback\",\"bid\":[{\"adm\":\"" + markup + "\",\"w\":" + w + ",\"h\":" + h + "}]}]}");
                }
            } else if (path.equals("/geocode/ip2geo/v1")) {
                answer(exchange, 200, "{\"location\":{}}");
            } else if (path.equals("/servead/sdk/android/")) {
                // The raw query is searched as a whole, so id=nofill anywhere in it switches
                // ad_type to "clear".
                boolean noFill = query != null && query.contains("id=nofill");
                answer(exchange, 200, "{\"html\":\"<div>Ad</div>\",\"width\":320,\"height\":50,\"refresh_time\":30,\"impression_url\":\""
                        + url() + "/impression\",\"ad_type\":\"" + (noFill ? "clear" : "html") + "\"}");
            } else {
                answer(exchange, 200, "");
            }
        } catch (Exception e) {
            // A request to /bid with an empty body makes new JSONObject("") throw and ends here
            // with 400; a body lacking w or h does the same through getInt.
            answer(exchange, 400, "{}");
        }
    }

    public static void answer(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            // A length of -1 means no response body, as for the 204 no-fill answer.
            exchange.sendResponseHeaders(code, -1);
        } else {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // An empty body is also sent as no body, since a length of 0 would mean chunked
            // encoding of unknown length.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        // Closing the exchange completes the response for the client.
        exchange.close();
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, 10000);
    }

    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Timing uses the wall clock, not the looper's clock. On timeout the method returns
        // quietly and the caller's assertions report the failure, so waitFor(() -> false, n)
        // serves as a fixed pause of n ms.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling runs callbacks posted to the main looper, and the sleep gives the server and
            // the SDK's background threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle delivers anything posted just as the condition turned true or time ran
        // out.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
