/*
 * Builds the side navigation menu: a header showing the signed-in user's picture and name with a
 * login/logout button, and a RecyclerView list of ten entries built from two parallel resource
 * arrays indexed by the MENU_* constants. The host activity must implement
 * OnMenuItemsClickListener (enforced in onAttach), and a list tap is routed through
 * dispatchMenuClick to the matching listener method. Header state comes from the Profile singleton
 * and is redrawn by updateProfileUi, both when the view is created and when LoginActivity, started
 * with LOGIN_REQ_CODE, returns RESULT_OK. Methods that touch views or the adapter assume
 * onCreateView has already run.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Adapters.MenuRecyclerViewAdapter;
import com.melvonix.almasjed.Entities.NavDrawerItem;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LoginFragments.LogoutFragment;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FontTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerMenuFragment extends Fragment {
    /**
     * Request code for the LoginActivity launched by the header button, so onActivityResult can
     * tell that result apart from any other.
     */
    public static final int LOGIN_REQ_CODE = 44545;
    /**
     * These values are indexes into menu_text_arr and menu_icon_arr and also adapter positions, so
     * their order must match the resource arrays; MENU_SETTINGS gets no list row and is reached
     * only if dispatchMenuClick is called with 10 directly.
     */
    public static final int MENU_HOME = 0;
    public static final int MENU_FOLLOW = 1;
    public static final int MENU_NOTIFICATIONS = 2;
    public static final int MENU_QUESTIONS = 3;
    public static final int MENU_OUR_APPS = 4;
    public static final int MENU_RATE = 5;
    public static final int MENU_WHO_ARE_WE = 6;
    public static final int MENU_CONTACT_US = 7;
    public static final int MENU_SHARE_APP = 8;
    public static final int MENU_SPONSERS = 9;
    public static final int MENU_SETTINGS = 10;

    public RecyclerView menuRecycler;
    public FragmentActivity mActivity;
    public Profile currentProfile;
    public CircleImageView userImageIV;
    public FontTextView userNameTV;
    public Button signOutB;
    /**
     * Assigned in onAttach and set to null in onDetach, which is why every dispatch checks it for
     * null first.
     */
    public OnMenuItemsClickListener onMenuItemsClickListener;

    public RecyclerView.LayoutManager mLayoutManager;
    public MenuRecyclerViewAdapter mAdapter;

    public List<NavDrawerItem> navDrawerItems;
    public String[] menuTitles;
    public TypedArray menuIcons;

    public NavigationDrawerMenuFragment() {
    }

    /**
     * Moves the adapter's highlight to pos and redraws every row; mAdapter is created in
     * onCreateView, so calling this earlier throws a NullPointerException.
     */
    public void updateSelectedMenuPos(int pos) {
        mAdapter.selectedMenuPos = pos;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the header from the current Profile: logged in shows the name, the remote picture
     * and a logout button with its icon on the right; logged out clears the name, restores the
     * default picture and shows a login button with its icon on the left.
     */
    public void updateProfileUi() {
        if (currentProfile.isLoggedIn()) {
            userNameTV.setText(currentProfile.getName());
            // A null or empty image URL skips the Picasso load and leaves whatever picture the
            // view already has.
            if (currentProfile.getProfileImage() != null && !currentProfile.getProfileImage().equals("")) {
                Picasso.get().load(currentProfile.getProfileImage()).into(userImageIV);
            }
            signOutB.setText(getString(R.string.log_out));
            // The getDrawable overload that takes a theme exists only from API 21, so older
            // devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                signOutB.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_logout, null), null);
            } else {
                signOutB.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.menu_logout), null);
            }
        } else {
            signOutB.setText(getString(R.string.login));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                signOutB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sign_in, null), null, null, null);
            } else {
                signOutB.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.sign_in), null, null, null);
            }
            userNameTV.setText("");
            userImageIV.setImageResource(R.drawable.defualt_profile);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this fragment's own login request is handled, and only on RESULT_OK; a cancelled
        // login leaves the header unchanged.
        if (requestCode == LOGIN_REQ_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                updateProfileUi();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An unconditional cast, so the host must be a FragmentActivity or attaching throws
        // ClassCastException.
        mActivity = (FragmentActivity) context;
        if (context instanceof OnMenuItemsClickListener) {
            onMenuItemsClickListener = (OnMenuItemsClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View menuView = inflater.inflate(R.layout.navigation_drawer_menu, container, false);

        // This label opens LoginActivity with startActivity, not for a result, so returning from
        // it does not pass through onActivityResult or refresh the header.
        TextView signIN = menuView.findViewById(R.id.tv_nav_sign_in);
        signIN.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        });
        userImageIV = menuView.findViewById(R.id.profile_image);
        userNameTV = menuView.findViewById(R.id.user_name);
        signOutB = menuView.findViewById(R.id.sign_out_button);
        menuRecycler = menuView.findViewById(R.id.menu_recycler_view);

        // Both arrays must hold at least ten entries, because indexes 0 to 9 are read below.
        menuTitles = mActivity.getResources().getStringArray(R.array.menu_text_arr);
        menuIcons = getResources().obtainTypedArray(R.array.menu_icon_arr);

        currentProfile = Profile.getInstance(mActivity);
        //Setting Profile Update..
        updateProfileUi();
        // Loads the picture again under the same null-or-empty check used in updateProfileUi.
        if (currentProfile.getProfileImage() != null && !currentProfile.getProfileImage().equals("")) {
            Picasso.get().load(currentProfile.getProfileImage()).into(userImageIV);
        }
        userImageIV.setOnClickListener(v -> {
            if (onMenuItemsClickListener != null) {
                onMenuItemsClickListener.onProfileClick();
            }

        });
        // Shows the stored name whenever it is non-null, without checking whether the profile is
        // logged in.
        if (currentProfile.getName() != null) {
            userNameTV.setText(currentProfile.getName());
        }
        // Login state is checked at tap time: a logged-in user gets a LogoutFragment pushed
        // through the host's ActivityWithFragments (so the host must implement it), anyone else
        // gets LoginActivity for a result.
        signOutB.setOnClickListener(v -> {
            if (currentProfile.isLoggedIn()) {
                LogoutFragment logoutFragment = new LogoutFragment();
                ((ActivityWithFragments) mActivity).addFragment(logoutFragment, "logout", false);
            } else {
                Intent intent = new Intent(mActivity, LoginActivity.class);
                startActivityForResult(intent, LOGIN_REQ_CODE);
            }
        });

        navDrawerItems = new ArrayList<>();

        // -1 is the fallback resource id that getResourceId returns when an icon entry is missing
        // or not a resource.
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_HOME], menuIcons.getResourceId(MENU_HOME, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_FOLLOW], menuIcons.getResourceId(MENU_FOLLOW, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_NOTIFICATIONS], menuIcons.getResourceId(MENU_NOTIFICATIONS, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_QUESTIONS], menuIcons.getResourceId(MENU_QUESTIONS, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_OUR_APPS], menuIcons.getResourceId(MENU_OUR_APPS, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_RATE], menuIcons.getResourceId(MENU_RATE, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_WHO_ARE_WE], menuIcons.getResourceId(MENU_WHO_ARE_WE, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_CONTACT_US], menuIcons.getResourceId(MENU_CONTACT_US, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_SHARE_APP], menuIcons.getResourceId(MENU_SHARE_APP, -1)));
        navDrawerItems.add(new NavDrawerItem(menuTitles[MENU_SPONSERS], menuIcons.getResourceId(MENU_SPONSERS, -1)));

        menuRecycler.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(mActivity);
        menuRecycler.setLayoutManager(mLayoutManager);

        // The adapter keeps the list and the selected position that updateSelectedMenuPos changes.
        mAdapter = new MenuRecyclerViewAdapter(navDrawerItems);
        menuRecycler.setAdapter(mAdapter);
        // Clicking the already selected item only closes the drawer
        mAdapter.setItemClickListener((view, pos, selectedPos) -> {
            if (pos != selectedPos)
                dispatchMenuItem(this, pos);
            else
                try {
                    ((MainActivity) mActivity).closeDrawer();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
        });

        return menuView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here stops menu taps from calling into an activity the fragment
        // has left.
        onMenuItemsClickListener = null;
    }


    /**
     * Static entry point that forwards to the given fragment's dispatchMenuClick.
     */
    public static void dispatchMenuItem(NavigationDrawerMenuFragment navigationDrawerMenuFragment, int menuClicked) {
        navigationDrawerMenuFragment.dispatchMenuClick(menuClicked);
    }

    public final void dispatchMenuClick(int menuClicked) {
        // Each case forwards to one listener method; some receive the position and some take none.
        // An unknown value falls back to Home with the raw number, so 42 becomes
        // onHomeSelected(42).
        switch (menuClicked) {

            case MENU_HOME:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onHomeSelected(menuClicked);
                }
                break;
            case MENU_FOLLOW:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onFollowSelected(menuClicked);
                }
                break;
            case MENU_NOTIFICATIONS:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onNotificationsSelected();
                }
                break;
            case MENU_QUESTIONS:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onQuestionsSelected(menuClicked);
                }
                break;
            case MENU_OUR_APPS:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onOurAppsSelected();
                }
                break;
            case MENU_RATE:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onRateSelected(menuClicked);
                }
                break;
            case MENU_WHO_ARE_WE:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onWhoAreWeSelected(menuClicked);
                }
                break;
            case MENU_CONTACT_US:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onContactUsSelected(menuClicked);
                }
                break;
            case MENU_SETTINGS:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onSettingsSelected(menuClicked);
                }
                break;
            case MENU_SHARE_APP:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onShareAppSelected();
                }
                break;
            case MENU_SPONSERS:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onSponsersSelected();
                }
                break;
            default:
                if (onMenuItemsClickListener != null) {
                    onMenuItemsClickListener.onHomeSelected(menuClicked);
                }
                break;
        }

    }

    /**
     * Callbacks the host activity implements; onAttach throws if it does not.
     */
    public interface OnMenuItemsClickListener {
        void onHomeSelected(int menuPos);

        void onFollowSelected(int menuPos);

        void onNotificationsSelected();

        void onQuestionsSelected(int menuPos);

        void onOurAppsSelected();

        void onRateSelected(int menuPos);

        void onWhoAreWeSelected(int menuPos);

        void onContactUsSelected(int menuPos);

        void onShareAppSelected();

        void onSponsersSelected();

        void onSettingsSelected(int menuPos);

        /**
         * Fired by a tap on the profile picture in the header.
         */
        void onProfileClick();
    }
}
