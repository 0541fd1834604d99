/*
 * Retrofit service that streams the body of a GET to whatever full URL the caller supplies.
 */
package com.melvonix.mplayerlib.callback;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface YoutubeFreshHttpSourceService {
    @Streaming
    @GET
    Call<ResponseBody> getFreshYoutubeHttp(@Url String downloadUrl);
}
