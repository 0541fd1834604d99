package com.melvonix.almasjed.Control;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.melvonix.almasjed.Entities.Mosque;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Utilities {

    public static void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        if (view != null)
            view.setVisibility(View.GONE);
    }

    public static void showLoading(View loadingView) {
        showView(loadingView);
    }

    public static void hideLoading(View loadingView) {
        hideView(loadingView);
    }

    public static void showLoadingView(View loadingView) {
        showView(loadingView);
    }

    public static void hideLoadingView(View loadingView) {
        hideView(loadingView);
    }

    /**
     * Puts the mosques the server knows (id above 0) before the ones found only on Google, keeping
     * the order within each group.
     */
    public static void arrangeMosques(List<Mosque> mosques) {
        List<Mosque> googleMosques = new ArrayList<Mosque>();
        for (int i = mosques.size() - 1; i >= 0; i--) {
            if (mosques.get(i).getId() <= 0)
                googleMosques.add(0, mosques.remove(i));
        }
        mosques.addAll(googleMosques);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * True only the first time it is asked, so a returning user is looked up once per install.
     */
    public static boolean shouldCheckUser(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE);
        boolean check = prefs.getBoolean("checkUser", true);
        prefs.edit().putBoolean("checkUser", false).apply();
        return check;
    }

    /**
     * True when the server's reply has a "result" of true or a positive Integer. A refusal (false,
     * -1), a missing result or a reply that isn't JSON gives false.
     */
    public static boolean isAccepted(String response) {
        try {
            JSONObject resObj = new JSONObject(response);
            return (resObj.get("result") instanceof Boolean && (Boolean) resObj.get("result"))
                    || (resObj.get("result") instanceof Integer && (Integer) resObj.get("result") > 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
