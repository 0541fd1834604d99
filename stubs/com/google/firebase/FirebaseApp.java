// Stand-in for Firebase: named apps, each started once.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final Map<String, FirebaseApp> apps = new HashMap<>();
    public final String name;
    public final FirebaseOptions options;

    FirebaseApp(String name, FirebaseOptions options) {
        this.name = name;
        this.options = options;
    }

    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        // Names are matched as given, but the library trims them first, so " a" and "a" clash
        // there but not here.
        if (apps.containsKey(name))
            throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
        FirebaseApp app = new FirebaseApp(name, options);
        apps.put(name, app);
        return app;
    }

    public static synchronized FirebaseApp getInstance(String name) {
        if (!apps.containsKey(name))
            throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
        return apps.get(name);
    }
}
