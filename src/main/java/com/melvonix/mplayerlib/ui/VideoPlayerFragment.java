/*
 * Plays a stream with the ExoPlayer DemoPlayer in views taken from the host activity's layout,
 * choosing a renderer builder from an integer content type. onActivityCreated reads the fragment
 * arguments, finds the views, wires the controller, touch and key handlers, and registers a
 * connectivity receiver. Playback starts only after onResume registers the
 * AudioCapabilitiesReceiver, whose callback releases and rebuilds the player. onPause either
 * releases the player, saving its position, or backgrounds it, and onDestroy releases it and
 * unregisters the receiver. Player callbacks drive the state text, the progress dialog, subtitles
 * and the video aspect ratio.
 */
package com.melvonix.mplayerlib.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.VideoSurfaceView;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer.extractor.ts.TsExtractor;
import com.google.android.exoplayer.extractor.webm.WebmExtractor;
import com.google.android.exoplayer.metadata.GeobMetadata;
import com.google.android.exoplayer.metadata.PrivMetadata;
import com.google.android.exoplayer.metadata.TxxxMetadata;
import com.google.android.exoplayer.text.CaptionStyleCompat;
import com.google.android.exoplayer.text.SubtitleView;
import com.google.android.exoplayer.util.Util;
import com.melvonix.ExoPlayer.player.DashRendererBuilder;
import com.melvonix.ExoPlayer.player.DemoPlayer;
import com.melvonix.ExoPlayer.player.ExtractorRendererBuilder;
import com.melvonix.ExoPlayer.player.HlsRendererBuilder;
import com.melvonix.ExoPlayer.player.SmoothStreamingRendererBuilder;
import com.melvonix.ExoPlayer.player.UnsupportedDrmException;
import com.melvonix.ExoPlayer.utilties.DemoUtil;
import com.melvonix.ExoPlayer.utilties.EventLogger;
import com.melvonix.ExoPlayer.utilties.SmoothStreamingTestMediaDrmCallback;
import com.melvonix.ExoPlayer.utilties.WidevineTestMediaDrmCallback;
import com.melvonix.mplayerlib.R;
import com.melvonix.mplayerlib.controls.VideoControllerView;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback,
        View.OnClickListener, DemoPlayer.Listener, DemoPlayer.TextListener, DemoPlayer.Id3MetadataListener,
        AudioCapabilitiesReceiver.Listener {

    /**
     * Starts as an empty Uri rather than null, so the field is usable before the arguments are
     * read.
     */
    public Uri contentUri = Uri.parse("");
    public DemoPlayer player;
    public VideoControllerView mediaController;
    public VideoControllerView.MediaPlayerControlNew mediaPlayerControl;
    public SharedPreferences preferences;
    /**
     * When true, the next preparePlayer call runs prepare(). It is set when a player is built and
     * after any error.
     */
    public boolean needsPrepare;
    /**
     * Milliseconds. releasePlayer stores the position here, and preparePlayer seeks back to it, so
     * playback resumes where it stopped across pause and resume.
     */
    public long playerPosition;
    public EventLogger eventLogger;
    /**
     * Decides in onPause whether the player is released or only put into background mode.
     */
    public boolean playInBackground;
    public PopupWindow popupWindow;
    public AudioCapabilities audioCapabilities;
    public AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    public ProgressDialog progressDialog;
    public Context context;
    public NetworkChangeReceiver networkReceiver;
    public IntentFilter intentFilter;
    public Activity activity;
    public View rootView;

    public String contentId;
    public String channelType;
    public int contentType;
    /**
     * Static, so every instance shares it. It is true between onResume and onPause.
     */
    public static boolean resumed = false;
    public boolean active = true;
    /**
     * Static and shared. The play/pause handler updates it after each toggle.
     */
    public static boolean playing = true;

    public int channelId;

    public View shutter;

    // Views.
    public VideoSurfaceView surfaceView;
    public VideoSurfaceView audioSurfaceView;
    public View audioShutter;
    public View emptyView;
    public TextView debugTextView;
    public TextView playerStateView;
    public SubtitleView subtitleView;
    public Button retryButton;
    public Bundle arguments;
    public View controlsRoot;
    public View surfaceHolderView;

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Showing the controls at the end of playback lets the user replay or seek without tapping
        // first.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            showControls();
        }
        String text = "";
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                // The progress dialog is dismissed in every state except buffering and preparing,
                // which are the states where loading is still in progress.
                progressDialog.dismiss();
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                progressDialog.dismiss();
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                progressDialog.dismiss();
                break;
            default:
                text += "unknown";
                progressDialog.dismiss();
                break;
        }
        playerStateView.setText(text);
        // Runs after every state change, so a pending prepare, for example after an error, gets
        // another retry scheduled.
        retryIfNeeded();

    }

    @Override
    public void onError(Exception e) {
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Reason 0 maps to "not supported", 1 to "unsupported scheme", and any other value to
            // "unknown".
            int stringId = unsupportedDrmException.reason == 0 ? R.string.drm_error_not_supported
                    : unsupportedDrmException.reason == 1
                    ? R.string.drm_error_unsupported_scheme : R.string.drm_error_unknown;
            Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
        }
        // Marking the player for preparation makes the next preparePlayer call, such as from the
        // retry button, prepare it again instead of reusing the failed state.
        needsPrepare = true;
        retryIfNeeded();
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        // The shutter covers the surface until the first size report, which means frames are about
        // to appear.
        shutter.setVisibility(View.GONE);
        // For example, 720x576 with a pixel ratio of 16/15 gives (1.0667*720)/576 = 1.333. A
        // height of 0 falls back to 1 so there is no division by zero.
        float videoWidthHeightRatio = height == 0 ? 1 : (pixelWidthHeightRatio * width) / height;
        surfaceView.setVideoWidthHeightRatio(videoWidthHeightRatio);
    }

    /**
     * Each call creates a new single-thread scheduled executor and queues one task that runs after
     * delayInSeconds seconds.
     */
    public final void scheduleRetry(int delayInSeconds) {
        Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
            }
        }, delayInSeconds, TimeUnit.SECONDS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The surface can appear before or after the player exists. If the player comes later,
        // preparePlayer attaches the surface itself.
        if (player != null) {
            player.setSurface(surfaceHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaching the surface here stops the player from rendering into a surface that is being
        // torn down.
        if (player != null) {
            player.clearSurface();
        }
    }

    @Override
    public void onText(String text) {
        // Null or empty text hides the subtitle view rather than showing an empty box.
        if (TextUtils.isEmpty(text)) {
            subtitleView.setVisibility(View.INVISIBLE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(text);
        }
    }

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {
        // Each entry's key decides which metadata class its value is cast to. Unknown keys are
        // logged by key only.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if (TxxxMetadata.TYPE.equals(entry.getKey())) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) entry.getValue();
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        TxxxMetadata.TYPE, txxxMetadata.description, txxxMetadata.value));
            } else if (PrivMetadata.TYPE.equals(entry.getKey())) {
                PrivMetadata privMetadata = (PrivMetadata) entry.getValue();
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: owner=%s",
                        PrivMetadata.TYPE, privMetadata.owner));
            } else if (GeobMetadata.TYPE.equals(entry.getKey())) {
                GeobMetadata geobMetadata = (GeobMetadata) entry.getValue();
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        GeobMetadata.TYPE, geobMetadata.mimeType, geobMetadata.filename, geobMetadata.description));
            } else {
                Log.i("PlayerActivity", String.format("ID3 TimedMetadata %s", entry.getKey()));
            }
        }
    }

    public final void updateSubtitleStyle() {
        float fontScale = getSubtitleFontSize();
        CaptionStyleCompat captionStyle;
        // From API 19 the user's system caption style and font scale apply. Older devices use the
        // default style at the size derived from the screen.
        if (Util.SDK_INT >= 19) {
            captionStyle = getCaptionStyle();
            fontScale *= getCaptionFontScale();
        } else {
            captionStyle = CaptionStyleCompat.DEFAULT;
        }
        subtitleView.setStyle(captionStyle);
        subtitleView.setTextSize(fontScale);
    }

    public final float getSubtitleFontSize() {
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        // The shorter screen side sets the size, so it stays the same in portrait and landscape.
        // For example, 1080x1920 gives 0.0533*1080 = 57.6 px, unless the minimum dimension
        // resource is larger.
        float minimumLength = Math.min(displaySize.x, displaySize.y);
        float minimumFontSize = getResources().getDimension(R.dimen.subtitle_minimum_font_size);
        float fontScale = 0.0533f;
        return Math.max(minimumFontSize, fontScale * minimumLength);
    }

    @TargetApi(19)
    public final float getCaptionFontScale() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    public final CaptionStyleCompat getCaptionStyle() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Content types map as follows: 0 is DASH with a Widevine callback keyed by contentId, 1 is
     * SmoothStreaming, 2 is HLS, 3 and 5 are MP4, 4 is MP3, 6 is WebM, 7 is TS and 8 is ADTS. A
     * missing content_type argument leaves -1, which reaches the default branch and throws.
     */
    public final DemoPlayer.RendererBuilder buildRendererBuilder() {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (contentType) {
            case 1:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback(), debugTextView);
            case 0:
                return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                        new WidevineTestMediaDrmCallback(contentId), debugTextView, audioCapabilities);
            case 2:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString(), debugTextView, audioCapabilities);
            case 3:
            case 5:
                return new ExtractorRendererBuilder(context, userAgent, contentUri, debugTextView, new Mp4Extractor());
            case 4:
                return new ExtractorRendererBuilder(context, userAgent, contentUri, debugTextView, new Mp3Extractor());
            case 6:
                return new ExtractorRendererBuilder(context, userAgent, contentUri, debugTextView, new WebmExtractor());
            case 7:
                return new ExtractorRendererBuilder(context, userAgent, contentUri, debugTextView,
                        new TsExtractor(0, audioCapabilities));
            case 8:
                return new ExtractorRendererBuilder(context, userAgent, contentUri, debugTextView, new AdtsExtractor());
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public final void preparePlayer() {
        // The player is built only once per release cycle. Listeners, the controller binding and a
        // new logging session are all attached here.
        if (player == null) {
            player = new DemoPlayer(buildRendererBuilder());
            player.addListener(this);
            player.setTextListener(this);
            player.setMetadataListener(this);
            // Seeking before prepare() makes playback start at the position saved by
            // releasePlayer. It is 0 on first use.
            player.seekTo(playerPosition);
            needsPrepare = true;
            // The controller is rebound each time a new player is built, because the previous
            // player's control object is gone after release.
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener((DemoPlayer.Listener) eventLogger);
            player.setInfoListener((DemoPlayer.InfoListener) eventLogger);
            player.setInternalErrorListener((DemoPlayer.InternalErrorListener) eventLogger);
        }
        // prepare() runs only when flagged, so calling preparePlayer again, for example from the
        // retry button, does not re-prepare a healthy player.
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
            if (mediaController != null)
                mediaController.startTimeUpdates();
            retryIfNeeded();
        }
        // Runs on every call, so surfaceView must already have been found in onActivityCreated.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(true);
    }

    public final void retryIfNeeded() {
        // A retry is scheduled only while a prepare is still pending, 2 seconds later.
        if (needsPrepare)
            scheduleRetry(2);
    }

    public final void releasePlayer() {
        if (player != null) {
            // The position has to be read before release(), because afterwards there is no player
            // to ask.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // The player is rebuilt when none exists, as after onPause released it or on the first
        // callback after register(), or when the capabilities differ. Otherwise the existing
        // player just leaves background mode.
        boolean audioCapabilitiesChanged = !audioCapabilities.equals(this.audioCapabilities);
        if (player == null || audioCapabilitiesChanged) {
            this.audioCapabilities = audioCapabilities;
            releasePlayer();
            preparePlayer();
        } else if (player != null) {
            player.setBackgrounded(false);
        }
    }

    public final void showControls() {
        // A timeout of 0 is passed to the controller's show. The controls container is made
        // visible together with it.
        mediaController.show(0);
        controlsRoot.setVisibility(View.VISIBLE);
    }

    public final void toggleControls() {
        // Hides or shows both the controller and the controls container, so they stay in step.
        if (mediaController.isVisible()) {
            mediaController.hide();
            controlsRoot.setVisibility(View.GONE);
        } else {
            showControls();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getIntent();
        arguments = getArguments();
        activity = getActivity();
        if (arguments != null) {
            // Arguments are optional. Without them, contentUri stays empty and contentType keeps
            // its field default.
            channelType = arguments.getString("channelType");
            contentUri = arguments.getParcelable("content_URI");
            contentType = arguments.getInt("content_type", -1);
            channelId = arguments.getInt("channelID", -1);
            // A missing content_id reads as 0 and becomes "0" here. This string is what the DASH
            // DRM callback receives.
            contentId = "" + arguments.getInt("content_id");
        }

        progressDialog = new ProgressDialog(context);

        rootView = activity.findViewById(R.id.root);
        // ACTION_DOWN toggles the controls. ACTION_UP forwards a click for accessibility.
        // Returning true consumes every touch on the root view.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControls();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the media play/pause key is passed on to the controller. Every other key is
                // left to default handling.
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return getController(VideoPlayerFragment.this).dispatchKeyEvent(event);
                }
                return false;
            }
        });

        // The receiver is only created here. onResume registers it and onPause unregisters it.
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);

        shutter = activity.findViewById(R.id.shutter);
        audioShutter = activity.findViewById(R.id.shutterAudio);
        controlsRoot = activity.findViewById(R.id.controls_root);
        surfaceView = (VideoSurfaceView) activity.findViewById(R.id.surface_view);
        audioSurfaceView = (VideoSurfaceView) activity.findViewById(R.id.surface_view_mp3);
        // Registering this fragment as the holder callback lets surfaceCreated and
        // surfaceDestroyed attach and detach the player's output.
        surfaceView.getHolder().addCallback(this);

        debugTextView = (TextView) activity.findViewById(R.id.debug_text_view);

        playerStateView = (TextView) activity.findViewById(R.id.player_state_view);
        subtitleView = (SubtitleView) activity.findViewById(R.id.subtitles);
        preferences = activity.getSharedPreferences("streamPlayerPref", Context.MODE_PRIVATE);
        intentFilter = new IntentFilter();

        mediaController = new VideoControllerView(activity, this);
        // The controller anchors to the root view, which the layout must provide as a FrameLayout
        // for this cast.
        mediaController.setAnchorView((FrameLayout) rootView);

        mediaController.setOnSettingsClickedListener(new VideoControllerView.OnSettingsButtonClickedListner() {
        });
        mediaController.setOnPlayPauseClickListener(new VideoControllerView.OnPlayPauseClicked() {
            @Override
            public void onPlayPauseClick() {
                // Without a control object the click does nothing, and the playing flag keeps its
                // previous value.
                if (mediaPlayerControl == null) return;
                if (mediaPlayerControl.isPlaying()) mediaPlayerControl.pause();
                else mediaPlayerControl.start();

                // After toggling, the shared playing flag is set to the control's new state.
                playing = (mediaPlayerControl != null)
                        ? mediaPlayerControl.isPlaying() : getController(VideoPlayerFragment.this)
                        .getmPlayer().isPlaying();
            }
        });


        retryButton = (Button) activity.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        emptyView = activity.findViewById(0);

        DemoUtil.initialize();

        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the stored context, and onDestroy unregisters it from that same context,
        // so the two calls stay paired.
        context.registerReceiver(networkReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        // The retry button prepares the player again, which runs prepare() if an error has set
        // needsPrepare.
        if (view == retryButton)
            preparePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // An open popup is dismissed before the configuration changes, since its anchor layout may
        // change.
        if (popupWindow != null) popupWindow.dismiss();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_stream_player, container, false);
        // The application context is kept because it outlives the activity. Receiver registration,
        // renderer builders and the progress dialog all use it.
        context = getActivity().getApplicationContext();
        surfaceHolderView = surfaceView;
        return v;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing first saves the position and ends the logging session. The receiver registered
        // in onActivityCreated is then removed.
        releasePlayer();
        context.unregisterReceiver(networkReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        // Release saves the position so that the rebuild started by the next onResume seeks back
        // to it.
        if (!playInBackground) {
            releasePlayer();
        } else {
            player.setBackgrounded(true);
        }
        // Unregistering makes the next register() in onResume deliver a fresh capabilities
        // callback, which restarts playback.
        audioCapabilitiesReceiver.unregister();
        // Showing the shutter covers the surface until the next onVideoSizeChanged hides it again.
        shutter.setVisibility(View.VISIBLE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The style is recomputed on every resume, so caption settings changed while the screen
        // was away take effect.
        updateSubtitleStyle();
        resumed = true;
        // Playback starts from the receiver's first call, and onPause unregisters it.
        audioCapabilitiesReceiver.register();
    }

    /**
     * Static access to a fragment's controller, used by the key handler and the play/pause
     * fallback above.
     */
    public static VideoControllerView getController(VideoPlayerFragment playerFragment) {
        return playerFragment.mediaController;
    }

    public static void toggleControlsOf(VideoPlayerFragment playerFragment) {
        playerFragment.toggleControls();
    }
}
