// Stand-in for ExoPlayer v1's AudioCapabilitiesReceiver (not served by Maven Central): it listens
// for HDMI audio plugs and calls its listener with the current capabilities when registered and on
// each change.
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public final class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast()) {
                listener.onAudioCapabilitiesChanged(capabilitiesOf(intent));
            }
        }
    };

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * This stub registers for HDMI audio plug broadcasts on every API level, unlike ExoPlayer,
     * which registers only from API 21 (where that action exists) and otherwise reports the
     * default capabilities.
     */
    public void register() {
        Intent sticky = context.registerReceiver(receiver,
                new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        listener.onAudioCapabilitiesChanged(capabilitiesOf(sticky));
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private static AudioCapabilities capabilitiesOf(Intent intent) {
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return AudioCapabilities.DEFAULT_AUDIO_CAPABILITIES;
        }
        return new AudioCapabilities(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
    }
}
