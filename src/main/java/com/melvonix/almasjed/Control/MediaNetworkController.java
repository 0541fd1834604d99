/*
 * Sends POST requests with small hand-built JSON bodies through the app's shared Volley queue and
 * reports results to fragments or callbacks through listener interfaces. Each request method
 * builds a StringRequest whose getBody supplies the JSON, turns caching off and enqueues it. The
 * response arrives later, and the handlers then read the listener fields of this instance, not
 * values captured at call time. Those listener fields are shared across calls, and most methods
 * keep an earlier listener when the new fragment does not implement the matching interface. Media
 * lists are decoded with Gson into StreamMediaEntity lists, and activity details are unwrapped
 * from a result key.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.CallbackInterface;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MediaNetworkController {

    /**
     * Rebuilt by each decoding method before its request; the response handlers use whichever
     * instance the field holds when they run.
     */
    public Gson gson;
    /**
     * Gson target type for the media list responses, a list of StreamMediaEntity, set again by
     * each method that decodes lists.
     */
    public Type type;
    public static ArrayList<StreamMediaEntity> streamMediaEntity;

    /**
     * Receives the decoded list from loadLiveMedia and loadMediaPage.
     */
    public interface onMediaDownloadFinished {
        void onMediaDownloaded(ArrayList<StreamMediaEntity> mediaItem);
    }

    public onMediaDownloadFinished mediaDownloadFinished;

    /**
     * Receives the unwrapped activity details from loadActivityData.
     */
    public onLostDataRecived getLostData;

    public interface onLostDataRecived {
        void onDataReceived(ActivityObject mediaItem);
    }

    /**
     * Set by sendLikeUnlike only while still null, so the first listener it accepts keeps
     * receiving every later like or unlike result.
     */
    public onLikeUnlikeFinished likeUnlikeFinished;

    public interface onLikeUnlikeFinished {
        void onLikeUnlikeFinished(boolean result);
    }

    public onReportFinished reportFinished;

    public interface onReportFinished {
        void onReportResult(boolean result);
    }


    /**
     * Receives the list size, page and first id computed in getFollowCount.
     */
    public onGetFollowCount getFollowCount;

    public interface onGetFollowCount {
        void onFollowCountReceived(int count,int page,int followCount);
    }


    /**
     * Holds the most recently built request; every request method overwrites it before enqueueing.
     */
    public StringRequest stringRequest;

    public void loadLiveMedia(Context context, String url, final int userId, String fragmentName, Fragment mediaListFragment) {

        // The listener is assigned only when the fragment listens for media lists (the
        // MediaListFragment). Otherwise the previously set listener is kept.
        if (mediaListFragment instanceof onMediaDownloadFinished)
            mediaDownloadFinished = (onMediaDownloadFinished) mediaListFragment;
        gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // StreamMediaEntity objects instead of generic maps.
        type = new TypeToken<ArrayList<StreamMediaEntity>>() {
        }.getType();
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // The handler reads mediaDownloadFinished at response time, so the listener must
                // already be set by this or an earlier call.
                mediaDownloadFinished.onMediaDownloaded(((ArrayList<StreamMediaEntity>) gson.fromJson(response, type)));
                Log.d("RESPONSE FROM JSON", response + "follow: true");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log.d throws a NullPointerException for a null message, which getMessage returns
                // for some errors; the catch keeps that from leaving the error listener.
                try {
                    Log.d("RESPONSEc Error FROM JSON", error.getMessage());
                } catch (Exception e) {
                    Log.e("RESPONSE", e.getMessage());
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // userId 7 is sent as {"userId":"7"}.
                String body = "{\"userId\":\"" + userId + "\"}";
                Log.d("RESPONSE FROM JSON", body);
                return body.getBytes();
            }
        };
        // setShouldCache returns the same request, so the chain enqueues it with caching off and
        // each call reaches the network.
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    /**
     * Same flow as loadLiveMedia, with the page number added to the request body.
     */
    public void loadMediaPage(Context context, String url, final int userId, final int page, String fragmentName, Fragment mediaListFragment) {

        if (mediaListFragment instanceof onMediaDownloadFinished)
            mediaDownloadFinished = (onMediaDownloadFinished) mediaListFragment;
        gson = new Gson();
        type = new TypeToken<ArrayList<StreamMediaEntity>>() {
        }.getType();
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                mediaDownloadFinished.onMediaDownloaded(((ArrayList<StreamMediaEntity>) gson.fromJson(response, type)));
                Log.d("RESPONSE FROM JSON", response + "follow: true");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.d("RESPONSE ErrFROM JSON", error.getMessage());
                } catch (Exception e) {
                    Log.e("RESPONSE", e.getMessage());
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // For page 2 and userId 7 this builds {"page":"2","userId":"7"}.
                String body = "{\"page\":\"" + page + "\",\"userId\":\"" + userId + "\"}";
                Log.d("RESPONSE FROM JSON", body);
                Log.d("RESPONSE FROM JSON", body);
                return body.getBytes();
            }
        };
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    public void sendLikeUnlike(Context context, String url, final int userId, final int mediaId, int listenerType, CallbackInterface callbackInterface) {

        // The callback is taken only while no listener is set and listenerType is 1 or 2; the cast
        // requires callbackInterface to also implement onLikeUnlikeFinished, or it throws
        // ClassCastException.
        if (likeUnlikeFinished == null) {
            if (listenerType == 1 || listenerType == 2)
                likeUnlikeFinished = (onLikeUnlikeFinished) callbackInterface;
        }
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("RESPONSE FROM JSON", response);
                // Success needs a non-empty body without the text serverError; any other
                // successful HTTP response is only logged and calls no listener, while transport
                // and HTTP errors below report false.
                if (!response.isEmpty() && !response.contains("serverError"))
                    likeUnlikeFinished.onLikeUnlikeFinished(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                likeUnlikeFinished.onLikeUnlikeFinished(false);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // For mediaId 12 and userId 7 this sends {"activityDetailsId":"12","userId":"7"}.
                String body = "{\"activityDetailsId\":\"" + mediaId + "\","
                        + "\"userId\":\"" + userId + "\"}";
                return body.getBytes();
            }
        };
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    /**
     * Only logs the outcome; no listener is told whether the share was recorded.
     */
    public void sendShare(Context context, String url, final int mediaId) {

        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("RESPONSE FROM JSON", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null message into the text null, so Log.d gets a non-null
                // message without the try used in the other error listeners.
                Log.d("RESPONSE FROM JSON", String.valueOf(error.getMessage()));
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String body = "{\"activityDetailsId\":\"" + mediaId + "\"}";
                return body.getBytes();
            }
        };
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    public void sendReport(Context context, String url, final int userId, final int mediaId, final String reportReason, onReportFinished reportListener) {

        // The caller's own listener hears the result.
        reportFinished = reportListener;
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("RESPONSE FROM JSON", response);
                // Success also needs the text true somewhere in the body, such as {"result":true};
                // a body like {"result":false} fails the check and no callback is made.
                if (!response.isEmpty() && !response.contains("serverError") && response.contains("true"))
                    reportFinished.onReportResult(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures report false to the same listener.
                reportFinished.onReportResult(false);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // JSONObject.quote escapes the free-text reason so it cannot break out of its value.
                String body = "{\"activityDetailsId\":\"" + mediaId + "\"" +
                        ",\"reason\":" + JSONObject.quote(reportReason) +
                        ",\"userId\":\"" + userId + "\"}";
                // getBytes uses the platform default charset, which on Android is UTF-8, so
                // non-ASCII reason text is sent as UTF-8.
                return body.getBytes();
            }
        };
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    public void getFollowCount(Context context, String url, final int userId, final int page, String fragmentName, Fragment frag) {

        // The listener is assigned only when the fragment listens for the count (the NewsFragment).
        if (frag instanceof onGetFollowCount)
            getFollowCount = (onGetFollowCount) frag;
        gson = new Gson();
        type = new TypeToken<ArrayList<StreamMediaEntity>>() {
        }.getType();
        stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The callback fires only for a non-empty list. It reports the list size, the
                // requested page and the first item's id, which the media list keeps as the last
                // seen. For example, 10 items whose first item has id 3 on page 2 give (10, 2, 3).
                if(((ArrayList<StreamMediaEntity>) gson.fromJson(response, type))!=null   &&  !((ArrayList<StreamMediaEntity>) gson.fromJson(response, type)).isEmpty())
                    getFollowCount.onFollowCountReceived(((ArrayList<StreamMediaEntity>) gson.fromJson(response, type)).size(),page,((ArrayList<StreamMediaEntity>) gson.fromJson(response, type)).get(0).getId());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the count listener is not called.
                try {
                    Log.d("RESPONSE ErrFROM JSON", error.getMessage());
                } catch (Exception e) {
                    Log.e("RESPONSE", e.getMessage());
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Same page and userId body as loadMediaPage.
                String body = "{\"page\":\"" + page + "\",\"userId\":\"" + userId + "\"}";
                Log.d("RESPONSE FROM JSON", body);
                return body.getBytes();
            }
        };

        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));
    }

    /**
     * This method posts to a fixed endpoint rather than a passed URL. The listener is the calling
     * fragment when it listens for activity data (the course, lecture, khotba and tahfez views).
     */
    public void loadActivityData(Context context, final int activityId, String fragmentName,Fragment mediaDetailsFragment) {

        // Kept from an earlier call when this fragment does not implement onLostDataRecived.
        if (mediaDetailsFragment instanceof onLostDataRecived)
            getLostData = (onLostDataRecived) mediaDetailsFragment;

        gson = new Gson();
        stringRequest = new StringRequest(Request.Method.POST, URLs.ACTIVITY_DETAILA_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("resposss", response);
                if (gson.fromJson(response, ActivityObject.class) != null) {
                    // The body is decoded again through the result wrapper, and only the object
                    // under its result key is delivered; a body without that key delivers null.
                    getLostData.onDataReceived(gson.fromJson(response, result.class).getResult());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Log.d("RESPONSE ErrFROM JSON", error.getMessage());
                } catch (Exception e) {
                    Log.e("RESPONSE", e.getMessage());
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // For activityId 5 this sends {"activityId":"5"}.
                String body = "{\"activityId\":\"" + activityId + "\"}";
                Log.d("RESPONSE FROM JSON", body);
                return body.getBytes();
            }
        };
        VolleyInstance.getInstance(context).getRequestHandler().addToRequestQueue(stringRequest.setShouldCache(false));

    }
    /**
     * Gson wrapper for the activity response, whose details sit under a result key.
     */
    public class result
    {
        /**
         * Expose is honored only by a Gson built with excludeFieldsWithoutExposeAnnotation; the
         * plain Gson used here maps the field through SerializedName alone.
         */
        @SerializedName("result")
        @Expose
        public ActivityObject result;
        public ActivityObject getResult()
        {
            return result;
        }
    }
}
