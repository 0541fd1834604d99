/*
 * Callbacks of a URL request: an event id, a success or failure response, and the finished task.
 */
package com.mibeza.sdk.android.richmedia.widget;

public interface UrlRequestListener {
    void onEvent(String requestId);

    void onSuccess(String response);

    void onFailure(String response);

    void onFinished(UrlRequestTask urlRequestTask);
}
