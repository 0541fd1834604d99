/*
 * Signs a user in with Google, Facebook or Twitter and turns the chosen provider's account data
 * into the shared Profile, which createAccount then sends to the server. Each path fills the
 * profile from its provider, shows the loading view and ends in showLoginResult. On success,
 * showLoginResult swaps in ViewProfileFragment and reports RESULT_OK to the host; on failure it
 * reports RESULT_CANCELED with a toast. Results from the Google and Twitter activities and from
 * Facebook's button all come back through onActivityResult, so callbackManager and the Twitter
 * client must exist before any login starts. Google can also sign in silently once its API client
 * connects, and two ProfileTrackers react to Facebook profile changes.
 */
package com.melvonix.almasjed.Fragments.LoginFragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;
import com.melvonix.almasjed.R;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class LoginFrgament extends GoogleSignInSignOutConfigurationFragment {
    /**
     * Name of the private SharedPreferences file opened in onCreateView.
     */
    public static final String MyPREFERENCES = "MasjidUserDataPrefs";

    /**
     * Request code for the Google sign-in intent; onActivityResult uses it to tell that result
     * apart from the Facebook and Twitter ones.
     */
    public static final int RC_SIGN_IN = 91;
    public static final String TAG = "LoginActivity";
    /**
     * Replaced after a Facebook login succeeds, and every lifecycle stop call works on whichever
     * tracker is current, so it must be non-null from onCreateView on.
     */
    public ProfileTracker profileTracker;
    public SharedPreferences sharedpreferences;
    public CallbackManager callbackManager;
    public LoginButton loginButton;
    public ProgressDialog mProgressDialog;
    public boolean mIsInForegroundMode;
    public LinearLayout loading;
    public AccessToken accessToken;
    public static final String userServerId = "userServerId";
    public loginNotifier onLoginFinished;
    public Button googleSignIn_btn, facebookCustomLogin, twitterLoginButton;
    public TextView cancel;
    /**
     * Created with the fragment because onActivityResult forwards every result to it, even before
     * the Twitter button is pressed.
     */
    public TwitterAuthClient mTwitterAuthClient = new TwitterAuthClient();

    public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * Called after an account is saved, on the Google, Facebook-button and Twitter paths only. The
     * implementation comes from NewsFragment.fragmenntWeakReference, when a news screen exists.
     */
    public interface loginNotifier {
        public void onProfileSaved();
    }

    // hides the loading view and shows the profile screen or a login error
    public void showLoginResult(boolean userSuccessfullyLogged) {
        loading.setVisibility(View.GONE);
        // Success swaps in the profile screen, where the email is confirmed, and sets RESULT_OK
        // for whoever launched the host; the host must implement ActivityWithFragments and be an
        // Activity.
        if (userSuccessfullyLogged) {
            ((ActivityWithFragments) context).replaceFragment(new ViewProfileFragment(), LoginActivity.LOGIN_TAG, false);
            ((Activity) context).setResult(Activity.RESULT_OK);


        } else {
            ((Activity) context).setResult(Activity.RESULT_CANCELED);
            // A failure leaves this screen in place so another provider can be tried.
            Toast.makeText(context, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void triggerFacebookLogin() {
        // The SDK LoginButton runs the Facebook flow; the custom button only clicks it, so the
        // permission and callback set on loginButton apply.
        loginButton.performClick();
    }

    /**
     * Shown by each provider path once it has data to save; only showLoginResult hides it again.
     */
    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to Facebook's manager and to the Twitter client, and only the Google
        // branch checks the request code here. callbackManager is set in onCreateView, so this
        // relies on the view having been created.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Result returned from the Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);

    }

    // tries a silent Google sign-in with a cached account
    @Override
    public void onGoogleConnected(@Nullable Bundle arg0) {
        try {
            // silentSignIn is done at once when a cached account can be used; otherwise it answers
            // later through the callback.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
            if (opr.isDone()) {
                Log.d("tag", "Got cached sign-in");
                GoogleSignInResult result = opr.get();
                // A failed silent attempt is dropped in both branches, so a user with no cached
                // account simply sees the login buttons and no error.
                if (result.isSuccess()) handleSignInResult(result);
            } else {
                opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                    @Override
                    public void onResult(GoogleSignInResult googleSignInResult) {
                        if (googleSignInResult.isSuccess()) handleSignInResult(googleSignInResult);
                    }
                });
            }
        } catch (Exception ex) {
            // Any error from the Google API is only printed; the screen stays as it is.
            ex.printStackTrace();

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.login, container, false);
        // Every provider path fills this same instance before calling createAccount.
        profile = Profile.getInstance(context);

        googleSignIn_btn = (Button) rootView.findViewById(R.id.sign_in_button);
        loginButton = (LoginButton) rootView.findViewById(R.id.login_button_facebook);
        facebookCustomLogin = (Button) rootView.findViewById(R.id.fb);
        twitterLoginButton = (Button) rootView.findViewById(R.id.twitter_login_button);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Signing in....");

        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        loading = (LinearLayout) rootView.findViewById(R.id.login_loading_linear_layout);

        facebookCustomLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerFacebookLogin();
            }
        });
        loading = (LinearLayout) rootView.findViewById(R.id.login_loading_linear_layout);
        // Null when no news screen was attached (a link opened the app on another screen) or it
        // has been collected. The value is read once, here, and is used later in the save
        // callbacks.
        onLoginFinished = NewsFragment.fragmenntWeakReference != null ? NewsFragment.fragmenntWeakReference.get() : null;

        twitterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // authorize opens the Twitter login from the host activity; its result returns
                // through onActivityResult, which forwards it to mTwitterAuthClient.
                mTwitterAuthClient.authorize((Activity) context, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(final Result<TwitterSession> result) {
                        AccountService accountService = TwitterCore.getInstance().getApiClient(result.data).getAccountService();
                        // The session alone lacks the user's details, so the account service is
                        // asked for the user record; the last argument asks Twitter to include the
                        // email.
                        accountService.verifyCredentials(Boolean.TRUE, false, Boolean.TRUE).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                            @Override
                            public void success(final Result<User> userResult) {
                                showLoading();
                                profile.fillFromTwitter(result, userResult);
                                profile.createAccount(context, new OnUserAccountListener() {
                                    @Override
                                    public void onUserAccountUpdated(int responseCode) {
                                        // Only -1 counts as failure here: a code such as 0 or 200
                                        // opens the profile screen. The news screen is notified in
                                        // both cases, while onError does not notify it.
                                        boolean userSuccessfullyLogged = responseCode != -1;
                                        showLoginResult(userSuccessfullyLogged);
                                        if (onLoginFinished != null) onLoginFinished.onProfileSaved();
                                    }

                                    @Override
                                    public void onError() {
                                        showLoginResult(false);

                                    }
                                });
                            }

                            @Override
                            public void failure(TwitterException e) {
                                // showLoginResult(false) sets RESULT_CANCELED and shows a short
                                // toast; this line adds a longer toast of the same text.
                                showLoginResult(false);
                                Toast.makeText(context, getString(R.string.login_error), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        // A failed authorisation only logs; no loading view was shown yet, so the
                        // screen needs no reset.
                        Log.d("TwitterKit", "Login with Twitter failure", exception);
                    }
                });
            }
        });

        // Must exist before registerCallback below and before any result reaches onActivityResult.
        callbackManager = CallbackManager.Factory.create();

        // Asks Facebook for the email permission along with the default profile.
        loginButton.setReadPermissions("email");

        // Callback registration
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                showLoading();
                AccessToken accessToken = loginResult.getAccessToken();
                LoginFrgament.this.accessToken = AccessToken.getCurrentAccessToken();
                profileTracker.stopTracking();
                // The Facebook profile arrives after the token. A tracker starts on construction
                // and fires once the SDK's current profile changes. Assigning the field replaces
                // the earlier tracker (stopped above), so the lifecycle stopTracking calls reach this one.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(
                            com.facebook.Profile profile1,
                            com.facebook.Profile profile2) {
                        profile.fillFromFacebook(profile2);
                        profile.createAccount(context, new OnUserAccountListener() {
                            @Override
                            public void onUserAccountUpdated(int responseCode) {
                                // Any response code counts as success on this path, whereas the
                                // Twitter path treats -1 as failure.
                                showLoginResult(true);
                                if (onLoginFinished != null) onLoginFinished.onProfileSaved();
                            }

                            @Override
                            public void onError() {
                                showLoginResult(false);
                            }
                        });
                    }
                };
            }

            // Cancelling happens before showLoading runs, so there is nothing to hide and no
            // result to report.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                // Only a toast; the activity result is left unset and the loading view was never
                // shown.
                Toast.makeText(context, getString(R.string.login_error), Toast.LENGTH_LONG).show();
            }
        });
        // Holds a token from an earlier Facebook session, or null when none is cached.
        accessToken = AccessToken.getCurrentAccessToken();

        // This first tracker reacts to any change of Facebook's current profile while the view
        // exists and skips a change to null, such as a logout. Unlike the login-success tracker,
        // it does not notify the news screen.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(
                    com.facebook.Profile profile1,
                    com.facebook.Profile profile2) {
                if (profile2 != null) {
                    profile.fillFromFacebook(profile2);
                    profile.createAccount(context, new OnUserAccountListener() {
                        @Override
                        public void onUserAccountUpdated(int responseCode) {
                            showLoginResult(true);
                        }

                        @Override
                        public void onError() {
                            showLoginResult(false);
                        }
                    });
                }
            }
        };

        googleSignIn_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                // The result arrives in onActivityResult with RC_SIGN_IN and goes on to
                // handleSignInResult.
                startActivityForResult(signInIntent, RC_SIGN_IN);

            }
        });

        AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.SIGNIN);
        return rootView;
    }

    @Override
    public void onDestroy() {
        profileTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Tracking stops here and again in onDestroy and onDetach, so no Facebook profile change
        // reaches a view or context that is gone; the later calls repeat this one.
        profileTracker.stopTracking();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        profileTracker.stopTracking();
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static final int FULL_SCREEN_STYLE = 0;
    public static final int DILLOG__STYLE = 1;
    public static final String STYLE = "style";

    public void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        // The network is checked before success, so even a successful Google result is dropped
        // offline: a toast shows, the profile is not filled and no activity result is set.
        if (!InternetConnectionControl.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.login_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.isSuccess()) {
            // The loading view stays until createAccount answers, and any response code counts as
            // success, as on the Facebook path.
            showLoading();
            profile.fillFromGoogle(result.getSignInAccount());
            profile.createAccount(context, new OnUserAccountListener() {
                @Override
                public void onUserAccountUpdated(int responseCode) {
                    showLoginResult(true);
                    if (onLoginFinished != null) onLoginFinished.onProfileSaved();
                }

                @Override
                public void onError() {
                    showLoginResult(false);
                }
            });
        } else {
            String errorMessage = result.getStatus().getStatusMessage();
            // A failed Google result clears the profile so no partial sign-in data stays in the
            // singleton, and this screen goes on with the new one.
            profile.resetProfile();
            profile = Profile.getCurrentProfile();
            showLoginResult(false);
        }
    }
}
