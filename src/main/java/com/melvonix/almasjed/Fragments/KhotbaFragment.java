/*
 * Shows one activity's sessions, fetched from the server and listed in a RecyclerView. newInstance
 * puts the activity id and admin flag in the arguments, and onCreate reads them back. onCreateView
 * finds the views and calls setInternetAvailable, which either shows the offline view or starts
 * loadSessions. The response listener parses the reply with parseSessionsJson, replaces khotbaList
 * and attaches a new adapter. Add and row clicks go, with the stored activity id, to the listener
 * set through setOnKhotbaFragmentInteractionListener.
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
import com.melvonix.almasjed.Adapters.KhotbaRecyclerAdapter;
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

public class KhotbaFragment extends MadarWithBackListenerFragment {

    public RecyclerView khotabRecycler;
    public FragmentActivity mActivity;
    /**
     * Set from outside and cleared in onDetach. Every callback checks it for null, so clicks
     * before it is set or after detaching do nothing.
     */
    public OnKhotbaFragmentInteractionListener onKhotbaFragmentInteractionListener;
    public int myActivityId;
    /**
     * Replaced as a whole by each successful load. The row click handlers index into this field,
     * so they read the same list the current adapter was built from.
     */
    public List<ActivityObject> khotbaList = new ArrayList<>();
    public HeaderView headerView;
    public FontButton addkhotbaB;
    /**
     * Read from the arguments in onCreate. It decides whether the add button shows and is handed
     * to the adapter and to the long-click callback.
     */
    public Boolean isAdmin;
    public LinearLayout loadingView, noData;
    public NoInternetView noInternetView;

    public KhotbaFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both values in the arguments bundle, not in fields, so onCreate can read them again
     * when the system recreates the fragment.
     */
    public static KhotbaFragment newInstance(int activityId, Boolean isAdmin) {
        KhotbaFragment khotbaFragment = new KhotbaFragment();
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        args.putBoolean("isAdmin", isAdmin);
        khotbaFragment.setArguments(args);
        return khotbaFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    /**
     * Acts only while the list is empty. Offline shows the no-internet view; online starts a load
     * and hides that view. Once a load has filled the list, later connectivity changes leave the
     * screen untouched.
     */
    @Override
    public void setInternetAvailable(Boolean internetAvailable) {
        super.setInternetAvailable(internetAvailable);
        if (khotbaList.size() == 0) {

            if (!internetAvailable) {
                noInternetView.setVisibility(View.VISIBLE);


            } else if (internetAvailable) {

                loadSessions();

                noInternetView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            myActivityId = getArguments().getInt("activityId");
            isAdmin = getArguments().getBoolean("isAdmin");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_khotba, container, false);
        khotabRecycler = (RecyclerView) view.findViewById(R.id.khotba_sessions_list);
        addkhotbaB = view.findViewById(R.id.khotba_sessions_add);
        loadingView = view.findViewById(R.id.khotba_LoadingView);
        noInternetView = view.findViewById(R.id.khotaba_noInternet);
        noData = view.findViewById(R.id.no_data);
        headerView = (HeaderView) view.findViewById(R.id.khotba_sessions_header);

        addkhotbaB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getInteractionListener() != null) {

                    getInteractionListener().onAddSessionClicked(getActivityId());
                }
            }
        });

        if (isAdmin) {
            addkhotbaB.setVisibility(View.VISIBLE);
        } else {
            addkhotbaB.setVisibility(View.GONE);

        }
        // Emptying the list before the check below makes every new view count as empty. A
        // connected device therefore reloads whenever the view is rebuilt, even if an earlier load
        // had filled the list.
        khotbaList = new ArrayList<>();
        // Must follow all the findViewById calls above, because setInternetAvailable and
        // loadSessions touch noInternetView and loadingView.
        setInternetAvailable(InternetConnectionControl.isConnected(getContext()));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onKhotbaFragmentInteractionListener = null;
    }

    public interface OnKhotbaFragmentInteractionListener {

        void onAddSessionClicked(int activityId);

        void onSessionClicked(ActivityObject session, int activityId);

        void onSessionLongClicked(ActivityObject session, int activityId, Boolean isAdmin);
    }

    public void setOnKhotbaFragmentInteractionListener(OnKhotbaFragmentInteractionListener l) {
        onKhotbaFragmentInteractionListener = l;
    }

    private OnKhotbaFragmentInteractionListener getInteractionListener() {
        return onKhotbaFragmentInteractionListener;
    }

    private int getActivityId() {
        return myActivityId;
    }


    /**
     * Turns the reply's "result" array into sessions, keeping only entries whose "type" is not 1,
     * 2 or 3, so type 4 is kept and type 2 skipped. An entry missing a field read with getInt,
     * getString or getJSONArray throws and is dropped on its own. Fields read with optString
     * become empty text when absent. A body without a "result" array yields an empty list.
     */
    public final List<ActivityObject> parseSessionsJson(String in) {
        List<ActivityObject> sessions = new ArrayList<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(in);
            JSONArray jsonArray = jsonObject.getJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {

                ActivityObject session = new ActivityObject();
                JSONObject object = (JSONObject) jsonArray.get(i);
                try {

                    if (object.getInt("type") != 1 &&
                            object.getInt("type") != 2 &&
                            object.getInt("type") != 3) {
                        session.setId(object.getInt("id"));
                        session.setTitle(object.getString("title"));
                        session.setType(object.getInt("type"));
                        session.setInstructorName(object.getString("instructorName"));
                        session.setDescription(object.getString("description"));
                        session.setDate(object.getString("date"));
                        session.setStartTime(object.optString("startTime"));
                        session.setEndTime(object.optString("endTime"));
                        session.setVideoUrl(object.optString("videoUrl"));
                        session.isLive = object.optString("isLive");
                        JSONArray days = object.getJSONArray("days");
                        // One slot per weekday, where 0 means not scheduled and the "days" entries
                        // set slots to 1.
                        int daysArray[] = {0, 0, 0, 0, 0, 0, 0};
                        for (int x = 0; x < days.length(); x++) {
                            int y = ((JSONObject) days.get(x)).getInt("dayId");
                            // Day ids start at 1, so dayId 1 sets index 0 and dayId 7 sets index
                            // 6. A day listed twice just sets the same slot again.
                            daysArray[y - 1] = 1;
                        }
                        session.setDaysNumbers(daysArray);
                        sessions.add(session);
                    }
                } catch (JSONException e) {
                    // malformed entries are skipped
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sessions;


    }

    /**
     * Both values go in as strings, so an activity id of 12 becomes "massjedActivityId":"12".
     * Returns null only if put throws.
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
     * Shows the loading view and sends the request. Both the success and the error listener hide
     * it again, so the spinner stops however the request ends. Each call replaces the layout
     * manager and adapter instead of updating the old ones.
     */
    public final void loadSessions() {
        Utilities.showView(loadingView);

        HttpManager httpManager = new HttpManager(mActivity);
        String URL = URLs.GET_ACTIVITY_ITEMS_URL;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        Log.d("khotba_sessions", response);


                        // A reply that fails to parse gives an empty list here, so the user sees
                        // the no-data view, not an error.
                        khotbaList = parseSessionsJson(response);


                        Utilities.hideView(loadingView);
                        if (khotbaList.size() == 0)
                            noData.setVisibility(View.VISIBLE);

                        else
                            noData.setVisibility(View.GONE);


                        khotabRecycler.setHasFixedSize(true);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
                        khotabRecycler.setLayoutManager(layoutManager);

                        KhotbaRecyclerAdapter adapter = new KhotbaRecyclerAdapter(mActivity, khotbaList, isAdmin);

                        khotabRecycler.setAdapter(adapter);

                        // A modify tap reports onSessionClicked, and a plain row tap reports
                        // onSessionLongClicked with the admin flag. The position indexes
                        // khotbaList, which still holds the list this adapter was built with.
                        adapter.setItemClickListener(new KhotbaRecyclerAdapter.ItemClickListener() {
                            @Override
                            public void onModifyClick(int position) {
                                if (getInteractionListener() != null) {
                                    getInteractionListener().onSessionClicked(khotbaList.get(position), getActivityId());
                                }
                            }

                            @Override
                            public void onItemClick(int position) {
                                if (getInteractionListener() != null) {
                                    getInteractionListener().onSessionLongClicked(khotbaList.get(position), getActivityId(), isAdmin);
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
                // On failure only the spinner goes away. The list, the no-data view and the
                // offline view keep their previous state.
                Utilities.hideView(loadingView);
            }
        };
        JSONObject jsonObject = buildRequestParams();
        httpManager.sendRequest(URL, 1, listener, errorListener, jsonObject.toString());
    }

    /**
     * Reloads even when a list is already shown. setInternetAvailable, by contrast, loads only
     * while the list is empty.
     */
    public void refreshSessions() {
        loadSessions();
    }


}
