package com.ixbenia.network.retrofit;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives the outcome of an ApiRequests call with the tag and id it was made with.
 */
public interface ServiceCallback {
    void onSuccess(Call call, Response response, Object tag, int requestId);

    void onFailure(Call call, Throwable t, Object tag, int requestId);
}
