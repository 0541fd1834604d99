// Stand-in for Google Play services auth (Auth): the sign-in API. There is no account picker:
// the sign-in intent's result carries the account that the settings name (see SignInStore), or
// a cancel where none is set.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInStore;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    private static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    private static final String EXTRA_EMAIL_REQUESTED = "emailRequested";

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            GoogleSignInOptions options = client.getOptions(GOOGLE_SIGN_IN_API);
            if (options == null) {
                throw new IllegalStateException("GoogleApiClient was not built with Auth.GOOGLE_SIGN_IN_API");
            }
            // Only the e-mail flag travels in the intent, while the SDK's options can also ask for
            // scopes, ID tokens or server auth codes.
            return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_EMAIL_REQUESTED, options.isEmailRequested());
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            GoogleSignInAccount account = data == null ? null
                    : SignInStore.accountFromSettings(data.getBooleanExtra(EXTRA_EMAIL_REQUESTED, true));
            // Every failure is reported as SIGN_IN_CANCELLED here, while the SDK can also return
            // other statuses, such as network or internal errors.
            if (account == null) {
                return new GoogleSignInResult(null, new Status(Status.SIGN_IN_CANCELLED, "Sign in cancelled"));
            }
            SignInStore.setSignedIn(account);
            return new GoogleSignInResult(account, new Status(Status.SUCCESS, null));
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            GoogleSignInAccount account = SignInStore.getSignedIn();
            if (account != null) {
                return new OptionalPendingResult<>(new GoogleSignInResult(account, new Status(Status.SUCCESS, null)));
            }
            // Nobody has signed in: the silent attempt fails a moment later.
            final OptionalPendingResult<GoogleSignInResult> pending = new OptionalPendingResult<>();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pending.setResult(new GoogleSignInResult(null, new Status(Status.SIGN_IN_REQUIRED, "Sign in required")));
                }
            });
            return pending;
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            if (client == null) {
                throw new IllegalArgumentException("GoogleApiClient must not be null");
            }
            SignInStore.clear();
            return new PendingResult<>(new Status(Status.SUCCESS, null));
        }
    }
}
