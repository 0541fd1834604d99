/*
 * Shows a mosque that has no server id yet, with its name, address and follow state, and lets the
 * user follow it, unfollow it, view it on a map or edit it. Taps on the follow controls go to
 * FollowClickListener. It first fetches a location for the mosque's coordinates through
 * PlacesControl. It then either unfollows through UserController, or follows and walks the user
 * through feature and times dialogs before submitting the mosque. FollowCallBack and
 * UnFollowCallBack receive the server replies, reset the follow button and pass the changed mosque
 * to the listener of the previous screen. The one mosque object, the context saved in onAttach and
 * the static MadarGeneralFragment.isInternetAvailable flag are shared by all of these, and
 * newInstance must set the mosque before the view is created.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.PlacesControl;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.MosqueFeature;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.Service;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.ShowLocationOnMapFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.ConnectToInternetListener;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every callback here works on the single mosque field and changes it in place, so the previous
 * screen's listener receives the same object that this screen shows.
 */
public class GoogleMosqueViewFragment extends NoLoginFragment
{
    private MosqueController mosqueController;

    private HeaderView header;
    private String mosqueNameValue;
    /**
     * Saved in onAttach; most callbacks check it for null before showing toasts, since a reply may
     * arrive after the fragment has been detached.
     */
    private Context context;
    private Fragment currentFragment;

    private View loadingView;
    /**
     * Shown in place of followContainer while a follow or unfollow request runs; showFollowLoading
     * and hideFollowLoading swap the two.
     */
    private View followLoadingView;
    private View setMeAdminLoadingView;
    private Button edit;
    private ImageView follow;
    private ImageView followImageView;
    private TextView mosqueName;
    private ImageView profileImage;
    private TextView address;
    private TextView followText;
    private ImageView locationImageView;

    private UserController userController;
    private PlacesControl placesController;
    private NoInternetView noInternetView;

    private RelativeLayout followContainer;


    private UnFollowCallBack unFollowCallBack;
    private FollowCallBack followCallBack;
    private InternetConnectionListener internetConnectionListener;


    /**
     * Built in onCreateView, so it is null until the view exists; both follow controls and the
     * deferred login action call it.
     */
    public FollowClickListener followClickListener;


    /**
     * Handed to the edit fragments, which report the edited mosque back through it.
     */
    private MosqueDatachangesListener mosqueDatachangesListener;

    /**
     * An id of zero or less means the mosque has no server record yet; a successful follow or
     * submit writes the returned id into it.
     */
    private Mosque mosque;
    /**
     * May be null; every call to it is guarded by a null check.
     */
    CallbackInterface previousmosqueDataChangedListener;
    private int mosqueId;
    /**
     * Pending action for onResume to run once a login has completed.
     */
    private WaitLoginAction waitLoginAction = null;


    public GoogleMosqueViewFragment()
    {
        // Required empty public constructor
    }





    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param mosque
     * @param previousmosqueDataChangedListener
     * @return A new instance of fragment GoogleMosqueViewFragment.
     */
    public static GoogleMosqueViewFragment newInstance(Mosque mosque, CallbackInterface previousmosqueDataChangedListener)
    {
        // The mosque must not be null here, because its name is read at once to fill the header
        // title before any view exists.
        GoogleMosqueViewFragment fragment = new GoogleMosqueViewFragment();


        fragment.setMosque(mosque);
        fragment.setMosqueNameValue(mosque.getName());
        fragment.setPreviousDataChangedListener(previousmosqueDataChangedListener);
        return fragment;
    }



    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept for toasts, resources and the casts to FragmentActivity, android.app.Activity and
        // ActivityWithFragments used below.
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
         View view = inflater.inflate(R.layout.googlemosque_view, container, false);
        followClickListener = new FollowClickListener();

        // The static flag is refreshed every time the view is built; the click handlers and
        // FollowClickListener read it instead of checking the connection again.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(getContext());

        followContainer = (RelativeLayout) view.findViewById(R.id.GoogleMosqueView_FollowRelativeLayout);
        // A tap on the container skips the internet and login checks done for the icon below,
        // because FollowClickListener repeats both checks itself.
        followContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                followClickListener.onResult(mosque);

            }
        });
        currentFragment = this;
        header = (HeaderView) view.findViewById(R.id.GoogleMosqueView_Header);

        followImageView = (ImageView) view.findViewById(R.id.GoogleMosqueView_FollowImageView);


        // Looked up with the same id as followImageView, so both fields refer to one view.
        follow = (ImageView) view.findViewById(R.id.GoogleMosqueView_FollowImageView);
        follow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.d("mID", "" + mosque.getId());
                if (mosque != null)
                {
                    if (MadarGeneralFragment.isInternetAvailable)
                    {
                        // If login is already in place, the click goes on at once. Otherwise the
                        // deferred action goes through FollowClickListener after login.
                        if (requireLogin(new WaitLoginAction(followClickListener, mosque))) {
                            // Both branches call the same listener, which itself chooses between
                            // follow and unfollow from isFollow.
                            showFollowLoading();

                            if (!mosque.isFollow())
                            {
                                followClickListener.onResult(mosque);

                            } else
                            {
                                followClickListener.onResult(mosque);

                            }
                        }
                    } else
                    {
                        showNoInternetToast();

                    }
                }
            }
        });

        edit = (Button) view.findViewById(R.id.GoogleMosqueView_AddMosqueData);
        edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The login check and the choice of edit screen are made inside openEditMosque.
                openEditMosque();
            }
        });


        profileImage = (ImageView) view.findViewById(R.id.GoogleMosqueView_ProfileImageView);

        locationImageView = (ImageView) view.findViewById(R.id.GoogleMosqueView_ShowLocationImageView);
        locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mosque != null)
                {
                    // The map dialog gets the mosque's coordinates, name and distance, and is
                    // shown through the activity's fragment manager, so the context must be a
                    // FragmentActivity.
                    ShowLocationOnMapFragment.newInstance(mosque.getLat(), mosque.getLng(), mosque.getName(), mosque.getDistance()).show(((FragmentActivity) context).getSupportFragmentManager(), "Location");
                }
            }
        });


        followText = (TextView) view.findViewById(R.id.GoogleMosqueView_FollowText);

        address = (TextView) view.findViewById(R.id.GoogleMosqueView_AddressTextView);
        mosqueName = (TextView) view.findViewById(R.id.GoogleMosqueView_NameTexView);


        // The title is padded with spaces on both sides; populateFields sets the same text again
        // on resume.
        header.setTitleText(" " +  getString(R.string.mosque) + " " + mosqueNameValue + " ");
        followLoadingView = view.findViewById(R.id.GoogleMosqueView_FollowLoadingView);
        // The controllers and callbacks are created at the end of onCreateView, before the view is
        // returned, so they already exist when the first click can arrive.
        userController = new UserController();
        followCallBack = new FollowCallBack();
        unFollowCallBack = new UnFollowCallBack();
        internetConnectionListener = new InternetConnectionListener();

        mosqueController = new MosqueController();
        mosqueDatachangesListener = new MosqueDatachangesListener();
        Log.i(Constants.TAG, "view created");
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // onResume runs after onCreateView, so the views that populateFields writes to are already
        // bound.
        super.onResume();
        // A mosque that already has a server id is not shown here
        if (mosque != null && mosque.getId() <= 0)
        {

            // Only a mosque without a server id is filled in on this screen.
            populateFields();
        }
        else
        if (mosque != null && mosque.getId() > 0)
        {
            // Once the mosque has a positive id, this screen no longer applies and the activity
            // goes back.
            getActivity().onBackPressed();
        }

        // The pending action runs only after a login, and it is cleared so that a later resume
        // does not run it a second time.
        if (waitLoginAction != null && Profile.getInstance(getContext()).isLoggedIn())
        {
            // A null argument is passed here, so the action relies on the object it was built
            // with.
            waitLoginAction.onResult(null);
            waitLoginAction = null;
        }
    }

    /**
     * Has no methods of its own, so any default behaviour comes from ConnectToInternetListener.
     */
    private class InternetConnectionListener implements ConnectToInternetListener
    {

        public InternetConnectionListener()
        {

        }
    }

    /**
     * Fills the views from the mosque and its stored name, and sets the follow button to match
     * isFollow.
     */
    private void populateFields()
    {

        if (mosque != null && context != null)
        {
            if (header != null)
            {
                header.setTitleText(" " + getString(R.string.mosque) + " " +  mosqueNameValue + " ");
            }


            address.setText(mosque.getAddress());
            mosqueName.setText(mosqueNameValue);
            // populateFields is only called for ids of zero or less, so the image is set only for
            // negative ids: an id of -3 sets it, while 0 leaves the layout's default image.
            if(mosque.getId() != 0) {
                profileImage.setImageResource(mosque.getImageResourceId());
            }
            if (mosque.isFollow())
            {
                setFollowButtonToFollowing();
            } else
            {
                setFollowButtonToFollow();
            }
        }
    }

    public void setMosqueNameValue(String mosqueNameValue) {
        this.mosqueNameValue = mosqueNameValue;
    }

    public void setPreviousDataChangedListener(CallbackInterface previousmosqueDataChangedListener) {
        this.previousmosqueDataChangedListener = previousmosqueDataChangedListener;
    }

    /**
     * onSuccess carries the result as a Boolean, and true means the unfollow took effect.
     * onFailure shows the same toast as the false branch.
     */
    private class UnFollowCallBack implements FailableCallbackInterface
    {


        private UnFollowCallBack()
        {

        }



        /**
         * The failure object is cast to String for the log, so callers must pass a String message.
         */
        @Override
        public void onFailure(Object object)
        {
            if (context != null)
            {
                hideFollowLoading();
                Log.e(Constants.TAG, (String) object);
                showToast(context, "حدث خطااثناء محاولة إلغاء متابعة المسجد");
            }
        }

        @Override
        public void onSuccess(Object object)
        {

            hideFollowLoading();
            // A null result would fail this unboxing cast; only true updates the state.
            if ((Boolean) object)
            {
                if (context != null)
                {
                    showToast(context, "تم الغاء متابعة المسجد");
                    // The model is changed first, then the button, and only then is the previous
                    // screen told, so that it sees the unfollowed state.
                    mosque.setFollow(false);
                    setFollowButtonToFollow();
                    if (previousmosqueDataChangedListener != null)
                        previousmosqueDataChangedListener.onResult(mosque);
                }
            } else
            {
                if (context != null)
                {
                    showToast(context, "حدث خطااثناء محاولة إلغاء متابعة المسجد");
                }
            }

        }

    }

    /**
     * Takes the context as a parameter and shows nothing when it is null.
     */
    public void showToast(Context context, String text)
    {
        if (context != null)
        {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setMosque(Mosque mosque)
    {
        this.mosque = mosque;
    }

    /**
     * Shared by followMosque and every submitMosque call. onSuccess receives the mosque's server id
     * as an Integer. onFailure also takes the Places error string passed in locally.
     */
    class FollowCallBack implements FailableCallbackInterface
    {
        /**
         * The same instance serves followMosque and all submitMosque calls, so a reply from any of
         * them ends in the same UI update.
         */
        private FollowCallBack()
        {

        }


        @Override
        public void onFailure(Object object)
        {
            if (context != null)
            {
                hideFollowLoading();
                showToast(context, "حدث خطااثناء محاولة متابعة المسجد");
            }
        }



        @Override
        public void onSuccess(Object object)
        {


            // Unlike onFailure, this does not check context for null before updating the UI.
            hideFollowLoading();

            showToast(context, "انت الان متابع للمسجد");
            setFollowButtonToFollowing();
            mosque.setFollow(true);
            // The object is cast to Integer, so the callback must deliver the mosque id.
            mosque.setId((Integer) object);
            // The listener receives the mosque after both the follow flag and the new id have been
            // set.
            if (previousmosqueDataChangedListener != null)
            {
                previousmosqueDataChangedListener.onResult(mosque);
            }
        }
    }

    /**
     * Reverses showFollowLoading: it hides the spinner and shows the follow container again.
     */
    public void hideFollowLoading()
    {
        followLoadingView.setVisibility(View.INVISIBLE);
        if (followContainer.getVisibility() != View.VISIBLE)
            followContainer.setVisibility(View.VISIBLE);
    }

    public void setFollowButtonToFollow()
    {
        // Compares against the exact label it is about to set, so repeated calls do not reload the
        // drawables.
        if (!followText.getText().toString().equals("متابعة"))
        {
            followImageView.setImageResource(R.drawable.rectangle_follow_icon);
            followContainer.setBackgroundResource(R.drawable.rounded_rec_border_orange_white);
            followText.setText("متابعة");
            followText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.orange, null));

            // Inside the guard, so the spinner is hidden only when the label actually changes.
            if (followLoadingView.getVisibility() == View.VISIBLE)
                followLoadingView.setVisibility(View.INVISIBLE);
        }

    }

    public void setFollowButtonToFollowing()
    {
        // The label checked here ends in a space, and the text set below matches it exactly, so
        // the guard works.
        if (!followText.getText().toString().equals("متابع "))
        {
            followImageView.setImageResource(R.drawable.rectangle_unfollow_icon);
            followContainer.setBackgroundResource(R.drawable.rounded_rec_border_orange_orange);
            followText.setText("متابع ");

            followText.setText("متابع ");

            followText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
        }
        // Outside the guard, so the spinner is hidden even when the button already showed the
        // following state.
        if (followLoadingView.getVisibility() == View.VISIBLE)
            followLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the follow container while the request runs, which also stops further taps on it.
     */
    public void showFollowLoading()
    {
        if (followContainer.getVisibility() == View.VISIBLE)
            followContainer.setVisibility(View.INVISIBLE);

        followLoadingView.setVisibility(View.VISIBLE);
    }



    public class FollowClickListener implements CallbackInterface
    {
        public FollowClickListener()
        {

        }


        /**
         * Entry point for every follow or unfollow. The object must be a Mosque, and it decides
         * which branch runs: a mosque that is followed is unfollowed, and one that is not followed
         * is followed and submitted.
         */
        @Override
        public void onResult(Object object)
        {
            // Shows the spinner before the checks, so both the no-internet branch and the server
            // callbacks hide it again.
            showFollowLoading();

            // This local shadows the field. Every shown caller passes the field, so the changes
            // below land on the same object.
            Mosque mosque = (Mosque) object;
            if (MadarGeneralFragment.isInternetAvailable)
            {
                // When no login is in place, this listener is stored with the same mosque and the
                // request goes no further now.
                if (requireLogin(new WaitLoginAction(this, object)))
                {
                    // Copied into a final local so the anonymous Places listeners can read the id
                    // captured at click time.
                    final int mosqueId = mosque.getId();
                    if (mosque.isFollow())
                    {

                        
                        // Created lazily on first use; the saved context is cast to
                        // android.app.Activity, which PlacesControl needs.
                        if (placesController == null)
                            placesController = new PlacesControl((android.app.Activity) context);
                        // The unfollow request is sent only after the location lookup succeeds; on
                        // a lookup error the user sees the unfollow error toast instead.
                        placesController.fetchLocation(mosque.getLat(), mosque.getLng(), new GooglePlacesGettingAndAParseListener()
                        {
                            @Override
                            public void onError(String error)
                            {
                                if (context != null)
                                {
                                    hideFollowLoading();
                                    showToast(context, "حدث خطااثناء محاولة إلغاء متابعة المسجد");
                                }
                            }

                            @Override
                            public void onLocationParsed(LocationEntity location)
                            {
                                // Only a positive server id leads to an unfollow request.
                                if (mosqueId != 0 && mosqueId > 0)
                                {

                                    userController.unfollowMosque(context, mosqueId, Profile.getInstance(context).getServerId(), unFollowCallBack);
                                }
                            }
                        });
                    } else
                    {

                        
                        if (placesController == null)
                            placesController = new PlacesControl((android.app.Activity) context);


                        placesController.fetchLocation(mosque.getLat(), mosque.getLng(), new GooglePlacesGettingAndAParseListener()
                        {
                            @Override
                            public void onError(String error)
                            {
                                // A lookup error is sent through the follow failure path, so the
                                // user sees the follow error toast and the spinner is hidden.
                                followCallBack.onFailure(error);
                            }

                            @Override
                            public void onLocationParsed(LocationEntity location)
                            {
                                //Call Follow + Show dialog
                                if (mosqueId != 0 && mosqueId > 0)
                                    userController.followMosque(context, mosqueId, Profile.getInstance(context).getServerId(), followCallBack);

                                // The parsed location is copied onto the mosque before the dialogs
                                // open, so that submitMosque sends it. The city place id is taken
                                // from the location id.
                                mosque.setAddress(location.getAddress());
                                mosque.setLat(location.getLatitude());
                                mosque.setLng(location.getLongitude());
                                mosque.setCityName(location.getCityName());
                                mosque.setCityPlaceId(location.getId());

                                // The cards dialog belongs to this fragment, and the value it
                                // returns is made non-cancelable so that the flow can end only
                                // through onComplete or onCancel.
                                CardsDialogFragment.show(new CardsDialogFragment.CardsDialogCallBack()
                                {
                                    @Override
                                    public void onComplete(List<MosqueFeature> mosqueFeatures, int[] ratings)
                                    {

                                        // Each feature is sorted into activities or services, and
                                        // the lists are created on first use. Other MosqueFeature
                                        // types are dropped. A feature whose id is already in
                                        // a list is not added again.
                                        if (mosqueFeatures != null)
                                        {
                                            for (int i = 0; i < mosqueFeatures.size(); i++)
                                            {
                                                MosqueFeature mosqueFeature = mosqueFeatures.get(i);
                                                if (mosqueFeature instanceof Activity)
                                                {
                                                    if (mosque.getActivities() == null)
                                                    {
                                                        mosque.setActivities(new ArrayList<Activity>());
                                                    }
                                                    // Duplicates are found by id. For example, with
                                                    // activities holding id 4, an Activity with id 4 is
                                                    // skipped and one with id 7 is added.
                                                    if (mosque.getActivities().stream().noneMatch(a -> a.getId() == mosqueFeature.getId()))
                                                        mosque.getActivities().add((Activity) mosqueFeature);
                                                } else
                                                if (mosqueFeature instanceof Service)
                                                {
                                                    if (mosque.getServices() == null)
                                                    {
                                                        mosque.setServices(new ArrayList<Service>());
                                                    }
                                                    if (mosque.getServices().stream().noneMatch(s -> s.getId() == mosqueFeature.getId()))
                                                        mosque.getServices().add((Service) mosqueFeature);
                                                }
                                            }
                                        }

                                        // The times dialog gets the mosque after the features and
                                        // location have been merged into it.
                                        DialogFragment newFragment = TimesDialogFragment.newInstance(mosque, new TimesDialogFragment.AcceptCallback()
                                        {
                                            @Override
                                            public void onAccept()
                                            {
                                                // Accepting and refusing both submit the mosque the
                                                // same way; the times dialog has already had the
                                                // mosque to work on.
                                                userController.submitMosque(context, mosque, Profile.getInstance(context).getServerId(), followCallBack);
                                            }

                                            @Override
                                            public void onRefuse()
                                            {
                                                userController.submitMosque(context, mosque , Profile.getInstance(context).getServerId(), followCallBack);

                                            }
                                        });

                                        // With cancel turned off, one of the two callbacks above
                                        // is the only way to close the dialog, so a submit always
                                        // follows.
                                        newFragment.setCancelable(false);
                                        newFragment.show(getChildFragmentManager(), "");
                                    }

                                    @Override
                                    public void onCancel(List<MosqueFeature> mosqueFeatures, int[] ratings)
                                    {
                                        // A null list means the user gave no data, so only the
                                        // spinner is hidden. Otherwise the mosque is still
                                        // submitted, but the features in this list are not merged
                                        // into it first.
                                        if (mosqueFeatures == null)
                                        {

                                            hideFollowLoading();
                                        }
                                        else
                                        {

                                            userController.submitMosque(context, mosque, Profile.getInstance(context).getServerId(), followCallBack);
                                        }
                                    }
                                }, GoogleMosqueViewFragment.this).setCancelable(false);
                            }
                        });
                    }
                }
            } else
            {

                // The spinner shown at the start of onResult is hidden before the toast.
                hideFollowLoading();
                showNoInternetToast();
            }
        }


    }

    /**
     * Unlike showToast, this has no null check, so it needs an attached context.
     */
    private void showNoInternetToast()
    {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * When no login is in place, the deferred action simply calls this method again, which repeats
     * the checks.
     */
    private void openEditMosque()
    {
        if (requireLogin(new WaitLoginAction(new CallbackInterface() {
            @Override
            public void onResult(Object o) {

                openEditMosque();
            }
        }, null)))
        {

            if (mosque != null)
            {
                // A mosque with a server id opens the regular editor, and one without an id opens
                // the editor for unsaved mosques. Both report back through
                // mosqueDatachangesListener.
                if (mosque.getId() > 0)
                {
                    EditMosqueFragment fragment = EditMosqueFragment.newInstance(mosque, mosqueDatachangesListener);
                    ((ActivityWithFragments) getActivity()).addFragment(fragment, fragment.getClass().getName(), true);


                } else
                {

                    EditGoogleMosqueFragment fragment = EditGoogleMosqueFragment.newInstance(mosque, mosqueDatachangesListener);
                    ((ActivityWithFragments) getActivity()).addFragment(fragment, fragment.getClass().getName(), true);

                }
            }
        }
    }

    /**
     * Receives the edited mosque from either editor. Once it has a server id, this screen is
     * replaced by the regular mosque view.
     */
    class MosqueDatachangesListener implements CallbackInterface
    {
        @Override
        public void onResult(Object object) {
            try {
                // The field is replaced even when the result is null or has id 0, but navigation
                // happens only for a non-zero id.
                mosque = (Mosque) object;
                if (mosque != null && mosque.getId() != 0) {
                    if (previousmosqueDataChangedListener != null) {
                        previousmosqueDataChangedListener.onResult(mosque);
                    }
                    // The previous screen is told first, and its listener is then handed on to the
                    // new view so that later changes keep reaching it.
                    MosqueViewFragment fragment = MosqueViewFragment.newInstance(mosque.getId(), mosque.getName(),
                            previousmosqueDataChangedListener);
                    ((ActivityWithFragments)context).replaceFragment(fragment, fragment.getClass().getName(), true);
                }
            } catch (Exception e) {
                // Failures such as a wrong object type are only printed, and the screen stays as
                // it was.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setInternetAvailable(Boolean isInternetAvailable) {

        // Only passes the flag to NoLoginFragment; this fragment keeps reading the static
        // MadarGeneralFragment flag instead.
        super.setInternetAvailable(isInternetAvailable);
    }
}
