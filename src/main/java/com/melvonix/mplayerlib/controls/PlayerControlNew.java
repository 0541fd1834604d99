/*
 * Adapts an ExoPlayer to the controller's media interface. Play and pause only flip playWhenReady.
 * While the duration is unknown (-1), duration, position and seek targets all become 0.
 * Full-screen state is the shared suppressed flag in ListControl, which stop toggles.
 */
package com.melvonix.mplayerlib.controls;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControlNew implements VideoControllerView.MediaPlayerControlNew {
    public final ExoPlayer player;

    public PlayerControlNew(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void start() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public int getDuration() {
        return player.getDuration() == -1L ? 0 : (int) player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return player.getDuration() == -1L ?
                0 : (int) player.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        // Clamps to [0, duration]: with a 60000 ms duration, seekTo(75000) goes to 60000 and
        // seekTo(-5) goes to 0.
        player.seekTo(player.getDuration() == -1L ? 0 : Math.min(Math.max(0, i),
                getDuration()));
    }

    @Override
    public boolean isPlaying() {
        // Reports the intent to play, so this stays true while the player is buffering.
        return player.getPlayWhenReady();
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return ListControl.getInstance().getSuppressed();

    }

    @Override
    public void stop() {
        // Toggling suppressed switches full screen and makes ListControl.addPlayer ignore new
        // players until it is toggled back.
        if (ListControl.getInstance().getSuppressed()) {
            ListControl.getInstance().setSuppressed(false);
        } else {
            ListControl.getInstance().setSuppressed(true);
        }
    }
}
