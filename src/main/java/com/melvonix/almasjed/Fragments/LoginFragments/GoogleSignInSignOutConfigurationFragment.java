/*
 * Base fragment that owns a Google API client for Google Sign-In and signs the user out of the
 * Facebook, Google and Twitter sessions recorded in a Profile. onAttach stores the context and
 * onStart builds the client, auto-managed by the host FragmentActivity. A successful connection is
 * passed to the subclass through onGoogleConnected. disconnectGoogleApi releases and nulls the
 * client when the view is destroyed or the fragment detaches, so the next onStart builds a fresh
 * one.
 */
package com.melvonix.almasjed.Fragments.LoginFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Interfaces.GoogleApiClientConnectListener;

public abstract class GoogleSignInSignOutConfigurationFragment extends MadarWithBackListenerFragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Must be a FragmentActivity, because onStart and disconnectGoogleApi cast it to one.
     */
    public Context context;
    public GoogleApiClient mGoogleApiClient;
    public GoogleApiClientConnectListener listener;
    /**
     * Never assigned in this class; a subclass must set it before signOutAll runs, since every
     * branch reads it.
     */
    public Profile profile;

    /**
     * Each provider is checked on its own by a non-null, non-empty profile id, and each matching
     * branch resets the profile.
     */
    public void signOutAll() {
        if (profile.getFacebookProfileId() != null && !profile.getFacebookProfileId().isEmpty()) {
            LoginManager.getInstance().logOut();
            profile.resetProfile();
        }
        if (profile.getGoogleProfileId() != null && !profile.getGoogleProfileId().isEmpty()) {
            // The account is cleared only on a connected client; the callback captures that
            // instance in a final local, so it disconnects it even if the field is nulled first.
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                final GoogleApiClient client = mGoogleApiClient;
                PendingResult<Status> pendingResult = mGoogleApiClient.clearDefaultAccountAndReconnect();
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        client.disconnect();
                        Intent intent = new Intent();
                        profile.resetProfile();
                    }
                });
            }
            // Runs whether or not the connected branch ran; any exception is printed and the
            // profile is reset anyway, so local state is cleared even when the sign-out call
            // fails.
            try {
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        profile.resetProfile();
                        // The menu is refreshed only on this success path and only when hosted by
                        // MainActivity; the exception path does not refresh it.
                        if (context instanceof MainActivity) ((MainActivity) context).refreshMenu();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                profile.resetProfile();
            }
        }
        if (profile.getTwitterProfileId() != null && !profile.getTwitterProfileId().isEmpty()) {
            // createInstance is called before CookieManager is used; only session cookies are
            // removed.
            CookieSyncManager.createInstance(context);
            CookieManager.getInstance().removeSessionCookie();
            profile.resetProfile();
        }
    }

    public void disconnectGoogleApi() {
        if (mGoogleApiClient != null && context != null) {
            // stopAutoManage undoes the enableAutoManage set up in onStart; nulling the field
            // makes the second call, from onDestroyView then onDetach, do nothing.
            mGoogleApiClient.stopAutoManage(((FragmentActivity) context));
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        // The context is stored before super.onAttach, so it is available to anything the
        // superclass triggers.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Connection success is handed to the subclass's onGoogleConnected with the same bundle.
        onGoogleConnected(bundle);
    }

    public abstract void onGoogleConnected(@Nullable Bundle bundle);

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onDestroyView() {
        disconnectGoogleApi();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        disconnectGoogleApi();
        super.onDetach();
    }

    /**
     * The client is built only while the field is null, and disconnectGoogleApi clears it.
     * enableAutoManage ties connection to the activity's lifecycle and routes failures to this
     * fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .enableAutoManage((FragmentActivity) context, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
