/*
 * Turns the values of an activity form into one JSONObject for a request body, writing each value
 * under a fixed key and filling in empty values where the start date, end date or days are
 * missing.
 */
package com.melvonix.almasjed.Control;

import android.util.Log;

import com.melvonix.almasjed.Entities.ActivityObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddServiceOrActivityController {

    public String selectedTime = "";

    public JSONObject buildActivityJson(ActivityObject activityObject,int massjedActivityId, String title, String halakaType, String description,
                                        boolean isLive, String instructorName, String videoUrl, String startDate, String endDate,
                                        String srartTime, String endTime, JSONArray daysArray, String timeDescription) {

        try {
            JSONObject activityJson = new JSONObject();
            // A given ActivityObject puts its id under activityId; otherwise massjedActivityId is
            // sent instead, e.g. id 42 gives {"activityId":"42"} while null with 7 gives
            // {"massjedActivityId":"7"}. Only one of the two keys is ever written.
            if(activityObject != null){
                activityJson.put("activityId", String.valueOf(activityObject.getId()));
                Log.d("activitiess", "LessonObj: " + String.valueOf(activityObject.getId()));
            }
            else {
                activityJson.put("massjedActivityId", String.valueOf(massjedActivityId));
                Log.d("activitiess", "activityID: " + String.valueOf(massjedActivityId));
            }

            activityJson.put("title", title);
            activityJson.put("halakaType", halakaType);

            activityJson.put("description", description);
            // Sent as the string "true" or "false", not a JSON boolean.
            activityJson.put("isLive", String.valueOf(isLive));

            activityJson.put("instructorName", instructorName);

            activityJson.put("videoUrl", videoUrl);

            // Dates come in as year/month/day, as DatePickerFragment gives them, and are sent so
            if (startDate != null && (!startDate.isEmpty() || startDate.length() > 0)) {
                Log.d("dateS", startDate);
                activityJson.put("startDate", startDate);
            } else {
                activityJson.put("startDate", "");
            }
            // An empty end date is sent as an empty string.
            if (!endDate.isEmpty() || endDate.length() > 0) {
                activityJson.put("endDate", endDate);
            } else {
                activityJson.put("endDate", "");
            }
            activityJson.put("startTime", srartTime);
            activityJson.put("endTime", endTime);
            // A null days array becomes an empty JSON array, so the days key is always present.
            if (daysArray != null) {
                activityJson.put("days", daysArray);
            } else {
                JSONArray emptyArray = new JSONArray();
                activityJson.put("days", emptyArray);
            }
            activityJson.put("timeDescription", timeDescription);

            Log.d("", activityJson.toString());

            return activityJson;
        } catch (JSONException e) {
            e.getMessage();
        }
        // Reached only after a JSONException, so callers get null instead of a partial object and
        // must check for it.
        return null;
    }
}
