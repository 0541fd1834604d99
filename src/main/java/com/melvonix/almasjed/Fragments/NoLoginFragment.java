/*
 * Base fragment that makes actions wait for a login. requireLogin returns true at once for a
 * logged-in profile; otherwise it opens LoginActivity for a result with
 * Constants.LOGIN_ACTION_CODE and keeps the action. When that result arrives, onActivityResult
 * unpauses the host, refreshes the main menu if the host is MainActivity, and runs the kept action
 * once, only if the profile is now logged in.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Activities.ActivityWithFragmentsActivity;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Interfaces.CallbackInterface;

public class NoLoginFragment extends MadarGeneralFragment {
    /**
     * The action held back by requireLogin, kept until the login result arrives; always null again
     * after that.
     */
    public CallbackInterface waitLoginAction;

    public void startLogin(Context con) {
        Intent LoginActivityIntent = new Intent(con, LoginActivity.class);
        // Started from the fragment, not the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(LoginActivityIntent, Constants.LOGIN_ACTION_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success is judged from the Profile singleton, not from resultCode, so a login that is
        // saved but returns a different result code still runs the action.
        if (requestCode == Constants.LOGIN_ACTION_CODE) {
            if (waitLoginAction != null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The host is marked unpaused before the pending action runs.
                    if (activity instanceof ActivityWithFragmentsActivity) {
                        ((ActivityWithFragmentsActivity) activity).setActivityPaused(false);
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).refreshMenu();
                        }
                    }
                }
                // On login, the pending action runs once with a null argument. Either way it is
                // dropped, so a later login or resume does not run it again.
                if (Profile.getInstance(getContext()).isLoggedIn()) {
                    waitLoginAction.onResult(null);
                    waitLoginAction = null;
                } else {
                    waitLoginAction = null;
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hook for subclasses that react to a change of the login state.
     */
    public void onLoginStateChanged(Boolean loggedIn) {
    }

    /**
     * Returns true when the caller may go ahead at once; on false the caller should stop, and
     * loginAction will receive onResult(null) after a successful login.
     */
    public boolean requireLogin(WaitLoginAction loginAction) {
        if (Profile.getInstance(getContext()).isLoggedIn()) {
            return true;
        }
        startLogin(getContext());
        // A second call before the result arrives replaces the earlier action, so only the latest
        // one can run.
        waitLoginAction = loginAction;
        return false;
    }
}
