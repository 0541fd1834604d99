package com.iab.omid.library.inmobi.walking.a;

import android.os.AsyncTask;

import org.json.JSONObject;

/**
 * Base of the tree-walker's background tasks: builds a JSON payload off the main thread and hands
 * the result to a(String).
 */
public abstract class b extends AsyncTask<Object, Void, Object> {

    /**
     * Supplies the state the last walk sent and takes the new one.
     */
    public interface b_2 {
        JSONObject b();

        void a(JSONObject state);
    }

    public final b_2 d;

    public b(final b_2 provider) {
        this.d = provider;
    }

    /**
     * Called on the main thread with the task's result once the subclass has handled it.
     */
    public void a(final String s) {
    }
}
