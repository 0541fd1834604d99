/*
 * Sends one ad request through a Retrofit service method named at construction and sorts the
 * outcome for a RequestCallback. execute builds a client for the server URL plus a trailing slash
 * and calls the service with the request's url, body and query, keeping the Call so cancel can
 * stop it. This object is the ServiceCallback, so onSuccess or onFailure sets finished and, unless
 * cancel came first, hands the callback either the response or an AdRequestFailure, with the
 * caller's tag and request id.
 */
package com.ixbenia.network;

import android.content.Context;

import com.ixbenia.ads.RequestBuilder;
import com.ixbenia.common.ADVAdsUtils;
import com.ixbenia.network.response.AdResponse2;
import com.ixbenia.network.response.BidResponse;
import com.ixbenia.network.retrofit.ApiRequests;
import com.ixbenia.network.retrofit.RetrofitClientFactory;
import com.ixbenia.network.retrofit.ServiceCallback;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One ad request to the server. A 204 answer is no fill, any other answer without a body or
 * with an error status is a bad body.
 */
public class NetworkRequest2<T> implements ServiceCallback {
    public interface RequestCallback {
        void onAdRequestFailure(AdRequestFailure adRequestFailure, Object tag, int requestId);

        void onAdRequestSuccess(Response response, Object tag, int requestId);
    }

    public final AdResponse2.AdType adType;
    public final RequestBuilder.Request request;
    public final Context context;
    public final RequestCallback callback;
    public final Object tag;
    public final int requestId;
    public final String serviceName;
    public final Class<T> responseClass;
    public Call<T> call;
    public boolean finished;
    public boolean cancelled;

    public NetworkRequest2(AdResponse2.AdType adType, RequestBuilder.Request request, Context context, RequestCallback callback, Object tag, int requestId, String serviceName, Class<T> responseClass) {
        this.adType = adType;
        this.request = request;
        this.context = context;
        this.callback = callback;
        this.tag = tag;
        this.requestId = requestId;
        this.serviceName = serviceName;
        this.responseClass = responseClass;
    }

    public void execute() {
        // The class array and the argument array are parallel: url, body and query in that order,
        // typed String, HashMap and HashMap.
        call = ApiRequests.callService(RetrofitClientFactory.createClient(ADVAdsUtils.getServerUrl(context) + "/"), serviceName, responseClass,
                new Class[]{String.class, HashMap.class, HashMap.class},
                new Object[]{request.url, request.body, request.query},
                this, tag, requestId);
    }

    public void cancel() {
        // The flag is set before call.cancel, so any result delivered afterwards is dropped by the
        // checks in onSuccess and onFailure.
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public AdResponse2 toAdResponse(BidResponse bidResponse) {
        // Turns a parsed bid into an AdResponse2 stamped with this request's ad type.
        return new AdResponse2.Builder().setData(bidResponse, context).setAdType(adType).build();
    }

    @Override
    public void onSuccess(Call call, Response response, Object tag, int requestId) {
        // Set even for a cancelled request, so isFinished turns true once any outcome has arrived.
        finished = true;
        if (cancelled) {
            return;
        }
        // Checked first because Retrofit counts 204 as successful and gives it a null body; in the
        // next branch it would count as BAD_BODY.
        if (response.code() == 204) {
            callback.onAdRequestFailure(new AdRequestFailure(response, null, AdRequestFailure.FailureType.NO_FILL), tag, requestId);
        } else if (!response.isSuccessful() || response.body() == null) {
            callback.onAdRequestFailure(new AdRequestFailure(response, null, AdRequestFailure.FailureType.BAD_BODY), tag, requestId);
        } else {
            callback.onAdRequestSuccess(response, tag, requestId);
        }
    }

    @Override
    public void onFailure(Call call, Throwable t, Object tag, int requestId) {
        finished = true;
        if (!cancelled) {
            // Transport failures, such as a timeout, have no response and a null failure type, so
            // getFailureType returns null for them and the cause holds the throwable.
            callback.onAdRequestFailure(new AdRequestFailure(null, t, null), tag, requestId);
        }
    }
}
