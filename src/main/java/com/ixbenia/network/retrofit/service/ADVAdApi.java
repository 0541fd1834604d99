/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects. ApiRequests finds these
 * methods by name, so renaming one or changing its parameters changes the strings and types its
 * callers must pass.
 */
package com.ixbenia.network.retrofit.service;

import com.ixbenia.network.response.BidResponse;
import com.ixbenia.network.response.GeoResponse;
import com.ixbenia.network.response.ReverseGeocodeResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ADVAdApi {

    /**
     * Posts the bid request to the ad server.
     */
    @POST
    Call<BidResponse> adRequest(@Url String baseUrl, @Body HashMap<String, Object> body, @QueryMap HashMap<String, String> queryParams);

    @GET
    Call<Object> logEvent(@Url String url);

    /**
     * A relative path, resolved against the Retrofit instance's base URL.
     */
    @POST("debug")
    Call<Object> logException(@Body HashMap<String, Object> body);

    /**
     * Each map entry is added as a query parameter.
     */
    @GET("maps/api/geocode/json")
    Call<ReverseGeocodeResponse> reverseGeocode(@QueryMap HashMap<String, Object> locationMap);

    @GET("geocode/ip2geo/v1")
    Call<GeoResponse> geolocateIp();

    @GET
    @Streaming
    Call<ResponseBody> fetchVpaidHTML(@Url String url);
}
