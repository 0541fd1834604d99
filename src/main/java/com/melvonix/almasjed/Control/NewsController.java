/*
 * Sends news requests (load, filter, add, like, unlike, share) through HttpManager and turns the
 * JSON replies into FailableCallbackInterface calls. Each request method builds a JSONObject body,
 * with numbers and flags put in as text, sends it, and hands the reply to a listener. List replies
 * go through parseNewsWithCount or parseNewsList, which parse each array element again with
 * parseNews. removeLike, shareNews and addLike share one lazily created HttpManager through
 * getHttpManager, while the static methods and loadMassjedNews make a new HttpManager on each
 * call.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request bodies for the news endpoints and turns their JSON replies into callback calls.
 * Throughout, a successful result goes to onSuccess, and any error or parse problem goes to
 * onFailure.
 */
public class NewsController {
    /**
     * Cached by getHttpManager and null until its first call, after which removeLike, shareNews
     * and addLike all reuse this instance.
     */
    public HttpManager httpManager;


    // Delivers a list holding the parsed news entries followed by the mosque count.
    public static void parseNewsWithCount(String result, FailableCallbackInterface callback) {
        Log.i(Constants.TAG, result);
        // Example: {"result":[{…},{…}],"massjedCount":3} yields [ArrayList of two NewsEntity, 3],
        // so callers read index 0 as the entries and index 1 as the count.
        List<Object> newsList = new ArrayList<>();
        ArrayList<NewsEntity> newsEntityList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A "result" that is not an array throws ClassCastException, and a missing key throws
            // JSONException. Both end in onFailure.
            JSONArray jsonArray = (JSONArray) jsonObject.get("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString turns each element object back into JSON text, which parseNews parses
                // again. An entry that fails to parse becomes null in the list instead of stopping
                // the loop.
                newsEntityList.add(parseNews(jsonArray.getString(i)));
            }
            newsList.add(newsEntityList);
            // The count is read only after all entries are parsed. A missing or non-integer
            // massjedCount throws here, so onSuccess is never reached and onFailure gets the
            // exception's cause.
            newsList.add(jsonObject.getInt("massjedCount"));
            callback.onSuccess(newsList);
        } catch (JSONException e) {
            // getCause of an exception raised by the parser itself may be null, so failure
            // handlers can receive null here.
            callback.onFailure(e.getCause());
            e.printStackTrace();
        } catch (ClassCastException e) {
            callback.onFailure(e.getCause());
        }

    }

    /**
     * Keeps the Context from the first call. Later calls ignore their context argument and return
     * the same instance.
     */
    public HttpManager getHttpManager(Context context) {
        if (httpManager == null) {
            httpManager = new HttpManager(context);
        }
        return httpManager;
    }

    /**
     * Sends both ids as strings and passes the server's integer "result" to onSuccess. A reply
     * without an integer "result" reports the exception message, and a network error reports the
     * VolleyError itself.
     */
    public void removeLike(Context context, int news, int profile, final FailableCallbackInterface callback) {
        String url = URLs.UNLIKE_NEWS_URL;
        int method = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            // For news 12 and profile 5 the body is {"newsId":"12","userId":"5"}.
            jsonObject.put("newsId", String.valueOf(news));
            jsonObject.put("userId", String.valueOf(profile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getHttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    callback.onSuccess(jsonObject.getInt("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The null check guards only the log line, and onFailure still receives the error
                // as given.
                if (error != null) {
                    Log.e(Constants.TAG, "" + error.getMessage());
                }
                callback.onFailure(error);
            }
        }, jsonObject.toString());
    }

    /**
     * When isMassjed is false the world news URL is used, and when true the user's own news URL.
     * The reply goes to parseNewsWithCount, so success delivers [entries, count]. A network error
     * reaches onFailure as null, with no detail.
     */
    public static void loadNews(Context context, final int page, Profile profile, final FailableCallbackInterface callback, boolean isMassjed) {
        String url = !isMassjed ? URLs.GET_WORLD_NEWS_URL : URLs.GET_MY_NEWS_URL;

        new HttpManager(context).sendRequest(url, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsController.parseNewsWithCount(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onFailure(null);
            }
        }, buildPageParams(page, profile).toString());
    }

    /**
     * For page 2 and a profile whose server id is 7 this returns {"page":"2","userId":"7"}.
     * profile must be non-null, because a NullPointerException from getServerId is not caught by
     * the JSONException handler.
     */
    public static String buildPageParams(int pageNumber, Profile profile) {
        JSONObject object = new JSONObject();
        try {
            object.put("page", "" + pageNumber);
            object.put("userId", "" + profile.getServerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Building a JSONObject first rejects any text that is not a JSON object, which returns null
     * before JsonManager.fromJson runs. Callers therefore may get null entries.
     */
    public static NewsEntity parseNews(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            return (NewsEntity) JsonManager.fromJson(result, NewsEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * The body carries newsId alone, and the profile argument is not put into it.
     */
    public void shareNews(Context context, int news, int profile, final FailableCallbackInterface callback) {
        String url = URLs.SHARE_NEWS_URL;
        int method = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId", String.valueOf(news));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reply handling matches removeLike: the integer result goes to onSuccess and errors go to
        // onFailure.
        getHttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    callback.onSuccess(jsonObject.getInt("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e(Constants.TAG, "" + error.getMessage());
                }
                callback.onFailure(error);
            }
        }, jsonObject.toString());

    }

    /**
     * Parses the same way as parseNewsWithCount but delivers the List<NewsEntity> itself, with no
     * count and no wrapper list. A missing or non-array "result" ends in onFailure.
     */
    public static void parseNewsList(String result, FailableCallbackInterface callback) {
        Log.i(Constants.TAG, result);
        List<NewsEntity> newsList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = (JSONArray) jsonObject.get("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                newsList.add(parseNews(jsonArray.getString(i)));
            }
            callback.onSuccess(newsList);
        } catch (JSONException e) {
            callback.onFailure(e.getCause());
            e.printStackTrace();
        } catch (ClassCastException e) {
            callback.onFailure(e.getCause());
        }

    }



    /**
     * Mirrors removeLike but targets the like URL. The body is the same, the server's integer
     * "result" goes to onSuccess, parse problems report the message, and network errors report the
     * VolleyError.
     */
    public void addLike(Context context, int news, int profile, final FailableCallbackInterface callback) {
        String url = URLs.LIKE_NEWS_URL;
        int method = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newsId", String.valueOf(news));
            jsonObject.put("userId", String.valueOf(profile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        getHttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    callback.onSuccess(jsonObject.getInt("result"));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e(Constants.TAG, "" + error.getMessage());
                }
                callback.onFailure(error);
            }
        }, jsonObject.toString());

    }


    public void loadMassjedNews(Context context, int massjedId, int page, int profile, final FailableCallbackInterface callback) {
        String url = URLs.GET_MOSQUE_NEWS_URL;
        int method = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", String.valueOf(page));
            jsonObject.put("userId", String.valueOf(profile));
            jsonObject.put("massjedId", String.valueOf(massjedId));
        } catch (JSONException e) {
            Log.e(com.melvonix.almasjed.Control.Constants.TAG, e.getMessage());
            callback.onFailure(e.getMessage());
            return;
        }
        // The reply goes through parseNewsList, so success delivers a plain List<NewsEntity>
        // without the count, and network errors report null. A new HttpManager is made here even
        // though the method is an instance method.
        new HttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsController.parseNewsList(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        }, jsonObject.toString());
    }

    /**
     * A non-negative "result" is passed to onSuccess as the new id. A negative one is reported as
     * the string "result  < 0".
     */
    public static void addNews(Context context, NewsEntity newsEntity, int massejdID, int profileID, final FailableCallbackInterface callback) {
        String url = URLs.ADD_NEWS;
        int method = 1;
        JSONObject object = new JSONObject();
        try {
            object.put("body", newsEntity.getBody());
            object.put("title", newsEntity.getTitle());
            // A null video URL is sent as an empty string, so the key is always present in the
            // body.
            if (newsEntity.getVideoUrl() != null) {
                object.put("videoUrl", newsEntity.getVideoUrl());
            } else {
                object.put("videoUrl", "");
            }
            // An image that is null or has length zero is sent as an empty string. Otherwise the
            // base64 text goes in unchanged.
            if (newsEntity.getImagebase64() != null && newsEntity.getImagebase64().length() > 0) {
                object.put("image", newsEntity.getImagebase64());
            } else {
                object.put("image", "");
            }
            object.put("userId", String.valueOf(profileID));
            object.put("massjedId", String.valueOf(massejdID));
        } catch (Exception e) {
            e.printStackTrace();
        }

        new HttpManager(context).sendRequest(url, method,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int id = jsonObject.getInt("result");
                            if (id >= 0) {
                                callback.onSuccess(id);
                            } else {
                                callback.onFailure("result  < 0");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFailure(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike loadNews, the VolleyError object itself reaches onFailure.
                        callback.onFailure(volleyError);
                    }
                },
                object.toString()
        );
    }

    /**
     * year is sent under the key "page" and monthId under "activityId", and isWorld becomes the
     * text "true" or "false". The reply is parsed with the count, and profile must be non-null for
     * the same reason as in buildPageParams.
     */
    public static void filterNews(Context context, int year, int monthId, Profile profile, final FailableCallbackInterface callback, boolean isWorld) {
        String url = URLs.GET_MY_NEWS_FILTER;
        int method = 1;
        JSONObject json = new JSONObject();
        try {
            json.put("page", "" + year);
            json.put("activityId", "" + monthId);
            json.put("isNews", "" + isWorld);
            json.put("userId", "" + profile.getServerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsController.parseNewsWithCount(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        }, json.toString());
    }

    /**
     * The body is the same as in filterNews plus massjedId, sent to the mosque filter URL. Its
     * reply is parsed with the count, unlike loadMassjedNews, which uses parseNewsList.
     */
    public static void filterNewsByMassjed(Context context, int year, int monthId, Profile profile, int massjedId, final FailableCallbackInterface callback, boolean isWorld) {
        String url = URLs.GET_MOSQUE_NEWS_FILTER;
        int method = 1;
        JSONObject json = new JSONObject();
        try {
            json.put("page", "" + year);
            json.put("activityId", "" + monthId);
            json.put("isNews", "" + isWorld);
            json.put("userId", "" + profile.getServerId());
            json.put("massjedId", "" + massjedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpManager(context).sendRequest(url, method, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NewsController.parseNewsWithCount(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        }, json.toString());
    }
}
