/*
 * Shows a list of mosques near the user's saved profile location by merging two sources: a paged
 * server search and a Google search that pages with a token. onCreateView binds views and calls
 * setupViews, which creates the shared lists, adapter and listeners, then calls reloadMosques;
 * that resets all paging state and calls loadMosques, which starts both requests and raises a
 * loading flag on each receiver. The two callbacks merge results into myMosques in either arrival
 * order: Google results are parked in googleMosquesWaitingServerMosquesList until the server
 * answers, and server mosques are added only up to a moving distance bound. onLoadFinished clears
 * the spinners once neither flag is set. Filter mode swaps in a single server-only search whose
 * results skip the bound.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Adapters.MainFragmentMosquesAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.LocationControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.ShowLocationOnMapFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.GoogleMosquesCallBack;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.CustomeSeekBar.DiscreteSeekBar;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class MainFragment extends NoLoginFragment {

    public Button addMosque;
    public RecyclerView mosquesResyclerView;
    public MainFragmentMosquesAdapter mosquesAdapter;
    /**
     * Created in setupViews and given to the adapter; the code clears and refills it in place and
     * then notifies the adapter, and it must be non-null before setInternetAvailable or any
     * callback runs.
     */
    public ArrayList<Mosque> myMosques;
    /**
     * Every server result collected since the last reset; only the part within currentMaxDistance
     * has been copied into myMosques so far.
     */
    public ArrayList<Mosque> serverMosques;
    public Profile currentProfile;
    public double userLat, userLng;
    public LoadMoreListener loadMoreListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    public GoogleMosquesListener googleMosquesListener;
    /**
     * Google results that arrived while the server request was still loading;
     * ServerMosquesReceiver.onSuccess merges them and sets this back to null.
     */
    public List<Mosque> googleMosquesWaitingServerMosquesList;
    /**
     * Cursor into serverMosques: the first entry not yet moved into myMosques. Reset to 0 with
     * each new search.
     */
    public int nextServerMosqueIndex = 0;
    /**
     * Upper distance bound for moving server mosques into myMosques. It is 0 right after a reset,
     * so nothing merges until a Google page sets it through updateMaxDistance.
     */
    public float currentMaxDistance;
    public NoInternetView noInternetView;
    public UserController userController;
    public MosqueController mosqueController;
    /**
     * Google paging token from the last response; null or empty means there is no further page to
     * request.
     */
    public String nextPageToken;
    public Button noMosquesAddMosque;
    public boolean searchAvailable = true;
    public View loadingView, loadMoreLoadingView, noMosquesView;
    public String placeId;
    /**
     * Place ids already taken into account, filled first from server mosques and then from Google
     * results, so a place is listed once. Null after a reset and created lazily.
     */
    public HashSet<String> placeIds;
    public Context context;
    public MosqueClickListener mosqueClickListener;
    public MosqueChangesListener mosqueDataChangedListener;
    public HeaderView headerview;
    @BindView(R.id.generalSearchButton)
    public View generalSearch;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public MainFragment() {
        Log.i("", "");
    }

    public static Fragment getTopFragment(MainFragment main) {
        return main.findTopFragment();
    }

    public static void openFilters(MainFragment main) {
        main.showFiltersDialog();
    }

    /**
     * Sorts in place by Mosque's natural ordering, so Mosque must be Comparable. Callers sort
     * again after every merge because new entries are appended at the end.
     */
    @SuppressWarnings("unchecked")
    /**
     * this method is for sorting the mosques
     * @param mosques : list of mosques
     */
    public void sortMosques(List<Mosque> mosques) {
        Collections.sort(mosques);
    }

    /**
     * this method is to add the nearby server mosques
     */
    public void addNearbyServerMosques() {
        // Skipped while the Google request is in flight, so server mosques are only merged against
        // a bound that a Google page has set. The walk starts at the cursor and ends at the first
        // mosque that is beyond the bound or already listed, so it depends on the order left by
        // sortMosques. Example: distances [1, 2, 5], bound 3 and cursor 0 add the first two and
        // leave the cursor at 2; a later bound of 9999999 adds the third.
        if (serverMosques != null && !googleMosquesListener.isLoading()) {
            int i = nextServerMosqueIndex;
            for (; i < serverMosques.size(); i++) {
                Mosque mosque = serverMosques.get(i);
                if (mosque.getDistance() <= currentMaxDistance && !myMosques.contains(mosque)) {
                    myMosques.add(mosque);
                } else {
                    nextServerMosqueIndex = i;
                    break;
                }
            }
            // Also covers the case where the loop ran to the end, leaving the cursor equal to the
            // list size.
            nextServerMosqueIndex = i;
        }
    }

    /**
     * find the top fragment that is visible  now
     *
     * @return : top fragment that is visible  now
     */
    public final Fragment findTopFragment() {
        // Takes the name of the last back stack entry and looks up the fragment whose tag matches
        // it, so this only works for fragments added with the same tag as their back stack name.
        // An empty back stack makes getBackStackEntryAt(-1) throw, and a missing activity throws
        // too; both end in the catch and return null.
        try {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            String name = (manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 1)).getName();
            Fragment top = manager.findFragmentByTag(name);
            return top;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * hide the circular loading view
     */
    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public void showNoInternetView() {
        if (noInternetView.getVisibility() != View.VISIBLE) {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoInternetView() {
        noInternetView.setVisibility(View.GONE);
    }

    /**
     * show a message that no mosques added yet
     */
    public void showNoMosquesView() {
        // The empty message appears only when the spinner is hidden, so the two never show
        // together.
        if (loadingView.getVisibility() != View.VISIBLE) {
            noMosquesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide a message that no mosques added yet
     */
    public void hideNoMosquesView() {
        noMosquesView.setVisibility(View.GONE);
    }

    /**
     * On finish the loading of mosques
     */
    public void onLoadFinished() {
        // A filtered search reports only through FilteredMosquesReciever, so both normal loading
        // flags are cleared here; otherwise the block below would never run. Pull-to-refresh is
        // disabled while filters are active, because a refresh would start an unfiltered search.
        if (filterMode) {
            googleMosquesListener.setLoading(false);
            serverMosquesReciever.setLoading(false);
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
        // Runs only after both sources have answered. It then clears every spinner and picks the
        // empty message or the list.
        if (!googleMosquesListener.isLoading() && !serverMosquesReciever.isLoading()) {
            swipeRefreshLayout.setRefreshing(false);
            hideLoadingView();
            loadMoreListener.setLoading(false);
            if (myMosques == null || myMosques.isEmpty()) {
                showNoMosquesView();
            } else if (noMosquesView.getVisibility() == View.VISIBLE) {
                hideNoMosquesView();
            }
        }
    }

    /**
     * start search nearby mosques
     */
    public void reloadMosques() {
        // Ignored while a page load is in flight. The flag is set directly rather than through
        // setLoading, so the bottom load-more spinner stays hidden during a full reload. Clearing
        // myMosques makes loadMosques take its first-page branch, which queries both sources
        // again.
        if (loadMoreListener == null || !loadMoreListener.isLoading()) {
            if (loadMoreListener != null)
                loadMoreListener.isLoading = true;
            nextPageToken = null;
            nextServerMosqueIndex = 0;
            numerOfPages = 1;
            placeIds = null;
            currentMaxDistance = 0;
            if (loadMoreListener != null) {
                loadMoreListener.setMaxReached(false);
            }
            if (myMosques != null && myMosques.size() > 0) {
                myMosques.clear();
                mosquesAdapter.notifyDataSetChanged();
            }
            if (serverMosques != null && serverMosques.size() > 0) {
                serverMosques.clear();
            }
            showLoadingState();
            loadMosques();
        }
    }

    /**
     * hide the empty and no internet views and show the loading view
     */
    public void showLoadingState() {
        if (noMosquesView.getVisibility() == View.VISIBLE) {
            hideNoMosquesView();
        }
        if (noInternetView.getVisibility() == View.VISIBLE) {
            hideNoInternetView();
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public final void showNoInternetToast() {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setInternetAvailable(Boolean internetAvailable) {
        super.setInternetAvailable(internetAvailable);
        if (internetAvailable) {
            // When connectivity returns with nothing shown and no request pending, a full reload
            // starts on its own.
            if (myMosques.size() < 1 && !serverMosquesReciever.isLoading() && !googleMosquesListener.isLoading()) {
                reloadMosques();
            }
        }
    }

    public ServerMosquesReceiver serverMosquesReciever;

    /**
     * this method is to calculate the distance between the specified latitude,longtitude of user
     * and the specified latitude,longtitude of mosque,
     * set it into the mosque distance
     *
     * @param mosque : the mosque is specified
     */
    public void calculateDistance(Mosque mosque) {
        // Measures from the profile's latitude and longitude, not from userLat/userLng. The result
        // is stored on the mosque and is compared later with distance and currentMaxDistance.
        float distance = LocationControl.distanceBetween(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng());
        mosque.setDistance(distance);
    }

    /**
     * to set the new max distance for the google mosques
     *
     * @param maxDistance: the new value for the max distance
     */
    public void updateMaxDistance(float maxDistance) {
        // 0 stands for no bound from Google. With no next page the bound widens to 9999999 so
        // every remaining server mosque merges; with a token left it becomes the distance of the
        // last entry in myMosques. Any other value is used as given, e.g. 1200 sets the bound to
        // 1200.
        if (maxDistance == 0) {
            if (nextPageToken == null) {
                currentMaxDistance = 9999999f;
            } else {
                currentMaxDistance = myMosques.get(myMosques.size() - 1).getDistance();
            }

        } else {
            currentMaxDistance = maxDistance;
        }

    }

    /**
     * this method is to calculate the distance between the specified latitude,longtitude of user
     * and the specified latitude,longtitude of mosque,
     * update it into the distance of the mosque
     *
     * @param mosques : list of mosques that found
     */
    public void calculateDistances(List<Mosque> mosques) {
        // Same computation as calculateDistance, applied to each mosque; the list's own objects
        // are changed.
        for (int i = 0; i < mosques.size(); i++) {
            Mosque mosque = mosques.get(i);
            float distance = LocationControl.distanceBetween(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng());
            mosque.setDistance(distance);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for toasts, controllers and the adapter. The response callbacks return early
        // while this is still null.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come first, because seekBar, generalSearch and advancedSearch are used by
        // the listeners registered below.
        View v = inflater.inflate(R.layout.main_fragment, container, false);
        ButterKnife.bind(this, v);
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            final DrawerLayout mDrawerLayout = ((MainActivity) getActivity()).mDrawerLayout;
            if (mDrawerLayout != null) {
                // The seek bar indicator is hidden while the drawer slides or is open. It is shown
                // again on close only when this fragment is the top fragment, so it does not float
                // over another screen.
                mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        try {
                            seekBar.hideIndicator();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        try {
                            seekBar.hideIndicator();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        try {
                            if (getTopFragment(MainFragment.this) == MainFragment.this) {
                                seekBar.showIndicator();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
            }
        }
        generalSearch .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads the shared static connectivity flag. A manual search always leaves filter
                // mode, then starts a fresh unfiltered reload.
                if (MadarGeneralFragment.isInternetAvailable) {
                    if (searchAvailable) {
                        // reloadMosques only starts the requests and returns, so the flag is
                        // already true again when results arrive.
                        searchAvailable = false;
                        filterMode = false;
                        reloadMosques();
                        searchAvailable = true;
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });
        advancedSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilters(MainFragment.this);
            }
        });
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {

                // The bar is inverted. With a max of 10, progress 10 gives distance 1 and progress
                // 1 gives 10. The new value is used as the server radius and the Google filter
                // only on the next search.
                distance = seekBar.getMax() + 1 - progress;

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        loadMoreLoadingView = v.findViewById(R.id.MainFragment_LoadMoreLoadingView);
        noInternetView = v.findViewById(R.id.MainFragment_NoInternetView);
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object t) {
                // Refreshes the stored place id from the profile before reloading; the returned
                // change flag is not used.
                placeIdChanged();
                reloadMosques();
            }
        });
        swipeRefreshLayout = v.findViewById(R.id.MainFragment_SwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadMosques();
            }
        });

        noMosquesView = v.findViewById(R.id.MainFragment_NoMosqueContainer);
        noMosquesAddMosque = v.findViewById(R.id.MainFragment_NoMosquesAddMosque);
        noMosquesAddMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If requireLogin returns true the add screen opens at once. Otherwise the same
                // action is passed inside WaitLoginAction.
                boolean loggedIn = requireLogin(new WaitLoginAction(new CallbackInterface() {
                    @Override
                    public void onResult(Object t) {
                        openAddMosque();
                    }
                }, null));
                if (loggedIn) {
                    openAddMosque();
                }
            }
        });

        loadingView = v.findViewById(R.id.MainFragment_LoadingView);
        // Snapshot of the profile location. placeId is what placeIdChanged and
        // MosqueChangesListener compare against later.
        currentProfile = Profile.getInstance(context);
        placeId = currentProfile.getLocation().getId();
        userLat = currentProfile.getLocation().getLatitude();
        userLng = currentProfile.getLocation().getLongitude();

        mosqueController = new MosqueController();
        googleMosquesListener = new GoogleMosquesListener();
        nextServerMosqueIndex = 0;
        nextPageToken = null;
        // loadMosques checks this static flag, so it is set from the live connection state before
        // the first load below.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(context);

        // setupViews creates the lists, adapter and receivers that reloadMosques and loadMosques
        // use, so it has to run before the reload on the last lines.
        setupViews(v);
        // Delayed by 300 ms before checking whether this fragment is on top, then the indicator is
        // shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getTopFragment(MainFragment.this) == MainFragment.this) {
                    seekBar.showIndicator();
                }
            }
        }, 300);
        reloadMosques();
        AnalyticsApplication.sendScreenName(getActivity(), Constants.SCREENS_NAMES.MAIN_SCREEN);
        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden on pause and shown again on resume only if this fragment is on top, so the
        // indicator does not stay over other screens.
        seekBar.hideIndicator();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (findTopFragment() == this) {
            seekBar.showIndicator();
        }


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (findTopFragment() == this) {
            seekBar.showIndicator();
        }

    }

    @BindView(R.id.seek_bar)
    public DiscreteSeekBar seekBar;
    @BindView(R.id.AdvancedSearchButton) public View advancedSearch;

    /**
     * Search radius taken from the seek bar, default 5. numerOfPages is the server page number,
     * post-incremented on each server request and reset to 1 by every new search.
     */
    public int distance = 5;
    public int numerOfPages = 1;


    /**
     * open the fragment to add a mosque
     */
    public void openAddMosque() {
        // The context must be an ActivityWithFragments or the cast throws.
        AddMosqueFragment fragment = AddMosqueFragment.newInstance(null);
        ((ActivityWithFragments) context).replaceFragment(fragment, AddMosqueFragment.class.getName(), true);
    }

    /**
     * start loading the mosques from the server & from google places
     */
    public void loadMosques() {
        // There are three cases. Online with mosques listed means a load-more: only the next
        // Google page is fetched, because the server mosques from the first request are already
        // held and are released as the bound grows. If there is no token, paging is marked
        // finished. Online with an empty list is a first page, and both sources are queried.
        if (MadarGeneralFragment.isInternetAvailable) {
            if (myMosques != null && myMosques.size() != 0) {
                if (nextPageToken != null && !nextPageToken.isEmpty()) {
                    googleMosquesListener.setLoading(true);
                    mosqueController.searchNearbyGoogleMosques(context, currentProfile.getLocation(), nextPageToken, googleMosquesListener);
                    serverMosquesReciever.setLoading(false);
                } else if (loadMoreListener != null) {
                    loadMoreListener.setMaxReached(true);
                    loadMoreListener.setLoading(false);
                }
            } else {
                serverMosquesReciever.setLoading(true);
                googleMosquesListener.setLoading(true);
                // Passes page 1 after a reset and leaves the counter at 2.
                mosqueController.findNearbyMosques(context, Profile.getInstance(getContext()).getServerId(), currentProfile.getLocation(), numerOfPages++, distance, serverMosquesReciever);
                mosqueController.searchNearbyGoogleMosques(context, currentProfile.getLocation(), null, googleMosquesListener);
            }
        } else {
            // Offline: stops the spinners and shows a toast. The full-screen offline view appears
            // only when nothing is listed and no request is still pending.
            if (loadMoreListener != null) {
                loadMoreListener.setLoading(false);
            }
            showNoInternetToast();
            hideLoadingView();
            if ((myMosques == null || myMosques.size() == 0) && !serverMosquesReciever.isLoading() && !googleMosquesListener.isLoading()) {
                showNoInternetView();
            }
            serverMosquesReciever.setLoading(false);
        }
    }

    /**
     * check if the place id changed
     *
     * @return : true if place of the user changed
     */
    public boolean placeIdChanged() {
        // TextUtils.equals treats two nulls as equal. A changed id is stored, so the next call
        // returns false.
        if (!TextUtils.equals(placeId, Profile.getInstance(getContext()).getLocation().getId())) {
            placeId = Profile.getInstance(getContext()).getLocation().getId();
            return true;

        } else {
            return false;
        }
    }

    /**
     * Queries only the server. It raises the normal server flag even though results go to
     * FilteredMosquesReciever; onLoadFinished's filter branch clears that flag again.
     */
    public void loadFilteredMosques(HashSet<Integer> services, HashSet<Integer> activities) {
        if (MadarGeneralFragment.isInternetAvailable) {
            serverMosquesReciever.setLoading(true);
            mosqueController.findMosquesByActivityAndService(context, Profile.getInstance(getContext()).getServerId(), currentProfile.getLocation(), numerOfPages++, distance, services, activities, new FilteredMosquesReciever());
        } else {
            if (loadMoreListener != null) {
                loadMoreListener.setLoading(false);
            }
            showNoInternetToast();
            hideLoadingView();
            if ((myMosques == null || myMosques.size() == 0) && !serverMosquesReciever.isLoading() && !googleMosquesListener.isLoading()) {
                showNoInternetView();
            }
            serverMosquesReciever.setLoading(false);
        }
    }

    public boolean filterMode = false;

    /**
     * Receives filtered server results. Its own loading flag is never read by onLoadFinished.
     */
    class FilteredMosquesReciever implements FailableCallbackInterface {

        public boolean isLoading;

        public void setLoading(boolean loading) {
            isLoading = loading;
        }

        @Override
        public void onSuccess(Object value) {//success
            // Every returned mosque is appended regardless of distance and the list is sorted. If
            // the cast or merge throws, the error is logged but the adapter is still notified and
            // onLoadFinished still runs, so the spinner always goes away.
            if (context == null) {
                return;
            }
            try {
                calculateDistances((ArrayList<Mosque>) value);
                for (Mosque m : (ArrayList<Mosque>) value) {
                    myMosques.add(m);
                }
                sortMosques(myMosques);
                setLoading(false);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(Constants.TAG, ex.getMessage());
            }
            mosquesAdapter.notifyDataSetChanged();
            onLoadFinished();
        }

        @Override
        public void onFailure(Object value) {//error
            if (context == null) {
                return;
            }
            setLoading(false);
            onLoadFinished();
            Log.e(Constants.TAG, "error : " + value);
            if (!MadarGeneralFragment.isInternetAvailable) {
                if (myMosques.size() < 1) {
                    showNoInternetView();
                }
            }
        }
    }

    /**
     * Mirrors reloadMosques but enters filter mode first, so a load-more request and
     * pull-to-refresh do nothing until a normal search clears the mode.
     */
    public final void startFilteredSearch(HashSet<Integer> services, HashSet<Integer> activities) {
        if (MadarGeneralFragment.isInternetAvailable) {
            if (loadMoreListener == null || !loadMoreListener.isLoading()) {
                filterMode = true;
                loadMoreListener.isLoading = true;
                numerOfPages = 1;
                nextPageToken = null;
                nextServerMosqueIndex = 0;
                placeIds = null;
                currentMaxDistance = 0;
                if (loadMoreListener != null) {
                    loadMoreListener.setMaxReached(false);
                }
                if (myMosques != null && myMosques.size() > 0) {
                    myMosques.clear();
                    mosquesAdapter.notifyDataSetChanged();
                }
                if (serverMosques != null) {
                    serverMosques.clear();
                }
                showLoadingState();
                loadFilteredMosques(services, activities);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paging state given to the adapter; the bottom spinner follows the loading flag through
     * setLoading.
     */
    public class LoadMoreListener implements PagingListener {

        public boolean isMaxReached = false;
        public boolean isLoading = false;

        public void setLoading(boolean isLoading) {
            this.isLoading = isLoading;
            if (!this.isLoading) {
                loadMoreLoadingView.setVisibility(View.GONE);
            } else {
                loadMoreLoadingView.setVisibility(View.VISIBLE);
            }
        }

        public void setMaxReached(boolean isMaxReached) {
            this.isMaxReached = isMaxReached;
        }

        @Override
        public boolean isLoading() {
            return isLoading;
        }

        @Override
        public boolean isMaxReached() {
            return isMaxReached;
        }

        @Override
        public void onResult(Object t) {
            // In filter mode a page request only clears the flag, so filtered results stay a
            // single page.
            if (!filterMode) {
                setLoading(true);
                loadMosques();
            } else {
                isLoading = false;
            }

        }
    }

    /**
     * this function is to add the Google mosques
     *
     * @param newMosques : list of mosques that will be added
     */
    public void addGoogleMosques(List<Mosque> newMosques) {

        // Mosques with no place id, an empty one or "0" are always considered. Others count only
        // the first time their id is seen, which also drops Google results matching server mosques
        // recorded earlier. Kept entries must lie within distance: with distance 5, a mosque at 7
        // is skipped. Its id still stays in placeIds, so a later page cannot add it.
        if (placeIds == null) {
            placeIds = new HashSet<>();
        }
        for (int i = 0; i < newMosques.size(); i++) {
            Mosque newMosque = newMosques.get(i);
            if (newMosque.getGooglePlaceId() == null || newMosque.getGooglePlaceId().isEmpty() || newMosque.getGooglePlaceId().equals("0")) {
                calculateDistance(newMosque);
                if (newMosque.getDistance() <= distance) {
                    myMosques.add(newMosque);
                }
            } else {
                boolean added = placeIds.add(newMosque.getGooglePlaceId());
                if (added) {
                    calculateDistance(newMosque);
                    if (newMosque.getDistance() <= distance) {
                        myMosques.add(newMosque);
                    }
                }
            }
        }
    }

    /**
     * init the components
     *
     * @param v : the root view of the fragment
     */
    public void setupViews(View v) {
        // Builds fresh lists and receivers on each view creation, which discards results from an
        // earlier view. The adapter receives myMosques, the paging listener, the map callback and
        // the row click listener.
        userController = new UserController();
        mosqueClickListener = new MosqueClickListener();
        myMosques = new ArrayList<>();
        serverMosques = new ArrayList<>();
        loadMoreListener = new LoadMoreListener();
        serverMosquesReciever = new ServerMosquesReceiver();
        mosquesAdapter = new MainFragmentMosquesAdapter(context, myMosques, loadMoreListener, new CallbackInterface() {
            @Override
            public void onResult(Object t) {
                showLocationOnMap(t);
            }
        }, mosqueClickListener);


        addMosque = v.findViewById(R.id.MainFragment_AddMosqueButton);
        addMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    seekBar.hideIndicator();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                boolean loggedIn = requireLogin(new WaitLoginAction(new CallbackInterface() {
                    @Override
                    public void onResult(Object t) {
                        openAddMosque();
                    }
                }, null));
                if (loggedIn) {
                    openAddMosque();
                }
            }
        });


        mosquesResyclerView = v.findViewById(R.id.MainFragment_MosquesRecyclerView);
        mosquesResyclerView.setLayoutManager(new LinearLayoutManager(context));
        mosquesResyclerView.setAdapter(mosquesAdapter);
        mosquesAdapter.notifyDataSetChanged();
        // Starts with position -1, so its onResult ignores results until a row click sets a real
        // position.
        if (mosqueDataChangedListener == null) {
            mosqueDataChangedListener = new MosqueChangesListener(-1);
        }
        if (findTopFragment() == this) {
            seekBar.showIndicator();
        }
    }

    /**
     * used to show the location of mosque in map
     *
     * @param t : the needed mosque to show its location
     */
    public final void showLocationOnMap(Object t) {
        // A distance of 0 counts as not yet computed, so it is measured before the map dialog is
        // shown. The context must be a FragmentActivity.
        if (t != null) {
            Mosque m = (Mosque) t;
            if (m.getDistance() == 0) {
                float distanceFromUser = LocationControl.distanceBetween(m.getLat(), m.getLng(), currentProfile.getLatitude(), currentProfile.getLongitude());
                m.setDistance(distanceFromUser);
            }
            ShowLocationOnMapFragment showLocationOnMapFragment = ShowLocationOnMapFragment.newInstance(m.getLat(), m.getLng(), m.getName(), m.getDistance());
            showLocationOnMapFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "Location");
        }
    }

    //region GoogleMosquesListener class

    /**
     * used to control the response of getting mosques from google places
     */
    class GoogleMosquesListener implements GoogleMosquesCallBack {
        /**
         * Loading flag raised by loadMosques before each Google request; addNearbyServerMosques
         * and onLoadFinished check it.
         */
        public boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }

        /**
         * Saves the token, and a missing one marks paging as finished. While the server request is
         * pending the page is parked for ServerMosquesReceiver to merge. Otherwise the page is
         * added and sorted, and the bound is set from the last mosque of this page. Its distance
         * is computed again because a duplicate may have been skipped without one. Server mosques
         * are then merged up to that bound.
         */
        @Override
        public void onMosquesFound(List<Mosque> mosques, String nextPageToken) {
            setLoading(false);
            MainFragment.this.nextPageToken = nextPageToken;
            if (nextPageToken == null || nextPageToken.isEmpty()) {
                //no more pages
                loadMoreListener.setMaxReached(true);
            }

            if (mosques != null) {
                if (!serverMosquesReciever.isLoading()) {
                    addGoogleMosques(mosques);
                    sortMosques(myMosques);
                    if (mosques.size() > 0) {
                        Mosque lastMosque = mosques.get(mosques.size() - 1);
                        calculateDistance(lastMosque);
                        updateMaxDistance(lastMosque.getDistance());
                    } else {
                        updateMaxDistance(0);
                    }


                    // isMaxReached() is true once Google sent no next page token. In that case
                    // nextPageToken is null and the bound widens to 9999999, so all remaining
                    // server mosques are added.
                    if (loadMoreListener.isMaxReached()) {
                        updateMaxDistance(0);
                    }
                    addNearbyServerMosques();
                    Utilities.arrangeMosques(myMosques);
                    mosquesAdapter.notifyDataSetChanged();
                } else {
                    // wait for the server mosques before adding these
                    googleMosquesWaitingServerMosquesList = mosques;
                }
            }
            // Called in both branches; when the page was parked the server flag is still set, so
            // this changes nothing yet.
            MainFragment.this.onLoadFinished();
            Log.e(Constants.TAG, "success to get google");
        }

        @Override
        public void onFailure(Object reason) {
            // updateMaxDistance runs while the old token is still held, so with a token it uses
            // the last listed distance instead of widening. Clearing the token afterwards stops
            // further Google page requests.
            setLoading(false);
            MainFragment.this.onLoadFinished();
            updateMaxDistance(0);
            nextPageToken = null;
            Log.e(Constants.TAG, "failed to get google");
        }


    }
    //endregion


    //region MosqueChangesListener class

    /**
     * updates or removes the mosque at the clicked position after it has been changed
     */
    class MosqueChangesListener implements CallbackInterface {
        /**
         * Row of the mosque that was opened; -1 means no row is waiting for a change.
         */
        public int position = -1;

        public MosqueChangesListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onResult(Object t) {
            Mosque modifiedMosque = (Mosque) t;
            if (modifiedMosque != null && myMosques != null && myMosques != null && position != -1 && myMosques.size() >= position + 1) {
                if (myMosques.get(position).getId() == modifiedMosque.getId()) {
                    if (!TextUtils.equals(placeId, modifiedMosque.getCityPlaceId())) {
                        //remove
                        myMosques.remove(position);
                        mosquesAdapter.notifyItemRemoved(position);
                    } else {
                        modifiedMosque.setDistance(LocationControl.distanceBetween(currentProfile.getLatitude(), currentProfile.getLongitude(), modifiedMosque.getLat(), modifiedMosque.getLng()));
                        myMosques.set(position, modifiedMosque);
                        mosquesAdapter.notifyItemChanged(position);
                    }
                } else if (myMosques.get(position).getId() == 0 && myMosques.get(position).getGooglePlaceId().equals(modifiedMosque.getGooglePlaceId())) {
                    modifiedMosque.setDistance(LocationControl.distanceBetween(currentProfile.getLatitude(), currentProfile.getLongitude(), modifiedMosque.getLat(), modifiedMosque.getLng()));
                    //modify...
                    myMosques.set(position, modifiedMosque);
                    mosquesAdapter.notifyItemChanged(position);
                }
            }
            position = -1;
        }
    }
    //endregion

    /**
     * class is used to control the action of displaying the mosques list from the server after recieving and parsing them
     */
    class ServerMosquesReceiver implements FailableCallbackInterface {

        /**
         * Loading flag raised for both normal and filtered server requests; cleared at the end of
         * a normal success or on failure.
         */
        public boolean isLoading;

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            isLoading = loading;
        }

        /**
         * Server place ids go into placeIds before the parked Google page is merged, so Google
         * entries duplicating server mosques are skipped. If Google has not answered yet,
         * addNearbyServerMosques returns early because the Google flag is still set, and the merge
         * happens in onMosquesFound instead.
         */
        @Override
        public void onSuccess(Object value) {//success
            if (context == null) {
                return;
            }
            try {
                if (placeIds == null) {
                    placeIds = new HashSet<>();
                }

                // remember the place ids of the server mosques
                for (Mosque mosque1 : (ArrayList<Mosque>) value) {
                    placeIds.add(mosque1.getGooglePlaceId());
                }
                if (googleMosquesWaitingServerMosquesList != null) {
                    addGoogleMosques(googleMosquesWaitingServerMosquesList);
                    sortMosques(myMosques);
                    if (googleMosquesWaitingServerMosquesList.size() > 0) {
                        Mosque lastMosque = googleMosquesWaitingServerMosquesList.get(googleMosquesWaitingServerMosquesList.size() - 1);
                        calculateDistance(lastMosque);
                        updateMaxDistance(lastMosque.getDistance());
                    } else {
                        updateMaxDistance(0);
                    }
                    googleMosquesWaitingServerMosquesList = null;
                }
                if (placeIds == null) {
                    placeIds = new HashSet<>();
                }
                for (Mosque m : (ArrayList<Mosque>) value) {
                    serverMosques.add(m);
                }
                //to get all distances
                calculateDistances(serverMosques);
                sortMosques(serverMosques);
                addNearbyServerMosques();
                Utilities.arrangeMosques(myMosques);
                setLoading(false);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(Constants.TAG, ex.getMessage());
            }
            mosquesAdapter.notifyDataSetChanged();
            onLoadFinished();
        }


        @Override
        public void onFailure(Object value) { //error
            if (context == null) {
                return;
            }
            setLoading(false);
            // The waiting Google page, if any, is not merged on this path. The offline view
            // appears only when no connection is known and nothing is listed.
            onLoadFinished();
            Log.e(Constants.TAG, "error : " + value);
            if (!MadarGeneralFragment.isInternetAvailable) {
                if (myMosques.size() < 1) {
                    showNoInternetView();
                }
            }
        }


    }

    @SuppressWarnings("WeakerAccess")
    private class MosqueClickListener implements CallbackInterface {
        @Override
        public void onResult(Object t) {
            // The adapter passes the clicked row position. It is stored in the shared changes
            // listener so that an edit made on the detail screen updates this row.
            int position = (int) t;
            if (mosqueDataChangedListener == null) {
                mosqueDataChangedListener = new MosqueChangesListener(position);
            } else {
                mosqueDataChangedListener.setPosition(position);
            }
            Mosque selectedMosque = myMosques.get(position);
            try {
                seekBar.hideIndicator();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An id of zero or less counts as a Google-only mosque and opens the Google view.
            // Otherwise the mosque's id and name open the server mosque view.
            if (selectedMosque.getId() <= 0) {
                GoogleMosqueViewFragment googleMosqueViewFragment = GoogleMosqueViewFragment.newInstance(selectedMosque, mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(googleMosqueViewFragment, googleMosqueViewFragment.getClass().getName(), true);
            } else {
                MosqueViewFragment mosqueViewFragment = MosqueViewFragment.newInstance(selectedMosque.getId(), selectedMosque.getName(), mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(mosqueViewFragment, mosqueViewFragment.getClass().getName(), true);
            }
        }
    }

    public final void showFiltersDialog() {
        // The dialog is created once and reused. A selection starts a filtered search only when at
        // least one set is non-empty; the listener hands (activities, services) and the call
        // passes them by name in the order startFilteredSearch expects.
        if (selectFiltersDialogFragment == null) {
            selectFiltersDialogFragment = SelectFiltersDialogFragment.newInstance(new SelectFiltersDialogFragment.Selectlistener() {
                @Override
                public void onFiltersSelected(HashSet<Integer> activities, HashSet<Integer> services) {
                    if (((services != null && services.size() > 0) || (activities != null && activities.size() > 0))) {
                        startFilteredSearch(services, activities);
                    }
                }
            });
        }
        selectFiltersDialogFragment.show(getChildFragmentManager(), SelectFiltersDialogFragment.class.getName());
    }

    public SelectFiltersDialogFragment selectFiltersDialogFragment;
}
