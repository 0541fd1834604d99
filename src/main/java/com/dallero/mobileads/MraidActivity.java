/*
 * Full-screen host for interstitial HTML. start() packs the HTML and the parcelled AdConfiguration
 * into the intent. onCreate() reads the broadcast identifier back, lays out an MraidView under a
 * close button, loads the HTML and reports shown. Clicks in the view report a click, and onDestroy
 * reports dismiss. All three go through the EventForwardingManager for that identifier, which is
 * how the InstalInterstitial that started the activity hears of them.
 */
package com.dallero.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dallero.mopub.common.util.Dips;
import com.dallero.mopub.mobileads.AdConfiguration;
import com.dallero.mopub.mobileads.EventForwardingManager;
import com.dallero.mopub.mobileads.MraidView;

/**
 * Shows the HTML of an interstitial full screen with a close button. Shown, click and dismiss
 * events go back through the EventForwardingManager of the ad's broadcast identifier.
 */
public class MraidActivity extends Activity {
    public static final String HTML_EXTRA = "Html-Response-Body";

    public MraidView mraidView;
    public long broadcastIdentifier;

    public static void start(Context context, String html, AdConfiguration configuration) {
        Intent intent = new Intent(context, MraidActivity.class);
        intent.putExtra(HTML_EXTRA, html);
        intent.putExtra("Ad-Configuration", configuration);
        // A context that is not an activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdConfiguration configuration = getIntent().getParcelableExtra("Ad-Configuration");
        // With no configuration in the intent the identifier stays 0, and every event goes to the
        // manager registered under 0.
        if (configuration != null) {
            broadcastIdentifier = configuration.getBroadcastIdentifier();
        }

        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        mraidView = new MraidView(this);
        mraidView.setOnClickListener(new MraidView.OnClickListener() {
            @Override
            public void onClick(MraidView view) {
                EventForwardingManager.getInstance(broadcastIdentifier).forwardClick();
            }
        });
        layout.addView(mraidView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        Button closeButton = new Button(this);
        closeButton.setText("X");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added after the MraidView, so it is drawn on top of it. Dips.b turns 50 dips into
        // pixels; at density 2.0 that is (int)(100 + 0.5) = 100 px.
        layout.addView(closeButton, new FrameLayout.LayoutParams(Dips.b(50), Dips.b(50), Gravity.TOP | Gravity.RIGHT));
        setContentView(layout);

        mraidView.loadHtmlData(getIntent().getStringExtra(HTML_EXTRA));
        // Shown is reported as soon as loading starts, not when the page has finished.
        EventForwardingManager.getInstance(broadcastIdentifier).forwardShown();
    }

    @Override
    public void onDestroy() {
        mraidView.destroy();
        // Reported on every destroy, whether the close button's finish() or the back key ended the
        // activity.
        EventForwardingManager.getInstance(broadcastIdentifier).forwardDismiss();
        super.onDestroy();
    }
}
