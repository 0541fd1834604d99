/*
 * Loads and shows a full-screen ad described by an AdData. loadAd registers a local broadcast
 * receiver, then probes the ad URL with an HTTP GET on a background task. onPostExecute then
 * reports success, reports failure, or loads the URL into an offscreen WebViewMadar and reports on
 * its finish or error. showSplashAd starts SplashAdActivity, whose fail, show, dismiss and click
 * broadcasts the receiver turns into listener calls. setListener must be called before loadAd,
 * because the probe callbacks call the listener without a null check.
 */
package com.melvonix.firebasedatabasereader.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.ui.SplashAdActivity;
import com.melvonix.firebasedatabasereader.view.WebViewMadar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MadarInterstitial {
    public AdData splashAd;
    /**
     * Intent extra key for the error code; onReceive reads the same key as a literal, with -1 as
     * the default.
     */
    public static String ERROR_CODE="error_code";

    public static MadarAdListener getListener(MadarInterstitial madarInterstitial) {
        return madarInterstitial.listener;
    }

    public static Context getContext(MadarInterstitial madarInterstitial) {
        return madarInterstitial.context;
    }

    public Context context;
    public MadarAdListener listener;
    public String adUnit;
    public MadarInterstitialBroadcastReceiver broadcastReceiver;

    /**
     * The receiver is created once here and reused by every loadAd call.
     */
    public MadarInterstitial(Context context,AdData ad) {
        this.context = context;
        broadcastReceiver = new MadarInterstitialBroadcastReceiver();
        splashAd=ad;
    }

    public void setListener(MadarAdListener madarAdListener) {
        listener = madarAdListener;

    }

    class check_server_error extends AsyncTask<Void, Void, Void> {

        public HttpURLConnection conn;
        public InputStream in;
        public int responseCode;
        public String urlString;

        @Override
        public void onPostExecute(Void requestObj) {
            super.onPostExecute(requestObj);
            // A non-null stream with a real status means the URL answered, so the ad counts as
            // loaded even though nothing has been rendered yet.
            if (in != null)
                if (responseCode != -1) {
                    listener.onAdLoaded();
                } else {
                    // Unregisters before reporting, so later activity events no longer reach this
                    // listener.
                    broadcastReceiver.unregister();
                    listener.onAdFailedToLoad(responseCode);
                }
            else {
                // When the probe threw, for example on a 4xx or 5xx status (where getInputStream
                // throws) or with no connection, the URL is loaded into a new WebView that is
                // never attached to a layout. Its finish or error callback then decides the
                // result.
                WebViewMadar webview = new WebViewMadar(getContext(MadarInterstitial.this));
                webview.setUpWebView();
                // The stored context is cast to Activity here, so this path needs an Activity
                // context.
                webview.setListener((Activity) getContext(MadarInterstitial.this), new WebViewMadar.Listener() {
                    @Override
                    public void onExternalPageRequest(String url) {
                    }

                    @Override
                    public void onPageFinished(String url) {
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onPageError(int errorCode, String url, String description) {
                        broadcastReceiver.unregister();
                        listener.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAction(String id, String url, String action, String value, long startDate) {

                    }

                    @Override
                    public void onIconReceived(String text, Bitmap iconBitmap) {

                    }

                });
                webview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                webview.loadUrl(splashAd.getAdURL());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The URL is captured on the main thread before the background work starts, so
            // splashAd must be non-null.
            urlString=splashAd.getAdURL();

        }

        @Override
        public Void doInBackground(Void... params) {


            URL url = null;
            try {
                url = new URL(urlString);

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.connect();

                //Get the response code
                int responseCode = conn.getResponseCode();


                // Stored before getInputStream is called, so an error status keeps its code; a
                // refused connection or a malformed URL leaves it at 0.
                this.responseCode = responseCode;
                System.out.println("Response Code: " + conn.getResponseCode());
                in = new BufferedInputStream(conn.getInputStream());
                String str = in.toString();
                System.out.println(str);
                return null;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;

        }
    }

    public void loadAd(MadarAdRequest adRequest) {
        // Registered before the request so events from SplashAdActivity are received. Any
        // earlier registration is dropped first; otherwise it is unregistered on dismiss or when
        // the probe fails.
        broadcastReceiver.unregister();
        broadcastReceiver.register();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later, execute() runs tasks one at a time; the thread pool executor
            // lets this probe run alongside others.
            new check_server_error().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new check_server_error().execute();

        }

    }

    /**
     * Requires splashAd to have at least one screen. Only the first screen's name is passed as
     * screenid, along with the duration from getDurationInSeconds.
     */
    public void showSplashAd() {
        Intent i = new Intent(context, SplashAdActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // Android requires NEW_TASK when an activity is started from a non-Activity context;
        // NO_HISTORY drops the activity once the user leaves it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("screenid", splashAd.getScreens().get(0).getScreenName());
        i.putExtra("duration", splashAd.getDurationInSeconds());
        context.startActivity(i);
    }

    /**
     * Posts errorAction with the code under ERROR_CODE. LocalBroadcastManager keeps one instance
     * per process, so the application context reaches a receiver that was registered with any
     * context of the app.
     */
    public static void sendErrorBroadcast(Context context, int errorCode,String errorAction) {
        Intent intent = new Intent(errorAction);
        intent.putExtra(ERROR_CODE, errorCode);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public class MadarInterstitialBroadcastReceiver extends BroadcastReceiver  {
        public static final String ACTION_INTERSTITIAL_FAIL = "com.madarAds.action.interstitial.fail";
        public static final String ACTION_INTERSTITIAL_SHOW = "com.madarAds.action.interstitial.show";
        public static final String ACTION_INTERSTITIAL_DISMISS = "com.madarAds.action.interstitial.dismiss";
        public static final String ACTION_INTERSTITIAL_CLICK = "com.madarAds.action.interstitial.click";
        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_INTERSTITIAL_FAIL);
            filter.addAction(ACTION_INTERSTITIAL_SHOW);
            filter.addAction(ACTION_INTERSTITIAL_DISMISS);
            filter.addAction(ACTION_INTERSTITIAL_CLICK);
            LocalBroadcastManager.getInstance(getContext(MadarInterstitial.this)).registerReceiver(this, filter);
        }

        public void unregister() {
            // Exceptions from unregistering are swallowed, so the unconditional call at the start
            // of loadAd cannot fail here.
            if (MadarInterstitial.getContext(MadarInterstitial.this) != null) {
                try {
                    LocalBroadcastManager.getInstance(MadarInterstitial.getContext(MadarInterstitial.this)).unregisterReceiver(this);
                } catch (Exception r) {
                }
            }
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while no listener is set are dropped.
            if (getListener(MadarInterstitial.this)==null)
                return;

            // Defaults to -1 when the sender put no code in the intent, so a fail event without
            // the extra reports -1.
            int errorCode = intent.getIntExtra("error_code", -1);
            String action=intent.getAction();

            if (ACTION_INTERSTITIAL_FAIL.equals(action)) {
                getListener(MadarInterstitial.this).onAdFailedToLoad(errorCode);
            }else  if (ACTION_INTERSTITIAL_SHOW.equals(action)) {
                getListener(MadarInterstitial.this).onAdLoaded();
            }else  if (ACTION_INTERSTITIAL_DISMISS.equals(action)) {
                getListener(MadarInterstitial.this).onAdClosed();
                // Dismiss unregisters, as a failed probe does; a fail event leaves the receiver
                // registered for the next load.
                unregister();
            }else if (ACTION_INTERSTITIAL_CLICK.equals(action)) {
                getListener(MadarInterstitial.this).onAdClicked();
            }
        }
    }
}
