package com.melvonix.almasjed.Control;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * The API server that the controller tests talk to, started once with the test seed, and a
 * callback that records what the controllers answer.
 */
public final class ApiTestServer {
    public static ApiServer server;

    public static ApiServer server() throws IOException {
        if (server == null) {
            server = new ApiServer(Paths.get("stubs/apiserver/seed.json"));
            server.start();
            server.useAsBackend();
        }
        Profile.currentProfile = null;
        return server;
    }

    /** Runs the main looper, where Volley delivers, until done holds (at most 5 s). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean())
            throw new AssertionError("no answer");
    }

    /** Records the outcome: onSuccess carries the result, onFailure the error. */
    public static class Answer implements FailableCallbackInterface {
        public Object result, error;
        public boolean done;

        @Override
        public void onFailure(Object failObject) {
            error = failObject;
            done = true;
        }

        @Override
        public void onSuccess(Object results) {
            result = results;
            done = true;
        }

        public Answer await() {
            ApiTestServer.await(() -> done);
            return this;
        }
    }
}
