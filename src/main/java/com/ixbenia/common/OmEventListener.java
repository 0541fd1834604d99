/*
 * Contract for a measurement integration. It has calls to initialize, to start and finish HTML,
 * deferred-display and native sessions, to register ad and video views and to send video events,
 * each answering with a Boolean; getName gives the implementation's name.
 */
package com.ixbenia.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The measurement sessions an ad reports to.
 */
public interface OmEventListener {
    Boolean initialize(Context applicationContext);

    Boolean startHtmlSession(Context applicationContext, WebView webView, boolean isDeferred);

    Boolean startDeferredDisplaySession(Activity activity);

    Boolean startNativeSession(Activity activity, View view, Set<String> verificationUrls, Map<String, String> extraVendorData);

    Boolean finishHtmlSession();

    Boolean finishNativeSession();

    Boolean registerAdViews(List<View> adViews);

    Boolean registerVideoView(View videoView, Integer videoDuration, Integer autoPlay);

    Boolean sendVideoEvent(VideoEventType videoEvent, Integer videoDuration, Integer autoPlay, Integer position);

    String getName();
}
