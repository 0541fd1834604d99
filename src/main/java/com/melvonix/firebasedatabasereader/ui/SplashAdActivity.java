/*
 * Displays a web-based splash ad chosen by the "screenid" intent extra, and closes itself when its
 * countdown ends, when the page asks to close or when no ad is found. onCreate looks up the ad,
 * stamps and saves its last appearance time, loads its URL into the web view and starts a
 * countdown of the ad's duration that updates tv_remained_time. Page links open outside the app,
 * and a click and the activity's destruction are each reported through
 * MadarInterstitial.sendErrorBroadcast. The timer is cancelled in onPause and not restarted later.
 */
package com.melvonix.firebasedatabasereader.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvonix.firebasedatabasereader.R;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.sdk.MadarInterstitial;
import com.melvonix.firebasedatabasereader.view.WebViewMadar;

import java.net.MalformedURLException;
import java.net.URL;

public class SplashAdActivity extends Activity {


    public WebViewMadar wv_ad;
    public CountDownTimer MyCounter;

    public Activity context;
    public TextView tv_remained_time;
    public DatabaseAdapter da;
    public AdsLibraryControl adsControl;
    public AdData SplashAd;
    public String url;
    public int remainedTime;

    public SplashAdActivity() {
        // empty constructor
    }

    /**
     * Runs for durationInSeconds*1000 ms, ticking each second; the product is int arithmetic, so
     * durations above 2,147,483 seconds overflow. Each tick lowers remainedTime by one and shows
     * it.
     */
    public void startCountdown(int durationInSeconds) {
        MyCounter = new CountDownTimer(durationInSeconds * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.v("adv", "tick");
                remainedTime--;
                tv_remained_time.setText(remainedTime + "");

            }

            public void onFinish() {
                Log.v("timer", "tick happened");
                finish();
                Log.v("adv", "finish ticking");

            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ads);
        context = this;

        tv_remained_time = (TextView) findViewById(R.id.tv_remained_time);


        wv_ad = findViewById(R.id.wv_ads);


        adsControl = new AdsLibraryControl(this);

        String idStr = getIntent().getStringExtra("screenid");

        // A null result calls finish, but onCreate keeps running, so the later steps guard against
        // SplashAd being null.
        SplashAd = adsControl.findAdByScreen(idStr, AdData.SPLASH_AD);
        if (SplashAd == null)
            finish();

        da = DatabaseAdapter.getInstance(context);
        if (SplashAd != null) {
            // Records the current time as the ad's last appearance and stores it through the
            // database adapter.
            SplashAd.setLastApperenceTime(System.currentTimeMillis());
            da.updateAdv(SplashAd);
        }
        RelativeLayout rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);

        wv_ad.setUpWebView();
        if (SplashAd != null && SplashAd.getAdURL() != null) {
            wv_ad.loadUrl(SplashAd.getAdURL());

            wv_ad.setListener(context, new WebViewMadar.Listener() {
                @Override
                public void onPageFinished(String url) {
                }

                @Override
                public void onPageError(int errorCode, String url, String description) {
                }

                @Override
                public void onAction(String id, String url, String action, String value, long startDate) {
                }

                @Override
                public void onIconReceived(String text, Bitmap iconBitmap) {
                }

                @Override
                public void onExternalPageRequest(String url) {
                    if (url != null) {
                        try {
                            new URL(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        } catch (MalformedURLException e) {
                            if (url.contains("closead://")) {
                                wv_ad.stopLoading();
                                finish();
                            }
                        }
                    }
                }
            });


            wv_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MadarInterstitial.sendErrorBroadcast(context, 0, "com.madarAds.action.interstitial.click");
                }
            });


            remainedTime = SplashAd.getDurationInSeconds();
            if (SplashAd.getDurationInSeconds() > 0) {
                startCountdown(SplashAd.getDurationInSeconds());
                tv_remained_time.setText(remainedTime + "");
            }
        } else {
            finish();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, including when no ad was found.
        MadarInterstitial.sendErrorBroadcast(SplashAdActivity.this, 0, "com.madarAds.action.interstitial.dismiss");
    }

    @Override
    public void onPause() {
        // The timer is not restarted in onResume, so after a pause the ad no longer closes by
        // itself.
        if (MyCounter != null)
            MyCounter.cancel();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
