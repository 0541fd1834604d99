/*
 * Loads a list of stream media for one tab of a pager and keeps a RecyclerView, a full-screen
 * loader, a bottom page loader, a no-media view and a no-internet view in step with each request.
 * newInstance stores the tab index in the arguments, onCreate reads it and creates the shared
 * list, and onCreateView wires the adapter, layout manager and an endless scroll listener.
 * fetchMedia picks a request by tab and current page and hands it to MediaNetworkController with
 * this fragment as the caller. onMediaDownloaded then writes the results into the list and hides
 * the loaders, and on the follow tab it stores the first item's id in Profile.
 */
package com.melvonix.almasjed.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Adapters.StreamMediaAdapter;
import com.melvonix.almasjed.Adapters.Utils.EndlessRecyclerViewScrollListener;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.StreamMediaEntity;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.LoadingView;
import com.melvonix.almasjed.Views.NoInternetView;
import com.melvonix.almasjed.Views.NoMediaView;

import java.util.ArrayList;
import com.melvonix.almasjed.Entities.URLs;

/**
 * Shows the stream media list for one pager tab. The tab is the vpPosition passed to newInstance:
 * followPage, generalPage or livePage. Results come back through onMediaDownloaded.
 */
public class MediaListFragment extends NoLoginFragment implements MediaNetworkController.onMediaDownloadFinished {

    /**
     * The int stored under this key is the tab index, which onCreate reads back into vpPosition.
     */
    public static final String API_URL_KEY = "api_url";

    /**
     * Sent with each controller request as the caller tag; it is the class's canonical name.
     */
    public static String CALLBACK_CALLER_TAG = MediaListFragment.class.getCanonicalName();

    /**
     * Assigned by MediaListFragment_ViewBinding when onCreateView calls ButterKnife.bind.
     */
    @BindView(R.id.Videos_list_RecyclerView)
    RecyclerView mediaStreamRecyclerView;

    NoMediaView noMediaView;
    LoadingView loadingView, pageLoadingView;
    private NoInternetView noInternetView;

    RecyclerView.LayoutManager layoutManager;
    View view;
    StreamMediaAdapter streamMediaAdapter;

    ArrayList<StreamMediaEntity> streamMediaEntityList;
    StreamMediaEntity streamMediaEntity = new StreamMediaEntity();

    /**
     * Page number, starting at 1. onMediaDownloaded replaces the list when it is 1 and appends to
     * it when it is 2 or more.
     */
    private int paging = 1;
    /**
     * Tab index from the arguments, compared against followPage, generalPage and livePage, and in
     * a few places against the literal 0, which equals followPage.
     */
    private int vpPosition;
    /**
     * Account id from Profile; fetchMedia treats -1 as not logged in and sends no request.
     */
    private int userId;
    EndlessRecyclerViewScrollListener scrollListener;

    MediaNetworkController mediaNetworkController;

    /**
     * Tab indexes for newInstance; follow and general are fetched page by page, live in one
     * request with no page number.
     */
    public static final int followPage = 0;
    public static final int generalPage = 1;
    public static final int livePage = 2;

    @SuppressLint({"ResourceAsColor", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_media_list, container, false);
        ButterKnife.bind(this, view);

        // The adapter gets the list created in onCreate, which runs before onCreateView;
        // onMediaDownloaded changes that list in place and then notifies the adapter.
        streamMediaAdapter = new StreamMediaAdapter(getContext(), streamMediaEntityList);

        loadingView = view.findViewById(R.id.loading_media);
        pageLoadingView = view.findViewById(R.id.page_loading_view);
        // Makes the bottom loader's background transparent; any failure, such as a missing child
        // view, is printed and the view is still built.
        try {
            pageLoadingView.findViewById(R.id.loading_background_relativeLayout)
                    .setBackground(getContext().getResources().getDrawable(R.color.transparent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        noMediaView = view.findViewById(R.id.no_media_list);
        // The full-screen loader shows from the start until a response arrives or onResume finds
        // the list already filled.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimations();

        noInternetView = view.findViewById(R.id.media_no_internet);

        mediaStreamRecyclerView.setAdapter(streamMediaAdapter);
        layoutManager = new LinearLayoutManager(getActivity());
        mediaStreamRecyclerView.setLayoutManager(layoutManager);
        mediaNetworkController = new MediaNetworkController();
        // Read only here, so fetchMedia uses the value Profile held when the view was created.
        userId = Profile.getInstance(getContext()).getAccountId();

        // Example: after page 1 has filled the list, scrolling near its end calls onLoadMore;
        // paging becomes 2, the bottom loader shows and fetchMedia asks for page 2, which
        // onMediaDownloaded appends.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The live page is not paged
                if (vpPosition != livePage) {
                    // Incremented before the request so that fetchMedia sends the next page number
                    // and onMediaDownloaded takes the append branch.
                    paging++;
                    pageLoadingView.setVisibility(View.VISIBLE);
                    pageLoadingView.startAnimations();
                    fetchMedia();
                }
            }
        };

        mediaStreamRecyclerView.addOnScrollListener(scrollListener);

        return view;
    }

    public MediaListFragment() {
        // Required empty public constructor
    }

    /**
     * Set to this fragment in onCreate and passed to each controller request as the caller
     * fragment.
     */
    Fragment fragContext;
    Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance; with no arguments getArguments() returns null
        // and this line throws.
        vpPosition = this.getArguments().getInt(API_URL_KEY);
        fragContext = this;
        context = getContext();
        // Created here, before onCreateView builds the adapter over it; it stays empty until the
        // first non-empty response.
        streamMediaEntityList = new ArrayList<>();

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("RESUME", " : " + vpPosition);
        // The base's connectivity receiver never fires, so the first load starts here.
        if (streamMediaEntityList.isEmpty())
            setInternetAvailable(isInternetAvailable);
        // When the view is rebuilt over a list kept from before, onCreateView has shown the loader
        // again and no fetch runs, so it is hidden here.
        if (loadingView.getVisibility() == View.VISIBLE) {
            if (!streamMediaEntityList.isEmpty()) {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Use this instead of the constructor, since onCreate reads the tab index from the arguments.
     */
    public static MediaListFragment newInstance(int vpPosition) {
        MediaListFragment fragment = new MediaListFragment();
        Bundle args = new Bundle();
        args.putInt(API_URL_KEY, vpPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends at most one request per call: none when userId is -1 (a please-login toast instead),
     * none when offline (the no-internet view instead), and none when vpPosition is not one of the
     * three tab constants.
     */
    public void fetchMedia() {
        if (userId == -1) {
            Toast.makeText(context, getContext().getString(R.string.please_login), Toast.LENGTH_SHORT).show();
        } else {

            if (InternetConnectionControl.isConnected(getContext())) {
                noInternetView.setVisibility(View.GONE);
                Log.d("FRAGCONTEXT", "Position: " + vpPosition);
                // Follow and general send the current paging value; live sends no page, matching
                // onLoadMore, which never increments paging on that tab.
                switch (vpPosition) {

                    case followPage:
                        mediaNetworkController.loadMediaPage(getContext(), URLs.MEDIA_FOLLOW_URL, userId, paging, CALLBACK_CALLER_TAG, fragContext);
                        break;

                    case generalPage:
                        mediaNetworkController.loadMediaPage(getContext(), URLs.MEDIA_GENERAL_URL, userId, paging, CALLBACK_CALLER_TAG, fragContext);
                        break;

                    case livePage:
                        mediaNetworkController.loadLiveMedia(getContext(), URLs.MEDIA_LIVE_URL, userId, CALLBACK_CALLER_TAG, fragContext);
                        break;
                }
            } else {
                noInternetView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setInternetAvailable(Boolean isInternetAvailable) {

        // Fetches when the flag is true and otherwise shows the no-internet view; the base class
        // receives the flag only after that.
        if (isInternetAvailable) fetchMedia();
        else noInternetView.setVisibility(View.VISIBLE);

        super.setInternetAvailable(isInternetAvailable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * A non-empty result replaces the list on page 1 or appends on page 2 and later; an empty
     * result on page 1 shows the no-media view with a tab-specific message; a null result, or an
     * empty one on a later page, changes only the loaders.
     */
    @Override
    public void onMediaDownloaded(ArrayList<StreamMediaEntity> mediaEntities) {
        if (mediaEntities != null && !mediaEntities.isEmpty() && mediaEntities.size() != 0) {
            noMediaView.setVisibility(View.GONE);
            // Example: the list holds 20 items and page 2 returns 15; sizeOld is 20, the list
            // grows to 35 and the adapter is told of 15 items inserted at position 20.
            if (paging >= 2) {
                int sizeOld = streamMediaEntityList.size();
                streamMediaEntityList.addAll(mediaEntities);
                streamMediaAdapter.notifyItemRangeInserted(sizeOld, streamMediaEntityList.size() - sizeOld);
                loadingView.setVisibility(View.GONE);
            } else if (paging == 1) {
                // Page 1 replaces anything already shown, so a repeated first load does not
                // duplicate items.
                streamMediaEntityList.clear();
                streamMediaEntityList.addAll(mediaEntities);
                streamMediaAdapter.notifyDataSetChanged();
                loadingView.setVisibility(View.GONE);
            }
            // On the follow tab, the id of the item at position 0 is stored as the last follow
            // index and saved.
            if (vpPosition == 0) {
                if (!streamMediaEntityList.isEmpty()) {
                    Profile.getInstance(getContext()).setLastFollowIndex(streamMediaEntityList.get(0).getId());
                    Profile.getInstance(getContext()).saveFollowMediaPreferences();
                    Log.d("Last", "FLID" + streamMediaEntityList.get(0).getId());
                }
            }

        } else if (mediaEntities != null && mediaEntities.isEmpty() && paging == 1 && mediaEntities.size() == 0) {
            noMediaView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            switch (vpPosition) {
                case followPage:
                    // Uses the context captured in onCreate to look up the tab-specific message.
                    noMediaView.setTextView(context.getResources().getString(R.string.no_follow_media));
                    break;
                case generalPage:
                    noMediaView.setTextView(context.getResources().getString(R.string.no_general_media));
                    break;
                case livePage:
                    noMediaView.setTextView(context.getResources().getString(R.string.no_live_media));
                    break;
            }
        }
        // Runs after either branch and also for null or empty responses, so the follow tab saves
        // the first item's id whenever the list holds items.
        if (vpPosition == 0) {
            if (!streamMediaEntityList.isEmpty()) {
                Profile.getInstance(getContext()).setLastFollowIndex(streamMediaEntityList.get(0).getId());
                Profile.getInstance(getContext()).saveFollowMediaPreferences();
                Log.d("Last", "FLID" + streamMediaEntityList.get(0).getId());
            }
        }

        // Runs for every response, including a null one, so neither loader stays visible.
        pageLoadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Acts only on the follow tab when it becomes visible while attached: if connected it marks
     * media as viewed in Profile, otherwise it only logs. vpPosition keeps its default 0 until
     * onCreate reads the arguments, so a call made before then also takes the follow-tab path.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (vpPosition == 0) {
            if (isVisibleToUser) {
                if (getContext() != null) {
                    if (InternetConnectionControl.isConnected(getContext())) {
                        Profile.getInstance(getContext()).setMediaViewd(true);
                        Log.d("LAST", "Fragment :" + Profile.getInstance(getContext()).getLastFollowIndex());
                        Log.d("LAST", "Fragment :" + Profile.getInstance(getContext()).getMediaViewd());
                    } else {
                        Log.d("LAST", "Fragment :" + Profile.getInstance(getContext()).getMediaViewd());
                    }
                }
            }
        }
    }
}
