/*
 * Lists the signed-in user's mosques with a notification switch on each row, and sends each switch
 * change to the server. onCreateView builds the views, an adapter over the shared mosques list and
 * a MosquesReceiver, then calls refreshMosques. refreshMosques checks the static connectivity flag
 * and hands off to loadMosques. The fetch result comes back through the receiver, which fills the
 * list and toggles the loading, no-internet and no-mosques views. A toggled switch reaches
 * setNotificationEnabled, which updates the stored mosque only once the server answers true.
 */
package com.melvonix.almasjed.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Adapters.SwitchMosquesNotificationsAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.R;

import java.util.ArrayList;

public class SwitchNotificationsFragment extends MadarGeneralFragment {

    public RecyclerView mosquesRecyclerView;
    public SwitchMosquesNotificationsAdapter mosquesAdapter;
    public SwitchMosquesNotificationsAdapter.SwitchClickListener mosqueSwitchListener;

    public View loadingView, noInternetView, noMosquesView;

    public MosquesReceiver mosquesReceiver;
    public MosqueController mosqueController;
    public ArrayList<Mosque> mosques;


    @Override
    public void setInternetAvailable(Boolean value) {
        super.setInternetAvailable(value);
        // A refetch happens only while no mosques are shown and the receiver is not mid-request,
        // so a repeated call during a fetch does not start a second one. If the flag is false,
        // refreshMosques just shows the offline state.
        if (mosques == null || mosques.size() == 0) {
            if (mosquesReceiver != null && !mosquesReceiver.isLoading()) {
                refreshMosques();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mosqus_notifications, container, false);
        mosquesRecyclerView = rootView.findViewById(R.id.MosqueNotifications_MosquesRecyclerView);
        mosquesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingView = rootView.findViewById(R.id.MosquesNotification_LoadingView);
        noInternetView = rootView.findViewById(R.id.MosquesNotification_NoInternetView);
        noMosquesView = rootView.findViewById(R.id.MosqueNotifications_NoMosqueView);
        mosqueController = new MosqueController();
        mosques = new ArrayList<>();
        Mosque m = new Mosque();
        m.setAllowNotification(false);
        m.setName("mosque0");
        m.setAddress("address0");
        mosquesReceiver = new MosquesReceiver();
        mosqueSwitchListener = new SwitchMosquesNotificationsAdapter.SwitchClickListener() {
            @Override
            public void onMosqueSwitchChanged(int position, boolean value) {
                setNotificationEnabled(position, value);
            }
        };
        // The adapter is given this same list object. The receiver later appends to it and calls
        // notifyDataSetChanged rather than building a new adapter.
        mosquesAdapter = new SwitchMosquesNotificationsAdapter(getContext(), mosques, mosqueSwitchListener);
        mosquesRecyclerView.setAdapter(mosquesAdapter);
        // The static flag is set here before refreshMosques, because refreshMosques and
        // loadMosques read this flag instead of checking the connection themselves.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(getContext());
        refreshMosques();
        return rootView;
    }

    /**
     * Offline, it shows a toast and the no-internet view without fetching.
     */
    public void refreshMosques() {
        if (MadarGeneralFragment.isInternetAvailable) {//if internet
            hideNoInternet();
            hideNoMosques();
            showLoading();
            loadMosques();
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            showNoInternet();
        }
    }

    public void loadMosques() {
        if (mosquesReceiver == null) {
            mosquesReceiver = new MosquesReceiver();
        }
        if (MadarGeneralFragment.isInternetAvailable) {
            mosquesReceiver.setLoading(true);
            // Only a signed-in profile supplies the server id the fetch needs. Otherwise no
            // request is made and the empty state is shown at once.
            if (Profile.getInstance(getContext()).isLoggedIn()) {
                mosquesReceiver.setLoading(true);
                mosqueController.fetchUserNotifications(getContext(), Profile.getInstance(getContext()).getServerId(), mosquesReceiver);
            } else {
                hideLoading();
                hideNoInternet();
                showNoMosques();
            }
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            // Offline, the no-internet view appears only when nothing is listed yet, so rows
            // already shown stay visible.
            if (mosques == null || mosques.size() < 1) {
                showNoInternet();
            }
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showNoInternet() {
        noInternetView.setVisibility(View.VISIBLE);
    }

    public void hideNoInternet() {
        noInternetView.setVisibility(View.GONE);
    }

    public void showNoMosques() {
        noMosquesView.setVisibility(View.VISIBLE);
    }

    public void hideNoMosques() {
        noMosquesView.setVisibility(View.GONE);
    }

    /**
     * position is the adapter row and indexes the mosques list directly, so the list must not
     * change between the switch event and the server reply. The stored flag changes only on a true
     * reply. Every other outcome rebinds the row through notifyItemChanged, leaves the mosque as
     * it was, and shows an error toast.
     */
    public void setNotificationEnabled(final int position, boolean value) {
        if (isInternetAvailable) {
            mosqueController.setNotificationAllowed(getContext(), Profile.getInstance(getContext()).getServerId(), mosques.get(position).getId(), value, new FailableCallbackInterface() {
                @Override
                public void onFailure(Object response) {
                    mosquesAdapter.notifyItemChanged(position);
                    Toast.makeText(SwitchNotificationsFragment.this.getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object response) {
                    // Flips the stored flag rather than assigning value. The reply is cast to
                    // Boolean, so a reply of another type throws here.
                    if ((Boolean) response == true) {
                        mosques.get(position).setAllowNotification(!mosques.get(position).isAllowNotification());
                    } else {
                        mosquesAdapter.notifyItemChanged(position);
                        Toast.makeText(SwitchNotificationsFragment.this.getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            mosquesAdapter.notifyItemChanged(position);
        }
    }


    /**
     * Receives the fetch result: the mosque list arrives through onSuccess, and onFailure is
     * handled as an error.
     */
    class MosquesReceiver implements FailableCallbackInterface {

        /**
         * True from loadMosques until either callback runs. setInternetAvailable reads it to avoid
         * overlapping fetches.
         */
        public boolean isLoading;

        public MosquesReceiver() {

        }

        @Override
        public void onFailure(Object response) {
            setLoading(false);
            // The reply can arrive after the fragment has been detached, when getContext() is
            // null; the views are then left alone.
            if (getContext() != null) {
                hideLoading();
                Toast.makeText(SwitchNotificationsFragment.this.getContext(), "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                // Offline with nothing listed shows the no-internet view. Any other failure falls
                // back to the no-mosques view.
                if (!MadarGeneralFragment.isInternetAvailable && mosques.size() < 1) {
                    showNoInternet();
                } else {
                    showNoMosques();
                }
            }
        }

        @Override
        public void onSuccess(Object response) {
            try {
                setLoading(false);
                if (getContext() != null) {
                    // Rows are appended to the list, not replaced, and the adapter is redrawn. A
                    // null or empty list shows the no-mosques view instead.
                    ArrayList<Mosque> newMosques = (ArrayList<Mosque>) response;
                    if (newMosques != null && newMosques.size() > 0) {
                        mosques.addAll(newMosques);
                        mosquesAdapter.notifyDataSetChanged();
                    } else {
                        hideNoInternet();
                        showNoMosques();
                    }
                    hideLoading();
                }
                Log.i(Constants.TAG, "serverOnworkDone end");
            } catch (Exception ex) {
                // Any exception in handling the reply, such as a response that is not an
                // ArrayList, is only printed, so the views keep whatever state they had.
                ex.printStackTrace();
            }
        }

        public boolean isLoading() {
            return isLoading;
        }

        public void setLoading(boolean loading) {
            isLoading = loading;
        }
    }

}
