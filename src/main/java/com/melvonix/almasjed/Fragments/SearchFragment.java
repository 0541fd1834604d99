/*
 * Searches mosques by mosque name or by imam name, either within the profile's country (local) or
 * worldwide (global), and shows the results in a paged RecyclerView. A mosque-name search sends
 * two requests in parallel: a server search answered by ServerMosquesReceiver and a Google search
 * answered by GoogleMosquesListener. The Google results are merged into myMosques, with duplicates
 * dropped by Google place id through placeIds. Server mosques are then released into the list only
 * up to currentMaxDistance, a cap taken from the last Google result, so each further Google page
 * can admit more of them. An imam search sends one request to EmamMosquesReceiver, which replaces
 * the list. The loading flags on the receivers decide when updateEmptyState hides the spinners and
 * shows the empty view, and onCreateView must build the listeners and lists before any search
 * runs.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SearchFragment extends NoLoginFragment {


    public double userLng;
    public double userLat;
    /**
     * Id of the profile's location. MosqueChangesListener compares it with a returned mosque's
     * Google place id to decide whether to remove the row or update it.
     */
    public String placeId;
    public View loadingView;
    public Button noMosquesAddMosque;
    public View noMosquesView;
    public NoInternetView noInternetView;
    /**
     * Profile read in onCreateView. Its location feeds the search requests and its coordinates
     * feed every distance calculation.
     */
    public Profile currentProfile;
    /**
     * Stored in onAttach. The receivers check it for null before they touch views or the adapter.
     */
    public Context context;
    /**
     * The list the adapter displays. initViews builds the adapter over this same instance, so
     * results are added to it in place and the adapter is then notified.
     */
    public ArrayList<Mosque> myMosques;
    /**
     * Every server result of the current mosque-name search, with distances recomputed and sorted.
     * filterByDistance moves them into myMosques starting at nextServerMosqueIndex.
     */
    public ArrayList<Mosque> serverMosques;
    public GoogleMosquesListener googleMosquesListener;
    public LoadMoreListener loadMoreListener;
    public MosqueClickListener mosqueClickListener;
    public MosqueChangesListener mosqueDataChangedListener;
    public MainFragmentMosquesAdapter mosquesAdapter;
    /**
     * A Google page received while the server request was still loading. It stays parked here
     * until ServerMosquesReceiver.onSuccess merges it; null means nothing is waiting.
     */
    public List<Mosque> googleMosquesWaitingServerMosquesList;
    public ServerMosquesReceiver serverMosquesReciever;
    public View loadMoreLoadingView;
    public EmamMosquesReceiver emamMosquesReceiver;

    public WaitLoginAction waitLoginAction;
    public MosqueController mosqueController;
    public Button addMosque;
    public HeaderView headerview;
    public RecyclerView mosquesResyclerView;
    public View v;
    /**
     * Index of the first server mosque not yet moved into myMosques. A new search resets it to 0
     * so the release starts over.
     */
    public int nextServerMosqueIndex = 0;
    /**
     * Google paging token. Null or empty means there is no further page; both setMaxDistance and
     * doSearch treat the two alike.
     */
    public String nextPageToken;

    @BindView(R.id.globalSearch)
    public CheckBox globalSearch;
    @BindView(R.id.localSearch)
    public CheckBox localSearch;

    /**
     * Largest distance a server mosque may have to be admitted into myMosques. setMaxDistance sets
     * it after each Google page or failure.
     */
    public float currentMaxDistance;
    public int distance = 9999;
    /**
     * Google place ids already listed or known from server results. replaceMosques skips Google
     * mosques whose id is already in the set.
     */
    public HashSet<String> placeIds;

    @BindView(R.id.extra_search_button)
    public View extraSearchButton;
    @BindView(R.id.resetSearch)
    public View resetSearch;

    @BindView(R.id.Search_TextView)
    public EditText searchEditText;

    @BindView(R.id.Search_Button)
    public View searchButton;

    @BindView(R.id.MosqueName_Button)
    public Button mosqueNameButton;

    @BindView(R.id.EmamName_Button)
    public Button emamNameButton;

    public boolean filterMode = false;
    /**
     * Compared by reference in getSearchMode. onCreateView starts it at emamNameButton, so a fresh
     * screen searches by imam name until the mosque-name button is tapped.
     */
    public Button selectedButton = null;

    public UserController userController;

    public int numerOfPages = 1;

    /**
     * Captured in onSearchClicked. LoadMoreListener pages with this value, so later pages keep the
     * mode the search started with even if the buttons change afterwards.
     */
    public SEARCHMODE currentSearchMode = SEARCHMODE.LOCALMOSQUENAME;

    /**
     * GLOBAL or LOCAL comes from the globalSearch checkbox, EMAMNAME or MOSQUENAME from the
     * selected button.
     */
    enum SEARCHMODE {GLOBALEMAMNAME, LOCALEMAMNAME, LOCALMOSQUENAME, GLOBALMOSQUENAME}

    /**
     * Routes a request by mode. A first mosque-name search (myMosques empty) sends both the server
     * and Google requests. Later calls with a token fetch only the next Google page. Imam modes
     * clear the list and send one request. Offline, it clears the loading flags and shows the
     * no-internet state.
     */
    public void doSearch(String pTerm, SEARCHMODE pSEARCHMODE) {

        if (MadarGeneralFragment.isInternetAvailable) {
            if (pSEARCHMODE == SEARCHMODE.GLOBALMOSQUENAME || pSEARCHMODE == SEARCHMODE.LOCALMOSQUENAME) {
                // no mosques in myMosques yet: first load for a new search
                if (myMosques == null || myMosques.size() == 0) {


                    // first time load for new search

                    serverMosquesReciever.setIsLoading(true);
                    // Both flags are set before either request goes out, so whichever answer
                    // arrives first sees the other still pending. This lets GoogleMosquesListener
                    // park its page instead of merging it early.
                    googleMosquesListener.setIsLoading(true);
                    // Global mode searches by name around the profile location. Local mode also
                    // passes the profile's ISO code to searchMosquesByNameInCountry.
                    if (pSEARCHMODE == SEARCHMODE.GLOBALMOSQUENAME) {
                        mosqueController.searchMosquesByName(context, pTerm, currentProfile.getLocation(), serverMosquesReciever);
                        mosqueController.searchGoogleMosquesByQuery(context, pTerm, currentProfile.getLocation(), null, googleMosquesListener);
                    } else {
                        mosqueController.searchMosquesByNameInCountry(context, pTerm, currentProfile.getIso(), currentProfile.getLocation(), serverMosquesReciever);
                        mosqueController.searchGoogleMosques(context, pTerm, currentProfile.getLocation(), null, googleMosquesListener);
                    }

                } else if (!(nextPageToken == null || nextPageToken.isEmpty())) {

                    // Paging asks Google only. The server results are already all in serverMosques
                    // and are released by filterByDistance as the cap grows.
                    googleMosquesListener.setIsLoading(true);

                    // Every later page goes through searchGoogleMosquesByQuery with the stored
                    // token, in both local and global mode.
                    mosqueController.searchGoogleMosquesByQuery(context, pTerm, currentProfile.getLocation(), nextPageToken, googleMosquesListener);

                    // The server flag is cleared so that the incoming Google page merges at once
                    // in onMosquesFound rather than being parked.
                    serverMosquesReciever.setIsLoading(false);
                } else {
                    // no more google mosques and now no more server mosques
                    loadMoreLoadingView.setVisibility(View.GONE);
                }
            } else {
                // serch by Emam name or country
                if (myMosques != null) {
                    // Imam results replace whatever is shown, so the old rows are cleared before
                    // the request goes out.
                    if (myMosques.size() > 0) {
                        myMosques.clear();
                        mosquesAdapter.notifyDataSetChanged();
                    }
                }
                // The receiver is created lazily and reused by later imam searches.
                if (emamMosquesReceiver == null) {
                    emamMosquesReceiver = new EmamMosquesReceiver();
                }
                // LOCALEMAMNAME falls into the searchMosquesByImamInCountry branch.
                if (pSEARCHMODE == SEARCHMODE.GLOBALEMAMNAME) {
                    //Search by Emam name
                    mosqueController.searchMosquesByImam(context, pTerm, Profile.getInstance(getContext())
                            .getIso(), currentProfile.getLocation(), emamMosquesReceiver);
                } else {
                    //Search by country
                    mosqueController.searchMosquesByImamInCountry(context, pTerm, Profile.getInstance(getContext())
                            .getIso(), currentProfile.getLocation(), emamMosquesReceiver);
                }
            }
        } else {
            // Offline path: stop the load-more spinner, tell the user, and drop the main loading
            // view.
            if (loadMoreListener != null) {
                loadMoreListener.setIsLoading(false);
            }
            showNoInternetToast();
            hideLoadingView();
            if (myMosques == null || myMosques.size() == 0) {
                // The full no-internet view appears only when nothing is listed and no request is
                // still pending.
                if (!serverMosquesReciever.getIsLoading() && !googleMosquesListener.getIsLoading()) {
                    showNoInternetView();
                }
            }
            serverMosquesReciever.setIsLoading(false);
        }
    }

    /**
     * Sorts in place using Mosque's own natural ordering.
     */
    public void sortMosques(List<Mosque> listToSort) {
        Collections.sort(listToSort);
    }


    /**
     * Releases server mosques into myMosques in order, starting at nextServerMosqueIndex. It stops
     * at the first mosque that is beyond currentMaxDistance or already listed. It does nothing
     * while a Google request is pending. Example: distances [1, 3, 8] with a cap of 5 and index 0
     * add the first two and leave the index at 2; once the cap becomes 9999999, the next call adds
     * the third and leaves the index at 3.
     */
    public void filterByDistance() {
        if (serverMosques != null && !googleMosquesListener.getIsLoading()) {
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
            // After a full pass, i equals the list size, so later calls add nothing until new
            // server mosques are appended.
            nextServerMosqueIndex = i;
        }
    }

    public void onSearchClicked() {
        searchEditText.clearFocus();
        // Ignores empty text and a single space; any other text, including longer blank text,
        // starts a search.
        if (!(searchEditText.getText().toString().isEmpty() || (searchEditText.getText().toString().equals("")) || (searchEditText.getText().toString().equals(" ")))) {

            // Hides the soft keyboard. An exception from the hide call is only printed so that the
            // search still runs.
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            try {
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (MadarGeneralFragment.isInternetAvailable) {
                // A new search starts only when neither the server nor the Google request is in
                // flight. A click during loading is ignored.
                if (serverMosquesReciever == null || !serverMosquesReciever.isLoading) {
                    if (googleMosquesListener == null || !googleMosquesListener.isLoading) {
                        loadingView.setVisibility(View.VISIBLE);

                        // Clears the shown rows and the stored server results so that doSearch
                        // sees an empty myMosques and takes its first-load branch.
                        if (myMosques != null) {
                            myMosques.clear();
                            if (mosquesAdapter != null) {
                                mosquesAdapter.notifyDataSetChanged();
                            }
                        }
                        if (serverMosques != null) {
                            serverMosques.clear();
                        }

                        googleMosquesWaitingServerMosquesList = null;
                        // Clears the token left over from the previous search; the empty string
                        // counts as no page. placeIds and the server index are reset with it.
                        nextPageToken = "";
                        placeIds = null;
                        nextServerMosqueIndex = 0;
                        currentSearchMode = getSearchMode();

                        if (loadMoreListener != null) {
                            // Resets the adapter's paging flags so that scrolling can request
                            // pages for the new search.
                            loadMoreListener.isMaxReached = false;
                            loadMoreListener.isLoading = false;
                        }

                        search(searchEditText.getText().toString(), currentSearchMode);
                    }
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Imam name when the imam button is selected; any other selection, null included, means mosque
     * name. The globalSearch checkbox chooses global over local.
     */
    public SEARCHMODE getSearchMode() {
        if (selectedButton == emamNameButton) {
            if (globalSearch.isChecked()) {
                return SEARCHMODE.GLOBALEMAMNAME;
            } else {
                return SEARCHMODE.LOCALEMAMNAME;
            }
        } else {
            if (globalSearch.isChecked()) {
                return SEARCHMODE.GLOBALMOSQUENAME;
            } else {
                return SEARCHMODE.LOCALMOSQUENAME;
            }
        }
    }


    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    public void hideNoMosquesView() {
        noMosquesView.setVisibility(View.GONE);
    }

    /**
     * Called after every callback. It acts only once both the Google and server flags are clear:
     * it hides the loading and load-more spinners, then shows the no-mosques view for an empty
     * list or hides it otherwise. With filterMode on, both flags are forced clear first.
     */
    public void updateEmptyState() {
        if (filterMode) {
            googleMosquesListener.isLoading = false;
            serverMosquesReciever.isLoading = false;
        }
        if (!googleMosquesListener.getIsLoading() && !serverMosquesReciever.getIsLoading()) {
            hideLoadingView();

            loadMoreListener.setIsLoading(false);
            if (myMosques == null || myMosques.isEmpty()) {
                showNoMosquesView();
            } else {
                if (noMosquesView.getVisibility() == View.VISIBLE) {
                    hideNoMosquesView();
                }
            }
        }

    }


    public final void showNoInternetToast() {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }


    public void showNoInternetView() {
        if (noInternetView.getVisibility() != View.VISIBLE) {
            noInternetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The no-mosques view stays hidden while the loading view is showing; updateEmptyState hides
     * the loading view before calling this.
     */
    public void showNoMosquesView() {
        if (loadingView.getVisibility() != View.VISIBLE) {
            noMosquesView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requires the hosting context to implement ActivityWithFragments.
     */
    public void openAddMosqueScreen() {
        AddMosqueFragment fragment = AddMosqueFragment.newInstance(null);
        ((ActivityWithFragments) context).replaceFragment(fragment, AddMosqueFragment.class.getName(), true);
    }


    public SearchFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, resources and the receivers' null checks.
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife fills the @BindView fields from this layout. Every listener set below
        // depends on that binding.
        v = inflater.inflate(R.layout.search_fragment, container, false);
        ButterKnife.bind(this, v);
        resetSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked();

                Log.d("clicked", "searchbutton");
            }
        });

        extraSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClicked();
                Log.d("clicked", "extra");
            }
        });

        // A touch listener runs for each event of a gesture; the search runs once, when the finger
        // lifts. Returning true consumes the touch, so the click listener above does not fire for it.
        v.findViewById(R.id.extra_search_button).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP)
                    return true;
                onSearchClicked();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                return true;
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                // Reacts to an Enter key event or to the Done or Search IME action. Non-blank text
                // clicks the search button, which runs onSearchClicked. The keyboard is hidden in
                // both cases and the event is consumed.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    if (!(searchEditText.getText().toString().isEmpty() || (searchEditText.getText().toString().equals("")) || (searchEditText.getText().toString().equals(" ")))) {
                        searchButton.callOnClick();
                        searchEditText.clearFocus();

                    }
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    Log.d("clicked", "searchEditText enter/done");
                    return true;
                } else {
                    // Returning false leaves other editor actions to the default handling.
                    return false;
                }

            }
        });
        // No key action is checked here, so both key down and key up of Enter reach the search
        // button. While the first search's requests are still loading, onSearchClicked ignores the
        // repeat.
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && !(searchEditText.getText().toString().isEmpty() || (searchEditText.getText().toString().equals("")) || (searchEditText.getText().toString().equals(" ")))) {
                    searchButton.callOnClick();
                    searchEditText.clearFocus();
                    Log.d("clicked", "searchEditText enter");
                    return true;
                } else {
                    return false;
                }
            }
        });
        mosqueNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the mosque-name mode for getSearchMode and swaps the highlight drawables
                // and text colours between the two buttons.
                selectedButton = mosqueNameButton;
                mosqueNameButton.setBackgroundResource(R.drawable.rounded_right_orange);
                emamNameButton.setBackgroundResource(R.drawable.rounded_left_white_genzary);

                emamNameButton.setTextColor(getResources().getColor(R.color.black));
                mosqueNameButton.setTextColor(getResources().getColor(R.color.white));

            }
        });
        // Imam search is the starting selection. The two buttons' backgrounds are not set here, so
        // their first look comes from the layout.
        selectedButton = emamNameButton;
        emamNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the imam mode and moves the highlight onto the imam button.
                selectedButton = emamNameButton;
                mosqueNameButton.setBackgroundResource(R.drawable.rounded_right_white_genzary);
                emamNameButton.setBackgroundResource(R.drawable.rounded_left_orange);

                emamNameButton.setTextColor(getResources().getColor(R.color.white));
                mosqueNameButton.setTextColor(getResources().getColor(R.color.black));
            }
        });

        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field clears the hint.
                searchEditText.setHint("");
            }
        });
        localSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each checkbox toggles itself on click and then flips the other. If the two start
                // opposite, as with local checked and global unchecked, they stay opposite after
                // every click. The hint follows the box that was tapped.
                globalSearch.setChecked(!globalSearch.isChecked());
                searchEditText.setHint(getResources().getString(R.string.local_search));
            }
        });
        globalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                localSearch.setChecked(!localSearch.isChecked());
                searchEditText.setHint(getResources().getString(R.string.global_search));
            }
        });

        // Sets the first hint from whichever checkbox the layout starts checked.
        if (globalSearch.isChecked()) {
            searchEditText.setHint(getResources().getString(R.string.global_search));
        } else if (localSearch.isChecked()) {
            searchEditText.setHint(getResources().getString(R.string.local_search));
        }


        loadMoreLoadingView = v.findViewById(R.id.MainFragment_LoadMoreLoadingView);
        noInternetView = v.findViewById(R.id.MainFragment_NoInternetView);
        // The try-again callback does nothing.
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object result) {
            }
        });

        noMosquesView = v.findViewById(R.id.MainFragment_NoMosqueContainer);
        noMosquesAddMosque = v.findViewById(R.id.MainFragment_NoMosquesAddMosque);
        noMosquesAddMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-mosque screen directly when requireLogin returns true; otherwise
                // only the WaitLoginAction callback can open it.
                if (requireLogin(new WaitLoginAction(new CallbackInterface() {
                    @Override
                    public void onResult(Object result) {
                        openAddMosqueScreen();
                    }
                }, null))) {
                    openAddMosqueScreen();
                }
            }
        });
        loadingView = v.findViewById(R.id.MainFragment_LoadingView);


        // The profile's location and coordinates are read once here and reused for every request
        // and distance.
        currentProfile = Profile.getInstance(context);
        placeId = currentProfile.getLocation().getId();
        userLat = currentProfile.getLocation().getLatitude();
        userLng = currentProfile.getLocation().getLongitude();
        mosqueController = new MosqueController();

        // The Google listener is created here, while initViews creates the server receiver,
        // load-more listener and lists. All of them must exist before doSearch runs.
        googleMosquesListener = new GoogleMosquesListener();
        nextServerMosqueIndex = 0;
        nextPageToken = null;


        // Records connectivity in the static flag that doSearch, onSearchClicked and the failure
        // callbacks read.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(context);


        initViews(v);


        AnalyticsApplication.sendScreenView(getActivity(), Constants.SCREENS_NAMES.MAIN_SCREEN);
        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Creates the result lists, the receivers and the adapter. The adapter keeps the myMosques
     * instance it is given, so later code changes that list in place and notifies the adapter.
     */
    public void initViews(View v) {
        userController = new UserController();


        mosqueClickListener = new MosqueClickListener();
        myMosques = new ArrayList<Mosque>();
        serverMosques = new ArrayList<>();

        loadMoreListener = new LoadMoreListener();
        serverMosquesReciever = new ServerMosquesReceiver();
        // The adapter receives loadMoreListener for paging, a callback that shows a mosque on the
        // map, and the row click listener.
        mosquesAdapter = new MainFragmentMosquesAdapter(context, myMosques, loadMoreListener, new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                showMosqueLocation(object);

            }
        }, mosqueClickListener);

        addMosque = v.findViewById(R.id.MainFragment_AddMosqueButton);
        addMosque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requireLogin(new WaitLoginAction(new CallbackInterface() {
                    @Override
                    public void onResult(Object result) {
                        openAddMosqueScreen();
                    }
                }, null))) {
                    openAddMosqueScreen();
                }
            }
        });

        mosquesResyclerView = v.findViewById(R.id.MainFragment_MosquesRecyclerView);
        mosquesResyclerView.setLayoutManager(new LinearLayoutManager(context));
        mosquesResyclerView.setAdapter(mosquesAdapter);
        mosquesAdapter.notifyDataSetChanged();

        if (mosqueDataChangedListener == null) {
            // A position of -1 means no row is being watched until a row is tapped.
            mosqueDataChangedListener = new MosqueChangesListener(-1);
        }
    }


    /**
     * A distance of 0 is treated as unknown and is computed from the profile coordinates before
     * the map dialog opens. The context must be a FragmentActivity to supply the fragment manager.
     */
    public final void showMosqueLocation(Object object) {
        if (object != null) {
            Mosque mosque = (Mosque) object;
            if (mosque.getDistance() == 0) {
                mosque.setDistance(LocationControl.calculateDistance(mosque.getLat(), mosque.getLng(), currentProfile.getLatitude(), currentProfile.getLongitude()));
            }
            ShowLocationOnMapFragment.newInstance(mosque.getLat(), mosque.getLng(), mosque.getName(), mosque.getDistance())
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "Location");
        }

    }

    /**
     * Delegates directly to doSearch.
     */
    public void search(String query, SEARCHMODE pSEARCHMODE) {
        doSearch(query, pSEARCHMODE);
    }

    @Override
    public void onLoginStateChanged(Boolean loggedIn) {
        super.onLoginStateChanged(loggedIn);
    }

    /**
     * Receives Google search pages. Its loading flag is read by doSearch, filterByDistance,
     * onSearchClicked and updateEmptyState.
     */
    class GoogleMosquesListener implements GoogleMosquesCallBack {

        public boolean isLoading;

        public boolean getIsLoading() {
            return isLoading;
        }

        public void setIsLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }

        @Override
        public void onFailure(Object error) {
            // Clears the flag and refreshes the empty state. setMaxDistance(0) then runs while
            // nextPageToken still holds the previous token, so with a token the cap becomes the
            // last listed mosque's distance. The token is cleared only afterward, which ends
            // paging.
            setIsLoading(false);
            updateEmptyState();
            setMaxDistance(0);
            nextPageToken = null;
            Log.e(Constants.TAG, "failed to get google");
        }

        /**
         * Google results are merged only once the server request has finished. If the server is
         * still loading, the list is parked in googleMosquesWaitingServerMosquesList, and
         * ServerMosquesReceiver.onSuccess applies it when server mosques arrive.
         */
        @Override
        public void onMosquesFound(List<Mosque> googleMosques, String pNextPageToken) {
            // The flag must be clear before filterByDistance below, which does nothing while it is
            // set.
            setIsLoading(false);

            nextPageToken = pNextPageToken;

            // A missing token tells the adapter there are no more pages.
            if (nextPageToken == null || nextPageToken.isEmpty())
                loadMoreListener.setIsMaxReached(true);

            if (googleMosques != null) {
                if (!serverMosquesReciever.getIsLoading()) {
                    replaceMosques(googleMosques);
                    sortMosques(myMosques);
                    if (googleMosques.size() > 0) {
                        // The cap is the distance of the last mosque on the page, recomputed from
                        // the profile. Example: if it lies 2.4 km away, server mosques up to 2.4
                        // km join the list now and farther ones wait for later pages.
                        Mosque last = googleMosques.get(googleMosques.size() - 1);
                        updateMosqueDistance(last);
                        setMaxDistance(last.getDistance());
                    } else {
                        setMaxDistance(0);
                    }
                    // isMaxReached() is true only when Google has no further page. The cap then
                    // goes through setMaxDistance(0), which with no token lets all remaining
                    // server mosques through.
                    if (loadMoreListener.isMaxReached()) {
                        setMaxDistance(0);
                    }
                    // Releases the server mosques under the new cap into the merged list before
                    // the adapter refreshes.
                    filterByDistance();
                    Utilities.arrangeMosques(myMosques);
                    mosquesAdapter.notifyDataSetChanged();
                } else {
                    googleMosquesWaitingServerMosquesList = googleMosques;
                }
            }

            // Runs whether the page was merged or parked. While the server is still loading it
            // changes nothing.
            updateEmptyState();

            Log.e(Constants.TAG, "success to get google");

        }
    }

    /**
     * Sets the distance from the profile coordinates to the mosque.
     */
    public void updateMosqueDistance(Mosque mosque) {
        mosque.setDistance(LocationControl.calculateDistance(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng()));
    }

    /**
     * 0 means no cap from Google. With no token the cap becomes 9999999 so every remaining server
     * mosque passes. With a token it is the last listed mosque's distance, such as 4.2 if that is
     * the last row's distance, or 9999999 when the list is empty. Any other value is used as
     * given.
     */
    public void setMaxDistance(float newMaxDistance) {
        if (newMaxDistance == 0) {
            if (nextPageToken == null || nextPageToken.isEmpty()) {
                currentMaxDistance = 9999999;
            } else {
                if (myMosques == null || myMosques.size() <= 0) {
                    currentMaxDistance = 9999999;
                } else {
                    currentMaxDistance = myMosques.get(myMosques.size() - 1).getDistance();
                }
            }
        } else {
            currentMaxDistance = newMaxDistance;
        }
    }

    public void replaceMosques(List<Mosque> newMosquesList) {
        if (placeIds == null) {
            placeIds = new HashSet<>();
        }
        // The kept mosques are added to the mosques already listed, so a later page keeps the
        // earlier pages and the server mosques merged with them.
        for (int i = 0; i < newMosquesList.size(); i++) {
            Mosque mosque = newMosquesList.get(i);
            // Mosques with no usable place id (null, empty or "0") cannot be deduplicated, so each
            // one is added with its distance.
            if (mosque.getGooglePlaceId() == null || mosque.getGooglePlaceId().isEmpty() || mosque.getGooglePlaceId().equals("0")) {
                updateMosqueDistance(mosque);
                myMosques.add(mosque);
            } else if (placeIds.add(mosque.getGooglePlaceId())) {
                updateMosqueDistance(mosque);
                myMosques.add(mosque);
            }
        }
    }

    /**
     * The parameter hides the field of the same name. It recomputes profile distances for
     * whichever list is passed in.
     */
    public void updateDistances(List<Mosque> myMosques) {
        for (int i = 0; i < myMosques.size(); i++) {
            Mosque mosque = myMosques.get(i);
            mosque.setDistance(LocationControl.calculateDistance(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng()));
        }
    }

    /**
     * Drives the adapter's paging.
     */
    public class LoadMoreListener implements PagingListener {
        /**
         * isLoading blocks repeated page requests; isMaxReached tells the adapter to stop asking.
         */
        public boolean isLoading = false;
        public boolean isMaxReached = false;

        /**
         * Keeps the load-more spinner's visibility in step with the flag.
         */
        public void setIsLoading(boolean isLoadingNew) {
            isLoading = isLoadingNew;
            if (!isLoading) {
                loadMoreLoadingView.setVisibility(View.GONE);
            } else {
                loadMoreLoadingView.setVisibility(View.VISIBLE);

            }
        }

        public void setIsMaxReached(boolean isMax) {
            isMaxReached = isMax;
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
        public void onResult(Object lastId) {
            // Only the mosque-name modes page. doSearch with a non-empty list takes its paging
            // branch and asks Google for the next page. The lastId argument is not read.
            if (currentSearchMode == SEARCHMODE.GLOBALMOSQUENAME || currentSearchMode == SEARCHMODE.LOCALMOSQUENAME) {
                setIsLoading(true);
                loadMoreLoadingView.setVisibility(View.VISIBLE);
                doSearch(searchEditText.getText().toString(), currentSearchMode);
            } else {
                // Imam searches have no further pages. The field is set directly, so the spinner
                // is left as it is.
                isLoading = false;
            }

        }
    }

    /**
     * Receives the server's name-search results and merges any parked Google page. Its flag is
     * read by updateEmptyState and doSearch.
     */
    class ServerMosquesReceiver implements FailableCallbackInterface {
        public boolean isLoading;

        public boolean getIsLoading() {
            return isLoading;
        }


        /**
         * The server result list arrives through this method as its argument, cast to
         * ArrayList<Mosque>; onFailure below handles the error case. Any exception while merging,
         * including a failed cast, is logged and the adapter is still refreshed.
         */
        @Override
        public void onSuccess(Object results) {
            if (context != null) {
                if (results != null) {
                    try {
                        // The server mosques' place ids go into placeIds first, so the parked
                        // Google page merged next drops its duplicates of server mosques.
                        if (placeIds == null) {
                            placeIds = new HashSet<>();
                        }
                        for (Mosque mosque : (ArrayList<Mosque>) results) {
                            if (mosque.getGooglePlaceId() == null || mosque.getGooglePlaceId().isEmpty()) {
                                continue;
                            }
                            placeIds.add(mosque.getGooglePlaceId());
                        }

                        // Same merge and cap steps as GoogleMosquesListener.onMosquesFound,
                        // applied to the parked page.
                        if (googleMosquesWaitingServerMosquesList != null) {
                            replaceMosques(googleMosquesWaitingServerMosquesList);
                            sortMosques(myMosques);
                            if (googleMosquesWaitingServerMosquesList.size() > 0) {
                                Mosque last = googleMosquesWaitingServerMosquesList.get(googleMosquesWaitingServerMosquesList.size() - 1);
                                updateMosqueDistance(last);
                                setMaxDistance(last.getDistance());
                            } else {
                                setMaxDistance(0);
                            }
                            if (loadMoreListener.isMaxReached()) {
                                setMaxDistance(0);
                            }
                            // Cleared so that the same page is not merged twice.
                            googleMosquesWaitingServerMosquesList = null;
                        }
                        if (placeIds == null) {
                            placeIds = new HashSet<>();
                        }

                        // All server results are kept. They are given profile distances and
                        // sorted, and then only those within the cap are released into myMosques.
                        for (Mosque mosque : (ArrayList<Mosque>) results) {
                            serverMosques.add(mosque);
                        }
                        updateDistances(serverMosques);
                        sortMosques(serverMosques);
                        filterByDistance();
                        Utilities.arrangeMosques(myMosques);
                        setIsLoading(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(Constants.TAG, e.getMessage());
                    }
                }
                // Refreshes the adapter even when results is null or merging threw an exception.
                mosquesAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }

        public void setIsLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }

        /**
         * Clears the flag and refreshes the empty state. The no-internet view appears only when
         * the device is marked offline and nothing is listed.
         */
        @Override
        public void onFailure(Object error) {
            if (context != null) {
                setIsLoading(false);
                updateEmptyState();
                Log.e(Constants.TAG, "error : " + error);
                if (!MadarGeneralFragment.isInternetAvailable) {
                    if (myMosques.size() < 1) {
                        showNoInternetView();
                    }
                }
            }
        }
    }

    class EmamMosquesReceiver implements FailableCallbackInterface {

        public boolean isLoading;

        public void setIsLoading(boolean isLoading) {
            this.isLoading = isLoading;
        }


        /**
         * A non-empty result replaces the shown list and is given profile distances and sorted. An
         * empty result leaves the list as doSearch cleared it. updateEmptyState then looks only at
         * the Google and server flags.
         */
        @Override
        public void onSuccess(Object results) {
            if (context != null && results != null) {
                try {
                    if (((ArrayList<Mosque>) results).size() > 0) {
                        if (myMosques == null) {
                            myMosques = new ArrayList<>();
                        }
                        myMosques.clear();
                        for (Mosque mosque : (ArrayList<Mosque>) results) {
                            myMosques.add(mosque);
                        }
                        updateDistances(myMosques);
                        sortMosques(myMosques);
                    }
                    setIsLoading(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(Constants.TAG, e.getMessage());
                }
                mosquesAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        }

        @Override
        public void onFailure(Object error) {
            if (context != null) {
                // Clears this receiver's flag and refreshes the empty state. The no-internet view
                // appears only when the device is marked offline and nothing is listed.
                setIsLoading(false);
                updateEmptyState();
                Log.e(Constants.TAG, "error : " + error);
                if (!MadarGeneralFragment.isInternetAvailable) {
                    if (myMosques.size() < 1) {
                        showNoInternetView();
                    }
                }
            }
        }
    }

    private class MosqueClickListener implements CallbackInterface {
        @Override
        public void onResult(Object object) {
            // The adapter passes the row position. It is stored in the changes listener so that a
            // later result can update or remove that row.
            int position = (int) object;
            if (mosqueDataChangedListener == null) {
                mosqueDataChangedListener = new MosqueChangesListener(position);
            } else {
                mosqueDataChangedListener.setPosition(position);
            }
            Mosque mosque = myMosques.get(position);
            // A mosque with an id of 0 or less opens the Google mosque view with the whole object;
            // any other opens the server mosque view by id.
            if (mosque.getId() <= 0) {
                GoogleMosqueViewFragment fragment = GoogleMosqueViewFragment.newInstance(mosque, mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(fragment, fragment.getClass().getName(), true);
            } else {
                MosqueViewFragment fragment = MosqueViewFragment.newInstance(mosque.getId(), mosque.getName(), mosqueDataChangedListener);
                ((ActivityWithFragments) context).addFragment(fragment, fragment.getClass().getName(), true);
            }
        }
    }


    /**
     * Applies a mosque returned from a detail screen to the row stored in position.
     */
    class MosqueChangesListener implements CallbackInterface {

        public int position = -1;

        public MosqueChangesListener(int position1) {
            position = position1;
        }

        public void setPosition(int pPosition) {
            position = pPosition;
        }

        @Override
        public void onResult(Object result) {
            Mosque mosque = (Mosque) result;

            // Acts only for a non-null mosque and a position inside the list. Because position + 1
            // ≤ size, get(position) below cannot go out of range.
            if (mosque != null && myMosques != null && myMosques != null && position != -1 && myMosques.size() >= position + 1) {
                if (myMosques.get(position).getId() == mosque.getId()) {
                    // For the same id, a Google place id different from placeId removes the row. A
                    // matching one replaces the row with the returned mosque and a fresh distance.
                    if (!TextUtils.equals(placeId, mosque.getGooglePlaceId())) {
                        myMosques.remove(position);
                        mosquesAdapter.notifyItemRemoved(position);
                    } else {
                        mosque.setDistance(LocationControl.calculateDistance(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng()));
                        myMosques.set(position, mosque);
                        mosquesAdapter.notifyItemChanged(position);
                    }
                } else if (myMosques.get(position).getId() == 0) {
                    if (myMosques.get(position).getGooglePlaceId().equals(mosque.getGooglePlaceId())) {
                        mosque.setDistance(LocationControl.calculateDistance(currentProfile.getLatitude(), currentProfile.getLongitude(), mosque.getLat(), mosque.getLng()));
                        myMosques.set(position, mosque);
                        mosquesAdapter.notifyItemChanged(position);
                    }
                }
            }
            // Reset so that a later result without a new tap cannot touch a stale row.
            position = -1;
        }
    }
}
