/*
 * Retrofit description of the single consent lookup: a GET request whose four arguments become
 * query parameters, answered with JSON that Gson maps onto GdprSettings.
 */
package com.melvonix.gdpr.remote;

import com.melvonix.gdpr.Model.GdprSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * api call for gdpr data.
 */

public interface GdprEnabledServiceApi {

    @GET("/contact_us/v1/Services/GdprForAndroid/")
    Call<GdprSettings> isGdprEnabled(@Query("iso") String iso,
                                     @Query("package") String mainPackage,
                                     @Query("progID") String programName,
                                     @Query("id") String id);

}
