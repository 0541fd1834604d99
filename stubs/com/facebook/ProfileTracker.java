// Stand-in for the Facebook SDK (ProfileTracker): tracks from construction until stopTracking
// and is told on the main looper each time the current Facebook profile changes. The current
// profile is kept here; the login stand-in (LoginManager) sets it.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> TRACKERS = new ArrayList<>();
    private static Profile currentProfile;

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        synchronized (TRACKERS) {
            if (!TRACKERS.contains(this)) {
                TRACKERS.add(this);
            }
        }
    }

    public void stopTracking() {
        synchronized (TRACKERS) {
            TRACKERS.remove(this);
        }
    }

    public boolean isTracking() {
        synchronized (TRACKERS) {
            return TRACKERS.contains(this);
        }
    }

    public static Profile getCurrentProfile() {
        synchronized (TRACKERS) {
            return currentProfile;
        }
    }

    /**
     * Sets the current profile and tells every tracker still tracking when the change arrives.
     */
    public static void setCurrentProfile(final Profile profile) {
        final Profile old;
        synchronized (TRACKERS) {
            old = currentProfile;
            currentProfile = profile;
        }
        if (old == profile) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<ProfileTracker> trackers;
                synchronized (TRACKERS) {
                    trackers = new ArrayList<>(TRACKERS);
                }
                for (ProfileTracker tracker : trackers) {
                    if (tracker.isTracking()) {
                        tracker.onCurrentProfileChanged(old, profile);
                    }
                }
            }
        });
    }
}
