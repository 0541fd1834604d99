/*
 * Shows the signed-in Profile singleton and lets the user edit its email, notification choice and
 * location. Each edit is written straight into that shared object as it happens. Nothing reaches
 * the server until saveProfile, run by the save button or the back key, sends the whole profile
 * through createAccount. A response closes the screen, either by finishing LoginActivity or by
 * clearing the host's back stack; an error keeps the screen open with a toast. Saving needs a
 * valid email, so an empty or malformed one only shows the warning.
 */
package com.melvonix.almasjed.Fragments.LoginFragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;

import com.melvonix.almasjed.Activities.ActivityWithFragmentsActivity;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.LocationDetectionOnMap;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;
import com.melvonix.almasjed.Interfaces.SwitchListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.LoadingView;
import com.melvonix.almasjed.Views.OnOffSwitch;
import com.squareup.picasso.Picasso;

public class ViewProfileFragment extends MadarWithBackListenerFragment {

    public ImageView profilePhoto;
    public Button save;
    public EditText emailEditText;
    public TextView emailText, requiredEmailWarning, locationText, name;
    public ViewFlipper emailFlipper;
    public LoadingView loadingView;
    public OnOffSwitch notificationsActivation;
    /**
     * The same instance the login screen filled, so edits here change it for every holder of the
     * singleton even if they are never saved.
     */
    public Profile currentUser;
    public Context context;
    public LinearLayout locationLayout;

    /**
     * Both the save button and the back key go through this one entry point.
     */
    public static void requestSave(ViewProfileFragment profileFragment) {
        profileFragment.saveProfile();
    }

    public void closeScreen() {
        // Opened from login, the whole LoginActivity closes; any other host must be an
        // ActivityWithFragmentsActivity, whose back stack is cleared.
        if (context instanceof LoginActivity) ((Activity) context).finish();
        else ((ActivityWithFragmentsActivity) context).clearBackStack();
    }

    public final void saveProfile() {
        if (!currentUser.getEmail().equals("") && isValidEmail(currentUser.getEmail())) {
            loadingView.setVisibility(View.VISIBLE);
            currentUser.createAccount(context, new OnUserAccountListener() {
                @Override
                public void onUserAccountUpdated(int responseCode) {
                    closeScreen();
                }

                @Override
                public void onError() {
                    // On error the loading view is hidden and the screen stays open, so the user
                    // can save again.
                    loadingView.setVisibility(View.GONE);
                    Toast.makeText(context, "error save profile", Toast.LENGTH_SHORT).show();
                }
            });
        } else requiredEmailWarning.setVisibility(View.VISIBLE);

    }


    public static boolean isValidEmail(String target) {
        // TextUtils.isEmpty covers both null and "", so null never reaches the matcher.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onAttach(Context context) {
        // Cached here because onCreateView and every callback below use this context and this
        // profile.
        currentUser = Profile.getInstance(context);
        this.context = context;
        super.onAttach(context);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater
                .inflate(R.layout.view_profile, container, false);
        save = (Button) rootView.findViewById(R.id.viewProfile_save_button);
        emailEditText = (EditText) rootView.findViewById(R.id.viewProfile_email_editText);
        emailText = (TextView) rootView.findViewById(R.id.viewProfile_email_TextView);
        name = (TextView) rootView.findViewById(R.id.viewProfile_ProfileName);
        locationText = (TextView) rootView.findViewById(R.id.viewProfile_location_textView);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.viewProfile_location_LinearLayout);
        profilePhoto = (ImageView) rootView.findViewById(R.id.viewProfile_ProfileImageView);
        emailFlipper = (ViewFlipper) rootView.findViewById(R.id.viewProfile_emailFlipper);
        notificationsActivation = (OnOffSwitch) rootView.findViewById(R.id.viewProfile_notificationOnOff);
        requiredEmailWarning = (TextView) rootView.findViewById(R.id.viewProfile_requiredEmailText);
        loadingView = (LoadingView) rootView.findViewById(R.id.viewProfile_loading);

        name.setText(currentUser.getName());
        emailText.setText(currentUser.getEmail());
        emailEditText.setText(currentUser.getEmail());
        locationText.setText(currentUser.getAddress());
        // Child 1 is chosen only for a non-empty email from a social provider; a social account
        // without an email, and every other account, get child 0.
        if (currentUser.getIsEmailFromSocial() && currentUser.getEmail() != null && !currentUser.getEmail().equals("")) {
            emailFlipper.setDisplayedChild(1);
        } else {
            emailFlipper.setDisplayedChild(0);
        }

        // The switch writes into the profile at once; the choice is only sent with the next save.
        notificationsActivation.setSwitchOn(currentUser.getRecieveNotifications());
        notificationsActivation.setSwitchListener(new SwitchListener() {
            @Override
            public void onSwitchChanged(boolean isOn) {
                currentUser.setRecieveNotifications(isOn);
            }
        });

        // Picasso loads the photo only when a URL is set; otherwise the layout's own image stays.
        if (currentUser.getProfileImage() != null && !currentUser.getProfileImage().equals("")) {
            Picasso.get().load(currentUser.getProfileImage()).into(profilePhoto);
        }

        locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map dialog reports back through the listener, and only a full location
                // entity changes the profile.
                final LocationDetectionOnMap dFragment = new LocationDetectionOnMap();
                dFragment.show(getFragmentManager(), "Dialog Fragment map profile");

                dFragment.setLocationDialogListener(new LocationDialogListener() {
                    @Override
                    public void onLocationEntitySelected(LocationEntity location) {
                        currentUser.setLocation(location);
                        locationText.setText(currentUser.getAddress());
                        // The dialog is dismissed only while it is still visible, so a callback
                        // after it has closed does not dismiss it again.
                        if (dFragment != null && dFragment.isVisible())
                            dFragment.dismiss();
                    }

                    @Override
                    public void onCoordinatesSelected(double latitude, double longitude) {
                    }

                    @Override
                    public void onAddressSelected(String selectedAddress) {
                        // An address alone counts as a failed detection: the dialog closes and the
                        // stored location stays unchanged.
                        if (dFragment != null && dFragment.isVisible())
                            dFragment.dismiss();
                        Toast.makeText(context, getString(R.string.could_not_detect_location), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });

                AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.DETECT_USER_LOCATION_ON_MAP);
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // The warning follows the raw length, but the email is stored trimmed. Typing "  "
                // hides the warning yet stores "", which saveProfile rejects, showing the warning
                // again.
                if (s.toString().length() > 0) {
                    requiredEmailWarning.setVisibility(View.GONE);
                } else {
                    requiredEmailWarning.setVisibility(View.VISIBLE);
                }
                currentUser.setEmail(s.toString().trim());

            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewProfileFragment.requestSave(ViewProfileFragment.this);
            }
        });
        // The root must be focusable and focused so that its key listener receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both down and up, and saving runs only on up, so one press
                // saves once. The back key does not pop the screen itself; the screen closes only
                // after createAccount answers.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        ViewProfileFragment.requestSave(ViewProfileFragment.this);
                    return true;
                }
                return false;
            }
        });
        return rootView;
    }
}
