/*
 * Asks the remote consent service whether this install needs consent and acts on the answer.
 * checkStatus sends the network country code, the package name, a fixed program id and the Android
 * id. The reply arrives asynchronously. Depending on its status text, the reply may open the
 * agreement screen, and its settings are then stored through GdprControl. The screen later updates
 * those stored settings when the user accepts.
 */
package com.melvonix.gdpr.control;

import android.content.Context;
import android.content.Intent;

import com.melvonix.gdpr.Model.GdprSettings;
import com.melvonix.gdpr.View.GdprLicenceAgreementActivity;
import com.melvonix.gdpr.gdpr.GdprTheme;
import com.melvonix.gdpr.remote.GdprEnabledServiceApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * network control to get Gdpr data from api
 */

public class GdprNetworkControl {

    public GdprEnabledServiceApi api;

    /**
     * Built lazily once per GdprNetworkControl; GdprManager creates a new control for each check,
     * so it is rebuilt each time. The consent.api.url setting (a system property), when given,
     * replaces the service address.
     */
    public GdprEnabledServiceApi getApi() {
        if (api == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("consent.api.url", "https://api.consent-service.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            GdprEnabledServiceApi yourService = retrofit.create(GdprEnabledServiceApi.class);
            api = yourService;
        }
        return api;
    }


    public void checkStatus(final Context context, final GdprTheme theme) {
        GdprEnabledServiceApi api = getApi();
        // Country code from the device configuration, or the text "not exists" when that code is
        // 0.
        String mcc = MobileNetworkDataControl.getMccString(context);
        String pack = context.getPackageName();
        String appId = "YOUR_PROG_ID";
        String id = DeviceDataControl.getAndroidId(context);
        Call<GdprSettings> call = api.isGdprEnabled(mcc, pack, appId, id);
        // enqueue returns at once and the callbacks run later, so stored settings are not yet
        // updated when checkStatus returns.
        call.enqueue(new Callback<GdprSettings>() {
            @Override
            public void onFailure(final Call<GdprSettings> call, final Throwable t) {
                // A failed request is only logged, and stored settings stay as they were.
                t.printStackTrace();
            }

            @Override
            public void onResponse(final Call<GdprSettings> call, final Response<GdprSettings> response) {
                // Replies without a 2xx code are ignored, so stored settings stay unchanged.
                if (response.isSuccessful()) {
                    GdprSettings settings = response.body();
                    // A null status, or the literal text "null" in any case, takes the last
                    // branch: consent is marked not needed and approval is cleared.
                    if (settings.getStatus() != null
                            && (settings.getStatus() == null || !settings.getStatus().equalsIgnoreCase("null"))) {
                        // Any other status except "TRUE" keeps a prior approval. If approved=true
                        // is stored, no screen opens and approved stays true. Otherwise the screen
                        // opens and approved is saved as false.
                        if (!settings.getStatus().equalsIgnoreCase("TRUE")) {
                            if (!GdprControl.isApproved(context)) {
                                Intent intent = new Intent(context, GdprLicenceAgreementActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                intent.putExtra("gdpr theme", theme);
                                context.startActivity(intent);
                            }
                            // Approval is read from storage rather than from the reply, so in this
                            // branch the reply cannot undo an earlier acceptance.
                            settings.setApproved(GdprControl.isApproved(context));
                            settings.setNeedConsent(true);
                            GdprControl.saveSettings(context, settings);
                        } else {
                            // Status "TRUE" resets approval to false and opens the screen even if
                            // the user accepted before, so consent is asked again.
                            settings.setNeedConsent(true);
                            settings.setApproved(false);
                            GdprControl.saveSettings(context, settings);
                            Intent intent = new Intent(context, GdprLicenceAgreementActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            intent.putExtra("gdpr theme", theme);
                            context.startActivity(intent);
                        }
                    } else {
                        settings.setNeedConsent(false);
                        settings.setApproved(false);
                        settings.setApprovingTime(System.currentTimeMillis());
                        GdprControl.saveSettings(context, settings);
                    }
                }
            }
        });
    }

}
