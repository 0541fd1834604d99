/*
 * Keeps this install's push token in the app's preferences and subscribes it to one fixed topic.
 * fetchTokenAndRegister asks Firebase Instance ID for the token asynchronously and returns at
 * once. On success it saves the token and subscribes. If the profile has no server id and the
 * device is online, it also starts account registration. The messaging service reuses saveToken
 * and subscribeToTopic when the token is refreshed.
 */
package com.melvonix.almasjed.Firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;

public class RegisterAppFirebase {
    /**
     * Topic subscribed both after fetching the token and on every token refresh.
     */
    public static final String TOPIC = "masjed_prod";
    /**
     * Preference key under which the token is stored in the MasjidUserDataPrefs file.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    public String token;
    public FirebaseAnalytics mFirebaseAnalytics;
    public Context context;
    public SharedPreferences sharedpreferences;
    public int appVersion;

    public RegisterAppFirebase(Context context) {
        this.context = context;
    }

    public void fetchTokenAndRegister() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // On failure the exception is only logged; no token is saved, no
                        // subscription is made and no account is registered.
                        if (!task.isSuccessful()) {
                            Log.w("FIREBASE", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult().getToken();
                        try {
                            saveToken(context, token);
                            subscribeToTopic(RegisterAppFirebase.TOPIC);
                            // An account is registered only when no server id is stored yet and a connection is
                            // available, after the token it sends is saved. Its result is ignored here.
                            if (Profile.getInstance(context).getServerId() <= 0 && InternetConnectionControl.isConnected(context)) {
                                Profile.getInstance(context).registerAccount(context, new OnUserAccountListener() {
                                    @Override
                                    public void onUserAccountUpdated(int accountId) {

                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The returned task is not observed, so a failed unsubscribe goes unreported.
     */
    public void unsubscribeFromTopic(String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    public void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE).edit();
        editor.putString(PROPERTY_REG_ID, token);
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        editor.commit();

    }


    public void subscribeToTopic(String topic) {
        // As with unsubscribing, the returned task is not awaited, so the subscription completes,
        // or fails, after this returns.
        FirebaseMessaging.getInstance().subscribeToTopic(topic);


    }

}
