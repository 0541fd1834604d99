/*
 * Each test creates one server, registers paths with answer, builds absolute URLs with url and
 * stops it in tearDown. waitFor lets a test wait for work done on other threads while it keeps
 * draining Robolectric's main looper.
 */
package com.mibeza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * In-process HTTP server on loopback for the tests: each path answers with a status and a body
 * after a delay, and every request is kept as "METHOD uri body".
 */
public class LoopbackServer {
    public final HttpServer server;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public LoopbackServer() throws IOException {
        // Port 0 takes any free port, and url reads the bound port back from the server's address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A cached pool gives each exchange its own thread, so a delayed answer holds up neither
        // other requests nor the test.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void answer(String path, int code, String body, long delayMs) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Contexts match by path prefix, so "/" catches every path that no other context claims,
        // and registering the same path twice throws IllegalArgumentException.
        server.createContext(path, exchange -> {
            String sent = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + sent);
            try {
                // The request is recorded before the delay, so requests lists a call even when the
                // client gives up early. The body is read in full first, and an empty one leaves
                // the record ending in a space.
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            // Length -1 tells the server that no body follows, so Content-Length is set by hand to
            // what a GET would send.
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, bytes.length);
                exchange.getResponseBody().write(bytes);
            }
            exchange.close();
        });
    }

    public String url(String path) {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms. Each pass runs the main looper's queued tasks before the condition is
        // checked again, so callbacks posted to the main thread can fire. Passing the deadline
        // throws AssertionError, so the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
