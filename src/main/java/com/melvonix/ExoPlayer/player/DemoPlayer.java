/*
 * Wraps an ExoPlayer and prepares it in two steps. prepare() asks the RendererBuilder for a
 * source, and the builder answers, at once or later, by calling onRenderers, which prepares the
 * player, or onRenderersError, which reports the failure. The wrapper registers itself as the
 * player's listener, so the player's state changes and errors are passed on to every registered
 * Listener. Calls such as setPlayWhenReady, seekTo and getCurrentPosition go straight to the
 * player, and release() frees it.
 */
package com.melvonix.ExoPlayer.player;

import android.view.Surface;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.melvonix.mplayerlib.controls.PlayerControlNew;
import com.melvonix.mplayerlib.controls.VideoControllerView;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer: a RendererBuilder gives it the source to prepare, and the player's states
 * and errors are passed on to the listeners.
 */
public class DemoPlayer implements ExoPlayer.Listener {

    /**
     * Builds the source for a player and hands it to {@link DemoPlayer#onRenderers}, or the failure
     * to {@link DemoPlayer#onRenderersError}.
     */
    public interface RendererBuilder {
        void buildRenderers(DemoPlayer player);
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
    }

    public interface TextListener {
        void onText(String text);
    }

    public interface Id3MetadataListener {
        void onId3Metadata(Map<String, Object> metadata);
    }

    public interface InfoListener {
    }

    public interface InternalErrorListener {
        void onRendererInitializationError(Exception e);
    }

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControlNew playerControl;
    /**
     * The list is copy-on-write, so a listener may add another listener while a callback loop is
     * running without breaking the iteration.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private TextListener textListener;
    private Id3MetadataListener id3MetadataListener;
    private InfoListener infoListener;
    private InternalErrorListener internalErrorListener;
    private Surface surface;
    private boolean backgrounded;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = new ExoPlayer();
        // The wrapper registers before any prepare, so no state change or error of the player is
        // missed.
        player.addListener(this);
        // The control object works on this same player, so play and seek from the controller view
        // reach this playback.
        playerControl = new PlayerControlNew(player);
    }

    public VideoControllerView.MediaPlayerControlNew getPlayerControl() {
        return playerControl;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    public void setMetadataListener(Id3MetadataListener listener) {
        id3MetadataListener = listener;
    }

    public void setInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setInternalErrorListener(InternalErrorListener listener) {
        internalErrorListener = listener;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void clearSurface() {
        surface = null;
    }

    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
    }

    public void prepare() {
        // The builder must answer with onRenderers or onRenderersError, and until it does the
        // player stays unprepared.
        rendererBuilder.buildRenderers(this);
    }

    public void onRenderers(SampleSource source) {
        player.prepare(source);
    }

    /**
     * The internal error listener hears first. Then each Listener gets onError, which is the same
     * call that player errors use.
     */
    public void onRenderersError(Exception e) {
        if (internalErrorListener != null) {
            internalErrorListener.onRendererInitializationError(e);
        }
        for (Listener listener : listeners) {
            listener.onError(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    /**
     * The stored surface is cleared along with releasing the player, so no reference to it
     * outlives playback.
     */
    public void release() {
        surface = null;
        player.release();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        for (Listener listener : listeners) {
            listener.onError(error);
        }
    }
}
