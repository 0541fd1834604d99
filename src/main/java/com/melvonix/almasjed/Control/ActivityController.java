/*
 * Supplies the activity types defined in code, each with a name, description, icon resources and
 * numeric id, plus a separately cached news entry with id 0. updateActivityDetails copies name,
 * icon and description from these definitions onto a caller's list by matching ids through
 * getActivityById. fetchActivityDetails posts the activity and user ids as JSON and hands the
 * parsed reply, or a failure, to the caller's callback.
 */
package com.melvonix.almasjed.Control;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityController {

    /**
     * Static and null until the first getNewsActivity call, after which every caller shares the
     * same object.
     */
    public static Activity newsActivity;

    /**
     * Builds new Activity objects on every call, so edits to a returned list never reach later
     * calls. Ids in order are 3, 1, 2, 5 and 6; ids 0 and 4 are not in this list.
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
        khotbahActivity.setElementDescription("خطبة مفرغة");
        khotbahActivity.setIconResourceId(R.drawable.gomaa_icon);
        khotbahActivity.setQuestionIcon(R.drawable.gomaa_question);
        khotbahActivity.setId(3);
        khotbahActivity.setActiveIconResourceId(R.drawable.gomaa_question);
        khotbahActivity.setUnActiveIconResourceId(R.drawable.gomaa_question);
        activities.add(khotbahActivity);

        Activity lessonActivity = new Activity();
        lessonActivity.setName("دروس");
        lessonActivity.setElementDescription("دروس علمية");
        lessonActivity.setId(1);
        lessonActivity.setQuestionIcon(R.drawable.lessons_question);
        lessonActivity.setIconResourceId(R.drawable.droos_xxnew_icon);
        lessonActivity.setActiveIconResourceId(R.drawable.mdroos);
        lessonActivity.setUnActiveIconResourceId(R.drawable.mdroos);
        activities.add(lessonActivity);

        Activity sessionActivity = new Activity();
        sessionActivity.setName("حلقات تحفيظ");
        sessionActivity.setElementDescription("حلقات تحفيظ");
        sessionActivity.setId(2);
        sessionActivity.setQuestionIcon(R.drawable.sessions_question);
        sessionActivity.setIconResourceId(R.drawable.halqat_icon);
        sessionActivity.setActiveIconResourceId(R.drawable.halqa_active);
        sessionActivity.setUnActiveIconResourceId(R.drawable.halqa_inactive);
        activities.add(sessionActivity);


        Activity mohadrraActivity = new Activity();
        mohadrraActivity.setName("محاضرات");
        mohadrraActivity.setElementDescription("محاضرات");
        mohadrraActivity.setId(5);
        mohadrraActivity.setQuestionIcon(R.drawable.question);
        mohadrraActivity.setIconResourceId(R.drawable.xmo_7_drat);
        mohadrraActivity.setActiveIconResourceId(R.drawable.mohadra_active);
        mohadrraActivity.setUnActiveIconResourceId(R.drawable.mohadra_inactive);
        activities.add(mohadrraActivity);

        Activity doratActivity = new Activity();
        doratActivity.setName("دورات");
        doratActivity.setElementDescription("دورات");
        doratActivity.setId(6);
        doratActivity.setQuestionIcon(R.drawable.question);
        doratActivity.setIconResourceId(R.drawable.xdowrat);
        doratActivity.setActiveIconResourceId(R.drawable.dawra_active);
        doratActivity.setUnActiveIconResourceId(R.drawable.dawra_inactive);
        activities.add(doratActivity);

        return activities;
    }

    /**
     * Creates the entry on the first call only; later calls return that same object, so changes
     * made to it by any caller persist. Only name, description, icon and id are set.
     */
    public static Activity getNewsActivity() {

        if (newsActivity == null) {
            newsActivity = new Activity();
            newsActivity.setName("اخبار المسجد");
            newsActivity.setElementDescription("اخبار شاملة تغطي جميع انشطة المسجد");
            newsActivity.setIconResourceId(R.drawable.news_icon);
            newsActivity.setId(0);

        }
        return newsActivity;
    }

    public void updateActivityDetails(ArrayList<Activity> myActivities) {
        // Starts at index 1, so element 0 is left as it is. Each later element whose id is 1, 2,
        // 3, 5 or 6 gets that definition's name, icon and description; its other fields, and
        // elements with other ids, keep their values.
        for (int i = 1; i < myActivities.size(); i++) {
            Activity tempActivity = getActivityById(myActivities.get(i).getId());
            if (tempActivity != null) {
                myActivities.get(i).setName(tempActivity.getName());
                myActivities.get(i).setIconResourceId(tempActivity.getIconResourceId());
                myActivities.get(i).setElementDescription(tempActivity.getElementDescription());
            }
        }
    }

    public final Activity getActivityById(int id) {
        // Calls getActivities each time, so the result is a fresh object; returns the first match
        // or null, for example for id 0 or 4.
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
            // Both ids are sent as strings, e.g. activityId 2 and userId 15 give
            // {"activityId":"2","userId":"15"}.
            json.put("activityId", String.valueOf(iactivityId));
            json.put("userId", String.valueOf(userId));

            final HttpManager httpManager = new HttpManager(context);
            Response.Listener myListener = new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // The cast requires HttpManager to deliver the body as a String; the parsed
                    // result goes to onSuccess.
                    failableCallback.onSuccess(JsonManager.parseActivityDetails((String) response));
                }
            };

            Response.ErrorListener myErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error may be null; it is still passed to onFailure so the caller hears
                    // of the failure either way.
                    if (error != null) {
                        error.printStackTrace();
                        Log.e(Constants.TAG, " " + error.getMessage());
                    }
                    failableCallback.onFailure(error);
                }
            };
            httpManager.makeRequest(URLs.ACTIVITY_DETAILA_URL, Request.Method.POST, myListener, myErrorListener, json.toString());

        } catch (Exception e) {
            e.printStackTrace();
            // Failures while building the JSON or starting the request reach onFailure as a
            // message string, whereas request errors arrive as a VolleyError.
            failableCallback.onFailure(e.getMessage());
        }
    }
}
