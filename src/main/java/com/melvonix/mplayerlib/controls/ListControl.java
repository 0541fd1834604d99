/*
 * Keeps a shared singleton list of player views and gates additions to it with three flags.
 * Release and pause act on every stored player, while resume and seek act only on the most
 * recently added one. The suppressed flag is also toggled by the player controller as its
 * full-screen state, which blocks new registrations while it is set.
 */
package com.melvonix.mplayerlib.controls;

import com.melvonix.mplayerlib.ui.VideoPlayerView;

import java.util.ArrayList;
import java.util.List;

public class ListControl {
    /**
     * One-shot flag: addPlayer ignores the next player and then clears it, so it never affects
     * more than one call.
     */
    public Boolean skipNext = false;
    public Boolean suppressed = false;
    /**
     * True by default, so the replace-all branch of addPlayer runs only after this is set to
     * false.
     */
    public boolean retainPlayers = true;


    public List<VideoPlayerView> players = new ArrayList<>();
    public static ListControl instance;

    public static ListControl getInstance() {
        if (instance == null) {
            instance = new ListControl();
        }
        return instance;
    }

    /**
     * Releases the players but leaves them in the list, so later pause or seek calls still reach
     * them.
     */
    public void release() {
        skipNext = false;
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            players.get(i).release();
        }
    }

    public void pause() {
        pauseAll();
    }

    public void pauseAll() {
        if (players == null) {
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            players.get(i).pausePlayer();
        }
    }

    public void resume() {
        if (players == null) {
            return;
        }
        if (players.isEmpty()) {
            return;
        }
        // Only the last-added player re-registers its audio receiver.
        players.get(players.size() - 1).registerAudioReceiver();
    }

    public void seekLastPlayer(long msec) {
        if (players.isEmpty()) {
            return;
        }
        players.get(players.size() - 1).setPlayerPosition(msec);

    }

    public void addPlayer(VideoPlayerView player) {
        if (players == null) {
            return;
        }
        // Unless players are retained, a newly added player releases and replaces the previous ones
        if (!retainPlayers && !suppressed && !skipNext) {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).releasePlayer();
            }
            players.clear();
        }
        if (!suppressed && !skipNext) {
            players.add(player);
        }
       // Reset runs whether or not the player was added.
       skipNext = false;
    }
    public Boolean getSuppressed() {
        return suppressed;
    }

    public void setSuppressed(Boolean suppressed) {
        this.suppressed = suppressed;
    }
    public void setSkipNext(Boolean skipNext) {
        this.skipNext = skipNext;
    }
}
