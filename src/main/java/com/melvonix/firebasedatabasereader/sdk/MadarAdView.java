/*
 * WebView-based ad view that loads an ad from a URL and reports the result to a MadarAdListener.
 * loadAd starts a background HTTP GET probe of the URL. Back on the main thread, the result picks
 * one of three outcomes: load the URL and report loaded at once, report a failure, or load the URL
 * through a WebViewMadar listener that reports on page finish or error. The listener, URL and
 * context are shared fields read at callback time through the static accessors, so setUrl and
 * setAdListener must be called before loadAd.
 */
package com.melvonix.firebasedatabasereader.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import com.melvonix.firebasedatabasereader.view.WebViewMadar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MadarAdView extends WebViewMadar {

    public String urlString;
    /**
     * Used by the fallback path, which casts it to Activity and starts external-link intents with
     * it, so it must be an Activity context.
     */
    public Context context;
    public MadarAdListener listener;
    public String adUnit;
    public MadarAdSize adSize;

    public MadarAdView(Context context, String urlString) {
        super(context);
        this.context = context;
        this.urlString = urlString;
    }
    @Override
   public void destroy(){
        listener=null;
    }

    public MadarAdListener getListener() {
        return listener;
    }

    @Override
    public String getUrl() {
        return urlString;
    }

    public void setAdListener(MadarAdListener madarAdListener) {
        listener = madarAdListener;
    }

    /**
     * doInBackground() probes the URL off the main thread; onPostExecute() picks the load path on
     * the main thread. The listener must be set before loadAd(); once destroy() has cleared it,
     * callbacks are dropped.
     */
    class check_server_error extends AsyncTask<Void, Void, Void> {

        public HttpURLConnection conn;
        public InputStream in;
        public int responseCode;

        @Override
        public void onPostExecute(Void requestObj) {
            super.onPostExecute(requestObj);
            // Stops here when no listener is set, so nothing is loaded into the view.
            if (getListenerFrom(MadarAdView.this) == null)
                return;
            // A non-null stream means the GET got a readable response; with a real status code the
            // URL is loaded and onAdLoaded fires at once, before the page finishes.
            if (in != null)
                if (responseCode != -1) {
                    setUpWebView();
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getListenerFrom(MadarAdView.this) != null)
                                getListenerFrom(MadarAdView.this).onAdClicked();
                        }
                    });
                    loadUrl(getUrlFrom(MadarAdView.this));
                    getListenerFrom(MadarAdView.this).onAdLoaded();
                } else {
                    // Reached only when the status code is -1, which HttpURLConnection returns
                    // when the response is not valid HTTP.
                    getListenerFrom(MadarAdView.this).onAdFailedToLoad(responseCode);
                }
            else {

                // The stream is null when the probe threw. getInputStream throws for 4xx and 5xx
                // statuses, so a 404 lands here as well as a refused connection. The outcome is
                // then left to the page's own finish or error callbacks.
                setUpWebView();
                setListener((Activity) context, new Listener() {
                    @Override
                    public void onExternalPageRequest(String url) {
                        // Links the page asks to open externally are handed to the system through
                        // an ACTION_VIEW intent.
                        Intent i = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        context.startActivity(i);

                    }

                    @Override
                    public void onPageFinished(String url) {
                        if (getListenerFrom(MadarAdView.this) != null)
                            getListenerFrom(MadarAdView.this).onAdLoaded();

                    }

                    @Override
                    public void onAction(String id, String url, String action, String value, long startDate) {

                    }

                    @Override
                    public void onPageError(int errorCode, String url, String description) {
                        if (getListenerFrom(MadarAdView.this) != null)
                            getListenerFrom(MadarAdView.this).onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onIconReceived(String text, Bitmap iconBitmap) {

                    }
                });
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListenerFrom(MadarAdView.this) != null)
                            getListenerFrom(MadarAdView.this).onAdClicked();
                    }
                });
                loadUrl(getUrlFrom(MadarAdView.this));
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {


            URL url = null;
            try {
                // A null or malformed URL ends in the catch, leaving in null and responseCode at
                // 0.
                url = new URL(getUrlFrom(MadarAdView.this));

                conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.connect();

                //Get the response code
                int responseCode = conn.getResponseCode();


                // Stored before getInputStream is called, so an error status keeps its code even
                // though the stream call then throws.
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

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setSize(MadarAdSize adSize) {
        this.adSize = adSize;
    }

    public void setUrl(String urlString) {
        this.urlString = urlString;
    }

    public void loadAd(MadarAdRequest adRequest) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On API 11 and later, execute() runs tasks one at a time, so the thread pool executor
            // lets several probes run in parallel.
            new check_server_error().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new check_server_error().execute();

        }
    }

    /**
     * These accessors read the live fields at call time, so callbacks see the listener as it is
     * then, including null after destroy().
     */
    public static MadarAdListener getListenerFrom(MadarAdView madarAdView) {
        return madarAdView.listener;
    }

    public static String getUrlFrom(MadarAdView madarAdView) {
        return madarAdView.urlString;
    }
}
