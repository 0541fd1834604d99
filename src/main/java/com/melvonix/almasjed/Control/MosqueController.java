/*
 * Builds request bodies for the mosque web service and for Google Places queries, sends them
 * through HttpManager, and turns the replies into mosques or plain values. Service calls go
 * through params, which turns key-value pairs and an optional location into a JSON object, and
 * through send, which posts that object and reads the reply according to a REPLY_ kind. Google
 * searches go through searchGoogle, which adds the key and the page token and maps each place to a
 * Mosque. Results arrive on the given callbacks, not as return values, and each call creates its
 * own HttpManager.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.GoogleMosquesCallBack;
import com.melvonix.almasjed.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

/**
 * Finds, shows, creates and edits mosques through the El-Masjed web service and Google Places.
 * As in the other controllers, a result goes to onSuccess and an error to onFailure.
 */
public class MosqueController {

    /**
     * These constants are compared in send. Each one selects how the reply is read and what type
     * onSuccess receives.
     */
    public static final int REPLY_MOSQUES = 0;
    public static final int REPLY_MOSQUE = 1;
    public static final int REPLY_BOOLEAN = 2;
    public static final int REPLY_VALUE = 3;
    public static final int REPLY_MOSQUE_ID = 4;

    /**
     * Profile image names, as the server keeps them, to their drawable ids written as text.
     */
    public static HashMap<String, String> getProfileImages() {
        // A new map is built on each call, so callers may change it freely.
        HashMap<String, String> images = new HashMap<String, String>();
        images.put("profileImage1", String.valueOf(R.drawable.profileimage1));
        images.put("profileImage2", String.valueOf(R.drawable.profileimage2));
        images.put("profileImage3", String.valueOf(R.drawable.profileimage3));
        images.put("profileImage4", String.valueOf(R.drawable.profileimage4));
        images.put("profileImage5", String.valueOf(R.drawable.profileimage5));
        return images;
    }

    public boolean isValidQuery(String query) {
        // Null, empty and blank text such as "   " is rejected.
        return query != null && !query.trim().isEmpty();
    }

    /**
     * One to three digits, so the text always parses as an int.
     */
    public boolean isValidMinutes(String minutes) {
        return minutes != null && minutes.matches("\\d{1,3}");
    }

    public void findNearbyMosques(Context context, int userId, LocationEntity location, int page, int distance, FailableCallbackInterface callback) {
        // The location's lat, lng, cityName and iso come first, then userId, page and distance,
        // all as text; page 2 is sent as "2".
        JSONObject json = params(location, "userId", userId, "page", page, "distance", distance);
        send(context, URLs.GET_MAIN_MOSQUES_URL, json, REPLY_MOSQUES, callback);
    }

    public void findMosquesByActivityAndService(Context context, int userId, LocationEntity location, int page, int distance,
                                                Collection<Integer> services, Collection<Integer> activities, FailableCallbackInterface callback) {
        JSONObject json = params(location, "userId", userId, "page", page, "distance", distance);
        try {
            // Both arrays are added even when they are empty, so the server always receives both
            // keys.
            json.put("services", ids(services));
            json.put("activities", ids(activities));
        } catch (JSONException e) {
            // A failure while building the body ends the call here. The callback gets the message,
            // and no request is sent.
            callback.onFailure(e.getMessage());
            return;
        }
        send(context, URLs.GET_FILTERED_MOSQUES_URL, json, REPLY_MOSQUES, callback);
    }

    public void searchMosquesByCity(Context context, int userId, LocationEntity location, int page, FailableCallbackInterface callback) {
        send(context, URLs.GET_CITY_MOSQUES_URL, params(location, "userId", userId, "page", page), REPLY_MOSQUES, callback);
    }

    public void searchMosquesByName(Context context, String name, LocationEntity location, FailableCallbackInterface callback) {
        // Searches in all countries by name, with the location's coordinates and country in the
        // body.
        send(context, URLs.SEARCH_MOSQUES_GLOBALLY_BY_MOSQUE_NAME_URL, params(location, "name", name), REPLY_MOSQUES, callback);
    }

    /**
     * Searches by mosque name within the country of iso.
     */
    public void searchMosquesByNameInCountry(Context context, String name, String iso, LocationEntity location, FailableCallbackInterface callback) {
        send(context, URLs.SEARCH_MOSQUES_LOCALLY_BY_MOSQUE_NAME_URL, params(location, "name", name, "iso", iso), REPLY_MOSQUES, callback);
    }

    public void searchMosquesByImam(Context context, String emam, String iso, LocationEntity location, FailableCallbackInterface callback) {
        // Searches in all countries by imam name; the body holds emam and the location's fields.
        send(context, URLs.SEARCH_MOSQUES_GLOBALLY_BY_EMAM_NAME_URL, params(location, "emam", emam), REPLY_MOSQUES, callback);
    }

    /**
     * Searches by imam name within the country of iso.
     */
    public void searchMosquesByImamInCountry(Context context, String emam, String iso, LocationEntity location, FailableCallbackInterface callback) {
        send(context, URLs.SEARCH_MOSQUES_LOCALLY_BY_EMAM_NAME_URL, params(location, "emam", emam, "iso", iso), REPLY_MOSQUES, callback);
    }

    public void getMosqueDetails(Context context, int mosqueId, int userId, FailableCallbackInterface callback) {
        // The service calls the mosque id massjedId, and the reply's result is read as one Mosque.
        send(context, URLs.GET_MOSQUEDETAILS_URL, params(null, "massjedId", mosqueId, "userId", userId), REPLY_MOSQUE, callback);
    }

    public void loadMyMosques(Context context, int userId, int page, FailableCallbackInterface callback) {
        // The page number goes with the user id, and the result is read as a list of mosques.
        send(context, URLs.GET_MY_MOSQUES, params(null, "userId", userId, "page", page), REPLY_MOSQUES, callback);
    }

    public void loadMyResponsibilities(Context context, int userId, int page, FailableCallbackInterface callback) {
        send(context, URLs.GET_MY_RESPONSIBILITIES, params(null, "userId", userId, "page", page), REPLY_MOSQUES, callback);
    }

    /**
     * The mosques the user is responsible for, all at once.
     */
    public void fetchUserMosques(Context context, int userId, FailableCallbackInterface callback) {
        send(context, URLs.OWNED_MOSQUES_URL, params(null, "userId", userId), REPLY_MOSQUES, callback);
    }

    /**
     * The followed mosques, each with its notification flag.
     */
    public void fetchUserNotifications(Context context, int userId, FailableCallbackInterface callback) {
        send(context, URLs.NOTIFICATIONS_MOSQUES, params(null, "userId", userId), REPLY_MOSQUES, callback);
    }

    public void setNotificationAllowed(Context context, int userId, int mosqueId, boolean allow, FailableCallbackInterface callback) {
        // allow is sent as the text "true" or "false", and the reply's result is read as a
        // Boolean.
        send(context, URLs.ENABLE_MOSQUE_NOTIFICATIONS, params(null, "userId", userId, "massjedId", mosqueId, "allow", allow), REPLY_BOOLEAN, callback);
    }

    /**
     * The reply is the link that the invited user opens to accept or refuse.
     */
    public void sendInvitation(Context context, int mosqueId, FailableCallbackInterface callback) {
        send(context, URLs.GENERATE_INVITATION_URL, params(null, "massjedId", mosqueId), REPLY_VALUE, callback);
    }

    public void createMosque(Context context, Mosque mosque, int userId, boolean setAdmin, FailableCallbackInterface callback) {
        sendMosque(context, URLs.ADD_MOSQUE_URL, mosque, userId, setAdmin, callback);
    }

    public void editMosque(Context context, Mosque mosque, int userId, boolean setAdmin, FailableCallbackInterface callback) {
        sendMosque(context, URLs.EDIT_MOSQUE_URL, mosque, userId, setAdmin, callback);
    }

    /**
     * The whole mosque as Gson writes it, with the user and, when setAdmin is set, the user as
     * owner. The reply's massjedId goes to onSuccess.
     */
    public void sendMosque(Context context, String url, Mosque mosque, int userId, boolean setAdmin, FailableCallbackInterface callback) {
        JSONObject json;
        try {
            // Gson writes each serialised field of the mosque. userId and ownerId are put over it
            // afterwards, replacing any fields of the same name.
            json = new JSONObject(new Gson().toJson(mosque));
            json.put("userId", String.valueOf(userId));
            // Without setAdmin the owner is sent as an empty string rather than left out.
            json.put("ownerId", setAdmin ? String.valueOf(userId) : "");
        } catch (JSONException e) {
            callback.onFailure(e.getMessage());
            return;
        }
        send(context, url, json, REPLY_MOSQUE_ID, callback);
    }

    public void searchNearbyGoogleMosques(Context context, LocationEntity location, String pageToken, GoogleMosquesCallBack callBack) {
        // Results are ranked by distance from the location, and only places of type mosque are
        // asked for.
        searchGoogle(context, URLs.GOOGLEPLACESNEARBY_URL + "?location=" + location.getLatitude() + "," + location.getLongitude()
                + "&rankby=distance&type=mosque", pageToken, callBack);
    }

    /**
     * Mosques whose name matches the query, near the location.
     */
    public void searchGoogleMosques(Context context, String query, LocationEntity location, String pageToken, GoogleMosquesCallBack callBack) {
        // The query is URL-encoded, so spaces and non-ASCII letters survive. Results are limited
        // to a radius of 50000 m, which is 50 km, around the location.
        searchGoogle(context, URLs.GOOGLEPLACESTEXTSEARCH_URL + "query=" + Uri.encode(query) + "&location=" + location.getLatitude()
                + "," + location.getLongitude() + "&radius=50000&type=mosque", pageToken, callBack);
    }

    /**
     * Mosques whose name matches the query, anywhere.
     */
    public void searchGoogleMosquesByQuery(Context context, String query, LocationEntity location, String pageToken, GoogleMosquesCallBack callBack) {
        // Only the encoded query and the type go to Google, so the matches are not tied to any
        // area.
        searchGoogle(context, URLs.GOOGLEPLACESTEXTSEARCH_URL + "query=" + Uri.encode(query) + "&type=mosque", pageToken, callBack);
    }

    /**
     * Google's places become mosques with id 0 that carry the place id; a next page token, if
     * any, comes with them.
     */
    public void searchGoogle(Context context, String url, String pageToken, final GoogleMosquesCallBack callBack) {
        // The API key is added to every Google request. A page token from an earlier reply,
        // URL-encoded, asks for the next page of the same search.
        url += "&key=" + PlacesControl.PLACES_API_KEY + (pageToken == null ? "" : "&pagetoken=" + Uri.encode(pageToken));
        new HttpManager(context).sendRequest(url, Request.Method.GET, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    String status = reply.getString("status");
                    // ZERO_RESULTS counts as success with no places, so the callback gets an empty
                    // list. Any other status, such as a denied request, goes to onFailure as its
                    // text.
                    if (!status.equals("OK") && !status.equals("ZERO_RESULTS")) {
                        callBack.onFailure(status);
                        return;
                    }
                    ArrayList<Mosque> mosques = new ArrayList<Mosque>();
                    // optJSONArray gives null when results is missing, and the loop guard then
                    // skips the loop.
                    JSONArray results = reply.optJSONArray("results");
                    for (int i = 0; results != null && i < results.length(); i++) {
                        JSONObject place = results.getJSONObject(i);
                        JSONObject point = place.getJSONObject("geometry").getJSONObject("location");
                        // Only the place id, name, address and coordinates are filled in from the
                        // place.
                        Mosque mosque = new Mosque();
                        mosque.setGooglePlaceId(place.getString("place_id"));
                        mosque.setName(place.getString("name"));
                        // Nearby search replies carry vicinity and text search replies carry
                        // formatted_address. The fallback covers both and ends at empty text.
                        mosque.setAddress(place.optString("vicinity", place.optString("formatted_address")));
                        mosque.setLat(point.getDouble("lat"));
                        mosque.setLng(point.getDouble("lng"));
                        mosques.add(mosque);
                    }
                    // The token is null when Google sends none, which tells the caller that there
                    // is no further page.
                    callBack.onMosquesFound(mosques, reply.optString("next_page_token", null));
                } catch (JSONException e) {
                    // A required field missing in any one place fails the whole page, not just
                    // that place.
                    callBack.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors pass the VolleyError itself, while status and parse
                // errors pass text.
                callBack.onFailure(error);
            }
        }, null);
    }

    /**
     * Keys and values in turn, each value as text, after the location's coordinates and country
     * when a location is given.
     */
    public JSONObject params(LocationEntity location, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            if (location != null) {
                json.put("lat", String.valueOf(location.getLatitude()));
                json.put("lng", String.valueOf(location.getLongitude()));
                json.put("cityName", location.getCityName());
                json.put("iso", location.getCountryIso());
            }
            // Arguments must come in pairs of key and value, with String keys; an odd count throws
            // ArrayIndexOutOfBoundsException at the last key. Values go through String.valueOf, so
            // 5 becomes "5" and null becomes "null".
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the object built so far is still returned.
            Log.e(Constants.TAG, e.getMessage());
        }
        return json;
    }

    /**
     * Turns the ids into [{"id":"3"}, ...] with each id as text; a null collection gives an empty
     * array.
     */
    public JSONArray ids(Collection<Integer> ids) throws JSONException {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (Integer id : ids) {
                array.put(new JSONObject().put("id", String.valueOf(id)));
            }
        }
        return array;
    }

    /**
     * Posts the body and hands on the reply's "result" read as the given kind: a list of mosques,
     * one mosque, a Boolean, a String, or the Integer massjedId.
     */
    public void send(Context context, String url, JSONObject json, final int replyKind, final FailableCallbackInterface callback) {
        // The whole body is posted as JSON text through HttpManager, which also sets the content
        // type.
        new HttpManager(context).sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Object result;
                try {
                    JSONObject reply = new JSONObject(response);
                    if (replyKind == REPLY_MOSQUES) {
                        // Gson reads an array. Copying it into an ArrayList gives callers a list
                        // they can add to, which Arrays.asList alone would not.
                        result = new ArrayList<Mosque>(Arrays.asList(new Gson().fromJson(reply.getJSONArray("result").toString(), Mosque[].class)));
                    } else if (replyKind == REPLY_MOSQUE) {
                        result = JsonManager.fromJson(reply.getJSONObject("result").toString(), Mosque.class);
                    } else if (replyKind == REPLY_BOOLEAN) {
                        result = reply.getBoolean("result");
                    } else if (replyKind == REPLY_VALUE) {
                        result = reply.getString("result");
                    } else {
                        // REPLY_MOSQUE_ID, and any kind not listed above, reads the top-level
                        // massjedId instead of result.
                        result = reply.getInt("massjedId");
                    }
                } catch (Exception e) {
                    // Any failure while reading, including a missing key or a Gson error, becomes
                    // onFailure with its message, and no partial result is delivered.
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback is
                // not turned into onFailure.
                callback.onSuccess(result);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(Constants.TAG, " " + error.getMessage());
                // The message is prefixed with a space, so a null message arrives as " null"
                // rather than as null.
                callback.onFailure(" " + error.getMessage());
            }
        }, json.toString());
    }
}
