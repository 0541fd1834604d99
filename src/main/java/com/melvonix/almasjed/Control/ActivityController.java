package com.melvonix.almasjed.Control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the fixed catalogue of activity types and fetches the details of one activity from the
 * server.
 */
public class ActivityController {

    public static Activity newsActivity;

    /**
     * Builds a new list on every call, so callers may change it freely. The news activity (id 0)
     * is not in it, and id 4 has no entry.
     */
    public static ArrayList<Activity> getActivities() {
        ArrayList<Activity> activities = new ArrayList<Activity>();
        /*0 ->News
        1 ->Lessons
        2 ->Sessions
        3 ->Khotba
        5 ->Mohadarat
        6 ->Dawrat
         */

        Activity khotbahActivity = new Activity();
        khotbahActivity.setName("خطبة");
        khotbahActivity.setDescription("خطبة مفرغة");
        khotbahActivity.setIcon(R.drawable.gomaa_icon);
        khotbahActivity.setQuestionImage(R.drawable.gomaa_question);
        khotbahActivity.setId(3);
        khotbahActivity.setActiveIcon(R.drawable.gomaa_question);
        khotbahActivity.setInactiveIcon(R.drawable.gomaa_question);
        activities.add(khotbahActivity);

        Activity lessonActivity = new Activity();
        lessonActivity.setName("دروس");
        lessonActivity.setDescription("دروس علمية");
        lessonActivity.setId(1);
        lessonActivity.setQuestionImage(R.drawable.lessons_question);
        lessonActivity.setIcon(R.drawable.droos_xxnew_icon);
        lessonActivity.setActiveIcon(R.drawable.mdroos);
        lessonActivity.setInactiveIcon(R.drawable.mdroos);
        activities.add(lessonActivity);

        Activity sessionActivity = new Activity();
        sessionActivity.setName("حلقات تحفيظ");
        sessionActivity.setDescription("حلقات تحفيظ");
        sessionActivity.setId(2);
        sessionActivity.setQuestionImage(R.drawable.sessions_question);
        sessionActivity.setIcon(R.drawable.halqat_icon);
        sessionActivity.setActiveIcon(R.drawable.halqa_active);
        sessionActivity.setInactiveIcon(R.drawable.halqa_inactive);
        activities.add(sessionActivity);


        Activity mohadrraActivity = new Activity();
        mohadrraActivity.setName("محاضرات");
        mohadrraActivity.setDescription("محاضرات");
        mohadrraActivity.setId(5);
        mohadrraActivity.setQuestionImage(R.drawable.question);
        mohadrraActivity.setIcon(R.drawable.xmo_7_drat);
        mohadrraActivity.setActiveIcon(R.drawable.mohadra_active);
        mohadrraActivity.setInactiveIcon(R.drawable.mohadra_inactive);
        activities.add(mohadrraActivity);

        Activity doratActivity = new Activity();
        doratActivity.setName("دورات");
        doratActivity.setDescription("دورات");
        doratActivity.setId(6);
        doratActivity.setQuestionImage(R.drawable.question);
        doratActivity.setIcon(R.drawable.xdowrat);
        doratActivity.setActiveIcon(R.drawable.dawra_active);
        doratActivity.setInactiveIcon(R.drawable.dawra_inactive);
        activities.add(doratActivity);

        return activities;
    }

    public static Activity getNewsActivity() {

        // Created on the first call; later calls return the same instance, so changes callers make
        // to it persist.
        if (newsActivity == null) {
            newsActivity = new Activity();
            newsActivity.setName("اخبار المسجد");
            newsActivity.setDescription("اخبار شاملة تغطي جميع انشطة المسجد");
            newsActivity.setIcon(R.drawable.news_icon);
            newsActivity.setId(0);

        }
        return newsActivity;
    }

    public void updateActivityDetails(ArrayList<Activity> myActivities) {
        // Index 0 is skipped, so the first entry keeps its own values. Only name, icon and
        // description are copied, and entries whose id is not in the catalogue stay as they are.
        for (int i = 1; i < myActivities.size(); i++) {
            Activity tempActivity = getActivityById(myActivities.get(i).getId());
            if (tempActivity != null) {
                myActivities.get(i).setName(tempActivity.getName());
                myActivities.get(i).setIcon(tempActivity.getIcon());
                myActivities.get(i).setDescription(tempActivity.getDescription());
            }
        }
    }

    /**
     * Rebuilds the catalogue on every call. It returns null for an id with no entry, including 0.
     */
    public final Activity getActivityById(int id) {
        ArrayList<Activity> activities = getActivities();
        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i).getId() == id) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void fetchActivityDetails(Context context, final int iactivityId, final int userId, final FailableCallbackInterface failableCallback) {
        try {
            JSONObject json = new JSONObject();
            // Both ids are sent as JSON strings, not numbers.
            json.put("activityId", String.valueOf(iactivityId));
            json.put("userId", String.valueOf(userId));

            final HttpManager httpManager = new HttpManager(context);
            Response.Listener myListener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The response is cast to String, so the request must deliver the body as
                    // text.
                    failableCallback.onSuccess(JsonManager.parseActivityDetails((String) response));
                }
            };

            Response.ErrorListener myErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        error.printStackTrace();
                        Log.e(Constants.TAG, " " + error.getMessage());
                    }
                    // error may be null here. The catch path below passes a String instead, so
                    // onFailure must accept either type.
                    failableCallback.onFailure(error);
                }
            };
            httpManager.makeRequest("https://api.service.example/activity/details", Request.Method.POST, myListener, myErrorListener, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
            failableCallback.onFailure(e.getMessage());
        }
    }
}
