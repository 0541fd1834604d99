/*
 * Base class for one ad provider's attempt to load a banner or a splash (interstitial) from one
 * entry of an AdData's backup-unit list, chosen by currentBackUpIndex. A subclass's loadBanner or
 * loadSplash calls the provider SDK. Its callbacks come back through showBannerView,
 * onBannerLoaded, onBannerFailed, onSplashLoaded, onSplashFailed or onSplashClosed, which send
 * tracker events, update the container and notify the listener. On failure the next entry is tried
 * by a new instance from AdsFactroy at index + 1, sharing the same AdData and listener. A static
 * toast and timer, shared by all instances, keep an ad-code label visible after a splash until
 * cancelToast.
 */
package com.melvonix.firebasedatabasereader.adsFactory;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvonix.firebasedatabasereader.R;
import com.melvonix.firebasedatabasereader.control.AdsLibraryControl;
import com.melvonix.firebasedatabasereader.database.DatabaseAdapter;
import com.melvonix.firebasedatabasereader.googleAnalytics.TrackerManager;
import com.melvonix.firebasedatabasereader.interfaces.AdViewLoadListener;
import com.melvonix.firebasedatabasereader.melvonixAds.MelvonixAdsRequest;
import com.melvonix.firebasedatabasereader.objects.AdData;
import com.melvonix.firebasedatabasereader.objects.AdUnitInfo;
import com.melvonix.firebasedatabasereader.objects.RectangleBannerAd;

public abstract class Ad {

    public Context context;
    public TrackerManager tracker;
    public AdData ad;
    /**
     * Index into ad.getBackupAdUnits() of the unit this instance loads; index 0 is the primary
     * unit, and the timing and success events branch on it.
     */
    public int currentBackUpIndex;
    /**
     * Start times in milliseconds for banner and splash requests, set only at index 0 by the
     * track*Request methods; the elapsed-seconds values are measured from them.
     */
    public long bannerRequestTime;
    public long splashRequestTime;
    public boolean bannerFirestSuccess;
    public boolean bannerFirestFailure;
    public boolean splashFirestSuccess;
    public boolean splashFirestFailure;
    public boolean bannerFirstRequest;
    public boolean splashFirstRequest;
    public long nativeRequestTime;

    /**
     * Set by provider callbacks after their first failure so that a repeated failure callback does
     * not start a second backup load.
     */
    public boolean bannerAdFailureCalled;
    public boolean splashAdFailureCalled;

    /**
     * loadBackupSplash hands this listener to the next instance, so the caller hears from
     * whichever entry ends the chain.
     */
    public AdViewLoadListener splashAdListener;
    /**
     * Static, so only the most recently built toast and timer are reachable, and cancelToast acts
     * on them whichever instance created them.
     */
    public static Toast mToastToShow;
    public static CountDownTimer toastCountDown;
    /**
     * 2 × 60 × 1000 = 120000 ms, the length of the countdown in showToast that keeps re-showing
     * the label.
     */
    public static final long SPLASH_TOAST_DURATION = 2 * 60 * 1000;

    /**
     * Adds an empty AdUnitInfo when the backup list is empty, so that the entry at index 0 exists
     * for the subclasses' lookups.
     */
    public Ad(Context context, AdData ad) {
        splashAdFailureCalled = false;
        bannerAdFailureCalled = false;
        currentBackUpIndex = 0;
        this.context = context;
        this.ad = ad;
        if (ad.getBackupAdUnits().size() == 0)
            ad.getBackupAdUnits().add(new AdUnitInfo());
        currentBackUpIndex = 0;
        tracker = TrackerManager.getInstance(context, MelvonixAdsRequest.getInstance(context).getTrackerId());
    }

    /**
     * Used for backup instances. An index past the end is clamped to the last entry, e.g. index 5
     * with 3 entries becomes 2.
     */
    public Ad(Context context, AdData ad, int currentBackUpIndex) {
        this.context = context;
        this.ad = ad;
        if (currentBackUpIndex >= ad.getBackupAdUnits().size())
            this.currentBackUpIndex = ad.getBackupAdUnits().size() - 1;
        else
            this.currentBackUpIndex = currentBackUpIndex;
        tracker = TrackerManager.getInstance(context, MelvonixAdsRequest.getInstance(context).getTrackerId());
    }


    public static Toast getToastToShow() {
        return mToastToShow;
    }


    /**
     * Returns true only when a backup load was started. Because && binds tighter than ||, the
     * guard rejects a null list, a missing entry at index + 1, or an entry that has a null or
     * empty ad unit and is not MADAR_ADS. A MADAR_ADS entry therefore passes without an ad unit. A
     * rejected entry ends the chain instead of being skipped. Example: index 0, three entries,
     * entry 1 empty and not MADAR_ADS gives false, and the index stays 0.
     */
    public boolean loadBackupBanner(final AdData ad, final RectangleBannerAd bannerAd) {

        if (ad.getBackupAdUnits() == null || ad.getBackupAdUnits().size() <= currentBackUpIndex + 1 || (ad.getBackupAdUnits().get(currentBackUpIndex + 1).getAdUnit() == null || ad.getBackupAdUnits().get(currentBackUpIndex + 1).getAdUnit().isEmpty()) && (ad.getBackupAdUnits().get(currentBackUpIndex + 1).getContentType() != AdData.MADAR_ADS))
            return false;

        // Advanced before the factory call so the new instance gets the next entry's index. This
        // instance keeps the advanced index even if the factory then returns null.
        currentBackUpIndex++;

        // Test mode only: a long toast names the content types of the failed and the backup
        // entries. It is offset by index × banner height (index 2 gives two banner heights) so
        // successive messages stack instead of overlapping. It is posted to the UI thread, and the
        // cast needs context to be an Activity.
        if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTestMode() == 1)
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast t = Toast.makeText(context, "failed banner ad " + ad.getBackupAdUnits().get(currentBackUpIndex - 1).getContentTypeName() + " backup ad " + ad.getBackupAdUnits().get(currentBackUpIndex).getContentTypeName(), Toast.LENGTH_LONG);
                    t.setGravity(Gravity.TOP, 0, (currentBackUpIndex) * (context.getResources().getDimensionPixelSize(R.dimen.ad_hight_banner)));
                    t.show();
                }
            });
        ad.setTempAd(true);
        // The new instance shares this AdData object and bannerAd. A null result, for types the
        // factory builds nothing for, counts as no backup.
        Ad newAd = AdsFactroy.createAd(context, ad, currentBackUpIndex);

        if (newAd == null)
            return false;

        newAd.loadBanner(bannerAd);
        return true;

    }

    /**
     * For providers that hand over a finished view: v replaces the container's contents at full
     * width and banner height, pinned to the bottom. The method then records success, tells the
     * listener and overlays the ad-code label. With a null container nothing happens, not even
     * tracking.
     */
    public void showBannerView(RectangleBannerAd bannerAd, View v) {

        if (bannerAd.getAdContainer() != null) {
            bannerAd.getAdContainer().removeAllViews();
            Log.d("banner ad", "AdLoaded");

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.ad_hight_banner));
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);


            bannerAd.getAdContainer().removeAllViews();
            bannerAd.getAdContainer().addView(v, param);
            trackBannerSuccess();

            if (bannerAd.getAdListener() != null) {
                bannerAd.getAdListener().onAdLoaded();
            }



            // Added after the ad view so RelativeLayout draws it on top, in the bottom-right
            // corner.
            TextView tv = new TextView(context);
            tv.setText("" + getAdCode());
            tv.setTextSize(context.getResources().getDimension(R.dimen.ad_icon_text_size));
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundColor(context.getResources().getColor(R.color.transparnet));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerAd.getAdContainer().addView(tv, lp);

        }

    }

    /**
     * For providers whose view was already placed by addBannerView: the container is left as is,
     * and only tracking, the listener call and the label follow. With a null container nothing
     * happens.
     */
    public void onBannerLoaded(final RectangleBannerAd bannerAd) {
        if (bannerAd.getAdContainer() != null) {
            Log.d("banner ad", "AdLoaded");
            trackBannerSuccess();
            if (bannerAd.getAdListener() != null) {
                bannerAd.getAdListener().onAdLoaded();
            }
            TextView tv = new TextView(context);
            tv.setText("" + getAdCode());
            tv.setTextSize(context.getResources().getDimension(R.dimen.ad_icon_text_size));
            tv.setTextColor(context.getResources().getColor(R.color.white));
            tv.setBackgroundColor(context.getResources().getColor(R.color.transparnet));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bannerAd.getAdContainer().addView(tv, lp);
        }

    }

    /**
     * The error is tracked first. The container is cleared so the failed provider's view does not
     * stay on screen while the backup loads.
     */
    public void onBannerFailed(final RectangleBannerAd bannerAd, String error) {
        trackBannerError(error);
        if (bannerAd.getAdContainer() != null) {
            bannerAd.getAdContainer().removeAllViews();
        }

        if (!loadBackupBanner(ad, bannerAd) && bannerAd.getAdListener() != null) {
            bannerAd.getAdListener().onAdFailed();
        }
    }

    /**
     * False when the app has been closed or the AdData's own shouldShow rule rejects it; providers
     * check this before displaying a loaded splash.
     */
    public boolean shouldShowAd() {

        if (MelvonixAdsRequest.getInstance(context).isApplicationClosed() || !ad.shouldShow(context)) {
            return false;
        }
        return true;
    }

    /**
     * The request event is sent for every entry, but the clock starts only at index 0.
     */
    public void trackBannerRequest() {
        tracker.sendEvent(getProviderName(), "banner", "request");
        if (currentBackUpIndex == 0)
            bannerRequestTime = System.currentTimeMillis();
    }

    /**
     * The elapsed seconds go out as the event value. A non-null message is appended to the action,
     * e.g. message "3" gives "error 3", and "" gives "error ".
     */
    public final void trackBannerError(String message) {

        if (message != null)
            tracker.sendValueEvent(getProviderName(), "banner", "error " + message, getBannerElapsedSeconds());
        else
            tracker.sendValueEvent(getProviderName(), "banner", "error", getBannerElapsedSeconds());
    }

    /**
     * Each success sends "displayed" and then one more event, chosen by whether this is the
     * primary entry (index 0) or a backup.
     */
    public final void trackBannerSuccess() {
        tracker.sendValueEvent(getProviderName(), "banner", "displayed", getBannerElapsedSeconds());


        if (currentBackUpIndex == 0) {


            tracker.sendValueEvent(getProviderName(), "banner", "first success for first ad", getBannerElapsedSeconds());

        } else {

            tracker.sendValueEvent(getProviderName(), "banner", "first success", getBannerElapsedSeconds());
        }
    }

    /**
     * Whole seconds by integer division, e.g. 2999 ms elapsed gives 2.
     */
    public final long getBannerElapsedSeconds() {
        long elapsedSeconds = (System.currentTimeMillis() - bannerRequestTime) / 1000L;
        return elapsedSeconds;

    }

    public final long getSplashElapsedSeconds() {
        long elapsedSeconds = (System.currentTimeMillis() - splashRequestTime) / 1000L;
        return elapsedSeconds;

    }

    /**
     * The appearance time is stored in the database and in AdsLibraryControl. Any exception there
     * is swallowed, so the label toast and the listener's onAdLoaded still follow.
     */
    public void onSplashLoaded() {
        trackSplashSuccess();

        try {
            ad.setLastApperenceTime(System.currentTimeMillis());
            DatabaseAdapter.getInstance(context).updateAdv(ad);
            AdsLibraryControl.updateAdData(ad);
        } catch (Exception e) {


        }

        showToast();
        if (getSplashAdListener() != null) {
            getSplashAdListener().onAdLoaded();
        }
    }

    /**
     * Tries the next backup. The splash listener gets a failure callback only when no backup load
     * was started.
     */
    public void onSplashFailed(String message) {
        trackSplashError(message);
        if (!loadBackupSplash(ad) && getSplashAdListener() != null) {
            getSplashAdListener().onAdFailed();
        }
    }

    /**
     * The listener is told first, then the static label toast and its timer are stopped.
     */
    public void onSplashClosed() {
        if (getSplashAdListener() != null) {
            getSplashAdListener().onAdClosed();
        }

        cancelToast();
    }

    /**
     * Builds a custom toast whose ad_no text holds getAdCode() and shows it at the bottom. It then
     * starts a countdown that builds and shows a fresh one every 3600 ms for
     * SPLASH_TOAST_DURATION, about 33 ticks over 120000 ms. Any exception, such as a context that
     * is not an Activity, ends the method silently.
     */
    public void showToast() {
        try {
            mToastToShow = new Toast(context);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_custom_view, null);
            TextView text = layout.findViewById(R.id.ad_no);

            text.setText("" + getAdCode());
            text.setTextColor(context.getResources().getColor(R.color.white));

            layout.setBackgroundColor(context.getResources().getColor(R.color.transparnet));
            mToastToShow.setView(layout);
            mToastToShow.setGravity(Gravity.BOTTOM, 0, 0);
            mToastToShow.setDuration(Toast.LENGTH_LONG);

            // A toast whose view is already on screen is cancelled and shown again rather than
            // shown twice.
            if (mToastToShow != null) {
                mToastToShow.setGravity(Gravity.BOTTOM, 0, 0);
                if (mToastToShow.getView() == null || !mToastToShow.getView().isShown()) {
                    mToastToShow.show();
                } else {
                    mToastToShow.cancel();
                    mToastToShow.show();
                }
            }

            toastCountDown = new CountDownTimer(SPLASH_TOAST_DURATION, 3600) {
                public void onTick(long millisUntilFinished) {
                    Toast mToastToShow = new Toast(context);
                    // Each tick stores its new toast in the static field, so cancelToast reaches
                    // the one currently showing even though the local name hides the field.
                    setToastToShow(mToastToShow);
                    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast_custom_view, null);
                    TextView text = layout.findViewById(R.id.ad_no);

                    text.setText("" + getAdCode());
                    text.setTextColor(context.getResources().getColor(R.color.white));

                    layout.setBackgroundColor(context.getResources().getColor(R.color.transparnet));
                    mToastToShow.setView(layout);
                    mToastToShow.setGravity(Gravity.BOTTOM, 0, 0);
                    mToastToShow.setDuration(Toast.LENGTH_LONG);

                    if (getToastToShow() != null) {
                        getToastToShow().setGravity(Gravity.BOTTOM, 0, 0);
                        if (getToastToShow().getView() == null || !getToastToShow().getView().isShown()) {
                            getToastToShow().show();
                        } else {
                            getToastToShow().cancel();
                            getToastToShow().show();
                        }
                    }

                }

                public void onFinish() {
                }
            };
            toastCountDown.start();
        } catch (Exception e) {
        }
    }

    /**
     * Static, so one call stops the label for whichever instance showed it. The toast steps sit in
     * their own try, so a null toast does not keep the timer from being cancelled. The timer
     * reference is then cleared.
     */
    public static void cancelToast() {
        if (mToastToShow != null) {
            View v = mToastToShow.getView();

        }
        try {
            mToastToShow.getView().setVisibility(View.GONE);
            mToastToShow.cancel();
        } catch (Exception e) {
        }
        try {
            if (toastCountDown != null) {
                toastCountDown.cancel();
                toastCountDown = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Splash counterpart of trackBannerRequest: every entry counts a request, but only index 0
     * sets the start time.
     */
    public void trackSplashRequest() {
        tracker.sendEvent(getProviderName(), "splash", "request");
        if (currentBackUpIndex == 0)
            splashRequestTime = System.currentTimeMillis();
    }

    public final void trackSplashError(String message) {
        if (message != null)
            tracker.sendValueEvent(getProviderName(), "splash", "error " + message, getSplashElapsedSeconds());
        else
            tracker.sendValueEvent(getProviderName(), "splash", "error", getSplashElapsedSeconds());
    }

    /**
     * Mirrors trackBannerSuccess under the "splash" category, timed from splashRequestTime.
     */
    public final void trackSplashSuccess() {
        tracker.sendValueEvent(getProviderName(), "splash", "displayed", getSplashElapsedSeconds());


        if (currentBackUpIndex == 0) {


            tracker.sendValueEvent(getProviderName(), "splash", "first success for first ad", getSplashElapsedSeconds());

        } else {

            tracker.sendValueEvent(getProviderName(), "splash", "first success", getSplashElapsedSeconds());
        }
    }

    public AdViewLoadListener getSplashAdListener() {
        return splashAdListener;
    }

    /**
     * Returns the toast it stores so the caller can keep using it.
     */
    public static Toast setToastToShow(Toast t) {
        mToastToShow = t;
        return t;
    }

    public void setSplashAdListener(AdViewLoadListener adListener) {
        this.splashAdListener = adListener;
    }

    /**
     * Each provider starts its SDK request here and reports back through the banner callbacks
     * above.
     */
    public abstract void loadBanner(RectangleBannerAd bannerAd);

    public abstract void loadSplash();

    /**
     * Provider number that getAdCode turns into the label text.
     */
    public abstract int getAdType();

    /**
     * Used as the event category in every tracker event this class sends.
     */
    public abstract String getProviderName();


    // Code shown on the ad label for the current ad type
    public String getAdCode() {
        // Types 1 to 18 map through a fixed table; any other value is shown as the type itself,
        // e.g. type 25 gives "25".
        switch (getAdType()) {
            case 1:
                return "14";
            case 2:
                return "1";
            case 3:
                return "2";
            case 4:
                return "16";
            case 5:
                return "3";
            case 6:
                return "9";
            case 7:
                return "5";
            case 8:
                return "6";
            case 9:
                return "8";
            case 10:
                return "4";
            case 11:
                return "10";
            case 12:
                return "11";
            case 13:
                return "12";
            case 14:
                return "13";
            case 15:
                return "7";
            case 16:
                return "15";
            case 17:
                return "17";
            case 18:
                return "18";

        }

        return "" + getAdType();
    }

    /**
     * Uses the same guard and index step as loadBackupBanner. The new instance gets this
     * instance's splash listener before loadSplash, so the caller's onAdLoaded, onAdFailed or
     * onAdClosed comes from whichever entry ends the chain.
     */
    public boolean loadBackupSplash(final AdData ad) {
        if (ad.getBackupAdUnits() == null || ad.getBackupAdUnits().size() <= currentBackUpIndex + 1 || (ad.getBackupAdUnits().get(currentBackUpIndex + 1).getAdUnit() == null || ad.getBackupAdUnits().get(currentBackUpIndex + 1).getAdUnit().isEmpty()) && (ad.getBackupAdUnits().get(currentBackUpIndex + 1).getContentType() != AdData.MADAR_ADS)) {
            return false;
        }

        currentBackUpIndex++;
       if (MelvonixAdsRequest.getInstance(context).getAppInfo().getTestMode() == 1) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Toast t = Toast.makeText(context, "failed Splash ad " + ad.getBackupAdUnits().get(currentBackUpIndex - 1).getContentTypeName() + " backup ad " + ad.getBackupAdUnits().get(currentBackUpIndex).getContentTypeName(), Toast.LENGTH_LONG);
                    // Unlike the banner message, this one is offset upward from the bottom of the
                    // screen.
                    t.setGravity(Gravity.BOTTOM, 0, (currentBackUpIndex) * (context.getResources().getDimensionPixelSize(R.dimen.ad_hight_banner)));
                    t.show();
                }
            });
        }
        ad.setTempAd(true);
        Ad newAd = AdsFactroy.createAd(context, ad, currentBackUpIndex);
        if (newAd == null) {
            return false;
        }

        newAd.setSplashAdListener(splashAdListener);
        newAd.loadSplash();

        return true;
    }

    /**
     * Centres v at the fixed banner width and height. It does no tracking and adds no label;
     * onBannerLoaded does that once the provider reports a load.
     */
    public void addBannerView(RectangleBannerAd bannerAd, View v) {

        if (bannerAd.getAdContainer() != null) {
            bannerAd.getAdContainer().removeAllViews();

            // Uses the fixed banner width, not full width as in showBannerView.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.ad_width_banner), (int) context.getResources().getDimension(R.dimen.ad_hight_banner));

            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bannerAd.getAdContainer().addView(v, params);
        }

    }
}
