/*
 * Builds Retrofit clients that send and read bodies through Gson and post their callbacks to the
 * main thread through MAIN_THREAD. The OkHttp client keeps an HTTP cache only when a directory is
 * given.
 */
package com.ixbenia.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Executor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the ad server, with Gson bodies. Callbacks run on the main thread.
 */
public class RetrofitClientFactory {
    /**
     * The cache limit in bytes is 5 × 1024 × 1024 = 5,242,880, which is 5 MiB.
     */
    public static final long CACHE_SIZE = 5 * 1024 * 1024;

    /**
     * Posts each Retrofit callback to a Handler on the main looper, so UI code inside a callback
     * runs on the UI thread.
     */
    public static final Executor MAIN_THREAD = new Executor() {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static Retrofit createClient(String baseUrl) {
        return createClient(baseUrl, null);
    }

    /**
     * With a cache directory, responses are cached there.
     */
    public static Retrofit createClient(String baseUrl, File cacheDir) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        // Without a directory no cache is set, so no responses are kept.
        if (cacheDir != null) {
            client.cache(new Cache(cacheDir, CACHE_SIZE));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
