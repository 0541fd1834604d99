/*
 * Shows a VideoPlayerView full screen, set up from the launching intent's extras: start position,
 * video URL, ad settings, and content type with URI. It hands the current playback position back
 * to the caller when it closes. The back key, the player's shrink button and the controller's
 * close button all go through onBackPressed, so every exit returns the same result. Pausing pauses
 * playback, and resuming hides the controller. Destruction releases the player and clears the
 * suppressed flag on the shared ListControl instance.
 */
package com.melvonix.mplayerlib.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.melvonix.mplayerlib.R;
import com.melvonix.mplayerlib.controls.ListControl;
import com.melvonix.mplayerlib.controls.VideoControllerView;

public class FullscreenActivity extends AppCompatActivity {

    public VideoPlayerView playerView;
    public long playerPosition;
    public boolean autoPlay;
    public Uri contentUri;
    public int contentType;
    public String videoUrl;
    public boolean adFlag = true;
    public int showAdAfter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // The caller gets this position under "player_position", the same key onCreate reads, so
        // the value can go back and forth between the two screens.
        i.putExtra("player_position", playerView.savePlayerPosition());
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        Intent i = getIntent();
        Window w = getWindow();
        // The translucent flag is cleared and system-bar backgrounds are enabled so that the
        // colour set below is drawn; setStatusBarColor only exists from Lollipop.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(ContextCompat.getColor(this, R.color.my_statusbar_color));
        }

        autoPlay = i.getBooleanExtra("autoPlay", false);
        contentUri = (Uri) i.getParcelableExtra("content_URI");
        contentType = i.getIntExtra("content_type", 0);
        videoUrl = i.getStringExtra("videoURL");
        adFlag = i.getBooleanExtra("adFlag", true);
        showAdAfter = i.getIntExtra("showAdAfter", 0);
        playerPosition = i.getLongExtra("player_position", 0);

        playerView = (VideoPlayerView) findViewById(R.id.player);
        // The position is applied before any content is chosen so that playback starts there
        // instead of at zero.
        playerView.setPlayerPosition(playerPosition);
        if (videoUrl != null)
            playerView.setVideoUrl(videoUrl);
        if (adFlag) {
            // The player view has loaded its banner when it was built; a shared ad view, if one
            // already exists, is reused.
            View adView = VideoPlayerView.adView;
            if (adView != null) playerView.setAdView(adView, showAdAfter);
        }
        // A content type of -1, or a null or empty URI, falls back to playing the URL set above.
        // The intent default for content_type is 0, so -1 comes only from an explicit extra.
        if (contentType != -1 && contentUri != null && !contentUri.toString().equals("")) {
            playerView.setContent(contentType, contentUri);
        } else {
            playerView.playByUrl();
        }

        playerView.setOnShrinkClickListner(new VideoPlayerView.OnShrinkClickListner() {
            @Override
            public void onShrinkClick() {
                onBackPressed();
            }
        });
        playerView.getMediaController().setOnCloseClickListener(new VideoControllerView.OnCloseClicked() {
            @Override
            public void onClose() {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null)
            playerView.release();
        // Clears the suppressed flag on the shared ListControl instance when this screen goes
        // away.
        ListControl.getInstance().setSuppressed(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null)
            playerView.pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null)
            playerView.hideController();
    }
}
