package com.ixbenia.network.retrofit;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that passes its fixed tag and requestId to both handlers, so one handler can
 * tell concurrent requests apart.
 */
public abstract class ResponseCallback<T> implements Callback<T> {
    public final Object tag;
    public final int requestId;

    public ResponseCallback(final Object tag, final int requestId) {
        this.tag = tag;
        this.requestId = requestId;
    }

    /**
     * Returns true to signal that the response had a successful status code and also had a non-null
     * body. <br/>
     * False, in any other case.
     */
    public static boolean isSuccessful(@NonNull final Response response) {
        final int statusCode = response.code();
        // Redirect codes count as success, but a null body does not. For example, 302 with a body
        // gives true, while 204 with no body gives false.
        return statusCode >= 200 && statusCode < 400 && response.body() != null;
    }

    /**
     * Called once a call returns successfully
     */
    public abstract void handleSuccess(Call<T> call, Response<T> response, Object tag, int requestId);

    /**
     * Called once a call returns unsucessfully
     */
    public abstract void handleFailure(Call<T> call, Throwable t, Object tag, int requestId);

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        handleFailure(call, t, tag, requestId);
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        // Any HTTP response, including 4xx and 5xx, goes to handleSuccess. Use isSuccessful to
        // tell them apart.
        handleSuccess(call, response, tag, requestId);
    }


}
