/*
 * Shows the sessions of one activity, fetched from the server, and lets the host react to taps or
 * add a session. newInstance stores the activity id and admin flag as arguments, and onAttach
 * keeps the activity used for requests. onCreate reads the arguments, and onCreateView binds the
 * views, shows the add button only to admins, then passes the current connectivity to
 * setInternetAvailable. That method starts loadSessions while the list is empty. loadSessions
 * posts the body from buildRequestJson, parses the reply with parseSessions and installs a fresh
 * adapter whose clicks are forwarded to the registered listener.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Adapters.TahfezSessionsRecyclerAdapter;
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

public class TahfezSessionsFragment extends MadarWithBackListenerFragment {


    /**
     * Set by the host through setInteractionListener and cleared in onDetach. Every use checks it
     * for null, so events that arrive with no listener are dropped.
     */
    public OnTahfezSessionsFragmentInteractionListener onTahfezSessionsFragmentInteractionListener;


    public RecyclerView tahfezSessionsRecycler;
    private static final String ACTIVITY_ID_PARAM = "activityId";
    public int myActivityId;
    public FontButton addSessionB;
    public FragmentActivity mActivity;
    public LinearLayout loadingView, noData;
    public NoInternetView noInternetView;
    /**
     * Boxed, and filled only when arguments exist. A fragment not built through newInstance leaves
     * it null, and unboxing it in onCreateView then throws.
     */
    public Boolean isAdmin;

    public TahfezSessionsFragment() {
        // Required empty public constructor
    }

    /**
     * Replaced on each non-null reply. onCreateView resets it to empty so that
     * setInternetAvailable treats the fragment as not yet loaded.
     */
    public List<ActivityObject> tahfezSessions = new ArrayList<>();
    public HeaderView headerView;

    /**
     * create new instance of the fragment
     *
     * @param activityId the activity whose sessions will be diplayed
     * @return new fragment
     */
    public static TahfezSessionsFragment newInstance(int activityId, Boolean isAdmin) {
        TahfezSessionsFragment fragment = new TahfezSessionsFragment();
        Bundle args = new Bundle();
        args.putInt(ACTIVITY_ID_PARAM, activityId);
        // putBoolean takes a primitive, so passing a null isAdmin throws here when it is unboxed.
        args.putBoolean("isAdmin", isAdmin);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires a FragmentActivity host, or the cast throws. mActivity feeds HttpManager,
        // Profile lookups, the layout manager and the adapter.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            myActivityId = getArguments().getInt(ACTIVITY_ID_PARAM);
            isAdmin = getArguments().getBoolean("isAdmin");

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tahfez_sessions, container, false);
        tahfezSessionsRecycler = v.findViewById(R.id.tahfez_sessions_list);
        addSessionB = v.findViewById(R.id.tahfez_sessions_add);
        loadingView = v.findViewById(R.id.tahfez_LoadingView);
        noInternetView = v.findViewById(R.id.tahfez_session_noInternet);

        noData = v.findViewById(R.id.no_data);
        addSessionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTahfezSessionsFragmentInteractionListener != null) {
                    onTahfezSessionsFragmentInteractionListener.onAddSession(myActivityId);
                }
            }
        });
        headerView = v.findViewById(R.id.tahfez_sessions_header);

        if (isAdmin) {
            addSessionB.setVisibility(View.VISIBLE);

        } else {

            addSessionB.setVisibility(View.GONE);
        }
        tahfezSessions = new ArrayList<>();
        // Either shows the no-internet view or starts the first load, depending on the connection
        // state.
        setInternetAvailable(InternetConnectionControl.isConnected(getContext()));
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onTahfezSessionsFragmentInteractionListener = null;
    }


    public void setInteractionListener(OnTahfezSessionsFragmentInteractionListener onTahfezSessionsFragmentInteractionListener) {
        this.onTahfezSessionsFragmentInteractionListener = onTahfezSessionsFragmentInteractionListener;
    }

    /**
     * interface for handling listener events.
     */
    public interface OnTahfezSessionsFragmentInteractionListener {
        void onSessionClick(ActivityObject session, int activityId);

        void onSessionLongClick(ActivityObject session, int activityId, Boolean isAdmin);

        void onAddSession(int activityId);
    }

    /**
     * Every call sends a new request and, on a reply, builds a new layout manager and adapter, so
     * a reload fully replaces what is shown.
     */
    public final void loadSessions() {


        Utilities.showView(loadingView);

        HttpManager httpManager = new HttpManager(mActivity);
        String URL = URLs.GET_ACTIVITY_ITEMS_URL;

        httpManager.sendRequest(URL, Request.Method.POST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("tahfez_sessions", response);
                                // The field is reassigned before the adapter is built. The click
                                // handlers below read the field at click time, so they index the
                                // same list the adapter shows.
                                tahfezSessions = parseSessions(response);
                                Utilities.hideView(loadingView);
                                // An empty result shows the no-data view but still installs an
                                // empty adapter.
                                if (tahfezSessions.size() == 0) {
                                    noData.setVisibility(View.VISIBLE);

                                } else {
                                    noData.setVisibility(View.GONE);

                                }
                                tahfezSessionsRecycler.setHasFixedSize(true);

                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                                tahfezSessionsRecycler.setLayoutManager(mLayoutManager);
                                final TahfezSessionsRecyclerAdapter mAdapter = new TahfezSessionsRecyclerAdapter(mActivity, tahfezSessions, isAdmin);
                                tahfezSessionsRecycler.setAdapter(mAdapter);
                                // onItemClick is forwarded as onSessionLongClick together with the
                                // admin flag, and onModifyClick is forwarded as onSessionClick.
                                mAdapter.setItemClickListener(new TahfezSessionsRecyclerAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        if (onTahfezSessionsFragmentInteractionListener != null) {
                                            onTahfezSessionsFragmentInteractionListener.onSessionLongClick(tahfezSessions.get(position), myActivityId, isAdmin);
                                        }

                                    }

                                    @Override
                                    public void onModifyClick(int position) {
                                        if (onTahfezSessionsFragmentInteractionListener != null) {
                                            onTahfezSessionsFragmentInteractionListener.onSessionClick(tahfezSessions.get(position), myActivityId);
                                        }
                                    }
                                });

                            } catch (NumberFormatException e) {
                                // Only NumberFormatException is caught here; other runtime
                                // exceptions raised while parsing or setting up the list leave
                                // this handler.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error only the loading view is hidden. Neither the no-data view nor
                // the no-internet view is shown, and the list keeps its previous contents.
                Utilities.hideView(loadingView);
            }
        }, buildRequestJson().toString());


    }

    /**
     * request json object
     */
    public JSONObject buildRequestJson() {
        // Both ids are sent as strings under massjedActivityId and userId. If put throws, null is
        // returned instead of a partial object.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("massjedActivityId", String.valueOf(myActivityId));
            json.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));

        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    /**
     * return list of parsed sessions
     */
    public final List<ActivityObject> parseSessions(String response) {
        // Reads the reply's result array, and a reply without that array yields an empty list. A
        // session whose type is not 1, 2 or 3 is dropped. A session missing a required field is
        // skipped silently, because it is added only after all its fields have been read.
        List<ActivityObject> returnSessions = new ArrayList<>();

        try {
            JSONArray sessions = new JSONObject(response).getJSONArray("result");
            for (int i = 0; i < sessions.length(); i++) {
                ActivityObject activityObject = new ActivityObject();
                JSONObject session = (JSONObject) sessions.get(i);
                try {

                    if (session.getInt("type") == 1 || session.getInt("type") == 2 || session.getInt("type") == 3) {

                        activityObject.setId(session.getInt("id"));

                        // getInt, getString and getBoolean throw when a key is missing or has the
                        // wrong type. The optString calls fall back to an empty string, so only
                        // startTime, endTime and videoUrl may be absent.
                        activityObject.setTitle(session.getString("title"));
                        activityObject.setType(session.getInt("type"));
                        activityObject.setInstructorName(session.getString("instructorName"));
                        activityObject.setDescription(session.getString("description"));
                        activityObject.setActive(session.getBoolean("active"));
                        activityObject.setStartTime(session.optString("startTime"));
                        activityObject.setEndTime(session.optString("endTime"));
                        activityObject.setVideoUrl(session.optString("videoUrl"));

                        JSONArray sessionDays = session.getJSONArray("days");
                        // Seven weekday flags, where the index is dayId minus 1: dayIds 1 and 5
                        // give [1,0,0,0,1,0,0]. A dayId outside 1 to 7 raises
                        // ArrayIndexOutOfBoundsException, which neither JSONException handler
                        // catches.
                        int[] sessionWeekdays = new int[7];
                        for (int j = 0; j < 7; j++) {
                            sessionWeekdays[j] = 0;
                        }
                        for (int j = 0; j < sessionDays.length(); j++) {
                            JSONObject sessionDay = (JSONObject) sessionDays.get(j);
                            sessionWeekdays[sessionDay.getInt("dayId") - 1] = 1;
                        }
                        activityObject.setDaysNumbers(sessionWeekdays);

                        returnSessions.add(activityObject);
                    }


                } catch (JSONException e) {
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return returnSessions;

    }


    @Override
    public void setInternetAvailable(Boolean aBoolean) {
        super.setInternetAvailable(aBoolean);

        // Acts only while no sessions are held: offline shows the no-internet view, online starts
        // a load and hides that view. Once sessions are shown, later calls leave the screen alone.
        // An empty result keeps the fragment eligible for another load on the next call.
        if (tahfezSessions.size() == 0) {
            if (!aBoolean) {
                noInternetView.setVisibility(View.VISIBLE);

            } else if (aBoolean) {
                loadSessions();
                noInternetView.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Sends a fresh request even when sessions are already shown, unlike setInternetAvailable.
     */
    public void reloadSessions() {
        loadSessions();
    }
}
