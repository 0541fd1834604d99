/*
 * Sends the app's user-side mosque requests: following and unfollowing a mosque, granting and
 * revoking its administration, submitting a new mosque, reporting one, answering an invitation and
 * checking a user token. Each method builds a JSONObject body and passes it with an endpoint from
 * URLs to HttpManager.sendRequest as the last argument. Results come back through the given
 * FailableCallbackInterface. Some methods read massjedId from the reply themselves, while others
 * hand the reply to JsonManager. Every Volley error listener here ends in onFailure. The class
 * keeps no fields, so the calls share no state and need no set order.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the process of follow, un-follow mosque , register as admin and revoke the administration .
 * it depends on El-Masjed web service.
 *
 * @see Response.Listener
 * @see FailableCallbackInterface
 * @see JSONObject
 * @see Gson
 */
public class UserController {


    /**
     * Sends a follow request for mosque id on behalf of userId. On a parsable reply the server's
     * massjedId goes to onSuccess; parse errors and network errors go to onFailure as text.
     */
    public void followMosque(Context c, final int id, final int userId, final FailableCallbackInterface callback) {
        // Every value, ids and flags included, is put as a string, so id 12 is sent as "12" and
        // the flag as "true".
        JSONObject j = new JSONObject();
        try {
            j.put("massjedId", String.valueOf(id));
            j.put("userId", String.valueOf(userId));
            j.put("follow", String.valueOf(true));
        } catch (JSONException e) {
            // A put failure is only logged, and the request below is still sent with whatever keys
            // were added before it.
            e.printStackTrace();
            Log.e(Constants.TAG, e.getMessage());
        }

        // unfollowMosque uses the same endpoint, and only the "follow" value differs between the
        // two bodies.
        String url = URLs.FOLLOW_MOSQUE_URL;

        // Arguments go URL, method, success listener, error listener, then the serialized body.
        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Debug trace of the endpoint, the body and the raw reply, all under the tag
                    // followRes.
                    Log.d("followRes", url);
                    Log.d("followRes", j.toString());
                    Log.d("followRes", response);
                    // Throws JSONException when the reply is not a JSON object or has no integer
                    // massjedId, which routes to onFailure below.
                    callback.onSuccess(new JSONObject(response).getInt("massjedId"));


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only JSONException is caught here, so an exception thrown inside the
                    // callback's own onSuccess does not become onFailure.
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(Constants.TAG, " " + error.getMessage());
                // The leading space keeps the text non-null: a null message reaches onFailure as "
                // null".
                callback.onFailure(" " + error.getMessage());
            }

        }, j.toString());
    }


    /**
     * Posts massjedId and userId with "allow" true to the admin endpoint. revokeOwnership posts to
     * the same endpoint with "allow" false.
     */
    public void grantOwnership(Context c, final int id, final int userId, final FailableCallbackInterface callback) {
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("massjedId", String.valueOf(id));
            theJson.put("userId", String.valueOf(userId));
            // The flag is the string "true", not a JSON boolean.
            theJson.put("allow", String.valueOf(true));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Constants.TAG, e.getMessage());
        }

        String url = URLs.SET_MOSQUE_ADMIN_URL;
        HttpManager httpManager = new HttpManager(c);

        httpManager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // JsonManager.parseResponse's result is handed to onSuccess unchanged. No local
                // parsing or error branch exists on this path.
                callback.onSuccess(JsonManager.parseResponse(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(Constants.TAG, " " + error.getMessage());
                callback.onFailure(" " + error.getMessage());
            }

        }, theJson.toString());
    }

    /**
     * Mirrors grantOwnership with "allow" false, and passes the JsonManager.parseResponse result
     * to onSuccess the same way.
     */
    public void revokeOwnership(Context c, final int id, final int userId, final FailableCallbackInterface callback) {
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("massjedId", String.valueOf(id));
            theJson.put("userId", String.valueOf(userId));
            theJson.put("allow", String.valueOf(false));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Constants.TAG, e.getMessage());
        }

        String url = URLs.SET_MOSQUE_ADMIN_URL;
        HttpManager httpManager = new HttpManager(c);

        httpManager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(JsonManager.parseResponse(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(Constants.TAG, " " + error.getMessage());
                callback.onFailure(" " + error.getMessage());
            }

        }, theJson.toString());
    }

    /**
     * Posts to the follow endpoint with "follow" false. Unlike followMosque, success carries the
     * boolean true rather than the returned id.
     */
    public void unfollowMosque(Context c, int id, int userId, final FailableCallbackInterface callback) {
        JSONObject j = new JSONObject();
        try {
            j.put("massjedId", String.valueOf(id));
            j.put("userId", String.valueOf(userId));
            j.put("follow", String.valueOf(false));
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Constants.TAG, e.getMessage());
        }

        String url = URLs.FOLLOW_MOSQUE_URL;

        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a positive massjedId counts. 0 or a negative id goes to onFailure with
                    // a fixed message, not the server's text.
                    if (new JSONObject(response).getInt("massjedId") > 0) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("the id <= 0");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON object, or that has no integer massjedId, ends up
                    // here.
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                error.printStackTrace();
                Log.e(Constants.TAG, " " + error.getMessage());
                callback.onFailure(" " + error.getMessage());

            }

        }, j.toString());
    }

    /**
     * Builds the full mosque body and posts it to the create endpoint with massjedId "0" and an
     * empty ownerId. On reply, the returned massjedId goes to onSuccess.
     */
    public void submitMosque(Context c, Mosque m, int userId, final FailableCallbackInterface callback) {

        // Gson turns the activity and service lists into JSON text, which is then parsed again as
        // a JSONArray.
        Gson gson = new Gson();
        JSONObject json = new JSONObject();

        try {

            // In this body follow is always "true", whatever the caller holds.
            json.put("follow", String.valueOf(true));
            json.put("name", m.getName());

            // enforce minimum times before each prayer
            if (m.getTimeBeforeFajr() < 5) {
                // The clamps write into m, so the caller's Mosque keeps the raised values. For
                // example, a timeBeforeAsr of 3 becomes 10 both in the body and in m.
                m.setTimeBeforeFajr(5);
            }

            if (m.getTimeBeforeZuhr() < 5) {
                m.setTimeBeforeZuhr(5);
            }

            if (m.getTimeBeforeAsr() < 10) {
                m.setTimeBeforeAsr(10);
            }

            if (m.getTimeBeforeMaghrib() < 5) {
                m.setTimeBeforeMaghrib(5);
            }

            if (m.getTimeBeforeEshaa() < 15) {
                m.setTimeBeforeEshaa(15);
            }

            // All five times are sent as decimal strings of the clamped values, and the order of
            // puts does not affect the object.
            json.put("timeBeforeFajr", String.valueOf(m.getTimeBeforeFajr()));
            json.put("timeBeforeZuhr", String.valueOf(m.getTimeBeforeZuhr()));
            json.put("timeBeforeMaghrib", String.valueOf(m.getTimeBeforeMaghrib()));
            json.put("timeBeforeEshaa", String.valueOf(m.getTimeBeforeEshaa()));
            json.put("timeBeforeAsr", String.valueOf(m.getTimeBeforeAsr()));
            json.put("lng", String.valueOf(m.getLng()));
            json.put("lat", String.valueOf(m.getLat()));
            // A fixed image name is sent here rather than m's own profile image, and emam and
            // muezzin go out as empty strings.
            json.put("imageProfile", "profileImage1");
            json.put("cityName", m.getCityName());
            json.put("iso", String.valueOf(m.getIso()));
            json.put("region", m.getRegion());
            json.put("address", m.getAddress());
            json.put("googlePlaceId", m.getGooglePlaceId());
            json.put("emam", "");
            json.put("muezzin", "");
            // massjedId is always "0" in this body. The id handed to onSuccess is read from the
            // reply instead.
            json.put("massjedId", "0");

            // A null value is replaced by an empty string, so the key is present in every body.
            if (m.getMassjedGooglePlaceId() != null) {
                json.put("massjedGooglePlaceId", m.getMassjedGooglePlaceId());
            } else {
                json.put("massjedGooglePlaceId", "");
            }

            json.put("ownerId", "");
            json.put("userId", String.valueOf(userId));

            JSONArray images = new JSONArray();
            if (m.getImages() != null) {
                for (int i = 0; i < m.getImages().size(); i++) {
                    try {
                        // Each entry is built by joining the Base64 text into a single-quoted JSON
                        // snippet and parsing it back into an object with one image key.
                        images.put(new JSONObject("{image:'" + m.getImages().get(i).getBase64() + "'}"));
                    } catch (JSONException e) {
                        // A failed entry is skipped and the loop goes on, so the array can hold
                        // fewer objects than m has images, and no failure is reported for it.
                        e.printStackTrace();
                    }
                }
            }
            // images is always sent as an array, even when empty, unlike activities and services.
            json.put("images", images);

            // the first activity is left out of the request and put back afterwards
            if (m.getActivities() != null && !m.getActivities().isEmpty()) {
                m.getActivities().remove(0);
                JSONArray array = new JSONArray(gson.toJson(m.getActivities()));
                // The Gson array passes through JsonManager.convertArray, and its result is stored
                // under activities.
                json.put("activities", JsonManager.convertArray(array));
                // With three activities, two are serialized. Afterwards index 0 holds the object
                // returned by ActivityController.getNewsActivity, which is not necessarily the
                // removed one.
                m.getActivities().add(0, ActivityController.getNewsActivity());
            } else {
                // A null or empty list is sent as an empty string rather than an empty array.
                json.put("activities", "");

            }
            // Services are sent whole, with no entry removed.
            if (m.getServices() != null && !m.getServices().isEmpty()) {
                JSONArray array = new JSONArray(gson.toJson(m.getServices()));
                json.put("services", JsonManager.convertArray(array));

            } else {
                json.put("services", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException while building the body ends the call here through onFailure, and
            // no request is sent.
            callback.onFailure(e.getMessage());
            return;
        }

        String url = URLs.ADD_MOSQUE_URL;

        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The new mosque's id is read from the reply's massjedId. A missing or
                    // non-integer value goes to the catch below.
                    callback.onSuccess(new JSONObject(response).getInt("massjedId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the follow and admin paths, the raw message is passed on and may be null.
                // The log line adds Volley's network response.
                callback.onFailure(error.getMessage());
                Log.e(Constants.TAG, error.getMessage() + " network Response" + error.networkResponse);
            }

        }, json.toString());
    }

    /**
     * Same endpoint as submitMosque, with the mosque's own imam, muezzin and profile image, and
     * ownerId carrying userId when isOwner is true.
     */
    public void submitMosqueAsOwner(Context c, Mosque m, int userId, boolean isOwner, final FailableCallbackInterface callback) {

        Gson gson = new Gson();
        JSONObject json = new JSONObject();

        try {

            json.put("follow", String.valueOf(true));
            json.put("name", m.getName());

            // enforce minimum times before each prayer
            if (m.getTimeBeforeFajr() < 5) {
                // Same clamps as submitMosque, and they are also written back into m.
                m.setTimeBeforeFajr(5);
            }

            if (m.getTimeBeforeZuhr() < 5) {
                m.setTimeBeforeZuhr(5);
            }

            if (m.getTimeBeforeAsr() < 10) {
                m.setTimeBeforeAsr(10);
            }

            if (m.getTimeBeforeMaghrib() < 5) {
                m.setTimeBeforeMaghrib(5);
            }

            if (m.getTimeBeforeEshaa() < 15) {
                m.setTimeBeforeEshaa(15);
            }

            json.put("timeBeforeFajr", String.valueOf(m.getTimeBeforeFajr()));
            json.put("timeBeforeZuhr", String.valueOf(m.getTimeBeforeZuhr()));
            json.put("timeBeforeMaghrib", String.valueOf(m.getTimeBeforeMaghrib()));
            json.put("timeBeforeEshaa", String.valueOf(m.getTimeBeforeEshaa()));
            json.put("timeBeforeAsr", String.valueOf(m.getTimeBeforeAsr()));
            json.put("lng", String.valueOf(m.getLng()));
            json.put("lat", String.valueOf(m.getLat()));
            // Here the mosque's own profile image, imam and muezzin go into the body.
            json.put("imageProfile", m.getImageProfile());
            json.put("cityName", m.getCityName());
            json.put("iso", String.valueOf(m.getIso()));
            json.put("region", m.getRegion());
            json.put("address", m.getAddress());
            json.put("googlePlaceId", m.getGooglePlaceId());
            json.put("emam", m.getEmam());
            json.put("muezzin", m.getMuezzin());
            json.put("massjedId", "0");

            if (m.getMassjedGooglePlaceId() != null) {
                json.put("massjedGooglePlaceId", m.getMassjedGooglePlaceId());
            } else {
                json.put("massjedGooglePlaceId", "");
            }

            // With userId 42, isOwner true sends ownerId "42" and false sends an empty string.
            // userId is sent either way.
            if (isOwner) {
                json.put("ownerId", String.valueOf(userId));
            } else {
                json.put("ownerId", "");
            }

            json.put("userId", String.valueOf(userId));

            JSONArray images = new JSONArray();
            if (m.getImages() != null) {
                for (int i = 0; i < m.getImages().size(); i++) {
                    try {
                        // Same string-built image object as in submitMosque. An entry that fails
                        // to parse is skipped silently.
                        images.put(new JSONObject("{image:'" + m.getImages().get(i).getBase64() + "'}"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            json.put("images", images);

            // the first activity is left out of the request and put back afterwards
            if (m.getActivities() != null && !m.getActivities().isEmpty()) {
                m.getActivities().remove(0);
                JSONArray array = new JSONArray(gson.toJson(m.getActivities()));
                json.put("activities", JsonManager.convertArray(array));
                // As in submitMosque, index 0 ends up holding the news activity after
                // serialization.
                m.getActivities().add(0, ActivityController.getNewsActivity());

            } else {
                json.put("activities", "");
            }
            if (m.getServices() != null && !m.getServices().isEmpty()) {
                JSONArray array = new JSONArray(gson.toJson(m.getServices()));
                json.put("services", JsonManager.convertArray(array));
            } else {
                json.put("services", "");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Body-building errors stop here, before any request is made.
            callback.onFailure(e.getMessage());
            return;
        }

        String url = URLs.ADD_MOSQUE_URL;

        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // onSuccess receives the massjedId from the reply, as in submitMosque.
                    callback.onSuccess(new JSONObject(response).getInt("massjedId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The message is passed on without a leading space, so it can be null.
                callback.onFailure(error.getMessage());
                Log.e(Constants.TAG, error.getMessage() + " network Response" + error.networkResponse);
            }

        }, json.toString());
    }

    /**
     * Files a report with description as the reason. A body-building failure returns early through
     * onFailure, and nothing is sent.
     */
    public void reportMosque(Context c, String description, int userId, int mosqueId, final FailableCallbackInterface listener) {

        // The body has only three keys: reason as given, and userId and massjedId as strings.
        JSONObject json = new JSONObject();
        try {
            json.put("reason", description);
            json.put("userId", String.valueOf(userId));
            json.put("massjedId", String.valueOf(mosqueId));

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure(e.getMessage());
            return;
        }

        String url = URLs.REPORTMOSQUE_URL;

        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed reply goes to onSuccess without checking its content.
                listener.onSuccess(JsonManager.parseResponse(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This error path prints the stack trace but writes no log entry.
                listener.onFailure(" " + error.getMessage());
                error.printStackTrace();
            }

        }, json.toString());
    }

    /**
     * Posts the invitation answer. "accept" carries isStartFollow, and rowId is sent as a string
     * alongside the two ids.
     */
    public void respondInvitation(Context c, int userId, int mosqueId, int rowId, boolean isStartFollow, final FailableCallbackInterface callback) {
        JSONObject theJson = new JSONObject();
        try {
            theJson.put("massjedId", String.valueOf(mosqueId));
            theJson.put("userId", String.valueOf(userId));
            theJson.put("accept", String.valueOf(isStartFollow));
            theJson.put("rowId", String.valueOf(rowId));
        } catch (JSONException e) {
            e.printStackTrace();
            // As in the follow and admin methods, a put failure is only logged and the request is
            // still sent.
            Log.e(Constants.TAG, e.getMessage());
        }

        String url = URLs.RESPONDINVITATION_URL;
        HttpManager httpManager = new HttpManager(c);

        httpManager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // If the parsed value is not an integer, the exception is printed and its
                    // message goes to onFailure.
                    callback.onSuccess(Integer.valueOf(JsonManager.parseResponseValue(response)));
                } catch (Exception e) {
                    // Exception is caught, not just JSONException, so errors from
                    // parseResponseValue, from Integer.valueOf or from onSuccess itself all go to
                    // onFailure.
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.e(Constants.TAG, " " + error.getMessage());
                callback.onFailure(" " + error.getMessage());
            }

        }, theJson.toString());
    }

    /**
     * Posts id as "userToken" with a fixed "platform" value. Reply-handling exceptions are caught
     * and sent to onFailure as text.
     */
    public void checkUser(Context c, String id, final FailableCallbackInterface callback) {
        JSONObject json = new JSONObject();
        try {
            // platform is the fixed string "2" in every request, and userToken carries the id
            // argument unchanged.
            json.put("platform", "2");
            json.put("userToken", id);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(Constants.TAG, e.getMessage());
        }

        String url = URLs.CHECK_USER_URL;

        new HttpManager(c).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Because onSuccess runs inside the try, an exception thrown by the callback
                    // also turns into onFailure.
                    callback.onSuccess(JsonManager.parseResponse(response));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing is logged here, and the raw message, possibly null, is passed on.
                callback.onFailure(error.getMessage());
            }

        }, json.toString());
    }
}
