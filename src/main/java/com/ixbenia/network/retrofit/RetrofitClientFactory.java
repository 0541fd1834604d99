package com.ixbenia.network.retrofit;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients for the ad server, with Gson bodies.
 */
public class RetrofitClientFactory {
    public static final long CACHE_SIZE = 5 * 1024 * 1024;

    public static Retrofit createClient(String baseUrl) {
        return createClient(baseUrl, null);
    }

    /**
     * With a cache directory, responses are cached there.
     */
    public static Retrofit createClient(String baseUrl, File cacheDir) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (cacheDir != null) {
            client.cache(new Cache(cacheDir, CACHE_SIZE));
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
