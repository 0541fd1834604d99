/*
 * Shows one of two lists of mosques for the current profile, the ones it follows or the ones it is
 * responsible for, paged in from MosqueController and shown in a RecyclerView through
 * MosquesAdapter. The two tab buttons drive the loading: a click resets paging, clears currentList
 * and requests page one, and the matching callback appends the reply only while that tab is still
 * selected. LoadMoreListener asks for later pages for the adapter, while MosqueClickListener and
 * FollowClickListener open a mosque or toggle its follow state. initViews must run before any tab
 * click, as onViewCreated ensures, because it creates the list, adapter and callbacks the clicks
 * use.
 */
package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Adapters.MosquesAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.NoInternetView;

import java.util.ArrayList;

/**
 * Extends NoLoginFragment; its setInternetAvailable is overridden below to retry an empty tab once
 * the connection returns.
 */
public class MyMosquesFragment extends NoLoginFragment {
    public Button myMosquesButton;
    public Button myResponsibilitiesButton;
    public Button addMosque;
    public Context context;
    public NoInternetView noInternetView;
    public View loadingView;
    public View noMosquesView;
    public TextView noMosqueText;
    public RecyclerView mosquesResyclerView;
    public MosquesAdapter mosquesAdapter;
    public Profile currentProfile;
    /**
     * The tab whose replies are accepted; callbacks compare against it by reference. Null means no
     * tab has taken a selection yet, and clickTab sets it to null briefly to force a reload.
     */
    public Button selectedButton;
    public ArrayList<Mosque> allMosques;
    /**
     * Backing list shared with mosquesAdapter by reference, so it is cleared and appended in place
     * and the adapter is notified after each change rather than being given a new list.
     */
    public ArrayList<Mosque> currentList;
    /**
     * Next page number to request; each request passes it with a post-increment, so a tab click
     * sends 1 and leaves 2, and the following load-more request sends 2 and leaves 3.
     */
    public int numerOfPages = 1;
    public MosqueController mosqueController;
    /**
     * Tab shown first, set through newInstance; false opens the followed mosques, true the
     * responsibilities.
     */
    public boolean myResponsabilities = false;
    public HeaderView headerView;
    /**
     * One shared instance handed to every opened mosque view; its position is moved to the last
     * tapped row, so a reply writes into that row.
     */
    public MosqueChangesListener mosqueDataChangedListener;
    public MosqueClickListener mosqueClickListener;
    public FollowClickListener followClickListener;
    public UserController userController;
    public LoadMyResponsibilitiesCallback loadMyResponsibilitiesCallback;
    public LoadMyMosquesCallback loadMyMosquesCallback;
    public LoadMoreListener loadMoreListener;
    /**
     * Holds only the most recent responsibilities page, since each successful reply replaces it
     * rather than adding to it.
     */
    public ArrayList myResponsibilitiesList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, resources and the adapter; the reply callbacks test it for null before
        // touching views.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_mosques, container, false);
        noInternetView = (NoInternetView) view.findViewById(R.id.MyMosques_NoInternetView);
        // Retry reruns the selected tab, or the starting tab if none was selected yet, through
        // reloadSelectedTab.
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                reloadSelectedTab();
            }
        });
        noMosquesView = view.findViewById(R.id.MyMosques_NoMosqueContainer);
        noMosqueText = (TextView) view.findViewById(R.id.NoMosquesView_NoMosquesText);
        loadingView = view.findViewById(R.id.MyMosques_LoadingView);
        currentProfile = Profile.getInstance(context);
        // Seeds the shared connectivity flag before the first tab click in onViewCreated reads it.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(context);
        myResponsibilitiesButton = (Button) view.findViewById(R.id.MyMosques_MyResponsibilitiesButton);
        myMosquesButton = (Button) view.findViewById(R.id.MyMosques_MyMosquesButton);
        // Both tab buttons start hidden; onViewCreated still selects one through callOnClick,
        // which calls the listener whatever the visibility.
        myResponsibilitiesButton.setVisibility(View.GONE);
        myMosquesButton.setVisibility(View.GONE);
        myMosquesButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If it already selected
                        if (selectedButton == myMosquesButton) return;
                        //region Check Conditions
                        if (!MadarGeneralFragment.isInternetAvailable)

                        {
                            // Offline, the toast always appears, but the full no-internet view
                            // only replaces an empty list so rows already shown stay visible;
                            // selectedButton is left unchanged.
                            showNoInternetError(MyMosquesFragment.this);
                            if (currentList == null || currentList.isEmpty()) {
                                showNoInternetView();
                            }
                            return;
                        }
                        // With a logged-out profile no request is made: the tab is selected and
                        // styled and the empty message is shown.
                        if (!currentProfile.isLoggedIn()) {
                            selectedButton = myMosquesButton;
                            updateTabButtons((Button) view);
                            showNoMosquesView();
                            return;
                        }
                        //endregion
                        loadMoreListener.setMaxReached(false);
                        loadMoreListener.setLoading(false);
                        numerOfPages = 1;
                        // Update Memory
                        selectedButton = myMosquesButton;
                        // Clearing in place also empties the adapter's list, so rows from the
                        // other tab disappear before page one arrives.
                        currentList.clear();
                        mosquesAdapter.notifyDataSetChanged();
                        // Update UI
                        showLoading();
                        // load Mosques
                        mosqueController.loadMyMosques(view.getContext(), currentProfile.getServerId(), numerOfPages++, loadMyMosquesCallback);
                        updateTabButtons((Button) view);
                    }
                }

        );
        // Mirrors the my-mosques listener step for step, differing only in the controller call and
        // the callback it passes.
        myResponsibilitiesButton.setOnClickListener(new

                                                            View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    // If it already selected
                                                                    if (selectedButton == myResponsibilitiesButton)
                                                                        return;
                                                                    //region Check Conditions
                                                                    if (!MadarGeneralFragment.isInternetAvailable) {
                                                                        showNoInternetError(MyMosquesFragment.this);
                                                                        if (currentList == null || currentList.isEmpty())
                                                                            showNoInternetView();
                                                                        return;
                                                                    }
                                                                    if (!currentProfile.isLoggedIn()) {
                                                                        selectedButton = myResponsibilitiesButton;
                                                                        updateTabButtons((Button) view);
                                                                        showNoMosquesView();
                                                                        return;
                                                                    }
                                                                    //endregion
                                                                    loadMoreListener.setLoading(false);
                                                                    loadMoreListener.setMaxReached(false);
                                                                    numerOfPages = 1;
                                                                    // Update Memory
                                                                    selectedButton = myResponsibilitiesButton;
                                                                    currentList.clear();
                                                                    mosquesAdapter.notifyDataSetChanged();

                                                                    // Update UI
                                                                    showLoading();
                                                                    // load Mosques
                                                                    mosqueController.loadMyResponsibilities(view.getContext(), currentProfile.getServerId(), numerOfPages++, loadMyResponsibilitiesCallback);
                                                                    updateTabButtons((Button) view);
                                                                }
                                                            }
        );
        // Created after the listeners are set, which is enough because they only use it when
        // clicked, first in onViewCreated.
        mosqueController = new

                MosqueController();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the end-of-list flag on each resume so paging can be asked for again after
        // returning to this screen.
        loadMoreListener.setMaxReached(false);
        if (currentList != null) {
            Log.d("MList", "not null");
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, since the tab click below uses the list, adapter, paging
        // listener and callbacks it creates.
        initViews();
        // Styling each tab in turn leaves myMosquesButton looking selected, which stays if the
        // click below returns early while offline.
        updateTabButtons(myResponsibilitiesButton);
        updateTabButtons(myMosquesButton);
        // selectedButton is still null here, so the click's already-selected check passes and page
        // one is requested.
        if (myResponsabilities == false) {
            myMosquesButton.callOnClick();
            headerView.setTitleText(getActivity().getResources().getString(R.string.menu_my_mosques));
        } else {
            myResponsibilitiesButton.callOnClick();
            headerView.setTitleText(getActivity().getResources().getString(R.string.menu_my_responsabilities));


        }


    }

    @Override
    public void setInternetAvailable(Boolean internetAvailable) {
        super.setInternetAvailable(internetAvailable);
        // When the connection returns and nothing is listed, the selected tab is rerun through
        // clickTab, which gets past the already-selected check.
        if (internetAvailable && currentList.size() < 1) {
            if (selectedButton != null)
                clickTab(selectedButton);// retry request
        }
    }

    public static void showNoInternetError(MyMosquesFragment fragment) {
        fragment.showNoInternetToast();
    }

    public static MyMosquesFragment newInstance(boolean myResponsabilities) {
        MyMosquesFragment f = new MyMosquesFragment();
        f.myResponsabilities = myResponsabilities;
        return f;
    }

    /**
     * Builds the list, adapter and every listener the tab clicks and callbacks rely on; the
     * RecyclerView comes from this fragment's view.
     */
    public void initViews() {
        userController = new UserController();
        followClickListener = new FollowClickListener();
        mosqueClickListener = new MosqueClickListener();

        allMosques = new ArrayList<>();
        currentList = new ArrayList<>();
        loadMyResponsibilitiesCallback = new LoadMyResponsibilitiesCallback();
        loadMyMosquesCallback = new LoadMyMosquesCallback();
        loadMoreListener = new LoadMoreListener();
        mosquesAdapter = new MosquesAdapter(context, currentList, loadMoreListener, followClickListener, mosqueClickListener);
        mosquesResyclerView = (RecyclerView) getView().findViewById(R.id.MyMosques_MosquesRecyclerView);
        mosquesResyclerView.setLayoutManager(new LinearLayoutManager(context));
        mosquesResyclerView.setAdapter(mosquesAdapter);


        mosquesAdapter.notifyDataSetChanged();
        // Looked up in the host activity, not in this fragment's layout.
        headerView = (HeaderView) getActivity().findViewById(R.id.MyMosques_Header);
    }

    public void reloadSelectedTab() {
        if (selectedButton != null)
            clickTab(selectedButton);
        else clickTab(myResponsabilities ? myResponsibilitiesButton : myMosquesButton);
    }

    /**
     * Forces a tab to reload: selectedButton is cleared so the already-selected check passes, and
     * if the click returns without taking a selection, as the offline branch does, the previous
     * tab is restored. For example, with myMosquesButton selected and no connection, the toast
     * shows and selectedButton goes back to myMosquesButton.
     */
    private void clickTab(Button button) {
        Button previous = selectedButton;
        selectedButton = null;
        button.callOnClick();
        if (selectedButton == null) selectedButton = previous;
    }

    /**
     * Hides the empty and no-internet views first so the spinner is the only state view on screen.
     */
    public void showLoading() {
        if (noMosquesView.getVisibility() == View.VISIBLE)
            hideNoMosquesView();
        if (noInternetView.getVisibility() == View.VISIBLE)
            hideNoInternetView();
        if (loadingView.getVisibility() != View.VISIBLE)
            loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public final void showNoInternetToast() {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
    }

    public void showNoInternetView() {
        if (noInternetView.getVisibility() != View.VISIBLE)
            noInternetView.setVisibility(View.VISIBLE);

    }

    public void hideNoInternetView() {
        noInternetView.setVisibility(View.GONE);

    }

    public void showNoMosquesView() {
        if (noMosquesView.getVisibility() != View.VISIBLE)
            noMosquesView.setVisibility(View.VISIBLE);
        // Any selection other than myMosquesButton, including none, gets the responsibilities
        // message.
        if (selectedButton == myMosquesButton)
            noMosqueText.setText("عذرا لم تقم بمتابعة مسجد");
        else noMosqueText.setText("انت لست مسؤلا عن اي مسجد");
    }

    public void hideNoMosquesView() {
        noMosquesView.setVisibility(View.GONE);
    }


    /**
     * Fetches the next page for whichever tab is selected, using the same callbacks as page one,
     * so replies are appended to currentList.
     */
    public void loadNextPage() {

        if (MadarGeneralFragment.isInternetAvailable) {
            if (selectedButton == myResponsibilitiesButton) {
                mosqueController.loadMyResponsibilities(context, Profile.getInstance(getContext()).getServerId(), numerOfPages++, loadMyResponsibilitiesCallback);
            } else if (selectedButton == myMosquesButton) {
                mosqueController.loadMyMosques(context, Profile.getInstance(getContext()).getServerId(), numerOfPages++, loadMyMosquesCallback);
            }
        } else {
            // Offline, no page number is consumed and the loading flag is cleared, so a later
            // load-more request asks for the same page.
            showNoInternetToast();
            hideLoading();
            loadMoreListener.setLoading(false);
        }
    }

    /**
     * Flags every mosque in the given page as followed; the parameter shadows the field of the
     * same name.
     */
    public void markMosquesFollowed(ArrayList<Mosque> allMosques) {
        for (Mosque mosque : allMosques) {
            mosque.setFollow(true);
        }
    }

    /**
     * Any button other than myMosquesButton counts as the responsibilities tab: the selected tab
     * gets white text on an orange drawable and the other black text on a white one, each drawable
     * matching that button's side.
     */
    public void updateTabButtons(Button loginChoice) {


        if (loginChoice == myMosquesButton) {
            // Selected Mosques
            myMosquesButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
            myMosquesButton.setBackgroundResource(R.drawable.rounded_right_orange);

            // Deselected Responsabilities
            myResponsibilitiesButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black, null));
            myResponsibilitiesButton.setBackgroundResource(R.drawable.rounded_left_white_genzary);
        } else {
            // Selected Responsabilities
            myResponsibilitiesButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.white, null));
            myResponsibilitiesButton.setBackgroundResource(R.drawable.rounded_left_orange);

            // Deselected Mosques
            myMosquesButton.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.black, null));
            myMosquesButton.setBackgroundResource(R.drawable.rounded_right_white_genzary);

        }
    }

    //region Inner Classes
    class MosqueChangesListener implements CallbackInterface {
        public int position;
        public boolean follow;

        public MosqueChangesListener(int position) {
            this.position = position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onResult(Object object) {
            // Replaces the tapped row with the mosque the opened view sends back. If that mosque
            // reports a data edit, it first takes the follow flag of the row it replaces, so an
            // edit keeps the row's follow state. Any failure, such as a position past the end
            // after the list changed, is caught and logged.
            if (currentList != null && currentList.size() > 0) {
                try {
                    boolean follow = currentList.get(position).isFollow();
                    Log.d("MList", "before" + follow);
                    if (((Mosque) object).isDataEdit()) {
                        ((Mosque) object).setFollow(follow);
                        Log.d("MList", "dataEdit: " + ((Mosque) object).isDataEdit());
                    }
                    currentList.set(position, (Mosque) object);
                    Log.d("MList", "after" + currentList.get(position).isFollow());
                    mosquesAdapter.notifyItemChanged(position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Paging state handed to MosquesAdapter: isLoading is true while a page request is
     * outstanding, and isMaxReached is set when a page comes back empty and cleared by a tab click
     * or onResume.
     */
    public class LoadMoreListener implements PagingListener {
        public boolean isLoading = false;
        public boolean isMaxReached = false;

        public void setLoading(boolean loading) {
            isLoading = loading;
        }

        public void setMaxReached(boolean maxReached) {
            isMaxReached = maxReached;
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
        public void onResult(Object object) {
            // Set before the request so it reads true for as long as the page is outstanding; the
            // callbacks and the offline path clear it.
            setLoading(true);
            loadNextPage();
        }
    }

    class LoadMyMosquesCallback implements FailableCallbackInterface {

        /**
         * Both methods check selectedButton and drop a reply for a tab the user has since left,
         * so its page is never appended to the other tab's list.
         */
        @Override
        public void onFailure(Object object) {
            if (context == null || selectedButton != myMosquesButton) return;//ignore error;
            // The spinner is removed and loading cleared; the empty view shows only when nothing
            // is listed, and the no-internet view as well if the shared flag says offline.
            hideLoading();
            Log.e(Constants.TAG, "error : " + object);
            loadMoreListener.setLoading(false);
            if (currentList == null || currentList.size() < 1) {
                showNoMosquesView();
            }
            if (!MadarGeneralFragment.isInternetAvailable)
                showNoInternetView();
        }

        @Override
        public void onSuccess(Object object) {
            if (context == null || selectedButton != myMosquesButton) return;
            // Update list
            try {
                // A page that fails to cast or append is logged in the catch, and the UI below is
                // still updated.
                currentList.addAll((ArrayList) object);
                // Each newly loaded row in this tab is flagged followed, so FollowClickListener
                // treats a tap on its button as an unfollow.
                markMosquesFollowed((ArrayList<Mosque>) object);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(Constants.TAG, e.getMessage());
            }
            mosquesAdapter.notifyDataSetChanged();
            // update ui
            hideLoading();
            loadMoreListener.setLoading(false);
            // An empty list after the reply means page one had no rows, so the tab's empty message
            // is shown.
            if (currentList == null || currentList.isEmpty()) {
                showNoMosquesView();
            } else {
                if (noMosquesView.getVisibility() == View.VISIBLE)
                    hideNoMosquesView();
                // An empty page after earlier rows marks the end; for example, after pages 1 and 2
                // filled the list, an empty page 3 sets isMaxReached until the next reset.
                if (((ArrayList) object).size() < 1)
                    loadMoreListener.setMaxReached(true);
            }

        }
    }

    /**
     * Same flow as LoadMyMosquesCallback, except rows are not marked followed and each page is
     * also stored in myResponsibilitiesList.
     */
    class LoadMyResponsibilitiesCallback implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            if (context == null || selectedButton != myResponsibilitiesButton) return;//ignore error
            hideLoading();
            Log.e(Constants.TAG, "error : " + object);
            loadMoreListener.setLoading(false);
            if (currentList == null || currentList.size() < 1) {
                showNoMosquesView();
            }
            if (!MadarGeneralFragment.isInternetAvailable)
                showNoInternetView();
        }

        @Override
        public void onSuccess(Object object) {
            if (context == null || selectedButton != myResponsibilitiesButton) return;
            // Update list and mosque responsibilities
            try {
                ArrayList responsibilities = (ArrayList) object;
                myResponsibilitiesList = responsibilities;
                currentList.addAll((ArrayList<Mosque>) object);
                mosquesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(Constants.TAG, e.getMessage());
            }
            // update ui
            hideLoading();
            loadMoreListener.setLoading(false);
            if (currentList == null || currentList.isEmpty()) {
                showNoMosquesView();
            } else {
                if (noMosquesView.getVisibility() == View.VISIBLE)
                    hideNoMosquesView();
                if (((ArrayList) object).size() < 1)
                    loadMoreListener.setMaxReached(true);
            }
        }
    }

    private class MosqueClickListener implements CallbackInterface {
        @Override
        public void onResult(Object object) {
            // The adapter passes the row position; the shared MosqueChangesListener is pointed at
            // it before the mosque view is pushed on the host activity, which must implement
            // ActivityWithFragments.
            int position = (Integer) object;
            if (mosqueDataChangedListener == null) mosqueDataChangedListener = new MosqueChangesListener(position);
            else mosqueDataChangedListener.setPosition(position);

            MosqueViewFragment fragment = MosqueViewFragment.newInstance(currentList.get(position).getId(), currentList.get(position).getName(), mosqueDataChangedListener);
            ((ActivityWithFragments) context).addFragment(fragment, fragment.getClass().getName(), true);
        }
    }

    public class FollowClickListener implements CallbackInterface {

        @Override
        public void onResult(Object object) {
            int position = (Integer) object;
            if (!MadarGeneralFragment.isInternetAvailable) {
                showNoInternetError(MyMosquesFragment.this);
                return;
            }
            // Ignores -1 and positions past the end; with 3 rows, position 3 fails 3 < 4 and
            // returns.
            if (position == -1 || currentList.size() < position + 1) return;
            // update status
            int mosqueId = currentList.get(position).getId();
            // The row shows a loading state until the reply, and its follow flag at tap time picks
            // unfollow or follow.
            currentList.get(position).setLoading(true);
            mosquesAdapter.notifyItemChanged(position);
            if (currentList.get(position).isFollow()) {
                // Un-Follow Mosque
                UnFollowRequestListener unFollowRequestListener = new UnFollowRequestListener(position, mosqueId);
                userController.unfollowMosque(context, mosqueId, Profile.getInstance(getContext()).getServerId(), unFollowRequestListener);
            } else {
                // Follow Mosque
                FollowRequestListener followRequestListener = new FollowRequestListener(position, mosqueId);
                userController.followMosque(context, mosqueId, Profile.getInstance(getContext()).getServerId(), followRequestListener);
            }
        }
    }

    /**
     * Reply to a follow request. The follow flag is set only when the row at the captured position
     * still holds the requested mosque id, while on success the loading state at that position is
     * cleared either way.
     */
    public class FollowRequestListener implements FailableCallbackInterface {
        public int itemPosition;
        public int mosqueId;

        public FollowRequestListener(int position, int mosqueId) {
            this.itemPosition = position;
            this.mosqueId = mosqueId;
        }

        @Override
        public void onFailure(Object object) {// failure
            if (context == null) return;
            if (currentList.get(itemPosition) != null && currentList.get(itemPosition).getId() == mosqueId) {
                currentList.get(itemPosition).setLoading(false);
                mosquesAdapter.notifyItemChanged(itemPosition);
            }
        }

        @Override
        public void onSuccess(Object object) {
            if (context == null) return;
            // update status to followed
            if (currentList.get(itemPosition) != null && currentList.get(itemPosition).getId() == mosqueId) {
                currentList.get(itemPosition).setFollow(true);
            }
            // load Complete
            currentList.get(itemPosition).setLoading(false);

            // update UI
            mosquesAdapter.notifyItemChanged(itemPosition);
        }
    }

    /**
     * Reply to an unfollow request. The row is unflagged only when the reply's Boolean is true and
     * the row still holds the same mosque, and failure clears loading only on a matching row.
     */
    public class UnFollowRequestListener implements FailableCallbackInterface {
        public int itemPosition;
        public int mosqueId;

        public UnFollowRequestListener(int position, int mosqueId) {
            this.itemPosition = position;
            this.mosqueId = mosqueId;
        }

        @Override
        public void onFailure(Object object) {// failure
            if (context == null || currentList.get(itemPosition) == null || currentList.get(itemPosition).getId() != mosqueId)
                return;
            currentList.get(itemPosition).setLoading(false);
            mosquesAdapter.notifyItemChanged(itemPosition);
        }

        @Override
        public void onSuccess(Object object) {
            if (context == null) return;
            if (((Boolean) object)) {
                // update status to unfollowed
                if (currentList.get(itemPosition) != null && currentList.get(itemPosition).getId() == mosqueId)
                    currentList.get(itemPosition).setFollow(false);
            }
            // Cleared whether or not the unfollow was accepted, so the row stops showing progress
            // in both cases.
            currentList.get(itemPosition).setLoading(false);
            // update UI
            mosquesAdapter.notifyItemChanged(itemPosition);
        }
    }
    //endregion
}
