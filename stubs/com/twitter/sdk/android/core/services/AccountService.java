// Stand-in for Twitter Kit (AccountService): verifyCredentials answers, on the main looper, with
// the user of the session (see TwitterAccounts), the e-mail only when asked for; a session that
// is no longer the active one fails as unauthorized.
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAccounts;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class AccountService {
    private final TwitterSession session;

    public AccountService(TwitterSession session) {
        this.session = session;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, final Boolean includeEmail) {
        return new Call<User>() {
            @Override
            User execute() {
                if (session == null || session != TwitterCore.getInstance().getActiveSession()) {
                    throw new TwitterException("401 Unauthorized");
                }
                return TwitterAccounts.userOf(session, Boolean.TRUE.equals(includeEmail));
            }
        };
    }

    /**
     * A request that answers its callback once, on the main looper.
     */
    public abstract static class Call<T> {
        abstract T execute();

        public void enqueue(final Callback<T> callback) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    T value;
                    try {
                        value = execute();
                    } catch (TwitterException e) {
                        callback.failure(e);
                        return;
                    }
                    callback.success(new Result<>(value));
                }
            });
        }
    }
}
