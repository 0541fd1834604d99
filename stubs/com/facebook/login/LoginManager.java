// Stand-in for the Facebook SDK (LoginManager): there is no Facebook app or page to sign in
// with. A login completes with the account that the system properties signin.facebook.id,
// signin.facebook.name ("first last") and signin.facebook.email name, and is cancelled where no
// id is set; the profile follows the token, as it does after the SDK fetches it.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.ProfileTracker;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        ProfileTracker.setCurrentProfile(null);
    }

    public void logIn(final Collection<String> readPermissions, final FacebookCallback<LoginResult> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String id = System.getProperty("signin.facebook.id");
                if (id == null || id.isEmpty()) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                    return;
                }
                Set<String> granted = new HashSet<>();
                granted.add("public_profile");
                if (readPermissions.contains("email") && System.getProperty("signin.facebook.email") != null) {
                    granted.add("email");
                }
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), id, granted);
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
                String name = System.getProperty("signin.facebook.name", "");
                int space = name.indexOf(' ');
                String firstName = space < 0 ? name : name.substring(0, space);
                String lastName = space < 0 ? "" : name.substring(space + 1);
                ProfileTracker.setCurrentProfile(new Profile(id, firstName, lastName));
            }
        });
    }
}
