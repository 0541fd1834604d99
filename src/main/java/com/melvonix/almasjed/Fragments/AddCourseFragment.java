/*
 * Form screen for adding or editing a course at a mosque: it gathers name, teacher, description,
 * video link, start and end dates, start and end times and weekdays, checks them, and posts a JSON
 * body to the server through HttpManager. The factory methods set static state (CourseObj,
 * isInModifyMode, onANItemChanged) that onCreateView reads, so a factory must run before the view
 * is built, and the latest factory call decides what any instance shows. In add mode the user
 * first picks a mosque from a server list read by parseMosques, which supplies the activity id the
 * save needs; in edit mode the form is prefilled and pause and delete buttons appear. After a
 * server accepts a change, the listeners are told and the back stack is popped.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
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

/**
 * Fragment whose listeners reach its own fields through the static accessors below, always passing
 * AddCourseFragment.this.
 */
public class AddCourseFragment extends MadarWithBackListenerFragment {

    public AddServiceOrActivityController addServiceOrActivityController;
    public FragmentActivity mActivity;
    public FontEditTextView sessionNameET, teacherNameET, sessionDataET, sessionVideoET, timeET;
    public ListPopupWindow popupWindow;
    public LinearLayout loadingView, chooseMosqueLL;
    /**
     * Target activity id for the save: it comes from the "activityId" argument or from the chosen
     * mosque, and the add button refuses to save while it is zero or negative.
     */
    public int myActivityId = 0;
    /**
     * Last mosque picked in the chooser dialog, passed back into the dialog so it can mark the
     * current choice; null until one is picked.
     */
    public Mosque selectedMosque = null;
    public HeaderView headerView;
    /**
     * Course being edited, shared by every instance because it is static; null means add mode.
     * Only the factory methods assign it.
     */
    public static ActivityObject CourseObj;
    /**
     * One slot per weekday button: index i matches the view day_i and is sent as dayId i + 1; 1
     * means selected, 0 means not.
     */
    public int[] daysOnOff = new int[7];
    public FontTextView[] dayTVArr = new FontTextView[7];
    public OnCourseFragmentInteractionListener onCourseFragmentInteractionListener;
    public FontTextView selectedMosqueTV;
    public InternetConnectionControl connectionControl;
    /**
     * Static switch between add and edit behaviour; the factories set it to true exactly when they
     * store a non-null CourseObj.
     */
    public static Boolean isInModifyMode = false;
    public FontTextView startTimeTV, fromTimeTV, endTimeTV, toTimeTV, startDate, endDate;
    public String[] CourseTypes;
    /**
     * Static callback told after a successful save or delete so the mosque screen can refresh; may
     * be null, and every call site checks for that.
     */
    public static onANItemChanged onANItemChanged;
    /**
     * Set only by newInstanceWithCaller.
     */
    public static MosqueViewFragment myCallerMosque;
    /**
     * Last time string produced by the time picker, whichever field it was written to.
     */
    public String selectedTime = "";
    public FrameLayout fromDateFl, todateFL;
    /**
     * Last dates chosen in the date pickers; they start null, also in edit mode, because the
     * prefill writes only the text views.
     */
    public String myStartDate;
    public String myEndDate;

    /**
     * Static accessors that hand back one field of the given instance; the anonymous listeners
     * call them with AddCourseFragment.this.
     */
    public static FragmentActivity getFragmentActivity(AddCourseFragment fragment) {
        return fragment.mActivity;
    }

    public static LinearLayout getLoadingView(AddCourseFragment fragment) {
        return fragment.loadingView;
    }

    public static OnCourseFragmentInteractionListener getOnCourseFragmentInteractionListener(AddCourseFragment fragment) {
        return fragment.onCourseFragmentInteractionListener;
    }

    public static FontEditTextView getSessionData(AddCourseFragment fragment) {
        return fragment.sessionDataET;
    }

    public static FontEditTextView getTeacherName(AddCourseFragment fragment) {
        return fragment.teacherNameET;
    }

    public static int getActivityId(AddCourseFragment fragment) {
        return fragment.myActivityId;
    }

    public static FontTextView getStartDate(AddCourseFragment fragment) {
        return fragment.startDate;
    }

    public static FontTextView getEndDate(AddCourseFragment fragment) {
        return fragment.endDate;
    }

    public static FontTextView getStartTimeTV(AddCourseFragment fragment) {
        return fragment.startTimeTV;
    }

    public static FontTextView getEndTimeTV(AddCourseFragment fragment) {
        return fragment.endTimeTV;
    }

    public static FontEditTextView getSessionName(AddCourseFragment fragment) {
        return fragment.sessionNameET;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; the stored
        // reference serves requests, toasts and resources later.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, or without the key, myActivityId stays 0, which shows the mosque
        // chooser and blocks saving until a mosque is picked.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
        }
        connectionControl = new InternetConnectionControl();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_course, container, false);
        sessionNameET = (FontEditTextView) view.findViewById(R.id.Course_name_ET);
        teacherNameET = (FontEditTextView) view.findViewById(R.id.teacher_name_ET);
        sessionDataET = (FontEditTextView) view.findViewById(R.id.Course_data_ET);
        sessionVideoET = (FontEditTextView) view.findViewById(R.id.video_link);
        loadingView = view.findViewById(R.id.Course_LoadingView);
        chooseMosqueLL = view.findViewById(R.id.choose_mosque_layout);
        selectedMosqueTV = view.findViewById(R.id.selected_mosque_textview);

        startTimeTV = view.findViewById(R.id.startTime_Course_textView);
        fromTimeTV = view.findViewById(R.id.startTime_from_Course_textView);
        endTimeTV = view.findViewById(R.id.endTime_Course_textView);
        toTimeTV = view.findViewById(R.id.endTime_to_Course_textView);
        startDate = view.findViewById(R.id.startDate_course_textView);
        endDate = view.findViewById(R.id.endDate_course_textView);

        todateFL = view.findViewById(R.id.todateFL);
        fromDateFl = view.findViewById(R.id.fromdateFL);

        // The seven day views are stored in the same order as daysOnOff, so index i of both arrays
        // refers to the same day.
        dayTVArr[0] = view.findViewById(R.id.day_0);
        dayTVArr[1] = view.findViewById(R.id.day_1);
        dayTVArr[2] = view.findViewById(R.id.day_2);
        dayTVArr[3] = view.findViewById(R.id.day_3);
        dayTVArr[4] = view.findViewById(R.id.day_4);
        dayTVArr[5] = view.findViewById(R.id.day_5);
        dayTVArr[6] = view.findViewById(R.id.day_6);

        Button addButton = (FontButton) view.findViewById(R.id.Course_add);
        Button deleteButton = (FontButton) view.findViewById(R.id.Course_delete);
        FontButton pauseCourseButton = view.findViewById(R.id.Course_pause);
        // Hidden first; the mode check further down shows it again only for an existing course.
        pauseCourseButton.setVisibility(View.GONE);
        headerView = view.findViewById(R.id.Course_header);
        // A known activity id means the target is fixed, so the mosque chooser is hidden; with 0
        // the user has to pick one.
        if (myActivityId > 0) {
            chooseMosqueLL.setVisibility(View.GONE);
        } else {
            chooseMosqueLL.setVisibility(View.VISIBLE);
        }

        // finalI captures the loop index so each click handler toggles its own day.
        for (int i = 0; i < dayTVArr.length; i++) {
            final int finalI = i;
            dayTVArr[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the day: 0 becomes 1 with the highlighted background and white text,
                    // and 1 becomes 0 with no background and black text.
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

        // Loads the user's mosques and opens a chooser dialog; picking one sets the target
        // activity id for the save.
        chooseMosqueLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown and no request is made.
                if (InternetConnectionControl.isConnected(getFragmentActivity(AddCourseFragment.this))) {
                    Utilities.showLoading(getLoadingView(AddCourseFragment.this));
                    HttpManager Connection = new HttpManager(getFragmentActivity(AddCourseFragment.this));
                    // The body is buildUserParams, so the server answers with the mosques for this
                    // user and the fixed course activity.
                    Connection.sendRequest(URLs.CHOOSE_MOSQUE_URL, 1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                                // Entries that fail to parse are dropped, so the dialog may list
                                // fewer mosques than the response holds, or none.
                                List<Mosque> mosques = parseMosques(response);
                                final FragmentManager fm = getFragmentActivity(AddCourseFragment.this).getSupportFragmentManager();
                                final ChooseMosqueDialogFragment myChooseMosqueDialogFragment = new ChooseMosqueDialogFragment();
                                myChooseMosqueDialogFragment.setMosques(mosques);
                                // Passing the earlier choice lets the dialog show what is
                                // currently selected.
                                myChooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
                                myChooseMosqueDialogFragment.show(fm, "dialog");
                                myChooseMosqueDialogFragment.setCancelable(true);
                                myChooseMosqueDialogFragment.setChooseMosqueListener(new ChooseMosqueDialogFragment.ChooseMosqueListener() {
                                    @Override
                                    public void onMosqueSelected(Mosque mosque) {
                                        // A null selection keeps the previous mosque and id, but
                                        // the dialog is still dismissed below.
                                        if (mosque != null) {
                                            selectedMosque = mosque;
                                            selectedMosqueTV.setText(mosque.getName());
                                            myActivityId = mosque.getActivities().get(1).getId();
                                        }

                                        myChooseMosqueDialogFragment.dismiss();
                                    }
                                });
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                            Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                        }
                    }, buildUserParams().toString());
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });


        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans daysOnOff for any 1; the last check below needs at least one selected
                // weekday.
                boolean isAnyDaySelected = false;
                for (int i = 0; i < daysOnOff.length; i++) {
                    if (daysOnOff[i] == 1) {
                        isAnyDaySelected = true;
                        break;
                    }
                }

                // The checks run in this order and the first one that fails shows its toast and
                // sends nothing. Dates count as unset while their labels still equal the from and
                // to string resources.
                if (getStartDate(AddCourseFragment.this).getText().toString().equals(getResources().getString(R.string.from))) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_date), Toast.LENGTH_SHORT).show();
                } else if (getEndDate(AddCourseFragment.this).getText().toString().equals(getResources().getString(R.string.to))) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_date), Toast.LENGTH_SHORT).show();
                } else if (getStartTimeTV(AddCourseFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time))) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_time), Toast.LENGTH_SHORT).show();
                } else if (getEndTimeTV(AddCourseFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time))) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_time), Toast.LENGTH_SHORT).show();
                } else if (getActivityId(AddCourseFragment.this) <= 0) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_choose_mosque), Toast.LENGTH_SHORT).show();
                } else if (getSessionName(AddCourseFragment.this).getText().toString().equals("") || getSessionName(AddCourseFragment.this).getText().toString().isEmpty()) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_name), Toast.LENGTH_SHORT).show();
                } else if (!isAnyDaySelected) {
                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_enter_Course_days), Toast.LENGTH_SHORT).show();
                } else {

                    // The loading view stays up until one of the response handlers hides it.
                    Utilities.showLoading(getLoadingView(AddCourseFragment.this));

                    HttpManager Connection = new HttpManager(getFragmentActivity(AddCourseFragment.this));

                    String serviceType;
                        // The same body from buildSaveParams goes to the modify URL for an
                        // existing course and to the add URL for a new one.
                        if (isInModifyMode) {
                            serviceType = URLs.MODIFY_ACTIVITY_URL;
                        } else {
                            serviceType = URLs.ADD_ACTIVITY_URL;
                        }

                    Connection.sendRequest(serviceType, 1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Loading is hidden only inside this null check.
                            if (response != null) {
                                try {
                                    Log.d("Courses", response);
                                    Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // A "result" of true or a positive Integer counts as
                                        // success, and anything else, such as false or -1, shows
                                        // the updating error. A missing "result" throws
                                        // JSONException, which is caught below after loading has
                                        // already been hidden.
                                        if ((jsonObject.get("result") instanceof Boolean && (Boolean) jsonObject.get("result")) || (jsonObject.get("result") instanceof Integer && (Integer) jsonObject.get("result") > 0)) {
                                            // With no interaction listener set, onANItemChanged is
                                            // also skipped, though the toast and the back-stack
                                            // pop below still run.
                                            if (getOnCourseFragmentInteractionListener(AddCourseFragment.this) != null) {
                                                ActivityObject CourseToUpdate= new ActivityObject();
                                                // An Integer result is read as the id of the saved
                                                // course; for example, result 57 gives an object
                                                // with id 57 and the form's title, description,
                                                // teacher, days, dates and times.
                                                if(jsonObject.get("result") instanceof Integer){
                                                    CourseToUpdate.setId((int) jsonObject.get("result"));
                                                    CourseToUpdate.setTitle(getSessionName(AddCourseFragment.this).getText().toString());
                                                    CourseToUpdate.setDescription(getSessionData(AddCourseFragment.this).getText().toString());
                                                    CourseToUpdate.setInstructorName(getTeacherName(AddCourseFragment.this).getText().toString());
                                                    // The daysOnOff array itself is passed to the
                                                    // setter.
                                                    CourseToUpdate.setDaysNumbers(daysOnOff);
                                                    CourseToUpdate.setStartDate(getStartDate(AddCourseFragment.this).getText().toString());
                                                    CourseToUpdate.setEndDate(getEndDate(AddCourseFragment.this).getText().toString());
                                                    CourseToUpdate.setStartTime( getStartTimeTV(AddCourseFragment.this).getText().toString());
                                                    CourseToUpdate.setEndTime(getEndTimeTV(AddCourseFragment.this).getText().toString());
                                                    if (onANItemChanged != null)
                                                        onANItemChanged.onItemChanged();
                                                }
                                                // A Boolean true result carries no id, so the
                                                // listener gets the fresh ActivityObject with
                                                // nothing set on it.
                                                if(jsonObject.get("result") instanceof Boolean){
                                                    if (onANItemChanged != null)
                                                        onANItemChanged.onItemChanged();
                                                }
                                                // Runs for both success forms, after
                                                // onANItemChanged, so the caller refreshes before it
                                                // receives the object.
                                                getOnCourseFragmentInteractionListener(AddCourseFragment.this).onCourseUpdated(CourseToUpdate);
                                            }

                                            // After an edit, the form's own entry is popped, so the
                                            // user lands where it was opened from. After an add,
                                            // one pop runs.
                                            if (isInModifyMode) {
                                                Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.Course_modified), Toast.LENGTH_SHORT).show();
                                                if (getActivity() != null)
                                                    getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                            } else {
                                                Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.Course_added), Toast.LENGTH_SHORT).show();
                                                if (getActivity() != null)
                                                    getActivity().getSupportFragmentManager().popBackStack();
                                            }
                                        } else {
                                            // The server answered but refused the save; the form
                                            // stays open so the user can retry.
                                            Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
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
                            Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                            Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                        }
                    }, buildSaveParams().toString());
                }
            }
        });

        pauseCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The local active flag and the button label change only after the server
                // accepts the change.
                Utilities.showLoading(getLoadingView(AddCourseFragment.this));
                HttpManager Connection = new HttpManager(getFragmentActivity(AddCourseFragment.this));
                // buildActiveParams asks for the opposite of the current active flag, so success
                // here means the server flipped it.
                Connection.sendRequest(URLs.ACTIVE_ACTIVITY_URL, 1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("Courses", response);
                                Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                                // A refused change shows the updating error and keeps the form.
                                if (!Utilities.isAccepted(response)) {
                                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Flips the local flag to match what was sent and sets the button
                                // to offer the reverse action: a paused course shows resume, an
                                // active one shows pause.
                                if (CourseObj.isActive()) {
                                    CourseObj.setActive(false);
                                    pauseCourseButton.setText(getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.resume_Course));
                                    // The toast prefixes a fixed word to the label of the action
                                    // just taken.
                                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), "تم " + getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.pause_Course), Toast.LENGTH_SHORT).show();
                                } else {
                                    CourseObj.setActive(true);
                                    pauseCourseButton.setText(getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.pause_Course));
                                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), "تم " + getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.resume_Course), Toast.LENGTH_SHORT).show();
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                        Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                    }
                }, buildActiveParams().toString());
            }
        });

        // Deletes the course being edited; the button is visible only in edit mode, so CourseObj
        // is set when this runs.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("Courses", "CLICKED");
                // Loading is hidden once a response or an error arrives.
                Utilities.showLoading(getLoadingView(AddCourseFragment.this));
                HttpManager Connection = new HttpManager(getFragmentActivity(AddCourseFragment.this));
                // The body carries only the course id from buildDeleteParams.
                Connection.sendRequest(URLs.DELETE_ACTIVITY_URL, 1, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {
                                Log.d("Courses", response);
                                Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                                // A refused delete shows the updating error and keeps the form.
                                if (!Utilities.isAccepted(response)) {
                                    Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Once the server accepts the delete, the caller refreshes, the listener
                            // gets an empty ActivityObject, and the screen goes back.
                            if (onANItemChanged != null)
                                onANItemChanged.onItemChanged();
                            getOnCourseFragmentInteractionListener(AddCourseFragment.this).onCourseUpdated(new ActivityObject());
                            Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.delete_done), Toast.LENGTH_SHORT).show();
                            if (getActivity() != null)
                                getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Utilities.hideLoading(getLoadingView(AddCourseFragment.this));
                        Toast.makeText(getFragmentActivity(AddCourseFragment.this), getFragmentActivity(AddCourseFragment.this).getResources().getString(R.string.error_tahfez_session_updating), Toast.LENGTH_SHORT).show();
                    }
                }, buildDeleteParams().toString());


            }
        });

        // Edit mode relabels the add button, restores the day selection and active state from
        // CourseObj, and shows the delete and pause buttons; add mode hides them. Each branch
        // sends its own screen name to analytics.
        if (isInModifyMode) {
            addButton.setText(mActivity.getResources().getString(R.string.modify));
            if (CourseObj.isActive()) {
                pauseCourseButton.setText(mActivity.getResources().getString(R.string.pause_Course));
            } else {
                pauseCourseButton.setText(mActivity.getResources().getString(R.string.resume_Course));
            }

            // getDaysNumbers must hold at most seven entries, one per day slot; a 1 turns the day
            // on and marks it, and any other value turns it off.
            int[] days = CourseObj.getDaysNumbers();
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
            if (CourseObj.isActive()) {
                pauseCourseButton.setText(mActivity.getResources().getString(R.string.pause_Course));
            } else {
                pauseCourseButton.setText(mActivity.getResources().getString(R.string.resume_Course));
            }

            // Shown here because the pause button was hidden when the view was built.
            deleteButton.setVisibility(View.VISIBLE);
            pauseCourseButton.setVisibility(View.VISIBLE);
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.EDIT_Course);
        } else {
            deleteButton.setVisibility(View.GONE);
            pauseCourseButton.setVisibility(View.GONE);
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.ADD_Course);
        }
        // Created before any click can run buildSaveParams, which uses it.
        addServiceOrActivityController = new AddServiceOrActivityController();
        // The "from" label and the start time view both open the picker for the start time, and
        // the "to" label and the end time view both open it for the end time.
        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getStartTimeTV(AddCourseFragment.this));
            }
        });

        fromTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getStartTimeTV(AddCourseFragment.this));
            }
        });

        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getEndTimeTV(AddCourseFragment.this));
            }
        });
        toTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getEndTimeTV(AddCourseFragment.this));
            }
        });
        // The picker opens at the last start date picked in this fragment, which is null until one
        // is picked, even when the course is prefilled.
        fromDateFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = myStartDate;
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(date);
                datePickerFragment.show(getFragmentActivity(AddCourseFragment.this).getFragmentManager(), "Date Picker");
                datePickerFragment.setOnDateChangeInterface(new DatePickerFragment.OnDateChangeInterface() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        // The chosen text goes both to the label, which the save and the
                        // validation read, and to myStartDate for the next opening.
                        getStartDate(AddCourseFragment.this).setText(selectedDate);
                        myStartDate = selectedDate;
                    }
                });
            }
        });

        todateFL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String date = myEndDate;
                DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(date);
                datePickerFragment.show(getFragmentActivity(AddCourseFragment.this).getFragmentManager(), "Date Picker");
                datePickerFragment.setOnDateChangeInterface(new DatePickerFragment.OnDateChangeInterface() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        getEndDate(AddCourseFragment.this).setText(selectedDate);
                        myEndDate = selectedDate;
                    }
                });
            }
        });

        // Prefills the form from the course; in add mode CourseObj is null and the fields keep
        // their layout text.
        if (CourseObj != null) {
            sessionNameET.setText(CourseObj.getTitle());
            sessionDataET.setText(CourseObj.getDescription());
            teacherNameET.setText(CourseObj.getInstructorName());
            startDate.setText(CourseObj.getStartDate());
            endDate.setText(CourseObj.getEndDate());
            startTimeTV.setText(CourseObj.getStartTime());
            endTimeTV.setText(CourseObj.getEndTime());
            // The video link is filled here, but the save-success object built above does not copy
            // it.
            sessionVideoET.setText(CourseObj.getVideoUrl());

        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dismisses the popup if it is showing, so it is not left on screen after the fragment
        // leaves its activity.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Body for the request that lists the user's mosques. activityId is fixed at "6" (courses),
     * and ids are sent as strings. Returns null if the JSON cannot be built.
     */
    public final JSONObject buildUserParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("activityId", String.valueOf(6));
            jsonObject.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));

            return jsonObject;
        } catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Body for the pause/resume request: the course id as a string and the wanted active state.
     * With no course the object is empty.
     */
    public final JSONObject buildActiveParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (CourseObj != null) {
                jsonObject.put("activityId", String.valueOf(CourseObj.getId()));
                // The negation asks for the opposite state: an active course sends false, a paused
                // one sends true.
                jsonObject.put("active", !(CourseObj.isActive()));
                Log.d("Course", jsonObject.toString());
            }
            return jsonObject;
        } catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Builds the save body: the selected days become a JSON array that goes, along with the form
     * text, to AddServiceOrActivityController.buildActivityJson.
     */
    public final JSONObject buildSaveParams() {
        JSONArray daysArr = new JSONArray();
        try {
            // Only selected days are listed, with ids starting at 1: picking day_0 and day_3 gives
            // [{"dayId":"1"},{"dayId":"4"}].
            for (int i = 0; i < daysOnOff.length; i++) {
                if (daysOnOff[i] == 1) {
                    JSONObject dayJsonObject = new JSONObject();
                    dayJsonObject.put("dayId", String.valueOf(i + 1));
                    daysArr.put(dayJsonObject);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("THEDATE", startDate.getText().toString());


        // CourseObj is null in add mode and the edited course in edit mode; the labels' texts are
        // passed exactly as the pickers wrote them.
        return addServiceOrActivityController.buildActivityJson(CourseObj, myActivityId, sessionNameET.getText().toString(), "", sessionDataET.getText().toString(), false, teacherNameET.getText().toString(), sessionVideoET.getText().toString(),
                startDate.getText().toString(), endDate.getText().toString(), startTimeTV.getText().toString(), endTimeTV.getText().toString(), daysArr, "");
    }

    /**
     * Body for the delete request: only the course id as a string, or an empty object with no
     * course.
     */
    public final JSONObject buildDeleteParams() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (CourseObj != null) {
                jsonObject.put("activityId", String.valueOf(CourseObj.getId()));
            }
            return jsonObject;
        } catch (JSONException e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Must be set by the caller to receive the saved or deleted course; the delete handler calls
     * it without a null check.
     */
    public void setOnCourseFragmentInteractionListener(OnCourseFragmentInteractionListener listener) {
        this.onCourseFragmentInteractionListener = listener;
    }

    /**
     * Receives a filled ActivityObject after a save whose result is an Integer, and an empty one
     * after a save whose result is true or after a delete.
     */
    public interface OnCourseFragmentInteractionListener {
        void onCourseUpdated(ActivityObject newActivityObject);
    }

    /**
     * Factory for when the caller is a MosqueViewFragment, which gets the refresh callback
     * directly and is kept as myCallerMosque.
     */
    public static AddCourseFragment newInstanceWithCaller(ActivityObject CourseObjP, int activityId, MosqueViewFragment MosqueViewFragment) {
        AddCourseFragment fragment = new AddCourseFragment();
        onANItemChanged = MosqueViewFragment;
        myCallerMosque = MosqueViewFragment;

        // A non-null course means edit mode; null clears any course left in the static field by an
        // earlier call, so a stale course is not edited.
        if (CourseObjP != null) {
            CourseObj = CourseObjP;
            isInModifyMode = true;
        } else {
            CourseObj = null;
            isInModifyMode = false;
        }

        // The id goes through the arguments so onCreate reads it back into myActivityId.
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstanceWithCaller, but the refresh callback comes from the MosqueViewFragment
     * weak reference rather than from a parameter.
     */
    public static AddCourseFragment newInstance(ActivityObject CourseObjP, int activityId) {
        AddCourseFragment fragment = new AddCourseFragment();
        // Null when no reference is stored or its fragment has been collected; then no refresh is
        // signalled after save or delete.
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();

        if (CourseObjP != null) {
            CourseObj = CourseObjP;
            isInModifyMode = true;
        } else {
            CourseObj = null;
            isInModifyMode = false;
        }
        Bundle args = new Bundle();
        args.putInt("activityId", activityId);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Opens a time picker at the current time and writes the chosen time into the given label.
     */
    public void showTimePicker(FontTextView fontTextView) {
        Calendar myCalender = Calendar.getInstance();
        int hour = myCalender.get(Calendar.HOUR_OF_DAY);
        int minute = myCalender.get(Calendar.MINUTE);
        // false sets 12-hour display, but onTimeSet gets the hour as 0 to 23.
        TimePickerDialog myTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                // Numbers are joined without zero padding: 3:05 PM becomes "15:5" and 9:30 AM
                // becomes "9:30".
                selectedTime = hour + ":" + minute;
                fontTextView.setText(selectedTime);
            }
        }, hour, minute, false);
        myTimePicker.show();
    }

    /**
     * Reads the "result" array of mosques, each with one Activity whose id is massjedActivityId;
     * if the body or the array cannot be read, the list comes back with whatever it held so far,
     * possibly empty.
     */
    public final List<Mosque> parseMosques(String json) {
        List<Mosque> mosques = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                Mosque mosque = new Mosque();
                // Every array element is expected to be a JSON object.
                JSONObject mosqueJsonObject = (JSONObject) jsonArray.get(i);
                try {
                    // All six keys are needed; if one is missing or has the wrong type, the mosque
                    // is skipped and the loop goes on.
                    mosque.setId(mosqueJsonObject.getInt("massjedId"));
                    mosque.setImageProfile(mosqueJsonObject.getString("imageProfile"));
                    mosque.setCityName(mosqueJsonObject.getString("cityName"));
                    mosque.setRegion(mosqueJsonObject.getString("region"));
                    mosque.setName(mosqueJsonObject.getString("name"));
                    Activity activity = new Activity();
                    // The activity id comes from the same mosque entry, so each mosque carries
                    // exactly one activity.
                    activity.setId(mosqueJsonObject.getInt("massjedActivityId"));
                    ArrayList<Activity> activities = new ArrayList<>();
                    activities.add(activity);
                    mosque.setActivities(activities);
                    mosques.add(mosque);
                } catch (JSONException e) {
                    continue;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mosques;
    }


    /**
     * Signal with no data, sent after a successful save or delete so the listener reloads its own
     * data.
     */
    public interface onANItemChanged {
        void onItemChanged();
    }
}
