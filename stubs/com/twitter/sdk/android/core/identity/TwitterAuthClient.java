// Stand-in for Twitter Kit (TwitterAuthClient): no Twitter app or page to authorize with; the
// login completes on the main looper with the session of the account the settings name (see
// TwitterAccounts) and fails as cancelled where none is set. It starts no screen, so no activity
// result is its own.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAccounts;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        if (activity == null) {
            throw new IllegalArgumentException("Activity must not be null.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TwitterSession session = TwitterAccounts.sessionFromSettings();
                if (session == null) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                } else {
                    TwitterCore.getInstance().setActiveSession(session);
                    callback.success(new Result<>(session));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
