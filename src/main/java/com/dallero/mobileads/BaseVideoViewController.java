package com.dallero.mobileads;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drives the content of a full-screen video activity, which hands its lifecycle on to it.
 */
public abstract class BaseVideoViewController {
    public interface BaseVideoViewControllerListener {
        void onSetContentView(View view);

        void onFinish();
    }

    public final Context context;
    public final long broadcastIdentifier;
    public final BaseVideoViewControllerListener listener;
    public FrameLayout layout;

    public BaseVideoViewController(Context context, long broadcastIdentifier, BaseVideoViewControllerListener listener) {
        this.context = context;
        this.broadcastIdentifier = broadcastIdentifier;
        this.listener = listener;
    }

    public abstract View getVideoView();

    /**
     * Centres the video view in a black frame and hands the frame to the activity.
     */
    public void onCreate() {
        layout = new FrameLayout(context);
        layout.setBackgroundColor(0xFF000000);
        layout.addView(getVideoView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        listener.onSetContentView(layout);
    }

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isBackPressAllowed() {
        return true;
    }
}
