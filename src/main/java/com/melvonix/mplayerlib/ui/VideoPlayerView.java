/*
 * Embeds a video player in a layout: it shows a thumbnail and play overlay, then plays a stream on
 * its SurfaceView through DemoPlayer, with a media controller, banner ads, subtitles and a
 * hand-off to FullscreenActivity. setContent and playContent store a URI and a numeric type and
 * register the AudioCapabilitiesReceiver. Its callback, onAudioCapabilitiesChanged, releases the
 * player and rebuilds it in preparePlayer, which picks a renderer builder from the type. YouTube
 * links are first fetched over HTTP and parsed into stream URLs, which then go through setContent.
 * DemoPlayer callbacks for state, errors, video size, text and ID3 data update the loading view,
 * controls, shutter and subtitles. The static fields currentPlayer, adView, released and
 * playingState are shared by every instance.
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
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.CaptioningManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.melvonix.mplayerlib.controls.AdsControl;
import com.melvonix.mplayerlib.controls.AdsManager;
import com.melvonix.mplayerlib.controls.ListControl;
import com.melvonix.mplayerlib.controls.VideoControllerView;
import com.melvonix.mplayerlib.controls.YoutubeController;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A view that plays a given content URI using a
 * {@link DemoPlayer}.
 */
public class VideoPlayerView extends RelativeLayout implements SurfaceHolder.Callback,
                                                               View.OnClickListener,
                                                               DemoPlayer.Listener,
                                                               DemoPlayer.TextListener,
                                                               DemoPlayer.Id3MetadataListener,
                                                               AudioCapabilitiesReceiver.Listener {
    /**
     * Static, so it is shared by every player view. setAdView sets it and release clears it to
     * null.
     */
    public static View adView;

    public View getAdContainer() {
        return adContainer;
    }

    /**
     * playByUrl lowercases the URL and then searches it for these substrings to decide how the URL
     * is played.
     */
    public static final CharSequence youtubeName="youtube";
    public static final CharSequence dailymotionName="dailymotion";


    public EventLogger eventLogger;

    /**
     * Static, shared by all instances. preparePlayer sets it each time it creates a new
     * DemoPlayer, so it holds the player created most recently by any view.
     */
    public static DemoPlayer currentPlayer;

    public static boolean released = false;

    public LayoutInflater inflater;

    /**
     * An empty URI means no content here. playContent, setContent, registerAudioReceiver and
     * preparePlayer all compare its string with "" before acting.
     */
    public Uri contentUri = Uri.parse("");

    /**
     * Selects the renderer builder in getRendererBuilder: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 and
     * 5 MP4, 4 MP3, 6 WebM, 7 TS, 8 ADTS. Any other value throws IllegalStateException when the
     * player is built.
     */
    public int contentType;

    /**
     * Source URL used by playByUrl when no contentUri is set. setVideoUrl also reveals the play
     * overlay.
     */
    public String videoUrl = "";

    public String contentId;

    public boolean adEnabled = true;

    public View rootView;

    /**
     * Set from adsControl.showBanner or from setAdView, and forwarded to FullscreenActivity as
     * "showAdAfter". A negative value in loadBannerAd, or zero in setAdView, means no timed ad
     * listener is installed.
     */
    public int adTime;

    public boolean pendingFlag = false;

    public View surface;

    /**
     * When true, pausePlayer backgrounds the DemoPlayer instead of pausing it through the
     * controller.
     */
    public boolean keepPlaying;

    /**
     * Chooses what a tap on the play overlay does. False opens FullscreenActivity; true plays
     * inline through playContent.
     */
    public boolean playInSmallScreen = false;

    public View controlsRoot;


    public Button retryButton;

    public ProgressDialog progressDialog;

    /**
     * Null until preparePlayer creates it. releasePlayer saves its position and sets it back to
     * null.
     */
    public DemoPlayer player;
    /**
     * True for a newly created player and after onError. preparePlayer calls prepare() only while
     * it is set, then clears it.
     */
    public boolean needsPrepare;
    /**
     * Seeked to when preparePlayer creates a player and sent as the "player_position" extra. It is
     * refreshed from the live player by releasePlayer and savePlayerPosition.
     */
    public long playerPosition;

    public SharedPreferences prefs;

    public LinearLayout loadingView;

    public boolean fullscreenLaunched = false;
    /**
     * Set by pausePlayer and release. While it is true, preparePlayer does not set playWhenReady,
     * so a rebuilt player stays paused.
     */
    public boolean stopped = false;
    /**
     * Read only once, at the end of setupViews during construction. Changing it afterwards does
     * not affect that first banner load.
     */
    public boolean autoShowAd = true;

    /**
     * Last value reported by the receiver. onAudioCapabilitiesChanged compares against it, and it
     * is passed to the DASH, HLS and TS builders.
     */
    public AudioCapabilities audioCapabilities;
    public AudioCapabilitiesReceiver audioCapsReceiver;

    public boolean ready = true;
    public RelativeLayout adContainer;
    public OnShrinkClickListner shrinkListener;
    public RelativeLayout playLayout;
    public String thumbUrl = null;
    public ImageView thumbnailView;
    public VideoControllerView mediaController;
    public TextView playerStateView;
    public VideoControllerView.MediaPlayerControlNew mediaPlayerControl;
    /**
     * Static. togglePlayPause records in it whether playback is running after each toggle.
     */
    public static boolean playingState = true;
    public final ListControl listControl;
    public final Activity activity;
    public Context context;
    public final AdsControl adsControl;
    public final VideoPlayerView self;
    public OnStreamOptionClicked optionClickListener;

    public View shutter;
    public View audioShutter;
    public VideoSurfaceView surfaceView;
    public VideoSurfaceView audioSurfaceView;
    public TextView debugTextView;
    public SubtitleView subtitleView;
    public View placeholderView;
    public PopupWindow popupWindow;

    public IntentFilter intentFilter;
    public NetworkChangeReceiver networkReceiver;



    public int getContentType() {
        return contentType;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public VideoControllerView getMediaController() {
        return mediaController;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * The context is cast to Activity, so the view must be inflated with an Activity context. The
     * list and ads singletons are fetched before initView because setupViews calls loadBannerAd,
     * which uses adsControl.
     */
    public VideoPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        activity=(Activity)context;
        this.self=this;
        listControl=ListControl.getInstance();
        adsControl=AdsManager.getInstance(activity).getAdsControl();
        // In the layout editor, inflation and wiring are skipped, so the preview shows an empty
        // layout.
        if (!isInEditMode()) {
            initView();
        }
    }

    /**
     * The layout is inflated with this view as its parent. surface is aliased only after
     * setupViews, because surfaceView is looked up there.
     */
    public void initView() {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_stream_player, this);
        setupViews();
        surface = surfaceView;
    }

    public void setupViews() {
        progressDialog = new ProgressDialog(context);
        rootView = findViewById(R.id.root);

        // ACTION_DOWN toggles the controls and ACTION_UP performs a click. Returning true consumes
        // every event, so the rest of each gesture keeps arriving here.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    arg0.performClick();
                }
                return true;
            }
        });
        // Only the media play/pause key is forwarded to the controller. All other keys return
        // false and keep their default handling.
        rootView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    return getController().dispatchKeyEvent(event);
                }
                return false;
            }
        });
        loadingView = (LinearLayout) findViewById(R.id.loading);

        // Once registered, the receiver reports back through onAudioCapabilitiesChanged. That
        // callback is what builds the player, so registering it is how playback starts.
        audioCapsReceiver = new AudioCapabilitiesReceiver(context, this);

        shutter = findViewById(R.id.shutter);
        audioShutter = findViewById(R.id.shutterAudio);
        controlsRoot = findViewById(R.id.controls_root);
        surfaceView = (VideoSurfaceView) findViewById(R.id.surface_view);
        audioSurfaceView = (VideoSurfaceView) findViewById(R.id.surface_view_mp3);
        // The holder callbacks attach the player to the surface and detach it as the surface is
        // created and destroyed.
        surfaceView.getHolder().addCallback(this);
        debugTextView = (TextView) findViewById(R.id.debug_text_view);
        playerStateView = (TextView) findViewById(R.id.player_state_view);
        subtitleView = (SubtitleView) findViewById(R.id.subtitles);
        thumbnailView = (ImageView) findViewById(R.id.thumbnail);
        adContainer = (RelativeLayout) findViewById(R.id.adsContainer);
        playLayout = (RelativeLayout) findViewById(R.id.playRl);

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!playInSmallScreen) {
                    openFullscreen(true);
                } else {
                    playContent();
                }
            }
        });
        // thumbUrl is still null during construction, so this call does nothing. The thumbnail is
        // actually loaded through setThumb.
        loadThumb();

        prefs = context.getSharedPreferences("streamPlayerPref",
                                             Context.MODE_PRIVATE);

        intentFilter = new IntentFilter();

        mediaController = new VideoControllerView(activity, this);
        // After the controller releases the player, re-registering the audio receiver triggers
        // onAudioCapabilitiesChanged, which rebuilds and prepares a new player.
        mediaController.setOnPlayerAfterReleaseListner(new VideoControllerView.OnPlayAfterRelease() {
            @Override
            public void onPlayerReleased() {
                registerAudioReceiver();
            }
        });
        mediaController.setAnchorView((FrameLayout) rootView);
        mediaController.setOnSettingsClickedListener(new VideoControllerView.OnSettingsButtonClickedListner() {
        });
        mediaController.setOnPlayPauseClickListener(new VideoControllerView.OnPlayPauseClicked() {
            @Override
            public void onPlayPauseClick() {
                togglePlayPause();
            }
        });
        // Does nothing without a controller player. Outside fullscreen it releases the player
        // (releasePlayer saves the position first) and starts FullscreenActivity with request code
        // 0xfffb. Inside fullscreen it hands off to the shrink listener.
        mediaController.setOnFullScreenClickListener(new VideoControllerView.OnFullScreenClicked() {
            @Override
            public void onFullScreenClick() {
                if (getController().getmPlayer() != null) {
                    if (!getController().getmPlayer().isFullScreen()) {
                        releasePlayer();
                        Intent intent = new Intent(getActivity(), FullscreenActivity.class);
                        intent.putExtra("content_type", getContentTypeValue());
                        intent.putExtra("content_URI", getContentUriValue());
                        intent.putExtra("adFlag", isAdEnabled());
                        intent.putExtra("showAdAfter", adTime);
                        // The player is already null here, so this returns the position saved
                        // moments earlier by releasePlayer.
                        savePlayerPosition();
                        intent.putExtra("player_position", playerPosition);
                        getActivity().startActivityForResult(intent, 0xfffb);
                    } else {
                        if (getShrinkListener() != null)
                            getShrinkListener().onShrinkClick();
                    }
                }
            }
        });
        // A tap on retry reaches onClick, which calls preparePlayer again.
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        placeholderView = findViewById(0);
        DemoUtil.initialize();
        networkReceiver = new NetworkChangeReceiver();
        new IntentFilter().addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        if (autoShowAd) {
            loadBannerAd(0);
        }
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * If a URI is already set, registering the audio receiver is enough, since playback starts
     * from its callback. Otherwise the stored videoUrl is resolved.
     */
    public final void playContent() {
        if (contentUri != null && !contentUri.toString().equals("")) {
            registerAudioReceiver();
            return;
        }
        playByUrl();
    }

    /**
     * YouTube is checked before Dailymotion, so a URL containing both names goes the YouTube way.
     * A null or empty URL, or one matching neither name, does nothing.
     */
    public void playByUrl() {
        if (videoUrl != null && !videoUrl.equals("")) {
            if (videoUrl.toLowerCase().contains(youtubeName)) {
                hidePlayLayout();
                showLoading();
                playYoutubeVideo(videoUrl);
            } else if (videoUrl.toLowerCase().contains(dailymotionName)) {
                hidePlayLayout();
                showLoading();
                // Dailymotion URLs are played directly as HLS through playUrl.
                playUrl(videoUrl);
            }
        }
    }

    /**
     * The video id is pulled from the URL, and the watch page is fetched asynchronously.
     * setContent runs later, from the fetch callback.
     */
    public void playYoutubeVideo(String videoUrl) {
        YoutubeController controller = new YoutubeController();
        String youtubeID = YoutubeController.extractVideoId(videoUrl);
        fetchYoutubeStream(controller, youtubeID);
    }

    /**
     * Type 2 selects HlsRendererBuilder in getRendererBuilder.
     */
    public final void playUrl(String videoUrl) {
        setContent(2, Uri.parse(videoUrl));
    }

    /**
     * Always stores both values. The receiver is registered, and so playback started, only for a
     * non-empty URI.
     */
    public void setContent(int type, Uri contentUri) {
        this.contentUri = contentUri;
        this.contentType = type;
        if (contentUri != null && !contentUri.toString().equals("")) {
            registerAudioReceiver();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Dismisses any open popup before the configuration change relayouts the view.
        if(popupWindow!=null) {
            popupWindow.dismiss();
        }
        super.onConfigurationChanged(newConfig);

    }

    public void registerAudioReceiver() {
        if (contentUri != null && !contentUri.toString().equals("")) {
            audioCapsReceiver.register();
        }
    }

    private VideoControllerView getController() {
        return mediaController;
    }

    /**
     * The position is read before release() so that the next preparePlayer resumes there. The
     * event logger ends together with the player because preparePlayer creates them as a pair. The
     * controller button is refreshed even when no player exists.
     */
    public void releasePlayer() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
            eventLogger.endSession();
            eventLogger = null;
        }
        resetController();
    }

    /**
     * This toggles rather than pauses, so calling it while paused would resume playback.
     * releasePlayerIfPlaying checks isPlaying first for that reason.
     */
    public void pausePlayback() {
        if (mediaController != null)
            mediaController.togglePlayPause();
    }

    public void hideController() {
        if (mediaController != null)
            mediaController.hide();
    }

    /**
     * Returns early without a control. Otherwise it flips between pause and start, then stores the
     * resulting state in playingState.
     */
    public void togglePlayPause() {
        if (mediaPlayerControl == null) {
            return;
        }
        if (mediaPlayerControl.isPlaying()) {
            mediaPlayerControl.pause();
        } else {
            mediaPlayerControl.start();
        }
        if (mediaPlayerControl != null) {
            playingState = mediaPlayerControl.isPlaying();
        } else {
            playingState = getController().getmPlayer().isPlaying();
        }
    }

    /**
     * With no live player, it returns the last saved position unchanged, for example the value
     * from releasePlayer or setPlayerPosition.
     */
    public long savePlayerPosition() {
        if (player != null) {
            playerPosition = player.getCurrentPosition();
        }
        return playerPosition;
    }

    /**
     * Only pauses, through the controller, and only when its player is playing. It releases
     * nothing and returns quietly when the controller or its player is null.
     */
    public final void releasePlayerIfPlaying() {
        if (mediaController == null) {
            return;
        }
        VideoControllerView.MediaPlayerControlNew player = mediaController.getmPlayer();
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            pausePlayback();
        }
    }

    public final void resetController() {
        if (mediaController != null) {
            mediaController.updatePlayPauseButton();
        }
    }

    /**
     * With keepPlaying set, the player stays alive in the background state instead of being
     * paused. unregisterReceiver throws if a receiver was never registered (the audio receiver is
     * registered only once playback has started), so that failure is caught. The shutter covers the
     * last video frame while the view is stopped.
     */
    public void pausePlayer() {
        released = false;
        if (!keepPlaying) {
            releasePlayerIfPlaying();
            resetController();
        }else if (player != null) {
            player.setBackgrounded(true);
        }
        shutter.setVisibility(View.VISIBLE);

        try {
            audioCapsReceiver.unregister();
            context.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the view stopped, so a later preparePlayer rebuild does not auto-start playback.
        stopped = true;
    }

    /**
     * Full teardown: the player is released, and the network receiver is unregistered from the
     * activity inside a try because it may never have been registered. The shared static adView is
     * cleared for all instances.
     */
    public void release() {
        releasePlayer();
        resetController();
        try {
            activity.unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adView = null;
        stopped = true;
    }

    /**
     * showBanner places the "Video_Banner" banner in adContainer and returns the time used by the
     * listener. While the list is suppressed, another ad is loaded as well. The timed listener
     * shows the container once the controller reports that time, but only while the list is still
     * suppressed.
     */
    public void loadBannerAd(int delay) {
        adEnabled = true;
        adTime = adsControl.showBanner(adContainer,"Video_Banner");
        if (ListControl.getInstance().getSuppressed()) {
            adsControl.loadAd("Video_Banner");
        }
        if (adTime < 0) {
            return;
        }
            mediaController.setOnTimeDetectedListner(new VideoControllerView.OnTimeDetected(adTime, false) {
                @Override
                public void onAdViewReady(View view) {
                    if (ListControl.getInstance().getSuppressed()) {
                        VideoPlayerView.this.getAdContainer().setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    /**
     * Stores the ad view in the shared static field. With adTime 0, no timed listener is set.
     * Otherwise, at that time the listener swaps mAdView into the FrameLayout the controller
     * passes, if the list is suppressed.
     */
    public void setAdView(View mAdView, int adTime) {
        adView = mAdView;
        adEnabled = true;
        this.adTime = adTime;
        if (adTime == 0) {
            return;
        }
        mediaController.setOnTimeDetectedListner(new VideoControllerView.OnTimeDetected(adTime, false) {
            @Override
            public void onAdViewReady(View view) {
                Toast.makeText(context, "Show Ad", Toast.LENGTH_SHORT).show();
                if (ListControl.getInstance().getSuppressed()) {
                    ((FrameLayout) view).removeAllViews();
                    ((FrameLayout) view).addView(mAdView);
                }
            }
        });
    }

    public final void showControls() {
        mediaController.show(0);
        controlsRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view == retryButton) {
            preparePlayer();
        }
    }

    /**
     * Hiding also collapses controlsRoot with GONE. Showing goes through showControls, which
     * restores it.
     */
    public final void toggleControlsVisibility() {
        if (mediaController.isVisible()) {
            mediaController.hide();
            controlsRoot.setVisibility(View.GONE);
        } else {
            showControls();
        }
    }


    /**
     * The user agent comes from Util.getUserAgent with the given app name. DASH gets a Widevine
     * DRM callback built from contentId, SmoothStreaming gets its own DRM callback, and types 3
     * and 5 share the MP4 extractor.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (contentType) {
            case 0:
                return new DashRendererBuilder(context, userAgent, contentUri.toString(),
                                               new WidevineTestMediaDrmCallback(contentId), debugTextView,
                                               audioCapabilities);
            case 1:
                return new SmoothStreamingRendererBuilder(context, userAgent,
                                                          contentUri.toString(), new SmoothStreamingTestMediaDrmCallback(), debugTextView);
            case 2:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString(),
                                              debugTextView, audioCapabilities);
            case 3:
            case 5:
                return new ExtractorRendererBuilder(context, userAgent, contentUri,
                                                    debugTextView, new Mp4Extractor());
            case 4:
                return new ExtractorRendererBuilder(context, userAgent, contentUri,
                                                    debugTextView, new Mp3Extractor());
            case 6:
                return new ExtractorRendererBuilder(context, userAgent, contentUri,
                                                    debugTextView, new WebmExtractor());
            case 7:
                return new ExtractorRendererBuilder(context, userAgent, contentUri,
                                                    debugTextView, new TsExtractor(0, audioCapabilities));
            case 8:
                return new ExtractorRendererBuilder(context, userAgent, contentUri,
                                                    debugTextView, new AdtsExtractor());
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * The loading view shows only for a non-empty URI. The player and its listeners are created
     * once; the seek to playerPosition happens before prepare, so a rebuilt player resumes where
     * it stopped. The surface is set on every call, and the view registers itself with ListControl
     * each time.
     */
    public final void preparePlayer() {
        if (!contentUri.toString().equals("")) {
            showLoading();
        }
        hidePlayLayout();
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            currentPlayer = player;
            player.addListener(this);
            player.setTextListener(this);
            player.setMetadataListener(this);
            player.seekTo(playerPosition);
            needsPrepare = true;
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
            eventLogger = new EventLogger();
            eventLogger.startSession();
            player.addListener(eventLogger);
            player.setInfoListener(eventLogger);
            player.setInternalErrorListener(eventLogger);
        }
        // A stopped view gets a prepared but paused player.
        if (!stopped) {
            player.setPlayWhenReady(true);
        }
        // prepare() runs only once per new player or after an error. Clearing the flag first means
        // the scheduleRetry below schedules nothing on this path.
        if (needsPrepare) {
            player.prepare();
            needsPrepare = false;
            if (mediaController != null) {
                mediaController.showPersistent();
            }
            scheduleRetry();
        }

        player.setSurface(surfaceView.getHolder().getSurface());

        listControl.addPlayer(this);
    }

    /**
     * Acts only while needsPrepare is set, which after creation holds only following onError.
     */
    public final void scheduleRetry() {
        if (needsPrepare)
            runAfterSeconds(2);

    }

    public final void runAfterSeconds(int secs) {
        ScheduledExecutorService ex = Executors.newSingleThreadScheduledExecutor();

        ex.schedule(new Runnable() {
            public void run() {
            }
        }, secs, TimeUnit.SECONDS);
    }

    /**
     * Retrofit on Android delivers onResponse on the main thread. Reading the body is blocking
     * I/O, so it runs on a new thread and then returns to the UI thread to call setContent. An
     * unsuccessful response does nothing.
     */
    public final void fetchYoutubeStream(final YoutubeController controller,
                                         String videoID) {
        controller.getStreamService().getFreshYoutubeHttp(
                YoutubeController.getYoutubeUrl() + "/watch?v=" + videoID).enqueue(
                new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {
                        if (response.isSuccessful()) {

                            // A one-element array lets the inner runnable write the body, because
                            // captured locals must be effectively final.
                            final String[] s = {null};
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        s[0] = response.body().string()
                                                .toString();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {

                                            if (s[0] != null && !s[0].equals("")) {
                                                List<String> Urls = YoutubeController
                                                        .parseStreamUrls(s[0].toString());
                                                // Prefers the third parsed URL, then the second,
                                                // then the first. For example, with three non-null
                                                // URLs index 2 is used. Type 3 plays the chosen URL
                                                // through the MP4 extractor. An empty list does
                                                // nothing; the toast appears only when every
                                                // candidate checked is null.
                                                if (!Urls.isEmpty()) {
                                                    if (Urls.size() > 2
                                                            && Urls.get(2) != null) {
                                                        setContent(
                                                                3,
                                                                Uri.parse(Urls
                                                                                  .get(2)));
                                                    } else if (Urls.size() > 1
                                                            && Urls.get(1) != null) {
                                                        setContent(
                                                                3,
                                                                Uri.parse(Urls
                                                                                  .get(1)));
                                                    } else if (Urls.size() > 0
                                                            && Urls.get(0) != null) {
                                                        setContent(
                                                                3,
                                                                Uri.parse(Urls
                                                                                  .get(0)));
                                                    } else {
                                                        Toast.makeText(
                                                                context,
                                                                "Error in video",
                                                                Toast.LENGTH_SHORT)
                                                                .show();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            };
                            Thread t = new Thread(r);
                            t.start();

                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure only shows a toast; no retry is attempted.
                        Toast.makeText(context, "Error in video",
                                       Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private Activity getActivity() {
        return activity;
    }

    // DemoPlayer.Listener implementation
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // The player state is shown as a lowercase label. The progress dialog is dismissed in
        // every state except buffering and preparing. READY hides the thumbnail, loading view and
        // play overlay, and ENDED brings the controls back.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            showControls();
        }
        String text;
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                text = "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text = "ended";
                progressDialog.dismiss();
                break;
            case ExoPlayer.STATE_IDLE:
                text = "idle";
                progressDialog.dismiss();
                break;
            case ExoPlayer.STATE_PREPARING:
                text = "preparing";
                break;
            case ExoPlayer.STATE_READY:
                text = "ready";
                progressDialog.dismiss();
                thumbnailView.setVisibility(View.GONE);
                hideLoading();
                hidePlayLayout();
                break;
            default:
                text = "unknown";
                progressDialog.dismiss();
                break;
        }
        playerStateView.setText("" + text);

        // Also reached on every state change. It schedules only while needsPrepare is set, for
        // example after onError.
        scheduleRetry();
    }

    public final void hideLoading() {
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        // Visibility is changed only when the view is not already visible.
        if (loadingView != null && loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void hidePlayLayout() {
        if (playLayout != null) {
            playLayout.setVisibility(View.GONE);
        }
    }

    public final void showPlayLayout() {
        if (playLayout != null) {
            playLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(Exception e) {
        if (mediaController != null)
            mediaController.showControlsLayout();

        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            int stringId = unsupportedDrmException.reason == 0 ? R.string.drm_error_not_supported
                    : unsupportedDrmException.reason == 1 ? R.string.drm_error_unsupported_scheme
                    : R.string.drm_error_unknown;
            Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
        }
        needsPrepare = true;
        scheduleRetry();
        showControls();
    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   float pixelWidthHeightRatio) {
        // The shutter that covered the last frame is hidden once a video size arrives.
        shutter.setVisibility(View.GONE);
        // The ratio corrects for non-square pixels. For example, 1280x720 with a pixel ratio of 1
        // gives 1280*1/720 ≈ 1.778. A height of 0 falls back to 1, which avoids dividing by zero.
        float pixelRatio = height == 0 ? 1 : (width
                * pixelWidthHeightRatio / height);
        surfaceView.setVideoWidthHeightRatio(pixelRatio);
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Covers a player created before its surface existed. preparePlayer also sets the surface
        // directly.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the player before the surface goes away, so it does not render into a destroyed
        // surface.
        if (player != null) {
            player.clearSurface();
        }
    }

    public void setOnOptionClicked(OnStreamOptionClicked optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    // DemoPlayer.TextListener implementation

    @Override
    public void onText(String text) {
        // Empty or null text hides the subtitles with INVISIBLE, which keeps their layout space,
        // instead of GONE.
        if (TextUtils.isEmpty(text)) {
            subtitleView.setVisibility(View.INVISIBLE);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(text);
        }
    }

    private boolean isAdEnabled() {
        return adEnabled;
    }

    // DemoPlayer.Id3MetadataListener implementation

    @Override
    public void onId3Metadata(Map<String, Object> metadata) {
        // Each entry's key selects the cast for its value: TXXX, PRIV and GEOB frames log their
        // fields, and any other key is logged by name only.
        for (Map.Entry<String, Object> entry : metadata.entrySet()) {
            if (TxxxMetadata.TYPE.equals(entry.getKey())) {
                TxxxMetadata txxxMetadata = (TxxxMetadata) entry.getValue();
                Log.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                                         TxxxMetadata.TYPE, txxxMetadata.description, txxxMetadata.value));
            } else if (PrivMetadata.TYPE.equals(entry.getKey())) {
                PrivMetadata privMetadata = (PrivMetadata) entry.getValue();
                Log.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s",
                                         PrivMetadata.TYPE, privMetadata.owner));
            } else if (GeobMetadata.TYPE.equals(entry.getKey())) {
                GeobMetadata geobMetadata = (GeobMetadata) entry.getValue();
                Log.i(
                        TAG,
                        String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                                      GeobMetadata.TYPE, geobMetadata.mimeType, geobMetadata.filename,
                                      geobMetadata.description));
            } else {
                Log.i(TAG, String.format("ID3 TimedMetadata %s", entry.getKey()));
            }
        }
    }

    /**
     * Reads the user's caption font scale from the system captioning settings. CaptioningManager
     * exists only from API 19, hence the target annotation.
     */
    @TargetApi(19)
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager = (CaptioningManager) activity
                .getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    /**
     * Converts the user's system caption style into ExoPlayer's compat type. It needs API 19 like
     * the font scale.
     */
    @TargetApi(19)
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager = (CaptioningManager) activity
                .getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager
                                                                 .getUserStyle());
    }

    /**
     * Compute a suitable captioning view font size
     *
     * @return The size in pixels.
     */
    private float getCaptionFontSize() {
        // The size is a fixed share of the smaller display side, raised to at least the minimum
        // dimension. For example, on a 1080x1920 display, 0.0533*1080 ≈ 57.6 px, unless
        // subtitle_minimum_font_size is larger.
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        return Math.max(getResources().getDimension(R.dimen.subtitle_minimum_font_size),
                        CAPTION_LINE_HEIGHT_RATIO * Math.min(displaySize.x, displaySize.y));
    }

    // AudioCapabilitiesReceiver.Listener methods

    @Override
    public void onAudioCapabilitiesChanged(
            AudioCapabilities audioCapabilities) {
        // The player is rebuilt when the capabilities differ from the stored ones or no player
        // exists yet, which is the path after each registration. With unchanged capabilities and a
        // live player, it only brings the player out of the background state.
        if (!audioCapabilities.equals(this.audioCapabilities) || player == null) {
            this.audioCapabilities = audioCapabilities;
            releasePlayer();
            preparePlayer();
        } else {
            if (player != null) {
                player.setBackgrounded(false);
            }
        }
    }

    /**
     * Registers this view with ListControl after the launch, then marks the list as suppressed.
     * autoPlay and videoURL are extras that only this path sends.
     */
    public void openFullscreen(boolean autoPlay) {
        fullscreenLaunched = true;
        Intent intent = new Intent(activity, FullscreenActivity.class);
        intent.putExtra("content_type", contentType);
        intent.putExtra("content_URI", contentUri);
        intent.putExtra("adFlag", adEnabled);
        intent.putExtra("showAdAfter", adTime);
        intent.putExtra("autoPlay", autoPlay);
        intent.putExtra("videoURL", videoUrl);
        // Unlike the controller's fullscreen button, this saves the position without releasing the
        // player, so the inline player keeps existing.
        savePlayerPosition();
        intent.putExtra("player_position", playerPosition);
        activity.startActivityForResult(intent, 0xfffb);
        listControl.addPlayer(this);
        ListControl.getInstance().setSuppressed(true);
    }

    private int getContentTypeValue() {
        return contentType;
    }

    private Uri getContentUriValue() {
        return contentUri;
    }

    public void setOnShrinkClickListner(OnShrinkClickListner shrinkListener) {
        this.shrinkListener = shrinkListener;
    }

    private OnShrinkClickListner getShrinkListener() {
        return shrinkListener;
    }

    public interface OnShrinkClickListner {
        void onShrinkClick();
    }

    /**
     * Network connection listener
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        public NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
        }
    }

    public interface OnStreamOptionClicked {


    }

    /**
     * Glide decodes the URL into a bitmap and sets it as the thumbnail background. setBackground
     * exists only from API 16, so older devices show no thumbnail.
     */
    public final void loadThumb() {
        if (thumbUrl != null) {
            RequestBuilder<Bitmap> builder=  Glide.with(this.context).asBitmap();
            builder.load(Uri.parse(thumbUrl));
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady( @NonNull Bitmap loadedBitmap,@Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable thumb=new BitmapDrawable(loadedBitmap);
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
                        thumbnailView.setBackground(thumb);
                }
            });
        }
    }

    /**
     * The thumbnail is made visible before loading starts, and onStateChanged hides it again once
     * playback is READY.
     */
    public void setThumb(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        thumbnailView.setVisibility(View.VISIBLE);
        loadThumb();
    }

    /**
     * Reveals the play overlay so a tap can start playback of the new URL.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        showPlayLayout();
    }

    public void setPlayerPosition(long playerPosition) {
        this.playerPosition = playerPosition;
    }

    public void setPlayInSmallScreen(boolean playInSmallScreen) {
        this.playInSmallScreen = playInSmallScreen;
    }

    /**
     * Caption text height as a fraction of the smaller display dimension, used in
     * getCaptionFontSize.
     */
    private static final float CAPTION_LINE_HEIGHT_RATIO = 0.0533f;

    /**
     * Log tag for the ID3 metadata lines written in onId3Metadata.
     */
    private static final String TAG = "PlayerActivity";
}
