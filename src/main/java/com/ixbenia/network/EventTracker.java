/*
 * Sends tracking URLs to the ad server. trackEvents picks the tracking events due to fire and
 * marks them fired. It runs their URLs, with the event params, value and ad unit id, through
 * UrlBuilder2 and sends the result. sendUrl, sendUrlWithListener and sendUrls all end in
 * sendLogEvents, which makes one Retrofit "logEvent" call per non-empty URL against the app's
 * SERVER_URL string resource. Without a context nothing is sent and no callback runs.
 */
package com.ixbenia.network;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbenia.ads.EventParams;
import com.ixbenia.ads.TrackingEvent;
import com.ixbenia.ads.UrlBuilder2;
import com.ixbenia.common.Preconditions;
import com.ixbenia.common.tracking.TrackingCallbacks;
import com.ixbenia.network.retrofit.ApiRequests;
import com.ixbenia.network.retrofit.ResponseCallback;
import com.ixbenia.network.retrofit.RetrofitClientFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EventTracker {
    public static void trackEvents(@NonNull List<TrackingEvent> trackingEvents,
                                   @Nullable EventParams params,
                                   @Nullable Integer value,
                                   @Nullable String adUnitId,
                                   @Nullable Context context)
    {
        Preconditions.checkNotNull(trackingEvents);

        List<String> trackerUrls = new ArrayList<>(trackingEvents.size());

        for (TrackingEvent trackingEvent : trackingEvents) {
            // An event is taken if it has not fired yet or if it is logged, so logged events go
            // out on every call and the rest only once; null entries are skipped. Example: A
            // unfired, B fired, C fired and logged gives the URLs of A and C, and A is now marked
            // fired too.
            if (trackingEvent != null && (!trackingEvent.isFired() || trackingEvent.isLogged())) {
                trackerUrls.add(trackingEvent.getUrl());
                trackingEvent.markFired();
            }
        }

        // The selected URLs, even an empty list, go to UrlBuilder2 with params, value and
        // adUnitId, and the list that build() returns is what gets sent.
        UrlBuilder2 builder = new UrlBuilder2(trackerUrls);
        builder.withParams(params);
        builder.withValue(value);
        builder.withText(adUnitId);
        List<String> strings = builder.build();

        sendUrls(strings, context);
    }

    public static void sendUrl(@Nullable String url, @Nullable Context context) {
        // Sends with no request callback and no listener, so the outcome is not reported anywhere.
        sendUrlWithListener(url, context, null, null);
    }

    public static void sendUrlWithListener(@Nullable String url,
                                           @Nullable Context context,
                                           @Nullable NetworkRequest2.RequestCallback requestCallback,
                                           @Nullable TrackingCallbacks.Listener listener)
    {
        if (url != null) {
            // A null URL is ignored without any callback; otherwise it is sent as a one-element
            // list.
            sendLogEvents(Arrays.asList(url), context, requestCallback, listener);
        }
    }

    public static void sendUrls(@Nullable Iterable<String> urls, @Nullable Context context) {
        sendLogEvents(urls, context, null, null);
    }


    public static void sendLogEvents(@Nullable Iterable<String> urls, @Nullable Context context,
                                     @Nullable NetworkRequest2.RequestCallback requestCallback,
                                     @Nullable TrackingCallbacks.Listener listener) {
        // A null URL list or a null context returns at once, so no request is made and the request
        // callback is never told.
        if (urls != null && context != null) {
            for (String url : urls) {
                // TextUtils.isEmpty covers both null and empty strings, so such entries are
                // skipped without any callback.
                if (!TextUtils.isEmpty(url)) {
                    // Each URL becomes its own "logEvent" call on a client built for SERVER_URL +
                    // "/". Each outcome goes to the request callback, if any; a failed send is not
                    // retried. If the resource is missing, getIdentifier returns 0 and getText
                    // throws.
                    ApiRequests.callService(RetrofitClientFactory.createClient(context.getResources().getText(context.getResources().getIdentifier("SERVER_URL", "string", context.getPackageName())).toString() + "/"), "logEvent", Object.class, new Class[]{String.class}, new Object[]{url}, new ResponseCallback<Object>(null, 0) {
                        // Runs when the server answered; response.isSuccessful() (an HTTP 2xx
                        // code) decides which request callback method runs, and a failure here
                        // carries the response but no throwable.
                        @Override
                        public void handleSuccess(Call<Object> call, Response<Object> response, Object result, int statusCode) {
                            // Like an ad request, an error status counts as a failure.
                            if (requestCallback != null && response.isSuccessful())
                                requestCallback.onAdRequestSuccess(response, url, 0);
                            else if (requestCallback != null)
                                requestCallback.onAdRequestFailure(new AdRequestFailure(response, null, AdRequestFailure.FailureType.BAD_BODY), url, 0);
                        }

                        // Reports the failed call with only its throwable, no response and no
                        // failure type; the last argument is 0, as in the success path.
                        @Override
                        public void handleFailure(Call<Object> call, Throwable t, Object errorResult, int statusCode) {
                            if (requestCallback != null)
                                requestCallback.onAdRequestFailure(new AdRequestFailure(null, t, null), url, 0);
                        }
                    });
                }
            }
        }
    }

}
