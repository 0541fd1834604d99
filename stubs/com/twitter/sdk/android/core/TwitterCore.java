// Stand-in for Twitter Kit (TwitterCore): keeps the active session and gives API clients for a
// session.
package com.twitter.sdk.android.core;

public final class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();

    private TwitterSession activeSession;

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public synchronized TwitterSession getActiveSession() {
        return activeSession;
    }

    public synchronized void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
