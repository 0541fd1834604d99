/*
 * Receives push messages, increments the launcher badge, and turns each data message into a system
 * notification whose tap target depends on the message's type key. onMessageReceived copies the
 * payload text into the shared field msg and clears myIntent. The show methods put a target in
 * myIntent (splash screen, web view, browser link, store page or activity details) and then call
 * showNotification. showNotification falls back to the splash screen when myIntent is still null
 * and posts msg as the text. onNewToken saves a refreshed token and resubscribes to the topic
 * through RegisterAppFirebase.
 */
package com.melvonix.almasjed.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvonix.almasjed.Activities.MosqueActivityNewsDetails;
import com.melvonix.almasjed.Activities.NewWebViewActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Control.BadgeSettings;
import com.melvonix.almasjed.R;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Its value is the key activityId: it reads the activity type from the payload, yet it also
     * keys the activity id in the extras passed to the details screen.
     */
    public static final String ACTIVITYTYPE = "activityId";

    public static final String ID = "id";
    public static final String COUNTRY = "country";
    public static final String PAGE = "page";
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_INNER = "inner";
    public static final String TYPE_REDIRECT = "redirect";
    public static final String TYPE_UPDATE = "update";
    public static final String VERSION = "version";

    /**
     * A type value of id selects the activity notification; it equals the ID constant above.
     */
    public static final String TYPE_ID = "id";
    public static final String TYPE_WEB_VIEW = "webView";
    public static final String URL = "url";
    public static final String WEB_VIEW_TITLE = "title";

    public static final String TYPE = "type";
    public static final String TAG = "MyFirebaseMsgService";
    /**
     * Payload key holding the activity id that is passed to the details screen.
     */
    public static final String ACTIVITYID = "activityDetailsId";
    public static final String MESSAGE = "message";
    public SharedPreferences sharedpreferences;
    public RemoteMessage remoteMessage;
    public Intent myIntent;
    public SharedPreferences countSharedPref;
    public int myCount;
    public String msg;
    public final static String groupKey = "gkey";
    public NotificationCompat.Builder mBuilder;

    /**
     * Compares the installed versionCode, widened to float, with the given version and returns
     * true when it is equal or higher. For example, code 12 against 12.0 gives true, and against
     * 13.0 gives false. If the package info cannot be read, it reports true, so no update
     * notification follows.
     */
    public boolean isVersionAtLeast(float version) {
        int versionCode;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
        return versionCode < version ? false : true;
    }

    /**
     * Parses s as a float; a null or non-numeric version throws inside the outer try and is only
     * printed, so nothing is shown.
     */
    public final void showUpdateNotification(String s) {
        try {
            float v = Float.valueOf(s);
            // Only an app older than the announced version is notified.
            if (!isVersionAtLeast(v)) {
                try {
                    myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                } catch (ActivityNotFoundException anfe) {
                    myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                }
                showNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSplashNotification() {
        myIntent = new Intent(this, SplashScreen.class);
        showNotification();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The badge is counted for every received message before the payload is checked, including
        // messages that are dropped below. A failure here is caught so the message is still
        // handled.
        try {
            BadgeSettings.incrementBadge(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> data = remoteMessage.getData();

        // Only data messages with at least one entry can produce a notification.
        if (data.size() > 0) {
            Log.d(TAG, "Message data payload: " + data);
            String type = data.get(TYPE);
            // msg is a field, and showNotification reads it as the body text, so it must be set
            // before any show method runs. myIntent starts empty, so each message opens its own
            // target.
            msg = data.get(MESSAGE);
            myIntent = null;
            // A payload without a message key, or whose text contains either marker phrase, is
            // dropped without a notification, though the badge was already incremented.
            if (msg != null) {
                if (!msg.contains("Send error:") && !msg.contains("Deleted messages on server:")) {
                    try {

                        // Switching on a null type throws NullPointerException, which the catch
                        // below swallows. So a payload with text but no type shows nothing, rather
                        // than the default notification.
                        switch (type) {
                            case TYPE_REDIRECT: {
                                String url = data.get(URL);
                                showRedirectNotification(url);
                                break;
                            }
                            case TYPE_WEB_VIEW: {
                                String url = data.get(URL);
                                String title = data.get(WEB_VIEW_TITLE);
                                showWebViewNotification(url, title);
                                break;
                            }
                            case TYPE_NORMAL: {
                                showSplashNotification();
                                break;
                            }
                            case TYPE_UPDATE: {
                                String version = data.get(VERSION);
                                showUpdateNotification(version);
                                break;
                            }
                            case TYPE_ID: {
                                String id = data.get(ACTIVITYID);
                                String type2 = data.get(ACTIVITYTYPE);
                                showActivityNotification(id, type2);
                                break;
                            }
                            // Any unrecognised type posts the text with the splash-screen fallback
                            // as its tap target.
                            default:
                                showDefaultNotification();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


        // The notification part of a message is only logged; no notification is built from it
        // here.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        try {
            // Saves the new token to preferences and resubscribes to the fixed topic; any failure
            // is only printed.
            RegisterAppFirebase registerAppFirebase = new RegisterAppFirebase(this);
            registerAppFirebase.saveToken(this, s);
            new RegisterAppFirebase(this).subscribeToTopic(RegisterAppFirebase.TOPIC);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stops the service when the app's task is swiped away.
        stopSelf();
    }

    public final void showWebViewNotification(String url, String title) {

        // The URL and title travel as extras under these exact key names; renaming them changes
        // what the receiving screen finds.
        Bundle mBundle = new Bundle();
        mBundle.putString("URL", url);
        mBundle.putString("title", title);

        myIntent = new Intent(this, NewWebViewActivity.class);
        myIntent.putExtras(mBundle);

        showNotification();
    }

    public final void showNotification() {
        // Reached with a null intent by the default and normal types, or when no show method set a
        // target.
        if (myIntent == null) {
            myIntent = new Intent(getApplicationContext(), SplashScreen.class);
        }
        // Keeps the low 32 bits of the current time in milliseconds, which may be negative. It
        // serves as the request code, so each notification gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT does not overwrite an earlier notification's extras. For example, a
        // cast giving 1000 yields request code 1000 and, after the +99 below, notification id
        // 1099. Messages in different milliseconds therefore don't replace each other.
        int notificationId = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.app_icon);
        // Before API 26 there are no channels, so the platform builder is used directly.
        if (Build.VERSION.SDK_INT < 26) {

            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder b = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(icon)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis());
            notificationId = notificationId + 99;
            notificationManager.notify(notificationId, b.build());
        } else {


            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            String channelId = getApplicationContext().getResources().getString(R.string.default_notification_channel_id);
            String name2 = getApplicationContext().getResources().getString(R.string.app_name);

            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Called for every notification. Re-creating an existing channel id only refreshes its
            // name, so the importance, vibration and light settings from the first creation stay.
            NotificationChannel mChannel = new NotificationChannel(channelId, name2, importance);
            mChannel.enableVibration(true);
            mChannel.enableLights(true);
            notificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder b = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(msg)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
            notificationId = notificationId + 99;
            notificationManager.notify(notificationId, b.build());
        }
    }

    public final void showRedirectNotification(String url) {
        myIntent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse throws on a null url, so a redirect message without a url shows nothing once
        // the exception is caught upstream.
        myIntent.setData(Uri.parse(url));
        showNotification();
    }

    public void showDefaultNotification() {
        showNotification();
    }

    public void showActivityNotification(String activityId, String activityIdType) {
        try {
            // Integer.valueOf throws on a missing or non-numeric id or type, and the catch below
            // drops the notification. For example, activityDetailsId "42" and activityId "3" give
            // extras activityId=42 and type=3.
            myIntent = new Intent(this, MosqueActivityNewsDetails.class);
            Bundle mBundle = new Bundle();
            mBundle.putInt(ACTIVITYTYPE, Integer.valueOf(activityId));
            mBundle.putInt(TYPE, Integer.valueOf(activityIdType));
            myIntent.putExtras(mBundle);
            showNotification();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
