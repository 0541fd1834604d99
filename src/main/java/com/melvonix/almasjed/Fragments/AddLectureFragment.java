/*
 * Provides an Android form for adding, editing and deleting a lecture attached to a mosque
 * activity, and sends each action to the server through HttpManager as a JSON string body. Static
 * factory methods fill class-wide static state: the target activity id, the lecture being edited,
 * the modify-mode flag and a change listener. onCreateView reads that state to choose between add
 * mode and modify mode and to prefill the fields. The click handlers check the inputs, build a
 * JSON body from the current field text, and on success notify the listeners and pop the back
 * stack. When no activity id is known, the user first picks a mosque from a server-supplied list,
 * and that choice sets the id used by save.
 */
package com.melvonix.almasjed.Fragments;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Instances share the static fields below, so each newInstance call replaces the values seen by
 * any live instance of this fragment.
 */
public class AddLectureFragment extends MadarWithBackListenerFragment {

    /**
     * Receives onItemChanged after a successful save or delete so another screen can refresh. It
     * may be null, and every call site checks for that.
     */
    public static onANItemChanged onANItemChanged;
    /**
     * True only when newInstance received a non-null ActivityObject. It selects the modify URL,
     * the Modify label, the visible delete button and the prefilled fields.
     */
    public static Boolean isInModifyMode = false;
    /**
     * The lecture being edited. It is null in add mode, and buildDeleteParams and the save success
     * handler both test for that.
     */
    public static ActivityObject LecturesObj;
    /**
     * The id of the activity a new lecture goes under. A value of zero or less means no mosque is
     * known yet: the chooser row is shown and save is refused.
     */
    public static int myActivityId;
    /**
     * The date the picker last returned, or the stored date in modify mode. It is passed back into
     * DatePickerFragment so the picker opens on it.
     */
    public String mySelectedDate;
    public LinearLayout loadingView;
    /**
     * Set only through setLectureListener. When it is null, the save and delete handlers skip the
     * onLectureChanged callback.
     */
    public OnLectureFragmentInteractionListener onLectureFragmentInteractionListener;
    public FontEditTextView LectureVideoET;
    public FontEditTextView LectureNameET;
    public FontEditTextView khateebNameET;
    public FontEditTextView dateET;
    public FontEditTextView LectureDataET;

    /**
     * The live flag is kept in isLiveLecture rather than read back from this button; the click
     * handler keeps the two in step.
     */
    public RadioButton isLiveLectureRadioButton;
    public LinearLayout chooseMosqueLL;
    public FontTextView selectedMosqueTV;
    /**
     * The mosque last picked in the chooser dialog. It is handed back to the dialog so the dialog
     * can mark the current choice.
     */
    public Mosque selectedMosque = null;
    public FontTextView startTimeTV;
    public FontTextView endTimeTV;
    /**
     * The from and to labels open the same pickers as the start and end time views. Only
     * startTimeTV and endTimeTV receive the chosen time.
     */
    public FontTextView fromTimeTV;
    public FontTextView toTimeTV;


    /**
     * The last time picked in either picker, formatted as hour:minute. It is written just before
     * the target view is updated.
     */
    public String selectedTime = "";
    public HeaderView headerView;
    public InternetConnectionControl connectionControl;
    public FragmentActivity mActivity;
    /**
     * Sent as the live flag in buildLectureParams. In modify mode it starts from
     * LecturesObj.isLive, and otherwise it keeps the field default of false.
     */
    public boolean isLiveLecture;
    public AddServiceOrActivityController addServiceOrActivityController;

    // Static accessors used by the listeners below
    public static FragmentActivity getFragmentActivity(AddLectureFragment fragment) {
        return fragment.mActivity;
    }

    /**
     * Like the other static getters below, this returns the instance field so the anonymous
     * listeners can reach it through AddLectureFragment.this.
     */
    public static FontEditTextView getDateET(AddLectureFragment fragment) {
        return fragment.dateET;
    }

    public static FontEditTextView getKhateebNameET(AddLectureFragment fragment) {
        return fragment.khateebNameET;
    }

    public static JSONObject getLectureParams(AddLectureFragment fragment) {
        return fragment.buildLectureParams();
    }

    public static JSONObject getDeleteParams(AddLectureFragment fragment) {
        return fragment.buildDeleteParams();
    }

    public static boolean isLiveLecture(AddLectureFragment fragment) {
        return fragment.isLiveLecture;
    }

    public static RadioButton getLiveLectureRadioButton(AddLectureFragment fragment) {
        return fragment.isLiveLectureRadioButton;
    }

    public static LinearLayout getLoadingView(AddLectureFragment fragment) {
        return fragment.loadingView;
    }

    public static JSONObject getUserParams(AddLectureFragment fragment) {
        return fragment.buildUserParams();
    }

    public static FontEditTextView getLectureNameET(AddLectureFragment fragment) {
        return fragment.LectureNameET;
    }

    public static FontTextView getStartTimeTV(AddLectureFragment fragment) {
        return fragment.startTimeTV;
    }

    public static FontTextView getEndTimeTV(AddLectureFragment fragment) {
        return fragment.endTimeTV;
    }

    public static OnLectureFragmentInteractionListener getLectureListener(AddLectureFragment fragment) {
        return fragment.onLectureFragmentInteractionListener;
    }

    public static FontEditTextView getLectureDataET(AddLectureFragment fragment) {
        return fragment.LectureDataET;
    }

    /**
     * Stores the flag on the fragment and returns the same value. The caller can then assign the
     * result again, as the live radio handler does.
     */
    public static boolean setLiveLecture(AddLectureFragment fragment, boolean isLiveLecture) {
        fragment.isLiveLecture = isLiveLecture;
        return isLiveLecture;
    }

    /**
     * Delegates to parseMosques, so the result is the same list of mosques, each holding a single
     * Activity.
     */
    public static List<Mosque> parseMosqueList(AddLectureFragment fragment, String response) {
        return fragment.parseMosques(response);
    }

    /**
     * Used when the caller is a MosqueViewFragment. That fragment becomes the static
     * onANItemChanged listener, which means MosqueViewFragment implements that interface.
     */
    public static AddLectureFragment newInstance(ActivityObject activityObject, int activityId,
                                                 final MosqueViewFragment onANItemChanged) {
        AddLectureFragment myFragment = new AddLectureFragment();
        // Writes the static id before any view exists. onCreate may replace it later from the
        // arguments bundle.
        myActivityId = activityId;
        AddLectureFragment.onANItemChanged = onANItemChanged;
        if (activityObject != null) {
            LecturesObj = activityObject;
            isInModifyMode = true;
        } else {
            LecturesObj = null;
            isInModifyMode = false;
        }
        return myFragment;
    }

    public static AddLectureFragment newInstance(ActivityObject activityObject, int activityId) {
        AddLectureFragment myFragment = new AddLectureFragment();
        myActivityId = activityId;
        // Takes the listener from MosqueViewFragment's weak reference. The result is null both
        // when no reference is stored and when the referenced fragment has already been collected.
        onANItemChanged = MosqueViewFragment.mosqueViewFragmentWeakReference == null ? null : MosqueViewFragment.mosqueViewFragmentWeakReference.get();
        if (activityObject != null) {
            LecturesObj = activityObject;
            isInModifyMode = true;
        } else {
            LecturesObj = null;
            isInModifyMode = false;
        }
        return myFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException here. Later dialogs and requests use mActivity.
        mActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An "activityId" argument, when present, overrides the static id set by newInstance.
        // getInt returns 0 when the key is missing, and save treats 0 as no mosque chosen.
        if (getArguments() != null) {
            myActivityId = getArguments().getInt("activityId");
        }
        // connectionControl is created here, yet the chooser handler calls the static
        // InternetConnectionControl.isConnected.
        connectionControl = new InternetConnectionControl();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_lecture, container, false);
        LectureNameET = rootView.findViewById(R.id.lecture_name_ET);
        khateebNameET = rootView.findViewById(R.id.khateeb_name_ET);
        dateET = rootView.findViewById(R.id.date_ET);
        LectureDataET = rootView.findViewById(R.id.lecture_data_ET);

        LectureVideoET = rootView.findViewById(R.id.video_link);



        FontButton saveButton = rootView.findViewById(R.id.lecture_save);
        FontButton deleteButton = rootView.findViewById(R.id.lecture_delete);
        loadingView = rootView.findViewById(R.id.lecture_LoadingView);
        chooseMosqueLL = rootView.findViewById(R.id.choose_mosque_layout);
        selectedMosqueTV = rootView.findViewById(R.id.selected_mosque_textview);

        startTimeTV = rootView.findViewById(R.id.startTime_lecture_textView);
        fromTimeTV = rootView.findViewById(R.id.startTime_from_lecture_textView);

        endTimeTV = rootView.findViewById(R.id.endTime_lecture_textView);
        toTimeTV = rootView.findViewById(R.id.endTime_to_lecture_textView);

        headerView = rootView.findViewById(R.id.lecture_header);
        // A known activity id makes choosing a mosque unnecessary, so the chooser row is hidden.
        // With 0 or less, the user must pick a mosque before save will accept the form.
        if (myActivityId > 0) {
            chooseMosqueLL.setVisibility(View.GONE);
        } else {
            chooseMosqueLL.setVisibility(View.VISIBLE);
        }


        dateET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker with the last chosen date. The picker is shown through the
                // platform FragmentManager, while the mosque dialog uses the support manager.
                DatePickerFragment frg = DatePickerFragment.newInstance(mySelectedDate);
                frg.show(getFragmentActivity(AddLectureFragment.this).getFragmentManager(), "Date Picker");
                frg.setOnDateChangeInterface(new DatePickerFragment.OnDateChangeInterface() {
                    @Override
                    public void onDateSelected(String date) {
                        getDateET(AddLectureFragment.this).setText(date);
                        // The date is kept both in the field, which is what save validates and
                        // sends, and in mySelectedDate, which seeds the picker next time.
                        mySelectedDate = date;
                    }
                });
            }
        });
        chooseMosqueLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mosque list is fetched only when online; otherwise a toast appears and no
                // loading view is shown.
                if (InternetConnectionControl
                        .isConnected(getFragmentActivity(AddLectureFragment.this))) {
                    Utilities.showLoading(getLoadingView(AddLectureFragment.this));
                    String baseServiceurl = URLs.CHOOSE_MOSQUE_URL;

                    HttpManager httpManager = new HttpManager(getFragmentActivity(AddLectureFragment.this));
                    // The body comes from buildUserParams: the fixed activityId and the profile's
                    // server user id.
                    httpManager.sendRequest(baseServiceurl, 1,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    if (response != null) {
                                        Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                        // Each parsed mosque carries one Activity, which holds
                                        // its massjedActivityId, after the news activity that
                                        // setActivities puts at index 0.
                                        List<Mosque> myMosques = parseMosques(response);
                                        ChooseMosqueDialogFragment chooseMosqueDialogFragment =
                                                new ChooseMosqueDialogFragment();
                                        chooseMosqueDialogFragment.setMosques(myMosques);
                                        // Passing the current selection lets the dialog know which
                                        // mosque was chosen before. The listener is attached after
                                        // show, which means it must be in place before the user
                                        // taps an item.
                                        chooseMosqueDialogFragment.setSellectedMosque(selectedMosque);
                                        chooseMosqueDialogFragment.show(getFragmentActivity(AddLectureFragment.this)
                                                        .getSupportFragmentManager(),
                                                "dialog");
                                        chooseMosqueDialogFragment.setCancelable(true);
                                        chooseMosqueDialogFragment.setChooseMosqueListener(
                                                new ChooseMosqueDialogFragment.ChooseMosqueListener() {
                                                    @Override
                                                    public void onMosqueSelected(Mosque selectedMosque1) {
                                                        if (selectedMosque1 != null) {
                                                            // A null selection leaves the previous mosque, label
                                                            // and id unchanged, and the dialog is still
                                                            // dismissed.
                                                            selectedMosque = selectedMosque1;
                                                            selectedMosqueTV.setText(selectedMosque1.getName());
                                                            // Replaces the static activity id, so the save check
                                                            // myActivityId <= 0 passes once a mosque with a
                                                            // positive id is chosen.
                                                            myActivityId = selectedMosque1.getActivities().get(1).getActivityId();

                                                        }
                                                        chooseMosqueDialogFragment.dismiss();

                                                    }
                                                });
                                    }

                                }

                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                    Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                            getFragmentActivity(AddLectureFragment.this).getResources()
                                                    .getString(R.string.error_tahfez_session_updating),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }, (getUserParams(AddLectureFragment.this)).toString());

                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, showing one toast:
                // mosque, then name, then date, then times. The khateeb name, description and
                // video link are not required.
                if (myActivityId <= 0) {
                    Toast.makeText(getFragmentActivity(AddLectureFragment.this), getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.error_choose_mosque),
                            Toast.LENGTH_SHORT).show();
                } else if (getLectureNameET(AddLectureFragment.this).getText().toString().equals("") || getLectureNameET(AddLectureFragment.this).getText().toString().isEmpty()) {
                    Toast.makeText(getFragmentActivity(AddLectureFragment.this), getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.error_enter_lecture_name),
                            Toast.LENGTH_SHORT).show();
                } else if (getDateET(AddLectureFragment.this).getText().toString().equals("") || getDateET(AddLectureFragment.this).getText().toString().isEmpty()){
                    Toast.makeText(getFragmentActivity(AddLectureFragment.this), getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.error_enter_lecture_date),
                            Toast.LENGTH_SHORT).show();

                } else if (getStartTimeTV(AddLectureFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time)) ||
                        getEndTimeTV(AddLectureFragment.this).getText().toString().equals(getResources().getString(R.string.zero_time))) {
                    // Reached when the start or end view still shows the zero_time text, meaning
                    // that time was never picked.
                    Toast.makeText(getFragmentActivity(AddLectureFragment.this), getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.error_enter_lecture_time),
                            Toast.LENGTH_SHORT).show();

                } else {

                    Utilities.showLoading(getLoadingView(AddLectureFragment.this));
                    String baseServiceurl;
                    // Add and modify send the same body from buildLectureParams and differ only in
                    // the URL. The body carries LecturesObj, which is null in add mode.
                    if (isInModifyMode == true) {
                        baseServiceurl = URLs.MODIFY_ACTIVITY_URL;
                    } else {
                        baseServiceurl = URLs.ADD_ACTIVITY_URL;
                    }
                    HttpManager httpManager = new HttpManager(getFragmentActivity(AddLectureFragment.this));
                    httpManager.sendRequest(baseServiceurl, 1,
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    if (response != null) {
                                        try {
                                            // The loading view is hidden only after a non-null
                                            // response arrives. The error listener hides it on
                                            // failure.
                                            Log.d("Lecture", response);
                                            Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                            try {
                                                JSONObject resObj = new JSONObject(response);
                                                // Success needs "result" to be true or a positive
                                                // Integer. Anything else, such as false, -1 or a
                                                // string, shows the error toast instead.
                                                if ((resObj.get("result") instanceof Boolean && (Boolean) resObj.get("result"))
                                                        || ((resObj.get("result") instanceof Integer) && (Integer) resObj.get("result") > 0)) {

                                                    // The listener receives an ActivityObject built from
                                                    // the form in modify mode. In add mode it receives a
                                                    // new, empty ActivityObject.
                                                    if (getLectureListener(AddLectureFragment.this) != null) {
                                                        ActivityObject activityObject = new ActivityObject();
                                                        // Both the date and the end date come from the
                                                        // single date field. The times, live flag and video
                                                        // link are not copied into this object.
                                                        if (LecturesObj != null) {
                                                            activityObject.setId(LecturesObj.getId());
                                                            activityObject.setName(getLectureNameET(AddLectureFragment.this).getText().toString());
                                                            activityObject.setDescription(getLectureDataET(AddLectureFragment.this).getText().toString());
                                                            activityObject.setInstructorName(getKhateebNameET(AddLectureFragment.this).getText().toString());
                                                            activityObject.setDate(getDateET(AddLectureFragment.this).getText().toString());
                                                            activityObject.setEndDate(getDateET(AddLectureFragment.this).getText().toString());
                                                        }
                                                        // onANItemChanged fires only when a lecture listener
                                                        // is set, since this call sits inside that check.
                                                        if (onANItemChanged != null)
                                                            onANItemChanged.onItemChanged();
                                                        getLectureListener(AddLectureFragment.this)
                                                                .onLectureChanged(activityObject);
                                                    }
                                                    // Modify pops back through this fragment's own tag,
                                                    // inclusive. Add pops only the top back stack entry.
                                                    if (isInModifyMode == true) {
                                                        Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                                                getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.Lecture_modified),
                                                                Toast.LENGTH_SHORT).show();
                                                        // getActivity is null once the fragment is detached,
                                                        // and then the pop is skipped.
                                                        if (getActivity() != null)
                                                            getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                                    } else {
                                                        Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                                                getFragmentActivity(AddLectureFragment.this).getResources().getString(R.string.Lecture_added),
                                                                Toast.LENGTH_SHORT).show();
                                                        if (getActivity() != null)
                                                            getActivity().getSupportFragmentManager().popBackStack();
                                                    }


                                                } else {
                                                    Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                                            getFragmentActivity(AddLectureFragment.this).getResources()
                                                                    .getString(R.string.error_tahfez_session_updating),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not valid JSON, or that has no
                                                // "result" key, is only printed; the user sees no
                                                // toast.
                                                e.printStackTrace();
                                            }

                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                }

                            },
                            // Create the error listener
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Volley errors such as a timeout or a non-success status land
                                    // here. The form stays open so the user can try again.
                                    Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                    Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                            getFragmentActivity(AddLectureFragment.this).getResources()
                                                    .getString(R.string.error_tahfez_session_updating),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }, (getLectureParams(AddLectureFragment.this)).toString());

                }
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete sends no confirmation prompt and no connectivity check. The button is
                // visible only in modify mode, so LecturesObj is set when this runs.
                Utilities.showLoading(getLoadingView(AddLectureFragment.this));
                String baseServiceurl = URLs.DELETE_ACTIVITY_URL;


                HttpManager httpManager = new HttpManager(getFragmentActivity(AddLectureFragment.this));
                httpManager.sendRequest(baseServiceurl, 1,
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                if (response != null) {
                                    try {
                                        // The reply is logged under the same tag as the Tahfez
                                        // screens, and the error messages use a Tahfez string too.
                                        Log.d("tahfez_sessions", response);
                                        Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                        // A refused delete shows the updating error and keeps the form.
                                        if (!Utilities.isAccepted(response)) {
                                            Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                                    getFragmentActivity(AddLectureFragment.this).getResources()
                                                            .getString(R.string.error_tahfez_session_updating),
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // An empty ActivityObject tells the listener that the
                                        // lecture was removed.
                                        if (getLectureListener(AddLectureFragment.this) != null) {
                                            getLectureListener(AddLectureFragment.this)
                                                    .onLectureChanged(new ActivityObject());
                                        }

                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    // Runs for any accepted reply, including one where the try
                                    // block threw NumberFormatException. It does not run when the
                                    // early return above was taken.
                                    if (onANItemChanged != null)
                                        onANItemChanged.onItemChanged();
                                    Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                            getFragmentActivity(AddLectureFragment.this).getResources()
                                                    .getString(R.string.delete_done),
                                            Toast.LENGTH_SHORT).show();
                                    // Like modify, delete pops through this fragment's tag,
                                    // inclusive.
                                    if (getActivity() != null)
                                        getActivity().getSupportFragmentManager().popBackStack(getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                                }

                            }

                        },
                        // Create the error listener
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Utilities.hideLoading(getLoadingView(AddLectureFragment.this));
                                Toast.makeText(getFragmentActivity(AddLectureFragment.this),
                                        getFragmentActivity(AddLectureFragment.this).getResources()
                                                .getString(R.string.error_tahfez_session_updating),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }, (getDeleteParams(AddLectureFragment.this)).toString());
            }

        });

        // Prefilling needs LecturesObj, which isInModifyMode guarantees is non-null because
        // newInstance sets both together. The name field is filled from getTitle, although save
        // builds its object with setName.
        if (isInModifyMode == true) {
            saveButton.setText(mActivity.getResources().getString(R.string.modify));
            deleteButton.setVisibility(View.VISIBLE);
            // Filling startTimeTV and endTimeTV with stored values means the zero_time check
            // passes without reopening the pickers.
            LectureNameET.setText(LecturesObj.getTitle());
            khateebNameET.setText(LecturesObj.getInstructorName());
            dateET.setText(LecturesObj.getDate());
            mySelectedDate = LecturesObj.getDate();
            startTimeTV.setText(LecturesObj.getStartTime());
            endTimeTV.setText(LecturesObj.getEndTime());
            LectureDataET.setText(LecturesObj.getDescription());
            LectureVideoET.setText(LecturesObj.getVideoUrl());
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.EDIT_Lectures);

        } else {
            AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.ADD_Lectures);
            deleteButton.setVisibility(View.GONE);
        }


        isLiveLectureRadioButton = rootView.findViewById(R.id.lecture_isLive_radioButton);
        if (isInModifyMode == true) {
            // The live flag is on only when isLive holds exactly the string "true". Any other
            // value, including null, leaves it off.
            isLiveLecture = "true".equals(LecturesObj.isLive);
            isLiveLectureRadioButton.setChecked(isLiveLecture);
        }
        // A RadioButton does not uncheck itself when tapped again, so this handler flips the flag
        // and sets the checked state by hand. For example, a checked button becomes unchecked and
        // isLiveLecture becomes false.
        isLiveLectureRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLiveLecture(AddLectureFragment.this) == true) {
                    isLiveLecture = setLiveLecture(AddLectureFragment.this, false);
                    getLiveLectureRadioButton(AddLectureFragment.this).setChecked(false);
                } else {
                    isLiveLecture = setLiveLecture(AddLectureFragment.this, true);
                    getLiveLectureRadioButton(AddLectureFragment.this).setChecked(true);
                }

            }
        });
        // Created after the listeners are set up but before any click can fire. buildLectureParams
        // depends on it.
        addServiceOrActivityController = new AddServiceOrActivityController();

        // The start view and the from label both target startTimeTV, so either one opens the same
        // picker.
        startTimeTV. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getStartTimeTV(AddLectureFragment.this));
            }
        });
        // The from label is only a wider tap target for the start time.
        fromTimeTV. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getStartTimeTV(AddLectureFragment.this));
            }
        });

        endTimeTV. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getEndTimeTV(AddLectureFragment.this));
            }
        });
        // The to label is only a wider tap target for the end time.
        toTimeTV. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(getEndTimeTV(AddLectureFragment.this));
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Expects an object whose "result" is an array of mosque objects. Any item that lacks one of
     * the six read keys, or has a value of the wrong type, is skipped by the inner catch.
     */
    public final List<Mosque> parseMosques(String response) {
        List<Mosque> mosqueList = new ArrayList<Mosque>();
        JSONObject jObj;
        try {
            {
                jObj = new JSONObject(response);

                // When "result" is missing or is not an array, the outer catch runs and the empty
                // list is returned.
                JSONArray jsonMosqueObj = jObj
                        .getJSONArray("result");

                for (int i = 0; i < jsonMosqueObj.length(); i++) {
                    Mosque mosque = new Mosque();
                    JSONObject obj;
                    // The cast assumes every array element is an object. A plain value would throw
                    // ClassCastException, which neither catch handles.
                    obj = (JSONObject) jsonMosqueObj.get(i);

                    try {

                        int mosqueId = obj
                                .getInt("massjedId");
                        String imageProfile = obj
                                .getString("imageProfile");
                        // The "cityName" value is stored as the city, and "name" is stored as the
                        // mosque's display name used in the chooser label.
                        String mosqueName = obj
                                .getString("cityName");
                        String mosqueLocation = obj
                                .getString("region");
                        String massjedName = obj
                                .getString("name");

                        // This local shadows the static myActivityId, so parsing leaves the form's
                        // current id unchanged. The value is kept only inside the mosque's
                        // Activity.
                        int myActivityId = obj
                                .getInt("massjedActivityId");

                        mosque.setId(mosqueId);
                        mosque.setImageProfile(imageProfile);
                        mosque.setCityName(mosqueName);
                        mosque.setRegion(mosqueLocation);
                        mosque.setName(massjedName);


                        // Each mosque gets a new list holding exactly one Activity, whose only
                        // field set is the id.
                        Activity activity = new Activity();
                        activity.setActivityId(myActivityId);
                        ArrayList<Activity> myActivity = new ArrayList<>();
                        myActivity.add(activity);

                        mosque.setActivities(myActivity);


                        // A mosque is added only after all of its fields parse. For example, an
                        // item without "region" never reaches this line.
                        mosqueList.add(mosque);


                    } catch (JSONException e) {
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the mosques parsed before any failure, so the list may be empty. The method
        // never returns null.
        return mosqueList;
    }



    /**
     * Must be called by the host for save and delete to report through onLectureChanged; nothing
     * in this class sets the listener itself.
     */
    public void setLectureListener(OnLectureFragmentInteractionListener listener) {
        onLectureFragmentInteractionListener = listener;
    }


    /**
     * Builds the body for the mosque list request. Both values are sent as strings. Any
     * JSONException makes the method return null instead of an object.
     */
    public final JSONObject buildUserParams() {
        JSONObject result = null;
        try {

            result = new JSONObject();
            // The value 5 is fixed and does not depend on myActivityId or on the lecture.
            result.put("activityId", String.valueOf(5));
            result.put("userId", String.valueOf(Profile.getInstance(mActivity).getServerId()));

        } catch (JSONException e) {
            // Only reads the exception's message. The result below is then null, and the caller's
            // toString would throw on it.
            e.getMessage();
            result = null;
        }
        return result;
    }

    public final JSONObject buildLectureParams() {
        Log.d("resposss", "" + mySelectedDate);
        // Reads the current text of every field at call time, so the body matches what the user
        // sees when tapping save. The start and end times go out exactly as displayed, in
        // hour:minute form.
        return addServiceOrActivityController.buildActivityJson(LecturesObj, myActivityId,
                LectureNameET.getText().toString(),"",
                LectureDataET.getText().toString(), isLiveLecture,
                khateebNameET.getText().toString(), LectureVideoET.getText().toString(), dateET.getText().toString(), ""
                , startTimeTV.getText().toString(), endTimeTV.getText().toString(), null, "");
    }


    /**
     * The body holds only the lecture id, as a string. With no lecture loaded, it is an empty JSON
     * object.
     */
    public final JSONObject buildDeleteParams() {
        JSONObject result = null;
        try {

            result = new JSONObject();
            // LecturesObj is non-null in modify mode, the only mode in which the delete button is
            // visible.
            if (LecturesObj != null) {
                result.put("activityId", String.valueOf(LecturesObj.getId()));
            }

        } catch (JSONException e) {
            e.getMessage();
            result = null;
        }
        return result;
    }


    /**
     * Opens a time picker in 12-hour display and writes the result into the given view. Start and
     * end use separate views, so picking one time leaves the other as it was.
     */
    public void showTimePicker(final FontTextView fontTextView) {
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinute = c.get(Calendar.MINUTE);
        // The picker opens at the current device time, not at the time already shown in the view.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(),
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // hourOfDay runs from 0 to 23 and the minute is not zero-padded. For
                        // example, 9:05 PM becomes "21:5" and 7:30 AM becomes "7:30".
                        selectedTime = hourOfDay + ":" + minute;
                        fontTextView.setText(selectedTime);
                    }
                }, mHour, mMinute, false);

        timePickerDialog.show();
    }

    /**
     * Implemented by the host screen to receive the saved lecture, or an empty ActivityObject
     * after a delete.
     */
    public interface OnLectureFragmentInteractionListener {
        void onLectureChanged(ActivityObject newActivityObject);
    }

    /**
     * Called once after each successful save or delete. newInstance can set it to a
     * MosqueViewFragment.
     */
    public interface onANItemChanged {
        void onItemChanged();
    }


}
