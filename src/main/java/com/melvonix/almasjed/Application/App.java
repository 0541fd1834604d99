package com.melvonix.almasjed.Application;

import android.app.Application;

/**
 * The application object; keeps itself so that classes without a context can reach resources.
 */
public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
