/*
 * Provides an on-screen playback controller that attaches itself to an anchor ViewGroup and drives
 * a MediaPlayerControlNew through play/pause, seeking, rewind, fast-forward, full screen and close
 * actions, passing clicks on to optional listeners. setAnchorView inflates the control layout and
 * bindViews wires its widgets; show then adds the controller to the anchor and hide removes it.
 * Two handlers run one-second loops: messageHandler refreshes the seek bar and time labels and
 * delivers the auto-hide message, while timeElapseHandler checks during playback whether the
 * position has reached the ad point set through the static adTimePercent and pauseOnAd. Play state
 * is also mirrored into static flags on VideoPlayerFragment and VideoPlayerView.
 */
package com.melvonix.mplayerlib.controls;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvonix.mplayerlib.R;
import com.melvonix.mplayerlib.ui.VideoPlayerFragment;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoControllerView extends FrameLayout {
    /**
     * Static, so one value is shared by every controller: the percentage of the duration at which
     * checkAdTime fires, e.g. 25 with a 200,000 ms video targets 50,000 ms.
     */
    public static int adTimePercent ;
    /**
     * Also shared by all instances; when true, reaching the ad point calls togglePlayPause, which
     * pauses a playing video.
     */
    public static boolean pauseOnAd ;
    public ImageButton closeButton;
    public ViewGroup anchorView;
    public ImageView pauseButton;
    public MediaPlayerControlNew mediaPlayer;
    public View rootView = null;
    public ImageButton fullScreenButton;
    /**
     * True while the user holds the seek bar thumb; updateProgressBar and both handler loops skip
     * their work while it is set.
     */
    public boolean dragging;
    /**
     * Whether this view is currently added to anchorView; show sets it and hide clears it.
     */
    public boolean showing;
    public Context context;
    public ImageButton nextButton;
    public ImageButton previousButton;
    public ImageButton rewindButton;
    public ImageButton fastForwardButton;
    public boolean fullFeatures;
    public VideoPlayerView playerView ;
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public SeekBar progressBar;
    public TextView totalTimeView;
    public TextView currentTimeView;
    public FrameLayout mediaControlBackground;

    /**
     * These callbacks are optional, and each place that invokes one checks it for null first.
     */
    public OnCloseClicked closeListener;
    public View adView = null;
    public OnPlayPauseClicked playPauseListener;
    public OnFullScreenClicked fullScreenListener;
    public OnSettingsButtonClickedListner settingsListener;
    /**
     * Handles what 2 (refresh progress, repeating about once a second while visible and playing)
     * and what 1 (hide the controller).
     */
    public Handler messageHandler = new MessageHandler(this);
    /**
     * Runs the ad-time check loop on what 2; what -2 stops it.
     */
    public Handler timeElapseHandler = new TimeElipseHandler(this);
    public boolean prevNextSet;
    public View.OnClickListener previousListener;
    public View.OnClickListener nextListener;
    public boolean embedded;
    public Activity activity;
    public OnTimeDetected timeDetectedListener;
    public OnPlayAfterRelease playerReleaseListener;
    public LinearLayout controlsLayout;

    /**
     * The fragment argument is not kept; this behaves like the two-argument constructor with
     * fast-forward enabled.
     */
    public VideoControllerView(Activity activity, VideoPlayerFragment fragment) {
        this(activity, true);
    }

    /**
     * This is the only constructor that sets playerView, which togglePlayPause dereferences when a
     * release listener is registered.
     */
    public VideoControllerView(Context context, VideoPlayerView videoPlayerView) {
        this(context, true);
        playerView = videoPlayerView ;
        Log.i("VideoControllerView" , "VideoControllerView");
    }

    public VideoControllerView(Context context, boolean useFastForward) {
        super(context);
        this.context = context;
        fullFeatures = useFastForward;
        Log.i("VideoControllerView" , "VideoControllerView");
    }

    /**
     * Used for XML inflation; the context must be an Activity or the cast throws
     * ClassCastException, and embedded keeps setPrevNextListeners from making the prev/next
     * buttons visible.
     */
    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fullFeatures = true;
        embedded = true;
        activity = (Activity) context;
        Log.i("VideoControllerView" , "VideoControllerView");
    }
    /**
     * Holds the view only weakly, so queued messages do not keep a detached controller alive; a
     * cleared reference or a missing player ends the loop.
     */
    private static class TimeElipseHandler extends Handler {
        public final WeakReference<VideoControllerView> viewRef;

        public TimeElipseHandler(VideoControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = viewRef.get();
            if (view == null || view.mediaPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case 2:
                    pos = view.checkAdTime();
                    // Reschedules only while playing and not dragging; the delay lands the next
                    // check on the next whole second, e.g. pos 12,340 gives 660 ms.
                    if (!view.dragging && view.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case -2:
                    // Lets code outside the loop cancel pending checks through the handler itself.
                    view.stopTimeUpdates();
                    break;
            }
        }
    }

    // While the user drags the seekbar's thumb, "dragging" is true so that
    // regular progress updates don't make the position jump.
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mediaPlayer == null) {
                return;
            }

            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = mediaPlayer.getDuration();
            // The bar's max is 1000, so progress is in thousandths: progress 250 of a 200,000 ms
            // video seeks to 50,000 ms.
            long newposition = (duration * progress) / 1000L;
            mediaPlayer.seekTo((int) newposition);
            if (currentTimeView != null)
                currentTimeView.setText(formatTime((int) newposition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // An hour-long timeout keeps the controller up for the whole drag, and removing
            // pending what-2 messages stops the progress loop while the thumb is held.
            show(3600000);
            dragging = true;
            messageHandler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before refreshing so updateProgressBar actually runs, then the
            // normal 3 s timeout is restored and the progress loop restarted.
            dragging = false;
            updateProgressBar();
            updatePlayPauseButton();
            show(3000);

            messageHandler.sendEmptyMessage(2);
        }
    };
    public View.OnClickListener fullScreenClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if (fullScreenListener != null) {
                fullScreenListener.onFullScreenClick();
            }
            // Playback is stopped after the listener has been notified, and the controller is then
            // shown again for 3 s.
            stopPlayback();
            show(3000);
        }
    };
    public View.OnClickListener rewindClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            rewind();
        }
    };
    public View.OnClickListener forwardClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            fastForward();
        }
    };

    public void setOnFullScreenClickListener(OnFullScreenClicked onFullScreenClicked) {
        fullScreenListener = onFullScreenClicked;
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClicked onPlayPauseClicked) {
        playPauseListener = onPlayPauseClicked;
    }

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        }
    };
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }
    };
    public View.OnClickListener pauseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The listener is called after the toggle, so it sees the new play state.
            togglePlayPause();
            if (playPauseListener != null) {
                playPauseListener.onPlayPauseClick();
            }
            show(3000);
        }
    };
    public View.OnClickListener backgroundClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            toggleVisibility();
        }
    };

    public void setOnCloseClickListener(OnCloseClicked onCloseClicked) {
        closeListener = onCloseClicked;
    }

    @Override
    public void onFinishInflate() {
        // Binds widgets only if inflateView has already produced rootView; otherwise binding
        // happens when setAnchorView inflates the layout.
        super.onFinishInflate();
        if (rootView != null)
            bindViews(rootView);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a player every key is consumed and nothing happens.
        if (mediaPlayer == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a press counts, so auto-repeat and key-up events are
        // consumed without toggling again.
        final boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayPause();
                show(3000);
                if (pauseButton != null) {
                    pauseButton.requestFocus();
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            // Both the stop and pause keys only pause playback.
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseButton();
                show(3000);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // Volume keys go straight to default handling and do not reset the hide timer.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        // Any other key shows the controller for 3 s before normal dispatch.
        show(3000);
        return super.dispatchKeyEvent(event);
    }

    public MediaPlayerControlNew getmPlayer() {
        return mediaPlayer;
    }

    /**
     * A background tap hides a visible controller or shows it with no timeout.
     */
    public final void toggleVisibility() {
        if (isVisible()) {
            hide();
        } else {
            showPersistent();
        }
    }

    /**
     * Returns the current position in ms, or 0 when there is no player or the user is dragging;
     * both handler loops use the result to time their next tick.
     */
    public final int updateProgressBar() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                progressBar.setProgress((int) pos);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // A buffer percentage of 0–100 is scaled by 10 into the same 0–1000 range.
            progressBar.setSecondaryProgress(percent * 10);
        }
        if (totalTimeView != null)
            totalTimeView.setText(formatTime(duration));
        if (currentTimeView != null)
            currentTimeView.setText(formatTime(position));
        return position;
    }

    /**
     * Shortcut to show persistent controller without timeout
     */
    public final void showPersistent() {
        show(0);
    }

    public void updateFullScreenButton() {
        if (rootView == null || fullScreenButton == null || mediaPlayer == null) {
            return;
        }
        // The icon follows the player's isFullScreen state; nothing changes until a layout is
        // inflated and a player set.
        if (mediaPlayer.isFullScreen()) {
            fullScreenButton.setImageResource(R.drawable.ic_media_fullscreen_shrink);
        } else {
            fullScreenButton.setImageResource(R.drawable.ic_media_fullscreen_stretch);
        }
    }

    public void updatePlayPauseButton() {
        if (rootView == null || pauseButton == null || mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            pauseButton.setImageResource(R.drawable.pause_big_icon);
            // A playing player also restarts the ad-time loop, so each show or setMediaPlayer call
            // during playback restarts it.
            startTimeUpdates();
        } else {
            pauseButton.setImageResource(R.drawable.play_big_icon);
        }
    }

    public void setAnchorView(ViewGroup view) {
        // Must run before show, which leaves the view hierarchy untouched while anchorView is
        // null.
        anchorView = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The controller's own children are replaced by a freshly inflated layout that fills it.
        removeAllViews();

        View v = inflateView();
        addView(v, frameParams);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (pauseButton != null) {
            pauseButton.setEnabled(enabled);
        }
        if (fastForwardButton != null) {
            fastForwardButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
        if (previousButton != null) {
            // Previous and next stay disabled without a listener, and updateButtonStates
            // afterwards may disable controls the player cannot support; it never re-enables them.
            previousButton.setEnabled(enabled && previousListener != null);
        }
        if (nextButton != null) {
            nextButton.setEnabled(enabled && nextListener != null);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        updateButtonStates();
        super.setEnabled(enabled);
    }

    public void setMediaPlayer(MediaPlayerControlNew player) {
        mediaPlayer = player;
        // Both buttons are refreshed right away so their icons match the new player's state.
        updatePlayPauseButton();
        updateFullScreenButton();
    }

    /**
     * Create the view that holds the widgets that control playback.
     * Derived classes can override this to create their own.
     *
     * @return The controller view.
     */
    public View inflateView() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView supplies the layout params when adding it.
        rootView = inflate.inflate(R.layout.media_controller_center, null, false);
        bindViews(rootView);
        return rootView;
    }

    public final void bindViews(View root) {
        // Each widget is looked up by id; an id missing from the layout leaves its field null, and
        // the update methods check for null before use.
        controlsLayout = (LinearLayout) root.findViewById(R.id.mControls);
        mediaControlBackground = (FrameLayout) root.findViewById(R.id.media_control_bg);
        if (mediaControlBackground != null) {
            mediaControlBackground.requestFocus();
            mediaControlBackground.setOnClickListener(backgroundClickListener);
        }
        pauseButton = (ImageView) root.findViewById(R.id.pause);
        if (pauseButton != null) {
            pauseButton.requestFocus();
            pauseButton.setOnClickListener(pauseClickListener);
        }

        fullScreenButton = (ImageButton) root.findViewById(R.id.fullscreen);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }

        closeButton = (ImageButton) root.findViewById(R.id.mediaPLayerController_close);
        if (closeButton != null) {
            closeButton.requestFocus();
            closeButton.setOnClickListener(closeClickListener);
        }

        progressBar = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                progressBar.setOnSeekBarChangeListener(seekBarListener);
            }
            // A max of 1000 is the scale that both the seek listener and updateProgressBar assume.
            progressBar.setMax(1000);
        }

        totalTimeView = (TextView) root.findViewById(R.id.time);
        currentTimeView = (TextView) root.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // The Formatter writes into formatBuilder, so formatTime can only run after this binding.
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        updateNavListeners();
    }

    public final void updateNavListeners() {
        // Re-applies the stored listeners; a null listener also disables its button.
        if (previousButton != null) {
            previousButton.setOnClickListener(previousListener);
            previousButton.setEnabled(previousListener != null);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(nextListener);
            nextButton.setEnabled(nextListener != null);
        }
    }

    public boolean isVisible() {
        return showing;
    }

    /**
     * Disable pause or seek buttons if the stream cannot be paused or seeked.
     */
    public final void updateButtonStates() {
        // Only disables; a button disabled here stays disabled until setEnabled is called again.
        if (mediaPlayer == null) {
            return;
        }
        try {
            if (pauseButton != null && !mediaPlayer.canPause()) {
                pauseButton.setEnabled(false);
            }
            if (rewindButton != null && !mediaPlayer.canSeekBackward()) {
                rewindButton.setEnabled(false);
            }
            if (fastForwardButton != null && !mediaPlayer.canSeekForward()) {
                fastForwardButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the media can be paused and seeked, and so we don't disable
            // the buttons.
        }
    }

    public final String formatTime(int timeMs) {
        // Example: 3,725,000 ms gives 3725 s, so 5 s, 2 min, 1 h and "1:02:05"; 65,000 ms gives
        // "01:05" because hours appear only when nonzero.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // The formatter appends to formatBuilder, so it is emptied first or the previous result
        // would remain in front.
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    public void togglePlayPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            // The static play flags on VideoPlayerFragment and VideoPlayerView are kept in step
            // with each toggle.
            VideoPlayerFragment.playing = false;
            VideoPlayerView.playingState = false ;
            mediaPlayer.pause();
            stopTimeUpdates();
        } else {
            VideoPlayerFragment.playing = true ;
            VideoPlayerView.playingState = true ;
            // With a release listener registered, a null playerView.player calls onPlayerReleased
            // instead of start; playerView must then be non-null, which only the VideoPlayerView
            // constructor ensures.
            if (playerReleaseListener != null) {
                if (playerView.player == null) {
                    playerReleaseListener.onPlayerReleased();
                } else {
                    mediaPlayer.start();
                }
            } else {
                mediaPlayer.start();
            }
            // The ad-time loop restarts even when the release listener handled the start.
            startTimeUpdates();
        }
        updatePlayPauseButton();
    }

    public final void stopTimeUpdates() {
        try {
            // Cancels queued ad-time checks; printing covers any exception from the handler.
            timeElapseHandler.removeMessages(2);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimeUpdates() {
        // Removing first keeps a single ad-time loop running however often this is called.
        timeElapseHandler.removeMessages(2);
        timeElapseHandler.sendEmptyMessage(2);
    }

    /**
     * Fires during the whole second containing the ad point: adTimePercent 25 and duration 200,000
     * give adTime 50,000, matching any pos from 50,000 to 50,999. The anchor's parent must be a
     * RelativeLayout holding adsContainer. Returns pos for the handler's delay.
     */
    public final int checkAdTime() {
        int pos = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        int adTime = adTimePercent * duration / 100;
        // A duration of 0 gives adTime 0, which would match the first second of an unloaded video,
        // so that case is excluded.
        if (pos / 1000 == adTime / 1000 && duration != 0) {
            if (timeDetectedListener != null) {
                adView = ((RelativeLayout) anchorView.getParent()).findViewById(R.id.adsContainer);
                timeDetectedListener.onAdViewReady(adView);
                stopTimeUpdates();
            }
            if (pauseOnAd) {
                // togglePlayPause pauses a playing video here, but on a paused one it would start
                // playback.
                togglePlayPause();
            }
        }
        return pos;
    }

    /**
     * Jumps back 5 s, then refreshes the bar and resets the 3 s hide timer.
     */
    public void rewind() {
        if (mediaPlayer == null) {
            return;
        }
        int pos = mediaPlayer.getCurrentPosition();
        pos -= 5000; // milliseconds
        mediaPlayer.seekTo(pos);
        updateProgressBar();
        show(3000);
    }

    /**
     * Jumps forward 15 s with the same refresh and 3 s timer reset as rewind.
     */
    public void fastForward() {
        if (mediaPlayer == null) {
            return;
        }
        int pos = mediaPlayer.getCurrentPosition();
        pos += 15000; // milliseconds
        mediaPlayer.seekTo(pos);
        updateProgressBar();
        show(3000);
    }

    public void stopPlayback() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.stop();
    }

    public void hide() {
        if (anchorView == null) {
            return;
        }

        try {
            // Removing a controller that is not attached throws IllegalArgumentException, which is
            // logged and ignored; showing is cleared either way.
            anchorView.removeView(this);
            // Only progress messages are removed; a pending what-1 hide message stays queued.
            messageHandler.removeMessages(2);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        showing = false;
    }

    /**
     * Show the controller on screen. It will go away
     * automatically after 'timeout' milliseconds of inactivity.
     *
     * @param timeout The timeout in milliseconds. Use 0 to show
     *                the controller until hide() is called.
     */
    public void show(int timeout) {
        Log.d("media controller","show");
        Log.d("media controller","show");
        Log.d("media controller","show");
        // Only the first show attaches the view; later calls just refresh the buttons and restart
        // the timer.
        if (!showing && anchorView != null) {
            updateProgressBar();
            if (pauseButton != null) {
                pauseButton.requestFocus();
            }
            updateButtonStates();

            // Full width, wrapped height, pinned to the bottom of the anchor.
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
            );
            // When ListControl reports suppression, bottom padding equal to the ad view's height
            // keeps the controls above the ad; the static VideoPlayerView.adView takes precedence
            // over this controller's own adView.
            if (VideoPlayerView.adView != null) {
                int adViewHeight = VideoPlayerView.adView.getHeight();
                if(ListControl.getInstance().getSuppressed() && adViewHeight > 0) {
                    setPadding(0, 0, 0, adViewHeight);
                }
            } else if (adView != null) {
                int adViewHeight = adView.getHeight();
                if(ListControl.getInstance().getSuppressed() && adViewHeight > 0) {
                    setPadding(0, 0, 0, adViewHeight);
                }
            }

            Log.d("media controller","addView");
            Log.d("media controller","addView");
            Log.d("media controller","addView");
            Log.d("media controller","addView");
            Log.d("media controller","addView");
            anchorView.addView(this, tlp);

            showing = true;
        }
        updatePlayPauseButton();
        updateFullScreenButton();
        // Starts the progress loop at once; it continues itself while shown and playing.
        messageHandler.sendEmptyMessage(2);
        Message msg = messageHandler.obtainMessage(1);
        // Each nonzero timeout replaces any earlier pending hide, so the latest call wins; a
        // timeout of 0 schedules nothing new.
        if (timeout != 0) {
            messageHandler.removeMessages(1);
            messageHandler.sendMessageDelayed(msg, timeout);
        }
    }

    //MediaController messageHandler
    private static class MessageHandler extends Handler {
        public final WeakReference<VideoControllerView> viewRef;

        public MessageHandler(VideoControllerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControllerView view = viewRef.get();
            if (view == null || view.mediaPlayer == null) {
                return;
            }

            int pos;
            switch (msg.what) {
                case 2:
                    pos = view.updateProgressBar();
                    // Unlike the ad loop, this loop also requires the controller to be showing, so
                    // it ends once hidden.
                    if (!view.dragging && view.showing && view.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                case 1:
                    view.hide();
                    break;
            }
        }
    }

    /**
     * Writes the shared static value and returns it unchanged.
     */
    public static int setAdTimePercent(int adTimePercent) {
        VideoControllerView.adTimePercent = adTimePercent;
        return adTimePercent;
    }

    public static boolean setPauseOnAd(boolean pauseOnAd) {
        VideoControllerView.pauseOnAd = pauseOnAd;
        return pauseOnAd;
    }

    /**
     * The argument order is next first, then previous. Buttons are rewired only once a layout
     * exists; before that the listeners are stored and applied later by bindViews.
     */
    public void setPrevNextListeners(View.OnClickListener nextListener, View.OnClickListener previousListener) {
        this.nextListener = nextListener;
        this.previousListener = previousListener;
        prevNextSet = true;

        if (rootView != null) {
            updateNavListeners();
            if (nextButton != null && !embedded) {
                nextButton.setVisibility(View.VISIBLE);
            }
            if (previousButton != null && !embedded) {
                previousButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnSettingsClickedListener(OnSettingsButtonClickedListner onSettingsClickedListener) {
        settingsListener = onSettingsClickedListener;
    }

    public void setOnTimeDetectedListner(OnTimeDetected timeDetectedListener) {
        this.timeDetectedListener = timeDetectedListener;
    }

    public void setOnPlayerAfterReleaseListner(OnPlayAfterRelease onPlayAfterReleaseListner) {
        playerReleaseListener = onPlayAfterReleaseListner;
    }

    public void showControlsLayout() {
        if (controlsLayout == null) {
            return ;
        }
        if (isVisible()) {
            // The controls row is made visible only while the controller is attached.
            controlsLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch restarts the 3 s timer and is consumed.
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // Trackball motion also restarts the timer but is reported as unhandled.
        show(3000);
        return false;
    }

    /**
     * Player contract the controller drives; positions and durations are in milliseconds, as the
     * seek arithmetic assumes.
     */
    public interface MediaPlayerControlNew {

        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        boolean isFullScreen();

        void stop();
    }

    public interface OnSettingsButtonClickedListner {

    }

    public abstract static class OnPlayAfterRelease {
        public abstract void onPlayerReleased();
    }

    public interface OnFullScreenClicked {
        void onFullScreenClick();
    }

    public interface OnCloseClicked {
        void onClose();
    }

    public interface OnPlayPauseClicked {
        void onPlayPauseClick();
    }

    public static abstract class OnTimeDetected {
        /**
         * Constructing a listener overwrites the static ad settings for every controller, not just
         * the one it is registered on.
         */
        public OnTimeDetected(int percentTime, boolean pauseOnAd) {
            VideoControllerView.setAdTimePercent(percentTime);
            VideoControllerView.setPauseOnAd(pauseOnAd);
        }

        public abstract void onAdViewReady(View adView);
    }
}
