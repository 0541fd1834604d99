/*
 * Runs a form for creating or editing one tahfez session of a mosque: its name, description,
 * teacher, video link, session type, weekdays and start and end times, sent as JSON by POST to the
 * add or modify URL. A static newInstance call must come first, because it stores the session
 * being edited, the modify flag and the change listener in static fields that onCreateView later
 * reads. onCreateView binds the views, wires every click listener and, in modify mode, fills the
 * form and shows the pause and delete buttons. Each request shows loadingView, builds its body
 * through a build*Json method, and on an accepted reply notifies listeners and pops the back
 * stack.
 */
package com.melvonix.almasjed.Fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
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
import com.melvonix.almasjed.Views.FontButton;
import com.melvonix.almasjed.Views.FontEditTextView;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.melvonix.almasjed.Entities.URLs;

/**
 * Extends MadarWithBackListenerFragment and overrides its onBackButtonPressed hook so the session
 * type popup is closed when the user goes back.
 */
public class AddTahfezSessionFragment extends MadarWithBackListenerFragment {
    /**
     * Static, so every instance shares it, and each newInstance call overwrites it. It is told to
     * refresh after a successful save or delete.
     */
    public static onANItemChanged onANItemChanged;
    /**
     * Session being edited, or null when adding. It is static and replaced by each newInstance
     * call, so the most recently created form decides what every open form fills in and what pause
     * and delete send.
     */
    public static ActivityObject tahfezSessionObj ;
    /**
     * Mosque-activity id that the session is saved under. Zero means none is chosen yet, and the
     * add button refuses to send until it is above zero. It comes from the arguments or from the
     * mosque dialog.
     */
    public int myActivityId=0 ;
    /**
     * Optional listener that gets an ActivityObject after a successful add or modify.
     */
    public OnTahfezFragmentInteractionListener onTahfezFragmentInteractionListener;
    public FontEditTextView sessionNameET,sessionVideoET,teacherNameET;
    public FontEditTextView sessionDataET;
    public FontTextView spinnerTV,fromTimeTV,toTimeTV ,startTimeTV,endTimeTV, selectedMosqueTV;
    /**
     * loadingView is shown while a request runs and hidden when its reply or error arrives.
     */
    public LinearLayout spinnerLL, loadingView, chooseMosqueLL;
    public FragmentActivity mActivity;
    public InternetConnectionControl connectionControl;
    /**
     * Kept in a field so onDetach and onBackButtonPressed can close the popup that a click on the
     * type row opens.
     */
    public ListPopupWindow popupWindow;
    public AddServiceOrActivityController addServiceOrActivityController;
    /**
     * Static flag set by newInstance: true only when a session object was passed. It picks the
     * modify URL over the add URL, the back-stack pop style, the add button's label and whether
     * pause and delete are shown.
     */
    public static Boolean isInModifyMode = false ;

    /**
     * One slot per weekday, holding 1 when that day is selected and 0 otherwise. Slot i matches
     * dayTVArr[i] and is sent as dayId i + 1.
     */
    public int daysOnOff[] = new int[7];
    public FontTextView[] dayTVArr = new FontTextView[7];
    /**
     * One-based session type. Popup position p stores p + 1, and the label shown is
     * tahfezSassionTypes[tahfezTypeId - 1], so the default of 1 shows the first entry of the
     * string array.
     */
    public int tahfezTypeId = 1;
    public String[] tahfezSassionTypes ;
    /**
     * Last mosque picked in the dialog. It is handed back to the dialog the next time it opens so
     * the dialog can mark it.
     */
    public Mosque selectedMosque = null ;
    /**
     * Last time text built by showTimePicker, for example "14:5" for 2:05 PM.
     */
    public String selectedTime = "" ;

    public HeaderView headerView ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (FragmentActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, myActivityId stays 0, which means no mosque has been chosen yet.
        if(getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
        }
        connectionControl = new InternetConnectionControl();
      Log.d("tahfeez",myActivityId+"");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_add_tahfez_session, container, false);
        // The type labels must be loaded before spinnerTV is given its first label below.
        tahfezSassionTypes = mActivity.getResources().getStringArray(R.array.tahfez_sessions_types);
        sessionNameET = (FontEditTextView) viewRoot.findViewById(R.id.session_name_ET);
        teacherNameET = (FontEditTextView) viewRoot.findViewById(R.id.teacher_name_ET);
        spinnerLL = (LinearLayout) viewRoot.findViewById(R.id.session_type_ll);
        spinnerTV = (FontTextView) viewRoot.findViewById(R.id.session_type_TV);
        sessionDataET = (FontEditTextView) viewRoot.findViewById(R.id.session_data_ET);
        sessionVideoET = (FontEditTextView) viewRoot.findViewById(R.id.video_link);
        loadingView = (LinearLayout) viewRoot.findViewById(R.id.tahfez_LoadingView);
        chooseMosqueLL = (LinearLayout) viewRoot.findViewById(R.id.choose_mosque_layout);
        selectedMosqueTV = (FontTextView) viewRoot.findViewById(R.id.selected_mosque_textview);
        startTimeTV = (FontTextView) viewRoot.findViewById(R.id.startTime_lesson_textView);
        fromTimeTV = (FontTextView) viewRoot.findViewById(R.id.startTime_from_lesson_textView);
        endTimeTV = (FontTextView) viewRoot.findViewById(R.id.endTime_lesson_textView);
        toTimeTV = (FontTextView) viewRoot.findViewById(R.id.endTime_to_lesson_textView);
        dayTVArr[0] = (FontTextView) viewRoot.findViewById(R.id.day_0);
        dayTVArr[1] = (FontTextView) viewRoot.findViewById(R.id.day_1);
        dayTVArr[2] = (FontTextView) viewRoot.findViewById(R.id.day_2);
        dayTVArr[3] = (FontTextView) viewRoot.findViewById(R.id.day_3);
        dayTVArr[4] = (FontTextView) viewRoot.findViewById(R.id.day_4);
        dayTVArr[5] = (FontTextView) viewRoot.findViewById(R.id.day_5);
        dayTVArr[6] = (FontTextView) viewRoot.findViewById(R.id.day_6);
        // The same button adds or modifies; in modify mode its label is changed further down.
        final Button addButton = (FontButton) viewRoot.findViewById(R.id.tahfez_sessions_add);
        final Button deleteButton = (FontButton) viewRoot.findViewById(R.id.tahfez_session_delete);
        final FontButton pauseSession = (FontButton) viewRoot.findViewById(R.id.tahfez_session_pause);

        // Pause stays hidden unless the modify branch at the end of this method shows it.
        pauseSession.setVisibility(View.GONE);
        headerView = (HeaderView) viewRoot.findViewById(R.id.tahfez_sessions_header);


        // A caller that passes a positive activityId already fixes the mosque, so the chooser is
        // hidden. Otherwise the user has to pick a mosque, and that choice fills myActivityId.
        if (myActivityId > 0) {
            chooseMosqueLL.setVisibility(View.GONE);
        } else {
            chooseMosqueLL.setVisibility(View.VISIBLE);
        }
        spinnerTV.setText(tahfezSassionTypes[tahfezTypeId - 1]);
        spinnerLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new adapter is built on each click. Each map holds one "title" entry, which
                // SimpleAdapter binds to the row's Spinner_TextView.
                ArrayList<Map<String, String>> values = new ArrayList<Map<String, String>>();
                for (int i = 0; i < tahfezSassionTypes.length; i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("title", tahfezSassionTypes[i]);
                    values.add(item);
                }
                popupWindow = new ListPopupWindow(mActivity);
                SimpleAdapter adapter = new SimpleAdapter(mActivity,
                        values, R.layout.spinner_layout, new String[]{"title"}, new int[]{R.id.Spinner_TextView});
                popupWindow.setAnchorView(spinnerLL);
                popupWindow.setAdapter(adapter);
                // The popup is given the name field's width so the list lines up with the form's
                // inputs.
                popupWindow.setWidth(sessionNameET.getWidth());
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                        // The row position is zero-based, so the first row stores type 1.
                        tahfezTypeId = position + 1;
                        spinnerTV.setText(tahfezSassionTypes[tahfezTypeId - 1]);
                        popupWindow.dismiss();
                    }
                });
                popupWindow.show();
            }
        });
        // finalI copies the loop index because the anonymous listener needs an effectively final
        // value. Each click flips that day between 0 with a plain label and 1 with a highlighted
        // white label.
        for (int i = 0; i < dayTVArr.length; i++) {
            final int finalI = i;
            dayTVArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (daysOnOff[finalI] == 0) {
                        daysOnOff[finalI] = 1;
                        dayTVArr[finalI].setBackgroundResource(R.drawable.sign_out_background);
                        dayTVArr[finalI].setTextColor(Color.WHITE);
                    } else {
                        daysOnOff[finalI] = 0;
                        dayTVArr[finalI].setBackgroundResource(0);
                        dayTVArr[finalI].setTextColor(Color.BLACK);
                    }
                }
            });
        }
        addServiceOrActivityController = new AddServiceOrActivityController();
        // The start label and the "from" label both open a picker that writes into startTimeTV.
        // The end label and the "to" label both write into endTimeTV, so fromTimeTV and toTimeTV
        // keep their own text.
        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeTV);
            }
        });
        fromTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(startTimeTV);
            }
        });
        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeTV);
            }
        });
        toTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(endTimeTV);
            }
        });

        chooseMosqueLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the device is offline, the user only sees a toast and no request is sent.
                if (InternetConnectionControl.isConnected(mActivity)) {
                    Utilities.showLoading(loadingView);
                    HttpManager manager = new HttpManager(mActivity);
                    String url = URLs.CHOOSE_MOSQUE_URL;
                    // The body comes from buildUserJson: a fixed activityId and the user's server
                    // id. The reply feeds the mosque dialog.
                    manager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The loading view is hidden when a non-null response or an error arrives.
                            if (response != null) {
                                Utilities.hideLoading(loadingView);
                                // parseMosques drops malformed entries and returns an empty list
                                // for a bad body, so the dialog can open with nothing to pick.
                                List<Mosque> mosques = parseMosques(response);
                                final ChooseMosqueDialogFragment chooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
                                chooseMosqueDialogFragment.setMosques(mosques);
                                chooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
                                chooseMosqueDialogFragment.show(mActivity.getSupportFragmentManager(), "dialog");
                                chooseMosqueDialogFragment.setCancelable(true);
                                chooseMosqueDialogFragment.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {
                                    @Override
                                    public void onMosqueSelected(Mosque selectedMosqueII) {
                                        // A null selection keeps the previous mosque and id, but
                                        // the dialog still closes.
                                        if (selectedMosqueII != null) {
                                            selectedMosque = selectedMosqueII;
                                            selectedMosqueTV.setText(selectedMosqueII.getName());
                                            // setActivities puts the news activity first, so
                                            // the parsed one is at index 1
                                            myActivityId = selectedMosqueII.getActivities().get(1).getActivityId();

                                        }
                                        chooseMosqueDialogFragment.dismiss();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utilities.hideLoading(loadingView);
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                        }
                    }, buildUserJson().toString());
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validDays becomes true as soon as one slot holds 1.
                boolean validDays = false;

                for(int i = 0 ; i < daysOnOff.length ; i++){
                    if(daysOnOff[i] == 1){
                        validDays = true;
                        break;
                    }
                }

                // The mosque check runs first and returns, so no other error shows until a
                // mosque-activity id is known.
                if(myActivityId <= 0){
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.error_choose_mosque),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The remaining checks run in order and only the first failure is shown: a
                // non-empty name, at least one day, and start and end texts that both differ from
                // the zero_time string, which counts as unset.
                if (sessionNameET.getText().toString().equals("") || sessionNameET.getText().toString().isEmpty()) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_enter_tahfez_session_name), Toast.LENGTH_SHORT).show();
                } else if ( !validDays){
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_enter_tahfez_session_days), Toast.LENGTH_SHORT).show();
                }else if (startTimeTV.getText().toString().equals(getResources().getString(R.string.zero_time)) || endTimeTV.getText().toString().equals(getResources().getString(R.string.zero_time))) {
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_enter_tahfez_session_time), Toast.LENGTH_SHORT).show();
                } else {
                    Utilities.showLoading(loadingView);
                    HttpManager manager =  new HttpManager(mActivity);
                    // The URL depends on the static flag, not on whether tahfezSessionObj is set.
                    String url = isInModifyMode ? URLs.MODIFY_ACTIVITY_URL :URLs.ADD_ACTIVITY_URL;
                    manager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    Log.d("tahfez_sessions", response);
                                    Utilities.hideLoading(loadingView);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Only a "result" of true or a positive Integer counts as
                                        // success. Anything else, such as false, -1 or a string,
                                        // shows the updating error. A missing "result" throws
                                        // JSONException, which is only printed.
                                        if((jsonObject.get("result") instanceof Boolean && (Boolean) jsonObject.get("result")) || (jsonObject.get("result") instanceof Integer && (Integer) jsonObject.get("result") > 0)) {
                                            if (onTahfezFragmentInteractionListener != null) {
                                                // In add mode tahfezSessionObj is null, so the
                                                // listener gets an ActivityObject with none of these
                                                // fields set. In modify mode it gets the edited
                                                // values together with the old id and the old active
                                                // flag.
                                                ActivityObject activity = new ActivityObject();
                                              if(tahfezSessionObj != null) {
                                                  activity.setId(tahfezSessionObj.getId());
                                                  activity.setName(sessionNameET.getText().toString());
                                                  activity.setDescription(sessionDataET.getText().toString());
                                                  activity.setInstructorName(teacherNameET.getText().toString());
                                                  activity.setType(tahfezTypeId);
                                                  activity.setActive(tahfezSessionObj.isActive());
                                                  activity.setDaysNumbers(daysOnOff);

                                              }
                                                // This call runs only when
                                                // onTahfezFragmentInteractionListener is set.
                                                if (onANItemChanged != null)
                                                    onANItemChanged.onItemChanged();
                                                onTahfezFragmentInteractionListener.onActivitySaved(activity);
                                            }

                                            // Editing pops the form's own entry, so the user lands
                                            // where it was opened from. Adding takes one pop.
                                            if (isInModifyMode) {
                                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tahfez_sessions_modified), Toast.LENGTH_SHORT).show();
                                                if (getActivity() != null)
                                                    getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                            } else {
                                                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.tahfez_sessions_added), Toast.LENGTH_SHORT).show();
                                                if (getActivity() != null)
                                                    getActivity().getSupportFragmentManager().popBackStack();

                                            }
                                        } else {
                                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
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
                            Utilities.hideLoading(loadingView);
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                        }
                    }, buildSessionJson().toString());
                }
            }
        });

        pauseSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No connectivity check is made here. A network failure reaches the error
                // listener, which hides loading and shows the no-connection toast.
                Utilities.showLoading(loadingView);
                HttpManager manager = new HttpManager(mActivity);
                String url = URLs.ACTIVE_ACTIVITY_URL;
                // The body is buildActiveJson, which asks for the negation of the current flag.
                // For example, an active session sends "active": false; once the server accepts,
                // the flag turns false and the button reads resume.
                manager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("tahfez_sessions", response);
                                Utilities.hideLoading(loadingView);
                                // A refused change shows the updating error and keeps the form.
                                if (!Utilities.isAccepted(response)) {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The local active flag flips only after the server accepts.
                                // buildActiveJson has already sent the negated value, so the two
                                // stay in step only while this toggle follows each request.
                                if (tahfezSessionObj.isActive()) {
                                    tahfezSessionObj.setActive(false);
                                    pauseSession.setText(mActivity.getResources().getString(R.string.resume_tahfez_sessions));
                                } else {
                                    tahfezSessionObj.setActive(true);
                                    pauseSession.setText(mActivity.getResources().getString(R.string.pause_tahfez_sessions));

                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // After an accepted toggle the form closes with a single pop. A
                            // refused toggle has already returned, so the form stays open.
                            if (getActivity() != null)
                                getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(loadingView);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }, buildActiveJson().toString());
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body is buildIdJson, which holds only the session's id. Like pause, the
                // request goes out without a connectivity check.
                Utilities.showLoading(loadingView);
                HttpManager manager = new HttpManager(mActivity);
                String url = URLs.DELETE_ACTIVITY_URL;
                manager.sendRequest(url, Request.Method.POST, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("tahfez_sessions", response);
                                Utilities.hideLoading(loadingView);
                                // A refused delete shows the updating error and keeps the form.
                                if (!Utilities.isAccepted(response)) {
                                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // The list refresh and leaving the screen happen only once the server
                            // has accepted the delete.
                            if (onANItemChanged != null)
                                onANItemChanged.onItemChanged();
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();

                            // If the fragment's tag names a back-stack entry, every entry down to
                            // and including it is popped. A null tag pops only the top entry.
                            if (getActivity() != null)
                                getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(loadingView);
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }, buildIdJson().toString());
            }
        });

                // The modify branch reads the static session. newInstance sets the flag only when
                // it has also stored a non-null session, so the object is present here.
                if (isInModifyMode) {
                    addButton.setText(mActivity.getResources().getString(R.string.modify));
                    sessionNameET.setText(tahfezSessionObj.getTitle());
                    sessionDataET.setText(tahfezSessionObj.getDescription());
                    teacherNameET.setText(tahfezSessionObj.getInstructorName());
                    sessionVideoET.setText(tahfezSessionObj.getVideoUrl());
                    // getType is 1-based, just like tahfezTypeId.
                    tahfezTypeId = tahfezSessionObj.getType();
                    spinnerTV.setText(tahfezSassionTypes[tahfezTypeId - 1]);
                    // Stored times go straight into the labels, so a stored value equal to
                    // zero_time still fails the add button's time check.
                    startTimeTV.setText(tahfezSessionObj.getStartTime());
                    endTimeTV.setText(tahfezSessionObj.getEndTime());

                    // Each 1 in the stored days turns the matching slot on and highlights its
                    // label; every other value turns it off. The form then matches the saved
                    // schedule before the user changes anything.
                    int[] days = tahfezSessionObj.getDaysNumbers();

                    for (int i = 0; i < days.length; i++) {
                        if (days[i] == 1) {
                            daysOnOff[i] = 1;
                            dayTVArr[i].setBackgroundResource(R.drawable.sign_out_background);
                            dayTVArr[i].setTextColor(Color.WHITE);
                        } else {
                            daysOnOff[i] = 0;
                            dayTVArr[i].setBackgroundResource(0);
                            dayTVArr[i].setTextColor(Color.BLACK);
                        }
                    }

                    // The button names the action it will take: an active session offers pause and
                    // an inactive one offers resume.
                    if (tahfezSessionObj.isActive()) {
                        pauseSession.setText(mActivity.getResources().getString(R.string.pause_tahfez_sessions));
                    } else {
                        pauseSession.setText(mActivity.getResources().getString(R.string.resume_tahfez_sessions));
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                    pauseSession.setVisibility(View.VISIBLE);
                    // Analytics gets a different screen name for editing and for adding.
                    AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.EDIT_TAHFEZ_SESSION);
                } else {
                    deleteButton.setVisibility(View.GONE);
                    pauseSession.setVisibility(View.GONE);
                    AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.ADD_TAHFEZ_SESSION);
                }

        return viewRoot;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The popup is dismissed here so it does not stay on screen after the fragment leaves its
        // activity.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackButtonPressed() {
        super.onBackButtonPressed();
        // The base class runs its own back handling first, and then any open type popup is closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
    /**
     * Builds the body for the mosque list request. Both values are sent as strings. A
     * JSONException returns null.
     */
    public final JSONObject buildUserJson() {
        try {
            JSONObject jsonActivityPro = new JSONObject();
            jsonActivityPro.put("activityId", String.valueOf(2));
            jsonActivityPro.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));
            return jsonActivityPro;
        } catch (JSONException e) {
            String fffs = e.getMessage();
            return null;
        }
    }
    /**
     * Builds the body that asks the server to flip the session's active state. The current flag is
     * negated when the body is built, and the click handler flips the local flag only after the
     * server accepts. Without a session the object is empty.
     */
    public final JSONObject buildActiveJson() {
        try {
            JSONObject jsonProfileActivity = new JSONObject();

            if (tahfezSessionObj != null) {
                jsonProfileActivity.put("activityId", String.valueOf(tahfezSessionObj.getId()));
                jsonProfileActivity.put("active", !tahfezSessionObj.isActive());
            }

            return jsonProfileActivity;
        } catch (JSONException e) {
            String fffs = e.getMessage();
            return null;
        }
    }
    /**
     * Turns each selected day into an object. For example, daysOnOff {1,0,1,0,0,0,0} gives
     * [{"dayId":"1"},{"dayId":"3"}]. Any exception while doing so is swallowed, leaving the array
     * as far as it got.
     */
    public final JSONObject buildSessionJson() {

        JSONArray jsonArrayDays = null;
        try {
            jsonArrayDays = new JSONArray();
            for(int i = 0 ; i < daysOnOff.length ; i++){
                if(daysOnOff[i] == 1) {
                    JSONObject jsonDay = new JSONObject();
                    jsonDay.put("dayId", String.valueOf(i + 1));
                    jsonArrayDays.put(jsonDay);
                }
            }
        } catch (Exception e) {

        }
        // The rest is delegated to the controller. It receives the static session (null when
        // adding), myActivityId, the type as a string and the time labels' raw text, such as
        // "14:5".
        return addServiceOrActivityController.buildActivityJson(tahfezSessionObj, myActivityId,  sessionNameET.getText().toString(), String.valueOf(tahfezTypeId), sessionDataET.getText().toString(), false, teacherNameET.getText().toString(), sessionVideoET.getText().toString(), "", "", startTimeTV.getText().toString(), endTimeTV.getText().toString(), jsonArrayDays, "");
    }

    /**
     * Builds the delete body, holding only the session's id as a string. Without a session the
     * object is empty, and a JSONException returns null.
     */
    public final JSONObject buildIdJson() {
        try {
            JSONObject jsonProfileActivity = new JSONObject();

            if (tahfezSessionObj != null) {
                jsonProfileActivity.put("activityId", String.valueOf(tahfezSessionObj.getId()));
            }

            return jsonProfileActivity;
        } catch (JSONException e) {
            String fffs = e.getMessage();
            return null;
        }
    }


    /**
     * The listener is kept in an instance field, so it must be set on this instance after
     * newInstance and before a save finishes.
     */
    public void setOnTahfezFragmentInteractionListener(OnTahfezFragmentInteractionListener onTahfezFragmentInteractionListener) {
        this.onTahfezFragmentInteractionListener = onTahfezFragmentInteractionListener;
    }
    /**
     * Called once per successful add or modify, after onANItemChanged and before the back stack is
     * popped.
     */
    public interface OnTahfezFragmentInteractionListener {
        public void onActivitySaved(ActivityObject activity);

    }

    /**
     * A non-null session enters modify mode with that session; null enters add mode and clears the
     * stored session. These static values are written before the fragment exists, so a later
     * newInstance call also changes them for an instance that is already showing. The given
     * MosqueViewFragment becomes the refresh listener.
     */
    public static AddTahfezSessionFragment newInstance(ActivityObject tahfezSessionET , int activityId ,  MosqueViewFragment mosqueViewFragment) {
        AddTahfezSessionFragment fragment = new AddTahfezSessionFragment();

        onANItemChanged = mosqueViewFragment;

        if(tahfezSessionET != null) {
            tahfezSessionObj = tahfezSessionET;
            isInModifyMode = true ;
            Log.d("testid",tahfezSessionObj.getId()+" ");
        }else {
            tahfezSessionObj = null ;
            isInModifyMode = false ;
        }
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        fragment.setArguments(args);

        return fragment;

    }
    /**
     * Same as the overload above, except that the refresh listener comes from MosqueViewFragment's
     * weak reference. It is null when no reference is set or its target has been collected.
     */
    public static AddTahfezSessionFragment newInstance(ActivityObject tahfezSessionET , int activityId) {

        AddTahfezSessionFragment fragment = new AddTahfezSessionFragment();
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
        if(tahfezSessionET != null) {
            tahfezSessionObj = tahfezSessionET;
            isInModifyMode = true ;
            Log.d("testid",tahfezSessionObj.getId()+" ");
        }else {
            tahfezSessionObj = null ;
            isInModifyMode = false ;
        }
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        fragment.setArguments(args);

        return fragment;

    }
    /**
     * Reads the "result" array. Each element fills a Mosque with its id, image, city, region and
     * name, plus a one-item activity list whose id comes from "massjedActivityId". An element
     * missing any of these fields is skipped by the inner catch, and a body without a "result"
     * array gives an empty list.
     */
    public final List<Mosque> parseMosques(String jsonString) {
        List<Mosque> mosques = new ArrayList<Mosque>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                Mosque mosque = new Mosque();
                JSONObject jsonMosque = (JSONObject) jsonArray.get(i);
                try {
                    mosque.setId(jsonMosque.getInt("massjedId"));
                    mosque.setImageProfile(jsonMosque.getString("imageProfile"));
                    mosque.setCityName(jsonMosque.getString("cityName"));
                    mosque.setRegion(jsonMosque.getString("region"));
                    mosque.setName(jsonMosque.getString("name"));

                    Activity activity = new Activity();
                    activity.setActivityId(jsonMosque.getInt("massjedActivityId"));

                    ArrayList<Activity> activityArrayList = new ArrayList<>();
                    activityArrayList.add(activity);
                    mosque.setActivities(activityArrayList);

                    mosques.add(mosque);
                } catch (JSONException e) {

                }
            }
            return mosques;
        } catch (JSONException e) {
            e.printStackTrace();
            return mosques;
        }
    }

   /**
    * Implemented by the screen that lists sessions. It is called after a successful save or an
    * accepted delete so that screen can reload.
    */
   public  interface onANItemChanged{
       public void onItemChanged();
    }

    /**
     * Opens a time dialog set to the current time and writes the chosen time into the given label
     * as hour:minute. The hour is 24-hour and neither part is zero-padded: 9:05 AM gives "9:5" and
     * 2:05 PM gives "14:5", even though the dialog shows a 12-hour clock.
     */
    public void showTimePicker(final FontTextView fromTimeOrToTime) {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // The same text is kept in selectedTime, so that field holds whichever label was
                // set last, start or end.
                selectedTime = selectedHour + ":" + selectedMinute;
                fromTimeOrToTime.setText(selectedTime);
            }
        }, hour, minute, false);// 12 hour time
        mTimePicker.show();
    }

}
