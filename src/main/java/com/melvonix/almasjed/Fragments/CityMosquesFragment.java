/*
 * Lists mosques for the profile's current city, merging results from the app's server with a
 * Google nearby-mosques search, and lets the user follow or unfollow a mosque, open it, add one,
 * or pick another city. reloadMosques resets the paging state and calls loadMosques, which starts
 * both searches for the first page, while later pages come from Google alone through its page
 * token. Each result callback clears its own loading flag and calls updateEmptyState, which hides
 * the spinners only once neither search is busy. Google results that arrive while the server is
 * still loading are held and appended after the server list, so duplicates found by place id keep
 * the server copy. myMosques is the adapter's backing list, and the follow listeners locate their
 * row in it by index.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Adapters.MosquesAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.PlacesControl;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.MosqueFeature;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.Service;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.LocationDetectionOnMap;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.GoogleMosquesCallBack;
import com.melvonix.almasjed.Interfaces.GooglePlacesGettingAndAParseListener;
import com.melvonix.almasjed.Interfaces.LocationDialogListener;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Connectivity is read from the static MadarGeneralFragment.isInternetAvailable flag, which
 * onCreateView refreshes and setInternetAvailable may change.
 */
public class CityMosquesFragment extends NoLoginFragment {
    public RecyclerView mosquesResyclerView;
    public MosquesAdapter mosquesAdapter;
    public HeaderView headerview;
    /**
     * This is the adapter's backing list, so it is cleared and filled in place and never replaced
     * after setupList. The follow and change listeners address rows in it by index.
     */
    public ArrayList<Mosque> myMosques;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FollowClickListener followClickListener;
    public Context context;
    public UserController userController;
    public LoadMoreListener loadMoreListener;
    public MosqueClickListener mosqueClickListener;
    public View loadMoreLoadingView;
    public View loadingView;
    public NoInternetView noInternetView;
    public Button addMosque;
    public View noMosquesView;
    public Button noMosquesAddMosque;
    public MosqueChangesListener mosqueDataChangedListener;
    public MosqueController mosqueController;
    public GoogleMosquesListener googleMosquesListener;
    public ServerMosquesReceiver serverMosquesReciever;
    /**
     * The Google page token from the last result. Null or empty means there is no further page,
     * and reloadMosques resets it to null.
     */
    public String nextPageToken;
    /**
     * nextPageNumber returns this value and then increments it, so after a reload the server
     * request gets page 1 and the field holds 2.
     */
    public int numerOfPages = 1;// current page
    /**
     * Google place ids already in myMosques, used by addMosques to drop duplicates. It is nulled
     * on reload and created again lazily.
     */
    public HashSet<String> placeIds;
    public Profile currentProfile;
    /**
     * The city id that the list was loaded for. checkPlaceChanged compares it with the profile's
     * location to decide whether a reload is due.
     */
    public String placeId;
    public WaitLoginAction waitLoginAction;
    public ArrayList<Mosque> serverMosques;
    /**
     * Google results that arrived while the server search was still loading. They are appended and
     * the field is cleared once the server list is added.
     */
    public ArrayList<Mosque> googleMosquesWaitingServerMosquesList;
    public ImageView backImageView;
    public PlacesControl placesController;

    @Override
    public void onAttach(Context context) {
        // The stored context is used to build views, to start activities and to cast to
        // ActivityWithFragments. reloadMosques and several callbacks test it for null before
        // touching the list.
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.city_mosques_view, container, false);
        loadMoreLoadingView = view.findViewById(R.id.CityMosquesView_LoadMoreLoadingView);
        noInternetView = (NoInternetView) view.findViewById(R.id.CityMosquesView_NoInternetView);
        // Try again first records any city change, then reloads from scratch whether or not the
        // city changed.
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object result) {
                checkPlaceChanged();
                reloadMosques();
            }
        });
        headerview = (HeaderView) view.findViewById(R.id.CityMosquesView_Header);
        // The title is the city name padded with spaces on both sides. reloadMosques rebuilds it
        // so that a city change shows up.
        headerview.setTitleText(" " + getString(R.string.mosques) + " " + Profile.getInstance(context).getLocation().getCityName() + " ");
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.CityMosquesView_SwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadMosques();
            }
        });
        headerview.setLeftIconClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object result) {
                // currentProfile is assigned further down in this method, before any click can
                // reach this listener.
                if (currentProfile.isLoggedIn()) {
                    context.startActivity(new Intent(context, MainActivity.class));
                } else
                    context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        noMosquesView = view.findViewById(R.id.CityMosquesView_NoMosqueContainer);
        noMosquesAddMosque = (Button) view.findViewById(R.id.CityMosquesView_NoMosquesAddMosque);
        noMosquesAddMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddMosque();
            }
        });
        loadingView = view.findViewById(R.id.CityMosquesView_LoadingView);
        headerview.setBesidMenuClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object response) {
                launchLocationDialog(CityMosquesFragment.this);
            }
        });

        // Recording placeId here sets the baseline that checkPlaceChanged later compares against
        // the profile's location.
        currentProfile = Profile.getInstance(context);
        placeId = currentProfile.getLocation().getId();
        mosqueController = new MosqueController();
        googleMosquesListener = new GoogleMosquesListener();
        // This refreshes the shared connectivity flag that loadMosques, the follow listener and
        // the location dialog read.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(context);
        AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.FOLLOW_MOSQUES);
        return view;
    }

    public static void launchLocationDialog(CityMosquesFragment cityMosquesFragment) {
        cityMosquesFragment.showLocationDialog();

    }

    public static void notifyNoInternet(CityMosquesFragment city) {
        city.showNoInternetToast();
    }

    /**
     * Post-increment: the caller receives the current page and the counter moves one ahead, so
     * with numerOfPages at 1 the call returns 1 and leaves 2.
     */
    public static int nextPageNumber(CityMosquesFragment cityMosquesFragment) {
        return cityMosquesFragment.numerOfPages++;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new visit clears the end-of-paging mark so the adapter may ask for more rows again.
        // loadMoreListener exists by now because setupList runs in onViewCreated, before onResume.
        loadMoreListener.setMaxReached(false);
        // A reload happens only if the profile's city differs from the one the list was loaded
        // for, for example after a city change on another screen.
        if (checkPlaceChanged())
            reloadMosques();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupList creates the list, the adapter and the receivers, so the guard below is checked
        // against fresh objects.
        setupList();
        // setupList has just put an empty list in place, so this returns early only when a search
        // listener still reports itself busy.
        if (myMosques == null || myMosques.size() > 0 || serverMosquesReciever.isLoading() || googleMosquesListener.isLoading()) {
            return;
        }
        reloadMosques();
    }

    /**
     * Builds the objects that the rest of the class shares. The adapter gets the same myMosques
     * instance, so later edits to the list only need a notify call.
     */
    public void setupList() {
        userController = new UserController();
        followClickListener = new FollowClickListener();
        mosqueClickListener = new MosqueClickListener();
        myMosques = new ArrayList<>();
        loadMoreListener = new LoadMoreListener();
        serverMosquesReciever = new ServerMosquesReceiver();
        mosquesAdapter = new MosquesAdapter(context, myMosques, loadMoreListener, followClickListener, mosqueClickListener);
        addMosque = (Button) getView().findViewById(R.id.CityMosquesView_AddMosqueButton);
        addMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddMosque();

            }
        });
        mosquesResyclerView = (RecyclerView) getView().findViewById(R.id.CityMosquesView_MosquesRecyclerView);
        mosquesResyclerView.setLayoutManager(new LinearLayoutManager(context));
        mosquesResyclerView.setAdapter(mosquesAdapter);
        mosquesAdapter.notifyDataSetChanged();
        // A MosqueChangesListener with position -1 means no row is targeted yet. The row click
        // listener sets a position before it opens a mosque screen.
        if (mosqueDataChangedListener == null)
            mosqueDataChangedListener = new MosqueChangesListener(-1);
    }

    public void updateEmptyState() {
        // When both searches start together, the first one to finish returns here. Spinners and
        // the empty panel are settled only by the last to finish.
        if (googleMosquesListener.isLoading() || serverMosquesReciever.isLoading())
            return;
        // The loading view is hidden before showNoMosquesView runs, because that method shows
        // nothing while the loading view is visible.
        hideLoadingView();
        swipeRefreshLayout.setRefreshing(false);
        loadMoreListener.setLoading(false);
        if (myMosques != null && !myMosques.isEmpty()) {
            if (noMosquesView.getVisibility() == View.VISIBLE)
                hideNoMosquesView();
        } else {
            showNoMosquesView();
        }
    }

    /**
     * The null context guard keeps a reload from running before onAttach.
     */
    public void reloadMosques() {
        if (context != null) {
            nextPageToken = null;
            // Nulling placeIds lets addMosques start a fresh duplicate set for the new list.
            placeIds = null;
            numerOfPages = 1;
            if (loadMoreListener != null)
                loadMoreListener.setMaxReached(false);
            // Clearing the list before loadMosques makes it take its first-page branch, which
            // queries the server and Google together.
            if (myMosques != null && myMosques.size() > 0) {
                myMosques.clear();
                mosquesAdapter.notifyDataSetChanged();
            }
            headerview.setTitleText(" " + getString(R.string.mosques) + " " + Profile.getInstance(context).getLocation().getCityName() + " ");
            showLoadingState();
            loadMosques();
        }
    }

    /**
     * Hides the empty and no-internet panels and shows the full-screen spinner, so only the
     * loading state is visible while the first page is fetched.
     */
    public void showLoadingState() {
        if (noMosquesView.getVisibility() == View.VISIBLE)
            hideNoMosquesView();
        if (noInternetView.getVisibility() == View.VISIBLE)
            hideNoInternetView();
        if (loadingView.getVisibility() != View.VISIBLE)
            loadingView.setVisibility(View.VISIBLE);
    }

    public final void showNoInternetToast() {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }

    public void hideLoadingView() {
        if (loadingView.getVisibility() == View.VISIBLE)
            loadingView.setVisibility(View.GONE);
    }

    public void hideNoInternetView() {
        noInternetView.setVisibility(View.GONE);
    }

    public void showNoInternetView() {
        if (noInternetView.getVisibility() != View.VISIBLE)
            noInternetView.setVisibility(View.VISIBLE);
    }

    public void hideNoMosquesView() {
        noMosquesView.setVisibility(View.GONE);
    }

    public void showNoMosquesView() {
        // Showing the empty panel is skipped while the full-screen spinner is up, so the two never
        // overlap.
        if (loadingView.getVisibility() != View.VISIBLE)
            noMosquesView.setVisibility(View.VISIBLE);
    }

    public void openAddMosque() {
        // requireLogin is given a WaitLoginAction whose callback calls this method again. The add
        // screen is pushed only when requireLogin returns true.
        if (requireLogin(new WaitLoginAction(new CallbackInterface() {
            @Override
            public void onResult(Object response) {
                openAddMosque();
            }
        }, null))) {
            // The add screen gets the shared MosqueChangesListener, whose onResult handles a
            // Mosque passed back from it.
            AddMosqueFragment addMosqueFragment = AddMosqueFragment.newInstance(mosqueDataChangedListener);
            ((ActivityWithFragments) context).addFragment(addMosqueFragment, addMosqueFragment.getClass().getName(), true);
        }
    }

    public final void showLocationDialog() {
        final LocationDetectionOnMap dFragment = new LocationDetectionOnMap();
        dFragment.show(getFragmentManager(), "Dialog Fragment map city mosques");
        // The listener is set after show(). Its callbacks come from later user actions in the
        // dialog.
        dFragment.setLocationDialogListener(new LocationDialogListener() {
            @Override
            public void onLocationEntitySelected(LocationEntity selectedLocation) {
                // The chosen location is saved to the profile first. checkPlaceChanged then moves
                // placeId to it, so onResume does not reload a second time for the same change.
                Profile.getInstance(getContext()).setLocation(selectedLocation);
                checkPlaceChanged();
                if (MadarGeneralFragment.isInternetAvailable)
                    reloadMosques();
                else
                    showNoInternetView();
                // The visibility check stops the dialog from being dismissed twice when it has
                // already closed.
                if (dFragment != null && dFragment.isVisible())
                    dFragment.dismiss();
            }

            @Override
            public void onCoordinatesSelected(double lat, double lon) {

            }

            @Override
            public void onAddressSelected(String address) {
                Log.e(Constants.TAG, address);
                // An address without a resolved location is logged and reported with a short error
                // toast, and the current list is left unchanged.
                Toast.makeText(getContext(), "حدث خطأ اثناء تحديد الموقع !", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onDismiss() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pending follow action is dropped when the user is logged in, the city differs from
        // placeId and the action is a FollowClickListener. Its stored row position would then
        // point into a list for another city.
        if (waitLoginAction != null && currentProfile.isLoggedIn() && !placeId.equals(Profile.getInstance(getContext()).getLocation().getId()) && waitLoginAction.getAction() instanceof FollowClickListener)
            waitLoginAction = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void loadMosques() {
        if (MadarGeneralFragment.isInternetAvailable) {
            // An empty list means a first page. Otherwise the call comes from load-more, which
            // pages Google only, by token.
            if (myMosques == null || myMosques.size() == 0) {
                new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object... params) {
                        // Both flags are set before either request, so a fast callback from one
                        // search cannot let updateEmptyState settle while the other is still
                        // pending.
                        serverMosquesReciever.setLoading(true);
                        googleMosquesListener.setLoading(true);
                        mosqueController.searchMosquesByCity(context, currentProfile.getServerId(), currentProfile.getLocation(), nextPageNumber(CityMosquesFragment.this), serverMosquesReciever);
                        // A null token asks Google for its first page of results.
                        mosqueController.searchNearbyGoogleMosques(context, currentProfile.getLocation(), null, googleMosquesListener);
                        return null;
                    }
                }.execute();
            } else {
                // With no token left there is no further Google page, so paging stops without a
                // request and its footer spinner is cleared.
                if (nextPageToken == null || nextPageToken.isEmpty()) {
                    loadMoreListener.setLoading(false);
                    return;
                }
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object... params) {
                        // Only the Google flag is set here. The server receiver stays idle, so
                        // these results are added as soon as they arrive.
                        googleMosquesListener.setLoading(true);
                        mosqueController.searchNearbyGoogleMosques(context, currentProfile.getLocation(), nextPageToken, googleMosquesListener);
                        return null;
                    }
                }.execute();
            }
        } else {
            // When offline, the load-more footer is cleared, a toast is shown and the no-internet
            // panel replaces the full-screen spinner.
            if (loadMoreListener != null)
                loadMoreListener.setLoading(false);
            showNoInternetToast();
            showNoInternetView();
            hideLoadingView();
        }
    }

    /**
     * Returns true and adopts the new id only when the profile's city id differs from placeId. If
     * placeId is "A" and the profile now holds "B", placeId becomes "B" and the method returns
     * true, while a null placeId always gives false.
     */
    public boolean checkPlaceChanged() {
        if (placeId != null && !placeId.equals(Profile.getInstance(getContext()).getLocation().getId())) {
            placeId = Profile.getInstance(getContext()).getLocation().getId();
            return true;
        } else
            return false;

    }

    // Adds the mosques, skipping those whose place id was already added
    public void addMosques(List<Mosque> mosques) {
        // Mosques without a Google place id cannot be matched, so they are always appended. One
        // with a place id is appended only if HashSet.add reports that id as new. After a server
        // mosque with id "X", a Google result "X" is skipped.
        if (placeIds == null)
            placeIds = new HashSet<>();
        for (int i = 0; i < mosques.size(); i++) {
            Mosque googleMosque = mosques.get(i);
            if (googleMosque.getGooglePlaceId() == null || googleMosque.getGooglePlaceId().isEmpty())
                myMosques.add(googleMosque);
            else {
                if (placeIds.add(googleMosque.getGooglePlaceId()))
                    myMosques.add(googleMosque);
            }
        }

    }

    @Override
    public void setInternetAvailable(Boolean changed) {
        super.setInternetAvailable(changed);
        // A reload runs only when called with true, while the list is empty and neither search is
        // in flight, so rows already loaded are kept.
        if (changed && myMosques.size() < 1 && !googleMosquesListener.isLoading() && !serverMosquesReciever.isLoading())
            reloadMosques();
    }

    /**
     * Opens the tapped mosque. The adapter passes the row position as the response.
     */
    private class MosqueClickListener implements CallbackInterface {

        @Override
        public void onResult(Object response) {
            int position = (int) response;
            // The single change listener is reused and pointed at this row, so the change reported
            // back by the detail screen updates or removes the right entry.
            if (mosqueDataChangedListener == null)
                mosqueDataChangedListener = new MosqueChangesListener(position);
            else
                mosqueDataChangedListener.setPosition(position);
            Mosque datbsaeMosque = myMosques.get(position);
            // A positive id marks a mosque stored on the server, opened by id. Otherwise it is a
            // Google-only result, and the whole object goes to the Google view.
            if (datbsaeMosque.getId() > 0) {
                MosqueViewFragment mosqueViewFragment = MosqueViewFragment.newInstance(datbsaeMosque.getId(), datbsaeMosque.getName(), mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(mosqueViewFragment, mosqueViewFragment.getClass().getName(), true);
                Log.d("TABE3", "database, clicked");
            } else {
                GoogleMosqueViewFragment googleMosqueViewFragment = GoogleMosqueViewFragment.newInstance(datbsaeMosque, mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(googleMosqueViewFragment, googleMosqueViewFragment.getClass().getName(), true);
                Log.d("TABE3", "google, clicked");
            }
        }
    }

    /**
     * Toggles the follow state of the row whose position the adapter passes. A mosque known only
     * from Google is first completed through location and feature dialogs and submitted, and the
     * submit answer follows it.
     */
    public class FollowClickListener implements CallbackInterface {

        @Override
        public void onResult(Object response) {
            int itemPosition = (int) response;
            if (MadarGeneralFragment.isInternetAvailable) {
                // When login is needed, this listener and its position are wrapped in a
                // WaitLoginAction and the tap stops here.
                if (!requireLogin(new WaitLoginAction(this, response)))
                    return;
                // Position -1, or a row past the end after a reload, is ignored.
                if (itemPosition == -1 || myMosques.size() < itemPosition + 1)
                    return;
                int mosqueId = myMosques.get(itemPosition).getId();
                Mosque mosque = myMosques.get(itemPosition);
                // The row's spinner is set before the request. Every result listener clears it,
                // and the failure paths do so only if the row still holds the same mosque id.
                mosque.setLoading(true);
                mosquesAdapter.notifyItemChanged(itemPosition);
                if (mosque.isFollow()) {
                    UnFollowRequestListener listener = new UnFollowRequestListener(itemPosition, mosqueId);
                    userController.unfollowMosque(context, mosqueId, currentProfile.getServerId(), listener);
                } else {
                    FollowRequestListener requestListener = new FollowRequestListener(itemPosition, mosqueId);
                    // The listener was built with this id, which is zero or negative for a Google
                    // mosque. Its onSuccess matches on that id before swapping in the server id.
                    if (mosqueId > 0) {
                        userController.followMosque(context, mosqueId, currentProfile.getServerId(), requestListener);
                    } else {
                        // A Google mosque must be submitted to the server before it can be followed
                        if (placesController == null)
                            placesController = new PlacesControl((Activity) context);
                        // The mosque's coordinates are looked up to fill its city, country, ISO
                        // code and address before it is submitted.
                        placesController.fetchLocation(mosque.getLat(), mosque.getLng(), new GooglePlacesGettingAndAParseListener() {
                            @Override
                            public void onError(String errorMsg) {
                                // A lookup error goes to onFailure, which only clears the row's
                                // follow spinner.
                                requestListener.onFailure(errorMsg);
                            }

                            @Override
                            public void onLocationParsed(LocationEntity locationEntity) {
                                mosque.setCityPlaceId(locationEntity.getId());
                                mosque.setCityName(locationEntity.getCityName());
                                mosque.setCountryName(locationEntity.getCountryName());
                                mosque.setIso(locationEntity.getCountryIso());
                                mosque.setAddress(locationEntity.getAddress());
                                CardsDialogFragment.show(new CardsDialogFragment.CardsDialogCallBack() {
                                    @Override
                                    public void onCancel(List<MosqueFeature> results, int[] pollCounter) {
                                        // Cancelling with null results drops the submit and clears
                                        // the spinner. Cancelling with a list submits the mosque
                                        // without merging those features.
                                        if (results == null)
                                            requestListener.onFailure(null);
                                        else {
                                            userController.submitMosque(context, mosque, Profile.getInstance(context).getServerId(), requestListener);
                                        }
                                    }

                                    @Override
                                    public void onComplete(List<MosqueFeature> results, int[] pollCounter) {
                                        // Selected features are sorted by type into the mosque's
                                        // activity and service lists, and each list is created on
                                        // first use. A feature whose id is already there is not
                                        // added again.
                                        if (results != null) {
                                            for (MosqueFeature mosqueFeature : results) {
                                                if (mosqueFeature instanceof com.melvonix.almasjed.Entities.Activity) {
                                                    if (mosque.getActivities() == null)
                                                        mosque.setActivities(new ArrayList<com.melvonix.almasjed.Entities.Activity>());
                                                    if (mosque.getActivities().stream().noneMatch(a -> a.getId() == mosqueFeature.getId()))
                                                        mosque.getActivities().add((com.melvonix.almasjed.Entities.Activity) mosqueFeature);
                                                } else if (mosqueFeature instanceof Service) {
                                                    if (mosque.getServices() == null)
                                                        mosque.setServices(new ArrayList<Service>());
                                                    if (mosque.getServices().stream().noneMatch(s -> s.getId() == mosqueFeature.getId()))
                                                        mosque.getServices().add((Service) mosqueFeature);
                                                }
                                            }
                                        }
                                        // The times dialog cannot be cancelled, and accept and
                                        // refuse both submit the mosque, so completing the feature
                                        // step always ends in a submit request.
                                        TimesDialogFragment timesDialog = TimesDialogFragment.newInstance(mosque, new TimesDialogFragment.AcceptCallback() {
                                            @Override
                                            public void onAccept() {
                                                userController.submitMosque(context, mosque, Profile.getInstance(context).getServerId(), requestListener);
                                            }

                                            @Override
                                            public void onRefuse() {
                                                userController.submitMosque(context, mosque, Profile.getInstance(context).getServerId(), requestListener);
                                            }
                                        });
                                        timesDialog.setCancelable(false);
                                        // A child fragment manager is used, so the dialog belongs
                                        // to this fragment.
                                        timesDialog.show(getChildFragmentManager(), "");
                                    }
                                }, CityMosquesFragment.this).setCancelable(false);
                            }
                        });
                    }
                }
            } else {
                notifyNoInternet(CityMosquesFragment.this);
            }
        }
    }

    /**
     * The adapter's paging hook. It reads isLoading and isMaxReached and calls onResult to fetch
     * the next page.
     */
    public class LoadMoreListener implements PagingListener {
        public boolean isLoading = false;
        public boolean isMaxReached = false;

        @Override
        public void onResult(Object response) {
            // The flag and footer are set before loadMosques. That call either starts a Google
            // page request or clears both again when no token is left.
            setLoading(true);
            loadMoreLoadingView.setVisibility(View.VISIBLE);
            loadMosques();
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            this.isLoading = loading;
            // The footer view follows the flag, so every place that ends a load just calls
            // setLoading(false).
            if (!isLoading)
                loadMoreLoadingView.setVisibility(View.GONE);
            else
                loadMoreLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isMaxReached() {
            return isMaxReached;
        }

        public void setMaxReached(boolean maxReached) {
            this.isMaxReached = maxReached;
        }
    }

    /**
     * Receives the Google search results. Its flag, together with the server receiver's, decides
     * when updateEmptyState may settle the screen.
     */
    class GoogleMosquesListener implements GoogleMosquesCallBack {

        public boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            this.isLoading = loading;
        }

        @Override
        public void onFailure(Object response) {
            // A failure clears only this flag, so when the server search is done too the spinners
            // are hidden and the empty panel may show.
            setLoading(false);
            updateEmptyState();
            Log.e(Constants.TAG, "failed to get google");
        }

        @Override
        public void onMosquesFound(final List<Mosque> results, final String nextPageToken) {
            // The flag is cleared before updateEmptyState so this search no longer counts as busy.
            setLoading(false);
            Log.i(Constants.TAG, "Google onWorkDone start");
            if (results != null) {
                // While the server list is pending, these results are held rather than added. A
                // later Google reply in that window replaces the held list.
                if (!serverMosquesReciever.isLoading()) {
                    addMosques(results);
                    mosquesAdapter.notifyDataSetChanged();
                } else {
                    // Added after the server mosques arrive
                    googleMosquesWaitingServerMosquesList = (ArrayList<Mosque>) results;
                }
            }
            // The parameter shadows the field, hence the qualified name. A null or empty token
            // marks paging as finished for the adapter.
            CityMosquesFragment.this.nextPageToken = nextPageToken;
            if (nextPageToken == null || nextPageToken.isEmpty())
                loadMoreListener.setMaxReached(true);
            updateEmptyState();
            Log.e(Constants.TAG, "google work done end");
        }

    }

    /**
     * Receives the server search. Its flag stays set until the server mosques are in the list,
     * which holds back Google results until then.
     */
    class ServerMosquesReceiver implements FailableCallbackInterface {
        public boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            this.isLoading = loading;
        }

        @Override
        public void onFailure(Object response) {
            // A null context skips all handling of the failure.
            if (context != null) {
                setLoading(false);
                updateEmptyState();
                Log.e(Constants.TAG, "error : " + response);
                // The no-internet panel is shown only when offline and nothing is listed, so rows
                // that are already loaded stay visible.
                if (!MadarGeneralFragment.isInternetAvailable)
                    if (myMosques.size() < 1)
                        showNoInternetView();
            }
        }

        /**
         * Receives the server's mosque list as a List. It is appended on
         * the UI thread when the task completes, followed by any Google results parked while the
         * server was loading, so server entries always come first.
         */
        @Override
        public void onSuccess(Object response) {
            Log.i(Constants.TAG, "serverOnworkDone start");
            // The loading flag stays set until the task has added the server mosques, so Google
            // results that arrive in the meantime are parked and added after them.
            if (context != null) {
                // doInBackground only hands the response back unchanged, and onPostExecute then
                // does the list work on the UI thread.
                new AsyncTask() {
                    @Override
                    protected void onPostExecute(Object o) {
                        super.onPostExecute(o);
                        setLoading(false);
                        // Server mosques go in first, so their place ids win against the held
                        // Google duplicates added next.
                        if (o != null)
                            addMosques((List<Mosque>) o);
                        if (googleMosquesWaitingServerMosquesList != null) {
                            addMosques(googleMosquesWaitingServerMosquesList);
                            googleMosquesWaitingServerMosquesList = null;
                        }
                        mosquesAdapter.notifyDataSetChanged();
                        updateEmptyState();
                        Log.i(Constants.TAG, "async task end");
                    }

                    @Override
                    protected Object doInBackground(Object... params) {
                        if (params[0] != null) {
                            try {
                                Log.i(Constants.TAG, "async task start start");
                                return params[0];
                            } catch (Exception ce) {
                                ce.printStackTrace();
                                Log.e(Constants.TAG, ce.getMessage());
                            }
                        }
                        return null;
                    }
                }.execute(response);
            }
            Log.i(Constants.TAG, "serverOnworkDone end");
        }
    }

    /**
     * Applies a changed Mosque reported by a detail or add screen to the list. position is the row
     * the report refers to, or -1 for none.
     */
    class MosqueChangesListener implements CallbackInterface {
        public int position = -1;

        public MosqueChangesListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onResult(Object response) {
            Mosque mosque = (Mosque) response;
            if (mosque != null && myMosques != null) {
                // The row is changed only if it still holds the reported mosque's id. If row 3
                // holds id 42 and the report is for id 42 in another city, row 3 is removed; in
                // the same city it is replaced.
                if (myMosques != null && position != -1 && myMosques.size() >= position + 1) {
                    if (myMosques.get(position).getId() == mosque.getId())
                        if (!placeId.equals(mosque.getCityPlaceId())) {
                            myMosques.remove(position);
                            mosquesAdapter.notifyItemRemoved(position);
                        } else {
                            myMosques.set(position, mosque);
                            mosquesAdapter.notifyItemChanged(position);
                        }
                    position = -1;
                } else if (position == -1 && placeId.equals(mosque.getCityPlaceId())) {
                    if (!myMosques.contains(mosque)) {
                        reloadMosques();
                    }
                }
            }
            // The position is cleared after every report, so a later report without a new row
            // click cannot edit a stale row.
            position = -1;
        }
    }

    /**
     * Handles the unfollow reply for one row. It keeps the position and mosque id from the tap to
     * check that the row is unchanged.
     */
    public class UnFollowRequestListener implements FailableCallbackInterface {
        public int itemPosition;
        public int mosqueId;

        public UnFollowRequestListener(int itemPosition, int mosqueId) {
            this.itemPosition = itemPosition;
            this.mosqueId = mosqueId;
        }

        @Override
        public void onFailure(Object response) {
            // The spinner is cleared only if the row still holds the mosque that was tapped, which
            // guards against a reload or removal in between.
            if (context != null && myMosques.size() > itemPosition && myMosques.get(itemPosition) != null && myMosques.get(itemPosition).getId() == mosqueId) {
                myMosques.get(itemPosition).setLoading(false);
                mosquesAdapter.notifyItemChanged(itemPosition);
            }
        }

        @Override
        public void onSuccess(Object response) {
            // The response is a boolean. Only true on the matching row clears the follow mark,
            // while the spinner at that position is cleared whenever the index is in range.
            if (context != null && myMosques.size() > itemPosition) {
                if ((boolean) response && myMosques.get(itemPosition) != null && myMosques.get(itemPosition).getId() == mosqueId) {
                    myMosques.get(itemPosition).setFollow(false);
                }
                myMosques.get(itemPosition).setLoading(false);
                mosquesAdapter.notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * Handles the follow reply, and the submit reply for a Google mosque. For the latter, mosqueId
     * is the pre-submit id.
     */
    public class FollowRequestListener implements FailableCallbackInterface {
        public int itemPosition;
        public int mosqueId;

        public FollowRequestListener(int itemPosition, int mosqueId) {
            this.itemPosition = itemPosition;
            this.mosqueId = mosqueId;
        }

        @Override
        public void onFailure(Object response) {
            if (context != null && myMosques.size() > itemPosition && myMosques.get(itemPosition) != null && myMosques.get(itemPosition).getId() == mosqueId) {
                myMosques.get(itemPosition).setLoading(false);
                mosquesAdapter.notifyItemChanged(itemPosition);
            }
        }

        /**
         * Receives the mosque's server id as an int and marks the row
         * followed. The row is changed only if it still holds the same mosque id.
         */
        @Override
        public void onSuccess(Object response) {
            if (context != null) {
                int massjedId = (int) response;
                if (myMosques != null && myMosques.size() > this.itemPosition) {
                    Mosque mosque = myMosques.get(this.itemPosition);
                    if (mosque != null && mosque.getId() == mosqueId) {
                        mosque.setFollow(true);
                        // Storing the server id makes the row a server mosque, so a later tap
                        // opens MosqueViewFragment and unfollow uses the real id.
                        mosque.setId(massjedId);
                    }
                    // The spinner at this position is cleared even if the row now holds another
                    // mosque.
                    myMosques.get(this.itemPosition).setLoading(false);
                    mosquesAdapter.notifyItemChanged(this.itemPosition);
                }
            }
        }
    }
}
