package com.melvonix.firebasedatabasereader.control;

import android.content.Context;
import android.net.ConnectivityManager;

public class InternetConnectionControl {
    public Context context;

    public InternetConnectionControl(Context context) {
        this.context = context;
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns true only if there is an active network that is both available and connected. No
        // active network gives false.
        boolean isConnected = cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
        return isConnected;
    }
}
