/*
 * Lists one activity's lessons, loaded from the server into a RecyclerView. The activity id and
 * admin flag travel through the arguments bundle into onCreate. onCreateView binds the views and
 * calls setInternetAvailable, which starts loadLessons when the device is connected and nothing is
 * shown yet. loadLessons posts the activity id and user id, parses the reply with parseLessonsJson
 * into the lessons field, and attaches a new adapter whose clicks go to the registered listener.
 * refreshLessons forces the same load at any time.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Adapters.LessonsRecyclerAdapter;
import com.melvonix.almasjed.Control.HttpManager;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvonix.almasjed.Entities.URLs;

/**
 * A simple fragment subclass.
 * Use the {@link LessonsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LessonsFragment extends MadarWithBackListenerFragment {

    public RecyclerView lessonsRecycler;
    public FragmentActivity mActivity;
    public OnLessonsFragmentInteractionListener onLessonsFragmentInteractionListener;
    public int myActivityId;
    /**
     * Replaced by each successful load and never cleared when the view is recreated. A new view
     * can therefore start with the old list still here, which is why setInternetAvailable also
     * checks for a missing adapter.
     */
    public List<ActivityObject> lessons = new ArrayList<>();
    public HeaderView headerView;
    public FontButton addLessonsB;
    public Boolean isAdmin;
    public LinearLayout loadingView, noData;
    public NoInternetView noInternetView;

    public LessonsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LessonsFragment.
     */
    public static LessonsFragment newInstance(int activityId, Boolean isAdmin) {
        LessonsFragment lessonsFragment = new LessonsFragment();
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        args.putBoolean("isAdmin", isAdmin);
        lessonsFragment.setArguments(args);

        return lessonsFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are read only from the arguments, which newInstance always supplies.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
            isAdmin = getArguments().getBoolean("isAdmin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lesson, container, false);
        lessonsRecycler = (RecyclerView) view.findViewById(R.id.lesson_list);
        addLessonsB = (FontButton) view.findViewById(R.id.lesson_add);
        loadingView = view.findViewById(R.id.lesson_LoadingView);
        noInternetView = view.findViewById(R.id.lessons_noInternet);
        noData = view.findViewById(R.id.no_data);
        headerView = (HeaderView) view.findViewById(R.id.lesson_header);
        // Passes only the stored activity id to the listener; the button does nothing else itself.
        addLessonsB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getInteractionListener() != null) {

                    getInteractionListener().onAddLessonClicked(getActivityId(LessonsFragment.this));
                }
            }
        });

        // Only admins see the add button. The same flag is later passed to the adapter and to the
        // long-click callback.
        if (isAdmin)
        {
            addLessonsB.setVisibility(View.VISIBLE);
        }else {

            addLessonsB.setVisibility(View.GONE);
        }

        // Runs after every view is found, since the offline and loading views it may touch come
        // from the layout inflated above.
        setInternetAvailable(InternetConnectionControl.isConnected(getContext()));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach, so the null checks in the click handlers stop callbacks from reaching
        // a host that is gone.
        onLessonsFragmentInteractionListener = null;
    }

    public interface OnLessonsFragmentInteractionListener {

        void onAddLessonClicked(int activityId);

        void onLessonClicked(ActivityObject lesson, int activityId);

        void onLessonLongClicked(ActivityObject lesson, int activityId, Boolean isAdmin);
    }

    public void setOnLessonsFragmentInteractionListener(OnLessonsFragmentInteractionListener l) {
        onLessonsFragmentInteractionListener = l;
    }

    private OnLessonsFragmentInteractionListener getInteractionListener() {
        return onLessonsFragmentInteractionListener;
    }

    /**
     * Reads the id from the fragment passed in. Every call here passes this fragment, so the
     * result is myActivityId.
     */
    private int getActivityId(LessonsFragment f) {
            return f.myActivityId;

    }

    /**
     * Builds lessons from the reply's "result" array, skipping entries whose "type" is 1, 2 or 3.
     * Unlike the type check, nothing here copies the type, a date or a live flag into the lesson.
     * Instead it reads "active".
     */
    public final List<ActivityObject> parseLessonsJson(String in) {
        List<ActivityObject> lessons = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(in);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {

                ActivityObject lesson = new ActivityObject();
                JSONObject object = (JSONObject) jsonArray.get(i);

                try {
                    if (object.getInt("type") != 1 &&
                            object.getInt("type") != 2 &&
                            object.getInt("type") != 3) {
                        lesson.setId(object.getInt("id"));
                        lesson.setTitle(object.getString("title"));
                        lesson.setInstructorName(object.getString("instructorName"));
                        lesson.setDescription(object.getString("description"));
                        // "active" is required. An entry without a boolean there throws and is
                        // dropped by the inner catch, while the other entries are still read.
                        lesson.setActive(object.getBoolean("active"));
                        // optString gives empty text for a missing key, so absent times or a
                        // missing video URL never drop an entry.
                        lesson.setStartTime(object.optString("startTime"));
                        lesson.setEndTime(object.optString("endTime"));
                        lesson.setVideoUrl(object.optString("videoUrl"));

                        JSONArray days = object.getJSONArray("days");
                        // Weekday flags. For example, days [{"dayId":1},{"dayId":5}] give
                        // {1,0,0,0,1,0,0}.
                        int daysArray[] = {0, 0, 0, 0, 0, 0, 0};
                        for (int x = 0; x < days.length(); x++) {
                            int y = ((JSONObject) days.get(x)).getInt("dayId");
                            daysArray[y - 1] = 1;
                        }
                        lesson.setDaysNumbers(daysArray);
                        lessons.add(lesson);
                    }
                }catch (JSONException e)
                {
                    // malformed entries are skipped
                }
            }
        } catch (JSONException e) {
            // A body that is not an object holding a "result" array ends here and returns an empty
            // list.
            e.printStackTrace();
        }
        return lessons;
    }



    /**
     * userId comes from the Profile instance for the host activity and is turned into a string,
     * like the activity id.
     */
    public JSONObject buildRequestParams() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("massjedActivityId", String.valueOf(myActivityId));
            jsonObject.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));
            return jsonObject;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Shows the spinner and posts the parameters. Both outcomes hide the spinner again. Every call
     * builds a fresh HttpManager, layout manager and adapter, so repeated loads never stack
     * listeners on an old adapter.
     */
    public final void loadLessons() {
        Utilities.showView(loadingView);

        HttpManager httpManager = new HttpManager(mActivity);
        String URL = URLs.GET_ACTIVITY_ITEMS_URL;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        Log.d("lesson", response);

                        // Assigned before the adapter is built, so the click handlers below and
                        // the size check in setInternetAvailable see this same list.
                        lessons = parseLessonsJson(response);


                        Utilities.hideView(loadingView);

                        // An empty or unparsable reply shows the no-data view. Any lessons found
                        // hide it.
                        if (lessons.size() == 0) {
                            noData.setVisibility(View.VISIBLE);

                        } else
                            noData.setVisibility(View.GONE);

                        lessonsRecycler.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                        lessonsRecycler.setLayoutManager(layoutManager);

                        LessonsRecyclerAdapter lessonsRecyclerAdapter = new LessonsRecyclerAdapter(mActivity, lessons, isAdmin);

                        lessonsRecycler.setAdapter(lessonsRecyclerAdapter);

                        // The modify control maps to onLessonClicked and a plain row tap to
                        // onLessonLongClicked. Both look up the tapped lesson by its position in
                        // lessons.
                        lessonsRecyclerAdapter.setItemClickListener(new LessonsRecyclerAdapter.ItemClickListener() {
                            @Override
                            public void onModifyClick(int position) {
                                if (getInteractionListener() != null) {
                                    getInteractionListener().onLessonClicked(lessons.get(position), getActivityId(LessonsFragment.this));
                                }
                            }

                            @Override
                            public void onItemClick(int position) {
                                if (getInteractionListener() != null) {
                                    getInteractionListener().onLessonLongClicked(lessons.get(position), getActivityId(LessonsFragment.this), isAdmin);
                                }
                            }
                        });

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the spinner is removed on error, so an earlier list or no-data view stays
                // as it was.
                Utilities.hideView(loadingView);
            }
        };
        // Built at send time, so every load carries the current profile's server id.
        JSONObject jsonObject = buildRequestParams();
        httpManager.sendRequest(URL, 1, listener, errorListener, jsonObject.toString());
    }

    @Override
    public void setInternetAvailable(Boolean internetAvailable) {
        super.setInternetAvailable(internetAvailable);
        // Connectivity changes only matter while nothing is shown. A list already filled in the
        // current view is neither reloaded nor covered by the offline view.
        if (lessons.size() == 0 || lessonsRecycler.getAdapter() == null) {

            if (!internetAvailable) {
                noInternetView.setVisibility(View.VISIBLE);


            } else if (internetAvailable) {

                // The request runs asynchronously, so the offline view is hidden at once, before
                // any reply arrives.
                loadLessons();

                noInternetView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Always reloads, whatever is shown, because it skips the empty-list check in
     * setInternetAvailable.
     */
    public void refreshLessons() {
        loadLessons();
    }

}
