/*
 * Runs a form that adds, modifies or deletes a mosque "need" activity by POSTing JSON through
 * HttpManager. newInstance fills the static fields (khotabObj, isInModifyMode, myActivityId,
 * onANItemChanged) before the fragment is shown, and onCreate can overwrite myActivityId from its
 * arguments. onCreateView binds the views, then hides or shows the mosque chooser and pre-fills
 * the form from that shared state. When no activity id is known, the chooser loads mosques with
 * buildUserParams and parseMosques and sets myActivityId from the pick. Save checks the id, name
 * and date in that order, sends buildAddRequestParams, then notifies the listeners and pops the
 * back stack; delete sends buildActivityIdParams.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melvonix.almasjed.Control.AddServiceOrActivityController;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.HttpManager;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Fragments.WelcomeFragments.ChooseMosqueDialogFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.DatePickerFragment;
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontEditTextView;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvonix.almasjed.Entities.URLs;

public class AddNeedFragment extends MadarWithBackListenerFragment {
    /**
     * Static, so all instances share it; newInstance sets it, and non-null goes together with
     * modify mode. onCreateView reads it to pre-fill, buildAddRequestParams passes it on, and
     * delete sends its id.
     */
    public static ActivityObject khotabObj;
    /**
     * Static listener that is told to refresh after an accepted save or delete; every call site
     * checks it for null.
     */
    public static onANItemChanged onANItemChanged;


    /**
     * Host activity stored in onAttach, used for toasts, HttpManager, fragment managers and the
     * profile lookup; null until the fragment is attached.
     */
    public FragmentActivity mActivity;


    public LinearLayout loadingView;
    public HeaderView headerView;
    /**
     * Told about accepted saves and deletes; it stays null until
     * setOnKhotabFragmentInteractionListener is called, and each use checks for that.
     */
    public OnKhotabFragmentInteractionListener onKhotabFragmentInteractionListener;
    /**
     * Only the date picker callback writes this, so it is null until a date is picked; it seeds
     * the next picker and is logged, while the request reads the date field's text instead.
     */
    public String mySelectedDate;
    /**
     * Static flag set by newInstance; it picks the modify or add URL, the button text, whether
     * delete shows and how far the back stack pops.
     */
    public static Boolean isInModifyMode = false;
    /**
     * Static target id; save refuses unless it is above 0. newInstance, the "activityId" argument
     * or a mosque pick can each set it, and a change reaches every instance.
     */
    public static int myActivityId;
    public FontEditTextView dateET;


    public FontEditTextView needNameET;
    public FontEditTextView needDataET;
    public FontEditTextView needVideoET;

    /**
     * Last mosque picked in the dialog, handed back to the next dialog as its preselection.
     */
    public Mosque selectedMosque = null;
    public LinearLayout chooseMosqueLL;
    public FontTextView selectedMosqueTV;
    public InternetConnectionControl connectionControl;


    public AddNeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = (FragmentActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so arguments without "activityId"
            // reset the id newInstance set to 0, which brings back the mosque chooser and blocks
            // save until a mosque is picked.
            myActivityId = getArguments().getInt("activityId");

        }
        connectionControl = new InternetConnectionControl();


        Log.d("needs", myActivityId + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_add_need, container, false);
        needNameET = (FontEditTextView) rootView.findViewById(R.id.khotba_name_ET);
        dateET = (FontEditTextView) rootView.findViewById(R.id.date_ET);
        needDataET = (FontEditTextView) rootView.findViewById(R.id.khotba_data_ET);
        needVideoET = (FontEditTextView) rootView.findViewById(R.id.video_link);

        FontButton saveBtn = (FontButton) rootView.findViewById(R.id.khotba_save);
        FontButton deleteBtn = (FontButton) rootView.findViewById(R.id.khotba_delete);
        saveBtn.setOnClickListener(onSaveClick);
        deleteBtn.setOnClickListener(onDeleteClick);
        loadingView = (LinearLayout) rootView.findViewById(R.id.khotba_LoadingView);
        chooseMosqueLL = (LinearLayout) rootView.findViewById(R.id.choose_mosque_layout);
        selectedMosqueTV = (FontTextView) rootView.findViewById(R.id.selected_mosque_textview);


        headerView = (HeaderView) rootView.findViewById(R.id.khotba_header);
        // The mosque chooser is only needed when no activity id was given
        if (myActivityId > 0) {
            chooseMosqueLL.setVisibility(View.GONE);

        } else {
            chooseMosqueLL.setVisibility(View.VISIBLE);

        }

        dateET.setOnClickListener(onDateETClick);

        chooseMosqueLL.setOnClickListener(onChooseMosqueClick);

        // Pre-fills the form from khotabObj. mySelectedDate is not filled here, so the date
        // picker still opens without a preset date.
        if (isInModifyMode) {

            saveBtn.setText(mActivity.getResources().getString(R.string.modify));
            deleteBtn.setVisibility(View.VISIBLE);
            dateET.setText(khotabObj.getDate());
            needNameET.setText(khotabObj.getTitle());
            Log.d("DATE", khotabObj.getDate());
            needDataET.setText(khotabObj.getDescription());
            needVideoET.setText(khotabObj.getVideoUrl());
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.EDIT_KHOTAB);

        } else {
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.ADD_KHOTAB);
            deleteBtn.setVisibility(View.GONE);
        }

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Opens the date picker seeded with the last picked date, or null the first time.
     */
    View.OnClickListener onDateETClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DatePickerFragment f = DatePickerFragment.newInstance(mySelectedDate);
            // This picker goes through the framework fragment manager, while the mosque dialog
            // below uses the support one.
            f.show(getHostActivity(AddNeedFragment.this).getFragmentManager(), "Date Picker");
            // The callback fills the date field and remembers the value for the next time the
            // picker opens.
            f.setOnDateChangeInterface(new DatePickerFragment.OnDateChangeInterface() {
                @Override
                public void onDateSelected(String _date) {
                    getDateEditText(AddNeedFragment.this).setText(_date);
                    mySelectedDate = _date;
                }
            });
        }
    };


    View.OnClickListener onChooseMosqueClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Offline, only a toast is shown and no request is sent.
            boolean isConnected = AddNeedFragment.this.connectionControl.isConnectedToInternet(getHostActivity(AddNeedFragment.this));
            if (isConnected) {
                Utilities.showLoadingView(getLoadingView(AddNeedFragment.this));
                String url = URLs.CHOOSE_MOSQUE_URL;

                HttpManager manager = new HttpManager(getHostActivity(AddNeedFragment.this));
                // POSTs the string form of buildUserParams; the reply is expected to be a JSON
                // object whose "result" array parseMosques reads.
                manager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The loading view is hidden inside this non-null branch and by the error
                        // listener.
                        if (response != null) {
                            Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                            // parseMosques yields an empty list for a reply it cannot read, so the
                            // dialog can open with no mosques.
                            List<Mosque> mosques = parseMosquesOf(AddNeedFragment.this, response);
                            final ChooseMosqueDialogFragment chooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
                            chooseMosqueDialogFragment.setMosques(mosques);
                            chooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
                            chooseMosqueDialogFragment.show(getHostActivity(AddNeedFragment.this)
                                            .getSupportFragmentManager(),
                                    "dialog");
                            chooseMosqueDialogFragment.setCancelable(true);
                            chooseMosqueDialogFragment.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {
                                @Override
                                public void onMosqueSelected(Mosque mosque) {
                                    // A null pick leaves the earlier selection and id unchanged,
                                    // but the dialog is still dismissed below.
                                    if (mosque != null) {
                                        selectedMosque = mosque;
                                        selectedMosqueTV.setText(mosque.getName());
                                        // parseMosques gives every mosque one Activity, carrying
                                        // its massjedActivityId, after the news activity that
                                        // setActivities puts at index 0. Index 1 is therefore
                                        // that id, and it becomes the target of the next save.
                                        myActivityId = mosque.getActivities().get(1).getActivityId();
                                    }
                                    chooseMosqueDialogFragment.dismiss();
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error hides the loading view and shows the generic
                        // updating error.
                        Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                        Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                    }
                }, getUserParams(AddNeedFragment.this).toString());
            } else {
                Toast.makeText(
                        getContext(),
                        getContext().getString(R.string.no_internet_connection),
                        Toast.LENGTH_SHORT).show();
            }


        }
    };

    View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in this order and stop at the first failure, each with its own toast:
            // with myActivityId 0, the choose-mosque error shows even when the name and date are
            // empty.
            if (myActivityId > 0) {
                // Both tests refuse only the empty string, so a name made of spaces counts as
                // filled; the date check below works the same way.
                if (!getNeedNameEditText(AddNeedFragment.this).getText().toString().equals("") && !getNeedNameEditText(AddNeedFragment.this).getText().toString().isEmpty()) {

                    if (!getDateEditText(AddNeedFragment.this).getText().toString().equals("") && !getDateEditText(AddNeedFragment.this).getText().toString().isEmpty()) {

                        Utilities.showLoadingView(getLoadingView(AddNeedFragment.this));
                        String url;
                        // Add and modify send the same body and differ only in URL.
                        if (isInModifyMode) {
                            url = URLs.MODIFY_ACTIVITY_URL;

                        } else {
                            url = URLs.ADD_ACTIVITY_URL;
                        }
                        HttpManager m = new HttpManager(getHostActivity(AddNeedFragment.this));

                        // The body is built at click time, so it carries the fields as they are at
                        // that moment.
                        m.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {


                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    try {
                                        Log.d("khotba", response);
                                        // The loading view is hidden before parsing, so a JSON
                                        // error below leaves the form with no toast.
                                        Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            // "result" is accepted as a positive Integer or true;
                                            // anything else, including false, -1 or a String, shows
                                            // the error toast. org.json yields a Long for numbers
                                            // outside int range, for example 3000000000, and that
                                            // also falls to the error branch.
                                            if ((obj.get("result") instanceof Boolean && (Boolean) obj.get("result")) || (obj.get("result") instanceof Integer && (Integer) obj.get("result") > 0)) {
                                                // Filled only for an Integer result, such as
                                                // {"result":57}, which gives id 57 plus the name,
                                                // description and date from the form; a true result
                                                // leaves it empty.
                                                ActivityObject khotbaObject = new ActivityObject();
                                                if (obj.get("result") instanceof Integer) {
                                                    khotbaObject.setId((int) obj.get("result"));
                                                    khotbaObject.setName(getNeedNameEditText(AddNeedFragment.this).getText().toString());
                                                    khotbaObject.setDescription(getNeedDataEditText(AddNeedFragment.this).getText().toString());
                                                    khotbaObject.setDate(getDateEditText(AddNeedFragment.this).getText().toString());
                                                    khotbaObject.setDate(getDateEditText(AddNeedFragment.this).getText().toString());
                                                    if (onANItemChanged != null)
                                                        onANItemChanged.onItemChanged();

                                                } else if (obj.get("result") instanceof Boolean) {
                                                    if (onANItemChanged != null)
                                                        onANItemChanged.onItemChanged();
                                                }
                                                // With an accepted result, either branch above has
                                                // already notified the listener, so this second call
                                                // makes two notifications per save.
                                                if (onANItemChanged != null)
                                                    onANItemChanged.onItemChanged();
                                                // The save path also reports through
                                                // onActivityDeleted, passing the object built above.
                                                if (getInteractionListener(AddNeedFragment.this) != null)
                                                    getInteractionListener(AddNeedFragment.this).onActivityDeleted(khotbaObject);
                                                // Modify mode pops the form's own entry, so the user
                                                // lands where it was opened from; adding takes a
                                                // single pop.
                                                if (isInModifyMode) {


                                                    Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.need_modified), Toast.LENGTH_SHORT).show();

                                                    // getActivity can be null when the reply arrives
                                                    // after the fragment has detached; the pop is then
                                                    // skipped.
                                                    if (getActivity() != null)
                                                        getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                                } else {
                                                    Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.need_added), Toast.LENGTH_SHORT).show();

                                                    if (getActivity() != null)
                                                        getActivity().getSupportFragmentManager().popBackStack();
                                                }
                                            } else {
                                                Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                                Log.d("activitiess", response);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                                Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                            }
                        }, getAddRequestParams(AddNeedFragment.this).toString());
                    } else {

                        Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_enter_need_date), Toast.LENGTH_SHORT).show();
                    }
                } else {

                    Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_enter_need_name), Toast.LENGTH_SHORT).show();
                }

            } else {

                Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_choose_mosque), Toast.LENGTH_SHORT).show();
            }
        }
    };

    View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            // Delete posts at once, with no connectivity check like the mosque chooser's.
            Utilities.showLoadingView(getLoadingView(AddNeedFragment.this));

            String url = URLs.DELETE_ACTIVITY_URL;
            HttpManager m = new HttpManager(getHostActivity(AddNeedFragment.this));
            m.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {


                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                            // A refused delete shows the updating error and keeps the form.
                            if (!Utilities.isAccepted(response)) {
                                Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (getInteractionListener(AddNeedFragment.this) != null) {
                                // Listeners get an empty ActivityObject, not the deleted one.
                                getInteractionListener(AddNeedFragment.this).onActivityDeleted(new ActivityObject());
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // This runs when the response was accepted, or when the check above threw
                        // NumberFormatException, since that catch falls through to the success
                        // steps.
                        if (onANItemChanged != null)
                            onANItemChanged.onItemChanged();

                        Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();

                        // Pops back to this fragment's tag inclusive, like the modify path, so the
                        // form itself leaves the stack.
                        if (getActivity() != null)
                            getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Utilities.hideLoadingView(getLoadingView(AddNeedFragment.this));
                    Toast.makeText(getHostActivity(AddNeedFragment.this), getHostActivity(AddNeedFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                }
            }, getActivityIdParams(AddNeedFragment.this).toString());

        }
    };

    /**
     * Passes khotabObj and myActivityId with the name, description, video link and date text to
     * buildActivityJson; the remaining arguments are fixed empty strings, false and null. The date
     * comes from the field's text, and mySelectedDate is only logged.
     */
    public final JSONObject buildAddRequestParams() {
        AddServiceOrActivityController con = new AddServiceOrActivityController();
        Log.d("getJsonFormAddKhotba", "getJsonFormAddKhotba: " + mySelectedDate);
        JSONObject object = con.buildActivityJson(khotabObj, myActivityId, needNameET.getText().toString(), "", needDataET.getText().toString(), false, "", needVideoET.getText().toString(), dateET.getText().toString(), "", "", "", null, "");
        return object;


    }

    /**
     * Sends khotabObj's id as a string, so id 57 becomes {"activityId":"57"}; with no khotabObj
     * the object is empty. Null comes back only if JSONException is thrown.
     */
    public final JSONObject buildActivityIdParams() {
        JSONObject obj = new JSONObject();
        try {

            if (khotabObj != null)
                obj.put("activityId", String.valueOf(khotabObj.getId()));
            return obj;

        } catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * The mosque list request always sends the fixed "activityId" value 4 (needs) together with the
     * profile's server id, both as strings. It does not use myActivityId.
     */
    public final JSONObject buildUserParams() {
        // As in buildActivityIdParams, null is returned only when a put throws JSONException.
        JSONObject obj = new JSONObject();
        try {
            obj.put("activityId", String.valueOf(4));
            // Reads the profile through mActivity, so this needs the fragment to be attached.
            obj.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));
            return obj;
        } catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Replaces any earlier listener; passing null turns the save and delete reports off.
     */
    public void setOnKhotabFragmentInteractionListener(OnKhotabFragmentInteractionListener interactionListener) {
        this.onKhotabFragmentInteractionListener = interactionListener;


    }


    /**
     * Called after an accepted save, with the built object, and after an accepted delete, with an
     * empty one.
     */
    public interface OnKhotabFragmentInteractionListener {
        void onActivityDeleted(ActivityObject khotba);
    }

    /**
     * Implemented by whoever lists the activities and must reload after a change;
     * MosqueViewFragment is passed in as one.
     */
    public interface onANItemChanged {
        void onItemChanged();
    }


    /**
     * These static accessors read an instance's fields so the anonymous listeners can reach them
     * through AddNeedFragment.this; they return whatever the field holds, including null before
     * onAttach or onCreateView.
     */
    public static FragmentActivity getHostActivity(AddNeedFragment instance) {
        return instance.mActivity;
    }

    public static LinearLayout getLoadingView(AddNeedFragment instance) {
        return instance.loadingView;
    }


    public static FontEditTextView getDateEditText(AddNeedFragment instance) {
        return instance.dateET;
    }

    public static FontEditTextView getNeedNameEditText(AddNeedFragment instance) {
        return instance.needNameET;
    }

    public static FontEditTextView getNeedDataEditText(AddNeedFragment instance) {
        return instance.needDataET;
    }

    /**
     * Builds a fresh object from the current field values on every call.
     */
    public static JSONObject getAddRequestParams(AddNeedFragment instance) {
        return instance.buildAddRequestParams();
    }


    public static OnKhotabFragmentInteractionListener getInteractionListener(AddNeedFragment instance) {
        return instance.onKhotabFragmentInteractionListener;
    }

    public static JSONObject getUserParams(AddNeedFragment instance) {
        return instance.buildUserParams();
    }

    public static JSONObject getActivityIdParams(AddNeedFragment instance) {
        return instance.buildActivityIdParams();
    }

    public static List<Mosque> parseMosquesOf(AddNeedFragment instance, String json) {
        return instance.parseMosques(json);
    }

    /**
     * Writes the static fields, not per-instance ones, so calling it again changes the state that
     * any existing instance reads. The listener argument is stored as the static change listener.
     */
    public static AddNeedFragment newInstance(ActivityObject object, int activityId, MosqueViewFragment listener) {

        AddNeedFragment fragment = new AddNeedFragment();


        myActivityId = activityId;
        onANItemChanged = listener;
        // A non-null object switches on modify mode; null returns to add mode and clears
        // khotabObj.
        if (object != null) {
            fragment.khotabObj = object;
            isInModifyMode = true;
        } else {
            fragment.khotabObj = null;
            isInModifyMode = false;
        }

        return fragment;
    }

    /**
     * Takes the listener from MosqueViewFragment's weak reference, which gives null when the
     * reference was never set or its fragment has been collected.
     */
    public static AddNeedFragment newInstance(ActivityObject object, int activityId) {
        AddNeedFragment fragment = new AddNeedFragment();


        myActivityId = activityId;
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
        if (object != null) {
            fragment.khotabObj = object;
            isInModifyMode = true;
        } else {
            fragment.khotabObj = null;
            isInModifyMode = false;
        }

        return fragment;
    }

    /**
     * Reads the "result" array; every entry needs massjedId, imageProfile, cityName, region, name
     * and massjedActivityId. For example {"result":[{"massjedId":3,…,"massjedActivityId":12}]}
     * gives one Mosque with id 3 and a one-element activity list holding id 12.
     */
    public final List<Mosque> parseMosques(String json) {
        List<Mosque> mosques = new ArrayList<>();
        try {
            // If the text is not JSON or has no "result" array, the outer catch returns the list
            // still empty.
            JSONObject obj = new JSONObject(json);
            JSONArray jsonArray = obj.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                Mosque mosque = new Mosque();
                // The cast throws ClassCastException, which is not caught here, if an array
                // element is not a JSON object.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                try {
                    // org.json's getInt also accepts a numeric string such as "3", and it throws
                    // JSONException for a missing key or a non-number.
                    int mosqueId = jsonObject.getInt("massjedId");
                    mosque.setId(mosqueId);
                    String imageProfile = jsonObject.getString("imageProfile");
                    mosque.setImageProfile(imageProfile);
                    String cityName = jsonObject.getString("cityName");
                    mosque.setCityName(cityName);
                    String region = jsonObject.getString("region");
                    mosque.setRegion(region);
                    String mosqueName = jsonObject.getString("name");
                    mosque.setName(mosqueName);
                    Activity activity = new Activity();
                    int activityId = jsonObject.getInt("massjedActivityId");
                    activity.setActivityId(activityId);
                    ArrayList<Activity> activities = new ArrayList<>();
                    // Each mosque gets exactly one Activity here, carrying its massjedActivityId.
                    activities.add(activity);
                    mosque.setActivities(activities);
                    mosques.add(mosque);


                } catch (JSONException e) {
                    // incomplete entries are skipped
                }

            }
            return mosques;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mosques;
    }
}
