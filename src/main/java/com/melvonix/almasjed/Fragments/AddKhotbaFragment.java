/*
 * Runs a form screen for adding, editing or deleting a mosque's khotba (sermon) entry, and sends
 * each change to the server through HttpManager. The factories fill static fields (edit-mode flag,
 * the object being edited, the target activity id and a change listener) before the fragment is
 * shown; onCreateView then reads them to decide which buttons show and whether the fields start
 * filled in. Save checks the fields, shows the loading view and calls sendSaveRequest, which posts
 * the JSON from buildKhotbaJson. On success it notifies both listeners and pops the back stack.
 * Static accessor methods hand the anonymous listeners this fragment's fields and helpers.
 */
package com.melvonix.almasjed.Fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvonix.almasjed.Entities.URLs;

public class AddKhotbaFragment extends MadarWithBackListenerFragment {

    /**
     * Static, so every instance shares it. Both factories set it, and it stays true only while an
     * existing khotba is passed in; onCreateView, the save URL choice and the back-stack pop after
     * a save all read it.
     */
    public static Boolean isInModifyMode = false;
    public LinearLayout loadingView;
    public HeaderView headerView;

    /**
     * Static khotba being edited, set by the factories and null in add mode. It feeds the
     * prefilled fields, the delete request's id and buildActivityIdJson. On add it is passed to
     * the JSON builder as null.
     */
    public static ActivityObject khotabObj;

    public FontEditTextView khotbaNameET;
    public FontEditTextView khateebNameET;
    public FontEditTextView dateET;
    public FontEditTextView khotbaDataET;
    public FontEditTextView khotbaVideoET;

    public FontTextView startTimeTV;
    public FontTextView fromTimeTV;
    public FontTextView endTimeTV;
    public FontTextView toTimeTV;

    public FragmentActivity mActivity;
    public OnKhotabFragmentInteractionListener onKhotabFragmentInteractionListener;
    /**
     * Static id sent with the save request; a value of zero or below makes save refuse with the
     * choose-mosque error. It comes from the factory's mosqueId, is overwritten in onCreate when
     * arguments exist, and changes again when a mosque is picked in the dialog.
     */
    public static int myActivityId;
    /**
     * Last date returned by the date picker. It seeds the next picker and is null until the first
     * pick.
     */
    public String mySelectedDate;
    /**
     * Mosque last picked in the choose-mosque dialog. It is passed back to the dialog as its
     * current choice when the dialog opens again.
     */
    public Mosque selectedMosque = null;
    public FontTextView selectedMosqueTV;
    public LinearLayout chooseMosqueLL;
    /**
     * Text of the most recent time pick, in the "hour:minute" form built in showTimePicker.
     */
    public String selectedTime = "";
    public InternetConnectionControl connectionControl;
    /**
     * Static listener set by the factories. It is told after a save that returns true or a
     * positive Integer result, and after a delete the server accepts.
     */
    public static onANItemChanged onANItemChanged;

    public RadioButton isLiveKhotbaRadioButton;
    /**
     * Tracked separately from the radio button so the click listener can switch it off again. On
     * add it starts false; in edit mode it comes from the khotba's isLive string.
     */
    public boolean isLiveKhotba;

    public AddServiceOrActivityController addServiceOrActivityController;

    public AddKhotbaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be a FragmentActivity, or this cast throws ClassCastException. Later
        // requests, toasts and the user id lookup all use this stored reference.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 when the "activityId" key is absent, so arguments without that
        // key reset the static id to zero and save then refuses.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
        }
        connectionControl = new InternetConnectionControl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_add_khotba, container, false);

        khotbaNameET = (FontEditTextView) v.findViewById(R.id.khotba_name_ET);
        khateebNameET = (FontEditTextView) v.findViewById(R.id.khateeb_name_ET);
        dateET = (FontEditTextView) v.findViewById(R.id.date_ET);
        khotbaDataET = (FontEditTextView) v.findViewById(R.id.khotba_data_ET);
        khotbaVideoET = (FontEditTextView) v.findViewById(R.id.video_link);
        Button saveButton = (FontButton) v.findViewById(R.id.khotba_save);
        Button deleteButton = (FontButton) v.findViewById(R.id.khotba_delete);
        loadingView = (LinearLayout) v.findViewById(R.id.khotba_LoadingView);

        chooseMosqueLL = (LinearLayout) v.findViewById(R.id.choose_mosque_layout);
        selectedMosqueTV = (FontTextView) v.findViewById(R.id.selected_mosque_textview);

        startTimeTV = (FontTextView) v.findViewById(R.id.startTime_khotba_textView);
        fromTimeTV = (FontTextView) v.findViewById(R.id.startTime_from_khotba_textView);
        endTimeTV = (FontTextView) v.findViewById(R.id.endTime_khotba_textView);
        toTimeTV = (FontTextView) v.findViewById(R.id.endTime_to_khotba_textView);

        headerView = (HeaderView) v.findViewById(R.id.khotba_header);
        // A positive id means the target is already known, so the mosque chooser is hidden;
        // otherwise the user must pick a mosque before save will proceed.
        if (myActivityId > 0) {
            chooseMosqueLL.setVisibility(View.GONE);
        } else {
            chooseMosqueLL.setVisibility(View.VISIBLE);
        }

        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first open mySelectedDate is still null; after each pick the chosen date
                // string is passed back in.
                DatePickerFragment pickerFragment = DatePickerFragment.newInstance(mySelectedDate);
                pickerFragment.show(getHostActivity(AddKhotbaFragment.this).getFragmentManager(), "Date Picker");
                pickerFragment.setOnDateChangeInterface(new DatePickerFragment.OnDateChangeInterface() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        getDateET(AddKhotbaFragment.this).setText(selectedDate);
                        mySelectedDate = selectedDate;
                    }
                });
            }
        });

        chooseMosqueLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no connection it shows a toast and returns before the loading view appears,
                // so no request is made.
                if(!InternetConnectionControl.isInternetAvailable(getHostActivity(AddKhotbaFragment.this))){
                    Toast.makeText(getContext(),getContext().getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show();
                    return;
                }

                // The loading view is hidden when a non-null response or an error arrives.
                Utilities.showLoading(getLoadingView(AddKhotbaFragment.this));
                HttpManager httpManager = new HttpManager(getHostActivity(AddKhotbaFragment.this));
                // The request body is the user JSON from buildUserRequestJson. The response is
                // parsed by parseMosqueList into mosques that each hold exactly one Activity.
                httpManager.sendRequest(URLs.CHOOSE_MOSQUE_URL, 1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                            List<Mosque> mosques = parseMosques(AddKhotbaFragment.this, response);
                            ChooseMosqueDialogFragment chooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
                            chooseMosqueDialogFragment.setMosques(mosques);
                            // Passing the previous choice lets the dialog show it as selected when
                            // reopened.
                            chooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
                            chooseMosqueDialogFragment.show(getHostActivity(AddKhotbaFragment.this)
                                    .getSupportFragmentManager(), "dialog");
                            chooseMosqueDialogFragment.setCancelable(true);
                            chooseMosqueDialogFragment.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {
                                @Override
                                public void onMosqueSelected(Mosque mosque) {
                                    // A null pick only dismisses the dialog, leaving the previous
                                    // mosque, label and id unchanged.
                                    if (mosque != null) {
                                        selectedMosque = mosque;
                                        selectedMosqueTV.setText(mosque.getName());
                                        myActivityId = selectedMosque.getActivities().get(1).getId();
                                    }
                                    chooseMosqueDialogFragment.dismiss();
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                        Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }, buildUserRequestJson().toString());
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failure shows a toast: target id,
                // then khotba name, then date, then the two times. The khateeb name, description
                // and video link are never checked.
                if (myActivityId <= 0) {
                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_choose_mosque), Toast.LENGTH_SHORT).show();
                } else if (getKhotbaNameET(AddKhotbaFragment.this).getText().toString().equals("") || getKhotbaNameET(AddKhotbaFragment.this).getText().toString().isEmpty()) {
                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_enter_khotba_name), Toast.LENGTH_SHORT).show();
                } else if (getDateET(AddKhotbaFragment.this).getText().toString().equals("") || getDateET(AddKhotbaFragment.this).getText().toString().isEmpty()) {
                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_enter_khotba_date), Toast.LENGTH_SHORT).show();
                } else if (getStartTimeTV(AddKhotbaFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time)) || getEndTimeTV(AddKhotbaFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time))) {
                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_enter_khotba_time), Toast.LENGTH_SHORT).show();
                } else {
                    // The loading view stays up until sendSaveRequest's response or error listener
                    // hides it.
                    Utilities.showLoading(getLoadingView(AddKhotbaFragment.this));
                    saveKhotba(AddKhotbaFragment.this);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the id from buildActivityIdJson to the delete URL. In add mode khotabObj
                // is null, so the body is an empty object, but the delete button is hidden then.
                Utilities.showLoading(getLoadingView(AddKhotbaFragment.this));
                HttpManager httpManager = new HttpManager(getHostActivity(AddKhotbaFragment.this));
                httpManager.sendRequest(URLs.DELETE_ACTIVITY_URL, 1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("tahfez_sessions", response);
                                Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                                // A refused delete shows the updating error and keeps the form.
                                if (!Utilities.isAccepted(response)) {
                                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // A blank ActivityObject is what the interaction listener receives
                                // after a delete; a save sends either a filled or a blank one.
                                if (getOnKhotabFragmentInteractionListener(AddKhotbaFragment.this) != null)
                                    getOnKhotabFragmentInteractionListener(AddKhotbaFragment.this).onKhotbaSaved(new ActivityObject());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Order: notify the mosque screen, show the toast, then pop the
                            // form's own entry. The toast uses the activity kept from onAttach.
                            if (onANItemChanged != null)
                                onANItemChanged.onItemChanged();
                            Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
                            if (getActivity() != null)
                                getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                        Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                    }
                }, getActivityIdJson(AddKhotbaFragment.this).toString());
            }
        });

        // Edit mode relies on khotabObj being non-null; both factories set the flag and the object
        // together, so this holds when one of them built the fragment.
        if (isInModifyMode) {
            saveButton.setText(mActivity.getResources().getString(R.string.modify));
            deleteButton.setVisibility(View.VISIBLE);

            khotbaNameET.setText(khotabObj.getTitle());
            khateebNameET.setText(khotabObj.getInstructorName());
            dateET.setText(khotabObj.getDate());
            startTimeTV.setText(khotabObj.getStartTime());
            endTimeTV.setText(khotabObj.getEndTime());
            khotbaDataET.setText(khotabObj.getDescription());
            khotbaVideoET.setText(khotabObj.getVideoUrl());

            // The analytics screen name depends on the mode, so edit and add visits are counted
            // apart.
            AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.EDIT_KHOTAB);
        } else {
            AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.ADD_KHOTAB);
            deleteButton.setVisibility(View.GONE);
        }

        isLiveKhotbaRadioButton = (RadioButton) v.findViewById(R.id.khotba_isLive_radioButton);
        if (isInModifyMode) {
            // Only the exact string "true" counts as live; null or any other value leaves the
            // khotba not live.
            isLiveKhotba = "true".equals(khotabObj.isLive);
            isLiveKhotbaRadioButton.setChecked(isLiveKhotba);
        }
        // Clicking a RadioButton can check it but never uncheck it, so this listener flips the
        // stored flag and sets the button's state by hand. This lets a second click turn "live"
        // off.
        isLiveKhotbaRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getIsLiveKhotba(AddKhotbaFragment.this)) {
                    isLiveKhotba = false;
                    getIsLiveKhotbaRadioButton(AddKhotbaFragment.this).setChecked(false);
                } else {
                    isLiveKhotba = true;
                    getIsLiveKhotbaRadioButton(AddKhotbaFragment.this).setChecked(true);
                }
            }
        });

        addServiceOrActivityController = new AddServiceOrActivityController();

        // The start label and its "from" label both open the picker for startTimeTV. The end label
        // and "to" label below both target endTimeTV, so the result always lands in the field that
        // save checks and sends.
        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(getStartTimeTV(AddKhotbaFragment.this));
            }
        });

        fromTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(getStartTimeTV(AddKhotbaFragment.this));
            }
        });

        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(getEndTimeTV(AddKhotbaFragment.this));
            }
        });

        toTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker(getEndTimeTV(AddKhotbaFragment.this));
            }
        });


        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void sendSaveRequest() {
        // The edit flag picks the modify URL; otherwise the add URL is used. Both send the same
        // body from buildKhotbaJson.
        String httpRequest = isInModifyMode ? URLs.MODIFY_ACTIVITY_URL : URLs.ADD_ACTIVITY_URL;
        HttpManager httpManager = new HttpManager(mActivity);
        httpManager.sendRequest(httpRequest, 1, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        Log.d("khotba", response);
                        Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            // Only a "result" of true or a positive Integer counts as accepted.
                            // Anything else, such as false or -1, shows the error toast. A
                            // missing "result" key throws JSONException, which is logged with no
                            // toast.
                            if ((mainObject.get("result") instanceof Boolean && (Boolean) mainObject.get("result")) || (mainObject.get("result") instanceof Integer && (Integer) mainObject.get("result") > 0)) {
                                // Starts blank; it is filled only when the server returns a new
                                // Integer id.
                                ActivityObject khotbaObj = new ActivityObject();
                                // An Integer result is the saved khotba's id. The object is
                                // rebuilt from the current field texts so the listener can use it
                                // without fetching it again.
                                if (mainObject.get("result") instanceof Integer) {
                                    khotbaObj.setId((Integer) mainObject.get("result"));
                                    khotbaObj.setName(getKhotbaNameET(AddKhotbaFragment.this).getText().toString());
                                    khotbaObj.setDescription(getKhotbaDataET(AddKhotbaFragment.this).getText().toString());
                                    khotbaObj.setInstructorName(getKhateebNameET(AddKhotbaFragment.this).getText().toString());
                                    khotbaObj.setStartTime(getStartTimeTV(AddKhotbaFragment.this).getText().toString());
                                    khotbaObj.setEndTime(getEndTimeTV(AddKhotbaFragment.this).getText().toString());
                                    khotbaObj.setDate(getDateET(AddKhotbaFragment.this).getText().toString());
                                    Log.d("KOTBAOBJ", "http: " + mySelectedDate);

                                    if (onANItemChanged != null)
                                        onANItemChanged.onItemChanged();
                                } else if (mainObject.get("result") instanceof Boolean) {
                                    if (onANItemChanged != null)
                                        onANItemChanged.onItemChanged();
                                }
                                // The interaction listener is told before the toast and the
                                // back-stack pop, while this fragment's views still exist.
                                if (getOnKhotabFragmentInteractionListener(AddKhotbaFragment.this) != null)
                                    getOnKhotabFragmentInteractionListener(AddKhotbaFragment.this).onKhotbaSaved(khotbaObj);
                                // Editing pops the form's own entry, so the user lands where it was
                                // opened from. Adding leaves through a single pop.
                                if (isInModifyMode) {
                                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.khotba_modified), Toast.LENGTH_SHORT).show();
                                    if (getActivity() != null)
                                        getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                } else {
                                    Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.khotba_added), Toast.LENGTH_SHORT).show();
                                    if (getActivity() != null)
                                        getActivity().getSupportFragmentManager().popBackStack();
                                }
                            } else {
                                // This same error text is shown for a refused result and for a
                                // network error.
                                Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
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
                Utilities.hideLoading(getLoadingView(AddKhotbaFragment.this));
                Toast.makeText(getHostActivity(AddKhotbaFragment.this), getHostActivity(AddKhotbaFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
            }
        }, buildKhotbaJson().toString());
    }

    /**
     * The userId comes from the Profile singleton's server id, read through the activity stored in
     * onAttach, so this must not run before onAttach. Both values are sent as strings. A
     * JSONException gives null instead of an object.
     */
    public final JSONObject buildUserRequestJson() {
        JSONObject request = null;
        try {
            request = new JSONObject();
            request.put("activityId", String.valueOf(3));
            request.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));
        } catch (JSONException error) {
            error.getMessage();
            return null;
        }
        return request;
    }

    /**
     * Passes the form's current texts, the live flag, the static khotba (null on add) and the
     * target id to the shared controller. The empty strings and the null fill that builder's
     * argument positions that this form does not use.
     */
    public final JSONObject buildKhotbaJson() {
        return addServiceOrActivityController.buildActivityJson(khotabObj, myActivityId, khotbaNameET.getText().toString(), "", khotbaDataET.getText().toString(),
                isLiveKhotba, khateebNameET.getText().toString(), khotbaVideoET.getText().toString(), dateET.getText().toString(), "",
                startTimeTV.getText().toString(), endTimeTV.getText().toString(), null, "");
    }

    /**
     * Sends the edited khotba's id as a string under "activityId"; when khotabObj is null the
     * result is an empty JSON object.
     */
    public final JSONObject buildActivityIdJson() {
        JSONObject request = null;
        try {
            request = new JSONObject();
            if (khotabObj != null)
                request.put("activityId", String.valueOf(khotabObj.getId()));
        } catch (JSONException error) {
            error.getMessage();
            return null;
        }
        return request;
    }

    public void setOnKhotabFragmentInteractionListener(OnKhotabFragmentInteractionListener onKhotabFragmentInteractionListener) {
        this.onKhotabFragmentInteractionListener = onKhotabFragmentInteractionListener;
    }

    public interface OnKhotabFragmentInteractionListener {
        void onKhotbaSaved(ActivityObject addedOrModifiedKhotba);
    }

    /**
     * Sets the shared static state that the next onCreateView reads: the target id, the change
     * listener and the edit flag with its object. A later call to either factory overwrites that
     * state for every instance.
     */
    public static AddKhotbaFragment newInstance(ActivityObject khotabActivity, int mosqueId, MosqueViewFragment mosqueViewFragment) {
        AddKhotbaFragment fragment = new AddKhotbaFragment();
        myActivityId = mosqueId;
        onANItemChanged = mosqueViewFragment;
        if (khotabActivity != null) {
            AddKhotbaFragment.khotabObj = khotabActivity;
            isInModifyMode = true;
        } else {
            AddKhotbaFragment.khotabObj = null;
            isInModifyMode = false;
        }

        return fragment;
    }

    /**
     * Same as newInstance, but the change listener is read from MosqueViewFragment's static weak
     * reference. When that reference is null or cleared, the listener is null and change
     * notifications are skipped.
     */
    public static AddKhotbaFragment newInstanceFromWeakRef(ActivityObject khotabActivity, int mosqueId) {
        AddKhotbaFragment fragment = new AddKhotbaFragment();
        myActivityId = mosqueId;
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
        if (khotabActivity != null) {
            AddKhotbaFragment.khotabObj = khotabActivity;
            isInModifyMode = true;
        } else {
            AddKhotbaFragment.khotabObj = null;
            isInModifyMode = false;
        }

        return fragment;
    }

    public interface onANItemChanged {
        void onItemChanged();
    }

    /**
     * The picker opens at the device's current hour and minute in 12-hour display, since
     * is24HourView is false. onTimeSet still delivers the hour in the 0 to 23 range, and the
     * chosen time is written into the label passed in.
     */
    public void showTimePicker(final FontTextView dateText) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // The numbers are joined without zero padding: 9 and 5 give "9:5", and 14 and 30
                // give "14:30".
                selectedTime = selectedHour + ":" + selectedMinute;
                dateText.setText(selectedTime);
            }
        }, hour, minute, false);
        mTimePicker.show();
    }

    /**
     * Reads the "result" array. Each entry becomes a Mosque with its id, image, city, region and
     * name, plus a one-element activity list holding massjedActivityId. If the root or the array
     * cannot be read, the list comes back empty.
     */
    public final List<Mosque> parseMosqueList(String response) {
        List<Mosque> mosques = new ArrayList<>();
        try {
            JSONObject rootObj = new JSONObject(response);
            JSONArray results = rootObj.getJSONArray("result");

            for (int i = 0; i < results.length(); i++) {
                Mosque mosque = new Mosque();
                JSONObject resultObj = (JSONObject) results.get(i);
                // An entry missing any of these keys is skipped whole. For example, with three
                // entries where the second lacks "region", the list holds two mosques.
                try {
                    mosque.setId(resultObj.getInt("massjedId"));
                    mosque.setImageProfile(resultObj.getString("imageProfile"));
                    mosque.setCityName(resultObj.getString("cityName"));
                    mosque.setRegion(resultObj.getString("region"));
                    mosque.setName(resultObj.getString("name"));

                    Activity activity = new Activity();
                    activity.setId(resultObj.getInt("massjedActivityId"));
                    ArrayList<Activity> activities = new ArrayList<>();
                    activities.add(activity);

                    mosque.setActivities(activities);
                    mosques.add(mosque);
                } catch (JSONException jsonE) {
                    continue;
                }

            }
            return mosques;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mosques;

    }

    /**
     * These static accessors return this fragment's fields or call its helpers; the anonymous
     * listeners above reach the fragment's state through them.
     */
    public static FragmentActivity getHostActivity(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.mActivity;
    }

    public static LinearLayout getLoadingView(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.loadingView;
    }

    public static JSONObject getUserRequestJson(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.buildUserRequestJson();
    }

    public static List<Mosque> parseMosques(AddKhotbaFragment addKhotbaFragment, String response) {
        return addKhotbaFragment.parseMosqueList(response);
    }

    public static FontEditTextView getDateET(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.dateET;
    }

    public static JSONObject getActivityIdJson(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.buildActivityIdJson();
    }

    /**
     * Only the save button calls this, after validation has passed and the loading view is shown.
     */
    public static void saveKhotba(AddKhotbaFragment addKhotbaFragmentInstance) {
        addKhotbaFragmentInstance.sendSaveRequest();
    }

    public static OnKhotabFragmentInteractionListener getOnKhotabFragmentInteractionListener(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.onKhotabFragmentInteractionListener;
    }

    public static FontEditTextView getKhotbaNameET(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.khotbaNameET;
    }

    public static FontEditTextView getKhotbaDataET(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.khotbaDataET;
    }

    public static FontEditTextView getKhateebNameET(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.khateebNameET;
    }

    public static FontTextView getStartTimeTV(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.startTimeTV;
    }

    public static FontTextView getEndTimeTV(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.endTimeTV;
    }

    public static boolean getIsLiveKhotba(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.isLiveKhotba;
    }

    /**
     * Sets the live flag without touching the radio button, and returns the value it was given.
     */
    public static boolean setIsLiveKhotba(AddKhotbaFragment addKhotbaFragment, boolean isLiveKhotba) {
        addKhotbaFragment.isLiveKhotba = isLiveKhotba;
        return isLiveKhotba;
    }

    public static RadioButton getIsLiveKhotbaRadioButton(AddKhotbaFragment addKhotbaFragment) {
        return addKhotbaFragment.isLiveKhotbaRadioButton;
    }
}
