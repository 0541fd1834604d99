package com.melvonix.almasjed.Fragments.MainParentFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.OnPermissionRequest;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;
import com.melvonix.almasjed.R;

/**
 * Base fragment that keeps track of whether an internet connection is available
 * by listening for connectivity change broadcasts while it is resumed.
 */
public class MadarGeneralFragment extends Fragment implements OnPermissionRequest {

    /**
     * The receiver this instance registered in its last onResume. onPause and onDetach
     * unregister it.
     */
    public BroadcastReceiver receiver;

    // This value indicates whether there is an internet available connection within the device or not.
    public static boolean isInternetAvailable = false;
    public static OnInternetConnectionChangedInterface onInternetConnectionChangedInterface;

// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================
// METHODS
// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================

    /**
     * This Method is used to set whether there is an Internet Connection available within the Device or not.
     */
    public void setInternetAvailable(Boolean internetAvailable) {
        // Writes the static flag, so every fragment of this type sees the new value, not only this
        // instance.
        isInternetAvailable = internetAvailable;
    }

// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================
// INTERFACE
// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


    }

    /*
       ---------------------------------------------------------------------------------------------------------
       ------------------------------------------INTERFACES-----------------------------------------------------
       ---------------------------------------------------------------------------------------------------------
    */
    public interface OnInternetConnectionChangedInterface {

    }

// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================
// FRAGMENTS LIFE CYCLE
// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Runs after onPause has already unregistered the same receiver. Any exception here is
            // logged and not rethrown.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("Connection Error", e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops connectivity updates while the fragment is not resumed. Registration is
            // repeated in onResume.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            Log.e("Connection Error", e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the current state once on resume, so the flag is set even before any broadcast
        // arrives.
        isInternetAvailable = InternetConnectionControl.isConnected(getContext());

        try {
            // A new receiver is made on every resume and replaces the one this instance held.
            receiver = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            Log.e("Trajm Settings", e.getMessage());
        }
    }



// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================
// INTERNAL CLASSES
// ----------------------------------------------------------------------------------------------------------------------------------------
// ========================================================================================================================================

    /**
     * This is a BroadCast Receiver that updates the fragment with the Internet Connection Status.
     * It shows a toast when no connection is available and registers the user account once
     * a connection is available and the profile has no server id yet.
     */
    public class NetworkChangeReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d("Netowk Available ", "Flag No 1");
            boolean isConnected = false;
            Boolean firstRun = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Any active network counts as connected, whether or not it actually reaches the
            // internet.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) { // connected to the internet
                isConnected = true;
            } else {
                isConnected = false;
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
            // A server id of zero or below means the profile is not registered yet. Registration
            // is attempted again on each connected broadcast while the id stays at or below zero.
            if (isConnected && Profile.getInstance(context).getServerId()<=0) {
                // Both callbacks are empty, so neither success nor failure is acted on here.
                Profile.getInstance(context).registerAccount(context,new OnUserAccountListener() {
                    @Override
                    public void onUserAccountUpdated(int serverProfileId) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
            // The flag only changes while the fragment is visible. Otherwise the value from the
            // last onResume or visible broadcast remains.
            if (isVisible()) {
                setInternetAvailable(isConnected);
            }
        }
    }
}
