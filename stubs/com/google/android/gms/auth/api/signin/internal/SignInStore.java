// Part of the Google Play services auth stand-in: the account the run signs in with comes from
// the system properties signin.google.id, signin.google.name and signin.google.email (none set:
// the user cancels); the account signed in last is kept for silent sign-in until sign-out.
package com.google.android.gms.auth.api.signin.internal;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInStore {
    private static GoogleSignInAccount signedIn;

    private SignInStore() {
    }

    /**
     * The account that the settings name, or null where no id is set.
     */
    public static GoogleSignInAccount accountFromSettings(boolean withEmail) {
        String id = System.getProperty("signin.google.id");
        if (id == null || id.isEmpty()) {
            return null;
        }
        String email = withEmail ? System.getProperty("signin.google.email") : null;
        return new GoogleSignInAccount(id, System.getProperty("signin.google.name"), email);
    }

    public static synchronized GoogleSignInAccount getSignedIn() {
        return signedIn;
    }

    public static synchronized void setSignedIn(GoogleSignInAccount account) {
        signedIn = account;
    }

    public static synchronized void clear() {
        signedIn = null;
    }
}
