/*
 * Shows the sign-out confirmation as soon as its view is built and acts on the answer. Confirm
 * signs out of every provider and goes back. Cancel disconnects the Google client, closes the host
 * activity and starts MainActivity again. The host must be a MainActivity.
 */
package com.melvonix.almasjed.Fragments.LoginFragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.LogoutDialogListener;
import com.melvonix.almasjed.R;

public class LogoutFragment extends GoogleSignInSignOutConfigurationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.logout, container, false);

        final LogoutDialogFragment dialogFragment = new LogoutDialogFragment();
        dialogFragment.show(getFragmentManager(), "jkhjhjk");

        dialogFragment.setLogoutDialogListener(new LogoutDialogListener() {
            @Override
            public void onConfirm() {
                // signOutAll runs before dismiss and onBackPressed, while context still belongs to
                // a live activity. The drawer then shows the signed-out header (a Google account
                // refreshes it again once its sign-out result arrives).
                signOutAll();
                ((MainActivity) context).refreshMenu();
                dialogFragment.dismiss();
                ((FragmentActivity) context).onBackPressed();
            }

            @Override
            public void onCancel() {
                // Cancel keeps the user signed in but drops the Google connection before the host
                // is finished and replaced by a new MainActivity.
                disconnectGoogleApi();
                dialogFragment.dismiss();
                ((Activity) context).finish();
                Intent mainActivityIntent = new Intent(context, MainActivity.class);
                context.startActivity(mainActivityIntent);
            }
        });
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the inherited profile reference from the singleton each time the fragment
        // starts.
        profile = Profile.getInstance(context);
    }

    /**
     * Left empty, so a connected Google client does not sign the user in silently on this screen,
     * unlike the login screen.
     */
    @Override
    public void onGoogleConnected(@Nullable Bundle bundle) {
    }
}
