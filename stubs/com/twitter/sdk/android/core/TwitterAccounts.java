// Part of the Twitter Kit stand-in: the account a run signs in with, named by the system
// properties signin.twitter.id, signin.twitter.name and signin.twitter.email (and
// signin.twitter.imageUrl for the picture); no id set means the user cancels.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public final class TwitterAccounts {
    private TwitterAccounts() {
    }

    /**
     * The session of the account that the settings name, or null where no id is set.
     */
    public static TwitterSession sessionFromSettings() {
        String id = System.getProperty("signin.twitter.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        return new TwitterSession(Long.parseLong(id), System.getProperty("signin.twitter.name", ""));
    }

    public static User userOf(TwitterSession session, boolean includeEmail) {
        String email = includeEmail ? System.getProperty("signin.twitter.email") : null;
        return new User(session.getUserId(), session.getUserName(), session.getUserName(), email,
                System.getProperty("signin.twitter.imageUrl", ""));
    }
}
