/*
 * Shows the consent screen and records the user's answer. On creation it binds three views,
 * applies colors from an optional theme extra and loads the stored settings. Accepting marks those
 * settings approved and writes them back before closing. The close button only finishes, so
 * nothing is stored. Tapping the link text opens the stored privacy policy address in another app.
 */
package com.melvonix.gdpr.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.gdpr.Model.GdprSettings;
import com.melvonix.gdpr.R;
import com.melvonix.gdpr.control.GdprControl;
import com.melvonix.gdpr.gdpr.GdprTheme;

/**
 * the gdpr privacy policy activity.
 */

public class GdprLicenceAgreementActivity extends FragmentActivity {

    public TextView   licenceUrlText;
    public Button     acceptButton;
    public ImageView  closeButton;
    public GdprTheme  theme;
    public GdprSettings s;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gdpr_licence);
        acceptButton = (Button) findViewById(R.id.activity_gdpr_accept_button);
        closeButton = (ImageView) findViewById(R.id.activity_gdpr_close);
        licenceUrlText = (TextView) findViewById(R.id.activity_gdpr_licence_url_text);
        // This is null when the starter put no theme, as the manager's check does, and then the
        // layout's own colors stay.
        theme = getIntent().getParcelableExtra("gdpr theme");
        // The settings are loaded once here, so accepting saves these values with approval set.
        // Saving also stamps the current time as the approving time.
        s = GdprControl.loadSettings(this);
        if (theme != null) {
            acceptButton.setBackgroundResource(theme.getAcceptButtonBackground());
            acceptButton.setTextColor(getResources().getColor(theme.getAcceptButtonTextColor()));
            licenceUrlText.setTextColor(getResources().getColor(theme.getLicenceTextColor()));
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                s.setApproved(true);
                GdprControl.saveSettings(GdprLicenceAgreementActivity.this, s);
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        licenceUrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A missing stored address reads back as an empty string, not null, so this check
                // does not stop an empty link. Any failure to start a viewer is swallowed, and the
                // tap then has no effect.
                if (s != null && s.getPrivacyPolicyUrl() != null) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(s.getPrivacyPolicyUrl()));
                        startActivity(browserIntent);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }
}
