/*
 * Runs MRAID video full screen, on behalf of the controller it creates. launch builds an intent
 * through createIntent carrying a type marker, the video URL and the ad configuration. onCreate
 * reads the broadcast identifier from that configuration and builds the controller, then passes
 * result, back, pause, resume and destroy events on to it. The controller calls back through
 * onSetContentView and onFinish. If the type marker is not "mraid", onCreate forwards an error
 * under the broadcast identifier and finishes.
 */
package com.dallero.mobileads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dallero.common.AdErrorCode;
import com.dallero.mopub.mobileads.AdConfiguration;
import com.dallero.mopub.mobileads.EventForwardingManager;
import com.dallero.mopub.mobileads.MraidVideoViewController;

public class MraidVideoPlayerActivity extends Activity implements BaseVideoViewController.BaseVideoViewControllerListener {
    /**
     * Assigned in onCreate; stays null when creating the controller failed.
     */
    public BaseVideoViewController videoViewController;
    /**
     * Stays 0 when the intent carries no configuration; it is given to the controller and used to
     * look up the EventForwardingManager for errors.
     */
    public long broadcastIdentifier = 0;

    public static Intent createIntent(Context context, String videoUrl, AdConfiguration configuration) {
        Intent intent = new Intent(context, MraidVideoPlayerActivity.class);
        // NEW_TASK lets startActivity succeed from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read back by createVideoViewController; any other value makes onCreate fail.
        intent.putExtra("video_view_class_name", "mraid");
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("Ad-Configuration", configuration);
        return intent;
    }

    public static void launch(Context context, String videoUrl, AdConfiguration configuration) {
        Intent intent = createIntent(context, videoUrl, configuration);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing manifest entry is only logged, so the caller gets no error.
            Log.d("BaseVideoPlayerActivity", "Activity MraidVideoPlayerActivity not found. Did you declare it in your AndroidManifest.xml?");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.videoViewController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The controller decides whether the back key may close the activity.
        if(this.videoViewController.isBackPressAllowed()) {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before any content is set, which here happens later
        // through onSetContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdConfiguration configuration = (AdConfiguration)this.getIntent().getParcelableExtra("Ad-Configuration");
        if(configuration != null) {
            this.broadcastIdentifier = configuration.getBroadcastIdentifier();
        } else {
            Log.d("MoPub", "Unable to obtain broadcast identifier. Video interactions cannot be tracked.");
        }

        try {
            this.videoViewController = this.createVideoViewController();
        } catch (IllegalStateException e) {
            EventForwardingManager manager = EventForwardingManager.getInstance(this.broadcastIdentifier);
            // Reported under broadcastIdentifier, which is still 0 if the configuration was
            // absent.
            manager.forwardError(AdErrorCode.NETWORK_INVALID_STATE);
            this.finish();
            return;
        }
        this.videoViewController.onCreate();

    }

    @Override
    public void onDestroy() {
        // The controller is missing when creation failed in onCreate
        if (this.videoViewController != null) {
            this.videoViewController.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public void onPause() {
        this.videoViewController.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.videoViewController.onResume();
    }

    @Override
    public void onSetContentView(View view) {
        this.setContentView(view);
    }

    public final BaseVideoViewController createVideoViewController() throws IllegalStateException {
        String videoType = this.getIntent().getStringExtra("video_view_class_name");
        if(!"mraid".equals(videoType)) {
            throw new IllegalStateException("Unsupported video type: " + videoType);
        } else {
            // All intent extras are passed so the controller can read the video URL; this activity
            // serves as both the context and the listener.
            return new MraidVideoViewController(this, this.getIntent().getExtras(), this.broadcastIdentifier, this);
        }
    }
}
