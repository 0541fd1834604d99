/*
 * Video controller that plays the path in the video_url extra in a VideoView, which the base class
 * centres in a black frame. onCreate starts playback after the frame is handed to the activity,
 * and pause and resume follow the activity. Completion and error both ask the listener to finish.
 * An error first reports INTERNAL_ERROR through the EventForwardingManager of the ad's broadcast
 * identifier.
 */
package com.dallero.mopub.mobileads;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.dallero.common.AdErrorCode;
import com.dallero.mobileads.BaseVideoViewController;

/**
 * Plays the video an MRAID ad asked for and closes the player when it ends.
 */
public class MraidVideoViewController extends BaseVideoViewController {
    public final VideoView videoView;

    public MraidVideoViewController(Context context, Bundle extras, long broadcastIdentifier, BaseVideoViewControllerListener listener) {
        super(context, broadcastIdentifier, listener);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // The listener field of the base class is named in full because the anonymous
                // class would otherwise see no outer field under that name.
                MraidVideoViewController.this.listener.onFinish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                EventForwardingManager.getInstance(MraidVideoViewController.this.broadcastIdentifier).forwardError(AdErrorCode.INTERNAL_ERROR);
                MraidVideoViewController.this.listener.onFinish();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the completion listener is not called as well.
                return true;
            }
        });
        videoView.setVideoPath(extras.getString("video_url"));
    }

    @Override
    public View getVideoView() {
        return videoView;
    }

    @Override
    public void onCreate() {
        // Playback starts only once super.onCreate has put the view in the frame and handed the
        // frame to the activity.
        super.onCreate();
        videoView.start();
    }

    @Override
    public void onPause() {
        videoView.pause();
    }

    @Override
    public void onResume() {
        videoView.start();
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();
    }
}
