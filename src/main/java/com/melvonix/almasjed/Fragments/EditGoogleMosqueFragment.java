/*
 * Edits a mosque whose name is only displayed and cannot be typed, building on
 * EditMosqueFragment's shared fields, listeners and setupViews/populateFields logic. onCreateView
 * binds this layout's views into the inherited fields, adds keyboard dismissal to the five
 * prayer-time fields, and only then calls setupViews and populateFields, which need those views.
 * Saving copies the form into updatedMosque, shows loading, reverse-geocodes the loaded mosque's
 * latitude and longitude through PlacesControl, overwrites the location fields with the result,
 * and submits through UserController with editMosqueListener. A map dialog for picking a location
 * reports through the inherited mapListener.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.PlacesControl;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.LocationDetectionOnMap;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

public class EditGoogleMosqueFragment extends EditMosqueFragment {

    /**
     * Created on the first Save click and reused for later saves.
     */
    public PlacesControl placesController;


    /**
     * A TextView, not an EditText, so the name shown by populateFields is what fillUpdatedMosque
     * copies back.
     */
    public TextView mosqueName;

    /**
     * Mosque and listener are stored through setters on the instance, not in a Bundle.
     */
    public static EditGoogleMosqueFragment newInstance(Mosque mosque, CallbackInterface ci) {
        EditGoogleMosqueFragment f = new EditGoogleMosqueFragment();
        f.setMosque(mosque);
        f.setMosqueDataChangesListener(ci);
        return f;
    }

    @Override
    public void fillUpdatedMosque() {
        // The name is set first; the parent then fills the remaining fields of updatedMosque from
        // the form.
        updatedMosque.setName(mosqueName.getText().toString());
        super.fillUpdatedMosque();
    }

    @Override
    public void populateFields() {
        // The parent fills its fields first, then the name is shown; mosqueName must already be
        // bound, which onCreateView ensures before calling this.
        super.populateFields();
        mosqueName.setText(mosque.getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every inherited view field must be assigned before setupViews and populateFields at the
        // end of this method, because both read them.
        View view = inflater.inflate(R.layout.edit_googlemosque, container, false);
        loadingView = view.findViewById(R.id.AddGoogleMosque_Loading);
        mosqueName = (TextView) view.findViewById(R.id.AddGoogleMosque_MosqueNameTextView);
        emamName = (EditText) view.findViewById(R.id.AddGoogleMosque_EmamNameEditText);
        muzzenName = (EditText) view.findViewById(R.id.AddGoogleMosque_muzzenNameEditText);
        address = (TextView) view.findViewById(R.id.AddGoogleMosque_AddressTextView);
        setMeAdminCheckBox = (CheckBox) view.findViewById(R.id.AddGoogleMosque_SetMeAdminCheckBox);
        fajrTime = (EditText) view.findViewById(R.id.AddGoogleMosque_FajrEditText);
        zuhrTime = (EditText) view.findViewById(R.id.AddGoogleMosque_ZuhrEditText);
        asrTime = (EditText) view.findViewById(R.id.AddGoogleMosque_AsrEditText);
        maghrebTime = (EditText) view.findViewById(R.id.AddGoogleMosque_MaghrebEditText);
        eshaaTime = (EditText) view.findViewById(R.id.AddGoogleMosque_EshaaEditText);
        // On the Enter key or the Done or Search IME action, clears focus and hides the keyboard
        // and returns true to consume the event; other actions return false for default handling.
        // The event is null for plain IME actions, hence the null check.
        fajrTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    fajrTime.clearFocus();

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(fajrTime.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Same keyboard handling as the Fajr field.
        zuhrTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    zuhrTime.clearFocus();

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(zuhrTime.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Same keyboard handling as the Fajr field.
        asrTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    asrTime.clearFocus();

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(asrTime.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Same keyboard handling as the Fajr field.
        maghrebTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    maghrebTime.clearFocus();

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(maghrebTime.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Same keyboard handling as the Fajr field.
        eshaaTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_SEARCH) {
                    eshaaTime.clearFocus();

                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(eshaaTime.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        saveButton = (Button) view.findViewById(R.id.AddGoogleMosque_SaveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads a shared static connectivity flag; when it is false the save is refused
                // with a toast and no request or loading starts.
                if (MadarGeneralFragment.isInternetAvailable) {

                    // The form is copied before the async lookup, so edits made while loading is
                    // shown do not reach the submitted mosque.
                    fillUpdatedMosque();
                    startLoading();

                    // The inherited context is cast to Activity here, so it must be an Activity
                    // when Save is pressed.
                    if (placesController == null) placesController = new PlacesControl((Activity) context);
                    // Uses the loaded mosque's coordinates, not updatedMosque's, for the
                    // reverse-geocode.
                    placesController.fetchLocation(mosque.getLat(), mosque.getLng(), new GooglePlacesGettingAndAParseListener() {
                        @Override
                        public void onLocationParsed(LocationEntity entity) {
                            // Country, city, region and address from the geocode replace whatever
                            // fillUpdatedMosque put in these fields.
                            updatedMosque.setCountryName(entity.getCountryName());
                            updatedMosque.setCityName(entity.getCityName());
                            updatedMosque.setRegion(entity.getRegion());
                            updatedMosque.setAddress(entity.getAddress());
                            updatedMosque.setAddress(entity.getAddress());

                            UserController controller = new UserController();
                            // The result of the submit, including success handling, goes to the
                            // inherited editMosqueListener; setMeAdminCheckBox decides whether the
                            // current user is requested as admin.
                            controller.submitMosqueAsOwner(context, updatedMosque, userId, setMeAdminCheckBox.isChecked(), editMosqueListener);

                        }

                        @Override
                        public void onError(String errorMessage) {
                            // The callback can arrive after the fragment lost its context; then
                            // loading is not hidden and no toast is shown.
                            if (context != null) {

                                hideLoading();
                                Toast.makeText(context, "فشل في اضافة المسجد", Toast.LENGTH_SHORT).show();
                                Log.e(Constants.TAG, "error " + errorMessage);
                            }
                        }
                    });

                } else {
                    // Offline case; loading was never started, so there is nothing to hide.
                    Toast.makeText(context, "فشل في تعديل بيانات المسجد", Toast.LENGTH_SHORT).show();

                }
            }

        });

        getLocationButton = view.findViewById(R.id.AddGoogleMosque_GetLocation_Button);
        getLocationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new map dialog is made on each click and reports the chosen location through
                // the inherited mapListener.
                dFragment = new LocationDetectionOnMap();
                // Show DialogFragment

                dFragment.setLocationDialogListener(mapListener);
                dFragment.show(getFragmentManager(), "Dialog Fragment");
                // Logs a screen view for the map-detection screen each time the dialog is opened.
                AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.DETECT_MOSQUE_LOCATION_ON_MAP);
            }
        });

        // Initializing Load Photo ImageViews
        imageViews = new ArrayList<>();
        // Four gallery slots, each pairing an image with its delete icon; the third argument is
        // null for every slot.
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.AddGoogleMosque_ImageView1), (ImageView) view.findViewById(R.id.AddGoogleMosque_DeleteImage1), null));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.AddGoogleMosque_ImageView2), (ImageView) view.findViewById(R.id.AddGoogleMosque_DeleteImage2), null));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.AddGoogleMosque_ImageView3), (ImageView) view.findViewById(R.id.AddGoogleMosque_DeleteImage3), null));
        imageViews.add(new MosqueImageView((ImageView) view.findViewById(R.id.AddGoogleMosque_ImageView4), (ImageView) view.findViewById(R.id.AddGoogleMosquee_DeleteImage4), null));

        // The profile image is held apart from the gallery list.
        profileImage = new MosqueImageView((ImageView) view.findViewById(R.id.AddGoogleMosque_ProfileImageView), (ImageView) view.findViewById(R.id.AddGoogleMosque_ProfileDeleteImageView), null);
        featuresRecyclerView = (RecyclerView) view.findViewById(R.id.AddGoogleMosque_Features_List);

        // Vertical scrolling is turned off so the features list does not scroll by itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        featuresRecyclerView.setLayoutManager(layoutManager);
        // Must run after all views above are bound; setupViews comes before populateFields.
        setupViews();
        populateFields();

        return view;
    }
}
