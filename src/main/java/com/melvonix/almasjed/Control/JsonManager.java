package com.melvonix.almasjed.Control;

import com.google.gson.Gson;
import com.melvonix.almasjed.Entities.ActivityObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the API server's replies. Most replies are an object whose "result" key holds the value.
 */
public class JsonManager {

    public static Object fromJson(String json, Class<?> type) {
        return new Gson().fromJson(json, type);
    }

    /**
     * The boolean "result" of a reply; false when the reply has none.
     */
    public static Boolean parseResponse(String response) {
        try {
            return new JSONObject(response).getBoolean("result");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The "result" of a reply as text, or null when the reply has none.
     */
    public static String parseResponseValue(String response) {
        try {
            return new JSONObject(response).getString("result");
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keeps only the id of each item, as the server takes features: [{"id":"3"}, ...].
     */
    public static JSONArray convertArray(JSONArray array) throws JSONException {
        JSONArray ids = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            ids.put(new JSONObject().put("id", String.valueOf(array.getJSONObject(i).getInt("id"))));
        }
        return ids;
    }

    public static int parseAccountId(String response) {
        return parseId(response, "accountId");
    }

    public static int parseUserId(String response) {
        return parseId(response, "userId");
    }

    public static int parseId(String response, String key) {
        try {
            return new JSONObject(response).getInt(key);
        } catch (JSONException e) {
            return -1;
        }
    }

    /**
     * The activity under "result", or null when the reply holds none.
     */
    public static ActivityObject parseActivityDetails(String response) {
        try {
            return (ActivityObject) fromJson(new JSONObject(response).getJSONObject("result").toString(), ActivityObject.class);
        } catch (Exception e) {
            return null;
        }
    }
}
