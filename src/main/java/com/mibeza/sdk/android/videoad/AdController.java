package com.mibeza.sdk.android.videoad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mibeza.sdk.android.http.HttpRequest;
import com.mibeza.sdk.android.richmedia.widget.GenericWidget;

import java.util.List;

/**
 * Runs one ad: fires its tracking URLs, keeps its widgets in a layout over the activity, and
 * ends it with or without an error.
 */
public abstract class AdController {
    public interface StateListener {
        void onSaveState(AdController controller);
    }

    public AdListenerHost.AdConfigHolder configHolder;
    public Activity activity;
    public Ad ad;
    public RelativeLayout container;
    public StateListener stateListener;
    public boolean isStopped = false;
    public boolean hasError = false;
    public boolean paused = false;

    /**
     * Without a container the widgets go into a new layout laid over the activity's content.
     */
    public AdController(AdListenerHost.AdConfigHolder configHolder, Activity activity, Ad ad, RelativeLayout container) {
        this.configHolder = configHolder;
        this.activity = activity;
        this.ad = ad;
        if (container == null) {
            container = new RelativeLayout(activity);
            activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        this.container = container;
    }

    public abstract void start();

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        isStopped = true;
        container.removeAllViews();
    }

    public void handleEvent(String event, List<Pair<String, String>> args) {
        AdSdkLog.debug("AdController: event " + event + " args " + args);
        trackEvent(event);
    }

    /**
     * Widgets are added hidden; showWidget makes one visible.
     */
    public void addWidgets(List<GenericWidget> widgets) {
        for (GenericWidget w : widgets) {
            w.setVisibility(View.INVISIBLE);
            container.addView(w);
        }
    }

    public void showWidget(GenericWidget w) {
        w.setVisibility(View.VISIBLE);
    }

    public void setWidgetLayout(RelativeLayout.LayoutParams params, GenericWidget w) {
        w.setLayoutParams(params);
    }

    public void removeWidget(GenericWidget w) {
        container.removeView(w);
    }

    public Ad getAd() {
        return ad;
    }

    public AdDescriptor getAdUnit() {
        return ad;
    }

    /**
     * Sends a GET to each URL that the ad lists under the event's name.
     */
    public void trackEvent(String event) {
        List<String> urls = ad.trackingUrls.get(event);
        AdSdkLog.debug("AdController: track " + event + " urls " + urls);
        if (urls != null) {
            for (String url : urls) {
                AdSdkLog.getHttpClient().sendAsync(new HttpRequest(url), false);
            }
        }
    }

    public void trackEvent(TrackingEventType.Event event) {
        trackEvent(event.name());
    }

    /**
     * Ends the ad; error tells whether it ended in an error.
     */
    public void setError(boolean error) {
        hasError = error;
        isStopped = true;
    }

    public void openClickUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdSdkLog.debug("No activity found to handle URL: " + url);
        }
    }
}
