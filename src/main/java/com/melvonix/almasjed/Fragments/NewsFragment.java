/*
 * Runs a screen with two paged news lists, one for the user's mosques and one for the world,
 * switched by a ViewFlipper, along with a prayer-time progress bar and a badge counting followed
 * media. Filter taps, swipe refreshes, tab buttons and the lists' paging listeners all end in
 * loadMyMosquesNews or loadNews. Each of these raises a page counter, sets a loading flag, and
 * appends the page that its NewsController callback returns to an adapter built on the first
 * success. A generation counter lets a newer my-mosques request drop replies from older ones.
 * Prayer times are read once in onCreateView, while the follow count is fetched page by page
 * through MediaNetworkController and returns in onFollowCountReceived.
 */
package com.melvonix.almasjed.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Activities.ActivityWithFragmentsActivity;
import com.melvonix.almasjed.Activities.CityMosques;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.MediaListActivity;
import com.melvonix.almasjed.Adapters.NewsEntitiesAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.DateTime;
import com.melvonix.almasjed.Control.DeviceDataControl;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.MediaNetworkController;
import com.melvonix.almasjed.Control.NewsController;
import com.melvonix.almasjed.Control.PrayerTimeCalculator;
import com.melvonix.almasjed.Control.TimeOperations;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Control.Utilities;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Database.DatabaseAdapter;
import com.melvonix.almasjed.Entities.CountryInfo;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Fragments.LoginFragments.LoginFrgament;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FloatingAction.FloatingActionButton;
import com.melvonix.almasjed.Views.FloatingAction.FloatingActionMenu;
import com.melvonix.almasjed.Views.FontTextView;
import com.melvonix.almasjed.Views.HeaderView;
import com.melvonix.almasjed.Views.LoadingView;
import com.melvonix.almasjed.Views.NoInternetView;
import com.melvonix.mplayerlib.controls.AdsManager;
import com.melvonix.mplayerlib.controls.ListControl;
import com.melvonix.mplayerlib.ui.VideoPlayerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import com.melvonix.almasjed.Entities.URLs;

/**
 * Implements the two callback interfaces so that MediaNetworkController can deliver follow counts
 * to onFollowCountReceived and the login flow can call onProfileSaved. Most state is public fields
 * that the listeners and network callbacks below share on the main thread.
 */
public class NewsFragment extends NoLoginFragment implements MediaNetworkController.onGetFollowCount,LoginFrgament.loginNotifier {

    public RecyclerView rvMyMosques, rvWorldMosques;
    public NewsEntitiesAdapter myMosquesNewAdpater, worldMosquesAdqapter;
    /**
     * Holds the last page requested for each list, where 0 means none yet. The loaders raise the
     * counter before each request, and the failure callbacks lower it again only while that list
     * is still empty.
     */
    public int myMosquesPageNo = 0, worldMosquesPageNo = 0;
    /**
     * Once the first page arrives, each list is the same object the matching adapter was built
     * around, so later pages are appended in place and only notify calls are needed.
     */
    public ArrayList<NewsEntity> myMosquesNewsEntities, worldMosquesNewsEntities;
    public FontTextView followCountTextView, prayNameTV, prayTimeTV;
    public ImageView followCountImageView;
    public HeaderView header;
    public SwipeRefreshLayout myMosquesSwipeRefresh, worldSwipeRefresh;
    public Button bMyMosques, bWorldMosques;
    public ViewFlipper mosquesFlipper;
    public NoInternetView noInternetView;
    public LoadingView loading, bottomLoading;
    public FloatingActionMenu floatingActionsMenu;
    public LinearLayout noMyNewesImageview, noWorldNewesImageview;
    public Activity context;
    /**
     * These paging listeners are handed to each adapter built below, and the loaders set their
     * isMaxReached flags.
     */
    public LoadMoreMyMosquesNews loadMoreMyMosquesNews;
    public LoadMoreWorldMosquesNews loadMoreWorldMosquesNews;
    public MediaNetworkController mediaNetworkController;
    /**
     * Set to this in onViewCreated and passed to adapters created in the success callbacks.
     */
    public Fragment fragment;
    public Button addNewsButton;
    public View filtersBackground;
    /**
     * selectedFilters remembers the filter button tapped last, and stays null until one is tapped.
     * While it is null, the my-mosques refresh and paging go through refreshNews or loadNews
     * instead of filterNews.
     */
    public FloatingActionButton courseFilter, lectureFilter, lessonsFilter, khotabFilter, sessionsFilter, generalewsFilter, needsFilter, selectedFilters, menuController;
    /**
     * Both static references are set in onAttach and read by loadVideos, so loadVideos works only
     * after the fragment has been attached.
     */
    public static WeakReference<Context> contextWeakReference;
    public static WeakReference<NewsFragment> fragmenntWeakReference;
    public PrayerTimeCalculator payerTimeCalculator;
    public CountDownTimer prayCountDownTimer;
    public ProgressBar prayProgressPB;
    public String[] daysStrArr, praysStrArr;
    public TimeOperations t_operation;
    public View addNewsContainer,menuIcon;
    /**
     * Set by openNearestMosques and run by onActivityResult only when the location request returns
     * RESULT_OK.
     */
    public CallbackInterface waitLocation;
    @BindView(R.id.MyResponsibilities)
    public ImageView myResponsibilitiesImageView;
    @BindView(R.id.MyMosques)
    public ImageView myMosquesImageView;
    @BindView(R.id.Search_ImageView)
    public ImageView searchImageView;
    @BindView(R.id.TheNearestImageView)
    public ImageView nearestImageView;
    @BindView(R.id.VideoStream_IV)
    public ImageView streamImageView;
    /**
     * These flags block duplicate requests. Each is set just before a request and cleared in that
     * request's success or failure callback. The paging listeners report them through isLoading.
     */
    public boolean isMyNewsLoading = false;
    public boolean isWorldNewsLoading = false;
    /**
     * Raised by every my-mosques request. A callback that captured an older value returns before
     * touching any state, so only the newest request updates the list.
     */
    private int myNewsRequestGeneration = 0;

    /**
     * After the user logs in, the follow count is fetched again from page 1, because it depends on
     * the account id.
     */
    @Override
    public void onProfileSaved() {
        loadVideos(1);
        Log.d("MAIN FRAGMENT", "LOGIN FINISHED");
    }

    /**
     * Flips the menu between open and closed, and keeps the dimmed background and the menu icon in
     * step with it. Every filter listener calls this after acting, which closes the menu that was
     * open when the filter was tapped.
     */
    public void toggleFilterMenu() {
        if (floatingActionsMenu.isOpened()) {
            floatingActionsMenu.close(false);
            filtersBackground.setVisibility(View.GONE);
            floatingActionsMenu.getMenuIconView().setImageResource(R.drawable.filter_main);
        } else {
            floatingActionsMenu.open(true);
            filtersBackground.setVisibility(View.VISIBLE);
            floatingActionsMenu.getMenuIconView().setImageResource(R.drawable.fab_add);
        }
    }

    /**
     * Creates the controller on first use and returns the same instance afterwards.
     */
    public MediaNetworkController getMediaNetworkController() {
        if (mediaNetworkController == null) {
            mediaNetworkController = new MediaNetworkController();
        }
        return mediaNetworkController;
    }

    public NewsFragment() {

    }

    public static void goHome(NewsFragment fragment) {
        fragment.openHomeTab();
    }

    /**
     * Maps the selected button to the filter code passed to NewsController.filterNews. For
     * example, needsFilter gives 4 and lectureFilter gives 5. generalewsFilter and a null
     * selection both fall through to 0.
     */
    public int getSelectedFilterIndex() {
        if (selectedFilters == lessonsFilter) {
            return 1;
        }else if (selectedFilters == sessionsFilter) {
            return 2;
        }else if (selectedFilters == khotabFilter) {
            return 3;
        } else if (selectedFilters == needsFilter) {
            return 4;
        } else if (selectedFilters == courseFilter) {
            return 6;
        } else if (selectedFilters == lectureFilter) {
            return 5;
        }  else {
            return 0;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. The exception is
     * caught and logged, and pi stays null, so the result is true only when the lookup succeeds.
     */
    public boolean isAlmosalyInstalled() {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo("com.moslay", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null ? true : false;
    }

    /**
     * Limits the "not installed" toast in onCreateView to once a day. The first call ever only
     * stores the current time and returns false, so the toast shows. Later calls return false and
     * store the new time when at least a day has passed; otherwise they return true and the toast
     * is skipped.
     */
    public final boolean wasMessageShownRecently() {
        SharedPreferences pref = context.getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE);
        long lastMessageTime = pref.getLong("lastmosalyMessageTime", 0);
        SharedPreferences.Editor prefEditor = pref.edit();
        if (lastMessageTime == 0) {
            prefEditor.putLong("lastmosalyMessageTime", Calendar.getInstance().getTimeInMillis());
            prefEditor.commit();
            return false;
        }
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // The right-hand side is long division by 86,400,000 ms, so whole days are counted before
        // the float conversion. For example, 30 hours gives 1 and 23 hours gives 0.
        float diff = (currentTime - lastMessageTime) / (1000 * 60 * 60 * 24);
        // if at least one day passed.
        if (diff >= 1) {
            prefEditor.putLong("lastmosalyMessageTime", currentTime);
            prefEditor.commit();
            return false;
        }
        return true;
    }

    /*
    Shows the restore data dialog
     */
    public final void showRestoreDataDialog() {
        // The dialog's callback receives a Boolean. Only true leads to the login prompt; false
        // does nothing.
        final DialogFragment restoreDataDialog = RestoreDataDialogFragment.newInstance(new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                boolean userHadData = (boolean) object;
                if (userHadData) {
                    // WaitLoginAction carries the callback to run once login finishes, and here
                    // that callback only logs.
                    requireLogin(new WaitLoginAction(new CallbackInterface() {
                        @Override
                        public void onResult(Object object) {
                            Log.d("MAIN", "SHOW RETREVIE DATA");
                         }
                    }, null));
                }

            }
        });
        // The dialog is shown through the child fragment manager, tagged with its class name.
        restoreDataDialog.show(getChildFragmentManager(), RestoreDataDialogFragment.class.getName());
    }

    /**
     * Pushes AddNewsFragment onto the host activity, which must implement ActivityWithFragments or
     * the cast throws. The callback receives the created NewsEntity and inserts it at the top of
     * the my-mosques list.
     */
    public void showAddNewsDialog() {
        AddNewsFragment addNewsFragment = AddNewsFragment.newInstance(null, new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                // This is skipped while no my-mosques page has loaded yet, because the list and
                // adapter are still null then. A failed cast or insert is caught and printed.
                if (myMosquesNewsEntities != null && myMosquesNewAdpater != null) {
                    try {
                        myMosquesNewsEntities.add(0, (NewsEntity) object);
                        myMosquesNewAdpater.notifyItemInserted(0);
                    } catch (Exception eE) {
                        eE.printStackTrace();
                    }
                }
            }
        });
        ((ActivityWithFragments) getActivity()).addFragment(addNewsFragment, AddNewsFragment.class.getName(), true);
    }

    /**
     * Any exception, including a ClassCastException when the host is not MainActivity, is caught
     * and printed, so the tap does nothing instead of crashing.
     */
    public final void openHomeTab() {
        try {
            ((MainActivity) getActivity()).showMyMosques(0);
            ((MainActivity) getActivity()).menuFragment.updateSelectedMenuPos(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as openHomeTab, but calls openMyMosques with true, and the same catch
     * covers a host that is not MainActivity.
     */
    public void openResponsibilities() {
        try {
            ((MainActivity) getActivity()).openMyMosques(0, true);
            ((MainActivity) getActivity()).menuFragment.updateSelectedMenuPos(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSearch() {
        SearchFragment fragment = new SearchFragment();
        ((ActivityWithFragments) getActivity()).addFragment(fragment, SearchFragment.class.getName(), true);
    }

    /**
     * Starts CityMosques for a result, then stores the follow-up in waitLocation. Assigning it
     * after the start call still works, because onActivityResult runs on a later main-thread turn,
     * after this method has returned.
     */
    public void openNearestMosques() {
        Intent intente = new Intent(context, CityMosques.class);
        startActivityForResult(intente, Constants.LOCATIONREQUEST);

        waitLocation = new CallbackInterface() {
            @Override
            public void onResult(Object object) {

                // MainFragment is pushed only once a location result arrives. A missing or
                // non-ActivityWithFragments host is caught by the catch.
                try {
                    ((ActivityWithFragments) getActivity()).addFragment(new MainFragment(), MainFragment.class.getName(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * First clears the paused flag on the host when it is an ActivityWithFragmentsActivity. After
     * that it runs waitLocation, but only for LOCATIONREQUEST with RESULT_OK; a cancelled pick
     * leaves it unrun.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null && getActivity() instanceof ActivityWithFragmentsActivity) {
            ((ActivityWithFragmentsActivity) getActivity()).setActivityPaused(false);
        }
        if (Constants.LOCATIONREQUEST == requestCode && resultCode == Activity.RESULT_OK) {
            if (waitLocation != null) {
                waitLocation.onResult(null);
            }
        }
    }

    /**
     * Casts the context to Activity, which throws if the host context is not an Activity. It also
     * refreshes the static weak references that loadVideos reads.
     */
    @Override
    public void onAttach(Context context) {
        this.context = (Activity) context;
        contextWeakReference = new WeakReference<>(context);
        fragmenntWeakReference = new WeakReference<>(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_main, container, false);
        // ButterKnife fills the @BindView image fields from rootView here, so they stay null until
        // this call. All listeners on them are set after it.
        ButterKnife.bind(this,rootView);

        myMosquesSwipeRefresh = rootView.findViewById(R.id.News_myMosques_SwipeRefresh);
        menuIcon=rootView.findViewById(R.id.MainFragment_HeaderMenu);
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() instanceof MainActivity){
                   ((MainActivity) getActivity()).openDrawer();
                }
            }
        });
        Log.d("LAST", "id: " + Profile.getInstance(getContext()).getAccountId());

        streamImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MediaListActivity.class);
                startActivity(intent);
            }
        });

        nearestImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNearestMosques();
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openSearch();
            }
        });

        myMosquesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome(NewsFragment.this);
            }
        });

        myResponsibilitiesImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openResponsibilities();
            }
        });

        // The badge views are found before loadVideos runs, because onFollowCountReceived writes
        // to them.
        followCountTextView = rootView.findViewById(R.id.follow_num_main);
        followCountImageView = rootView.findViewById(R.id.follow_image_main);

        loadVideos(1);
        // praysStrArr is indexed by the prayer index in updatePrayerTimes, so its order must match
        // the provider's array of times.
        daysStrArr = context.getResources().getStringArray(R.array.days);
        praysStrArr = context.getResources().getStringArray(R.array.prays);
        prayNameTV = rootView.findViewById(R.id.pray_name);
        prayTimeTV = rootView.findViewById(R.id.pray_time);
        prayProgressPB = rootView.findViewById(R.id.pray_progress);
        // t_operation must exist before updatePrayerTimes, which uses it for day offsets and am/pm
        // labels.
        t_operation = new TimeOperations();
        // Prayer times come only from the provider behind the installed package. Without it, both
        // fields show dashes, and the toast appears at most once a day because of
        // wasMessageShownRecently.
        if (isAlmosalyInstalled()) {
            long[] prayerTimes = PrayerTimeCalculator.readPrayerTimesFromProvider(context);
            updatePrayerTimes(prayerTimes);
        } else {
            prayNameTV.setText("--");
            prayTimeTV.setText("--");
            if (!wasMessageShownRecently())
                Toast.makeText(context, context.getResources().getString(R.string.almosaly_is_not_installed_please_install_it), Toast.LENGTH_LONG).show();
        }
        floatingActionsMenu = (FloatingActionMenu) rootView.findViewById(R.id.FiltersMenu);
        filtersBackground = rootView.findViewById(R.id.filtersBackground);
        khotabFilter = (FloatingActionButton) rootView.findViewById(R.id.KhotabFilter);
        lessonsFilter = (FloatingActionButton) rootView.findViewById(R.id.lessonsFilter);
        sessionsFilter = (FloatingActionButton) rootView.findViewById(R.id.sessionsFilter);
        courseFilter = (FloatingActionButton) rootView.findViewById(R.id.coursesFilter);
        lectureFilter = (FloatingActionButton) rootView.findViewById(R.id.lecturesFilter);
        generalewsFilter = (FloatingActionButton) rootView.findViewById(R.id.generalnewsFilter);
        needsFilter = (FloatingActionButton) rootView.findViewById(R.id.needsFilter);
        // Each filter listener follows the same pattern. When online and the my-mosques child (0)
        // is shown, it resets the counter, clears the list, records the button and requests page 1
        // with that button's code. When offline it shows a toast and stops the swipe spinner. In
        // every case the menu is closed afterwards.
        khotabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        // Resetting to 0 matters because loadMyMosquesNews lets a request through
                        // while one is loading only when the counter is 0. The increment then asks
                        // for page 1.
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            // The adapter is told the list is empty before the new page arrives,
                            // so the success callback's range insert starts at position 0.
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = khotabFilter;
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                    }
                    // In this listener the spinner is shown even when the world child is displayed
                    // and no request was made.
                    loading.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }
                toggleFilterMenu();
            }
        });
        lessonsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = lessonsFilter;
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                    }
                    loading.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }
                toggleFilterMenu();

            }
        });
        sessionsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = sessionsFilter;
                        // Here the spinner is shown only when the my-mosques child is displayed
                        // and a request was actually made.
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                        loading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }
                toggleFilterMenu();

            }
        });
        generalewsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = generalewsFilter;
                        // The general-news filter uses code 0 with news set to true, whereas the
                        // other filters pass their own code with false. Refresh and paging repeat
                        // the same choice through the check selectedFilters == generalewsFilter.
                        loadMyMosquesNews(0, true);
                        loading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }
                toggleFilterMenu();

            }
        });
        needsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = needsFilter;
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                        loading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }
                toggleFilterMenu();

            }
        });
        lectureFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = lectureFilter;
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                    }
                    loading.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }

                toggleFilterMenu();

            }
        });

        courseFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        selectedFilters = courseFilter;
                        loadMyMosquesNews(getSelectedFilterIndex(), false);
                    }
                    loading.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }

                toggleFilterMenu();

            }
        });

        // The round menu button only opens and closes the filter list; it loads nothing by itself.
        floatingActionsMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                toggleFilterMenu();
            }
        });

        // A pull on the my-mosques list reloads it from page 1, either with the remembered filter
        // or unfiltered. Nothing happens while the world child is displayed, and the spinner then
        // keeps running until another request stops it.
        myMosquesSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (InternetConnectionControl.isConnected(context)) {
                    if (mosquesFlipper.getDisplayedChild() == 0) {
                        myMosquesPageNo = 0;
                        if (myMosquesNewsEntities != null) {
                            myMosquesNewsEntities.clear();
                        }
                        if (myMosquesNewAdpater != null) {
                            myMosquesNewAdpater.notifyDataSetChanged();
                        }
                        // The shared player list is paused before the rows holding its players are
                        // cleared.
                        ListControl.getInstance().pause();
                        // isConnected was just checked, so the chosen filter or refreshNews loads.
                        if (selectedFilters != null) {
                            loadMyMosquesNews(getSelectedFilterIndex(), selectedFilters == generalewsFilter);
                        } else {
                            refreshNews(InternetConnectionControl.isConnected(context));
                        }
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    myMosquesSwipeRefresh.setRefreshing(false);
                }


            }
        });
        worldSwipeRefresh = rootView.findViewById(R.id.news_worldMosques_SwipeRefresh);
        // A pull on the world list resets its counter and list. refreshNews then requests the next
        // page for whichever child the flipper shows.
        worldSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (InternetConnectionControl.isConnected(context)) {
                    worldMosquesPageNo = 0;
                    if (worldMosquesNewsEntities != null) {
                        worldMosquesNewsEntities.clear();
                    }
                    if (worldMosquesAdqapter != null) {
                        worldMosquesAdqapter.notifyDataSetChanged();
                    }
                    // As on the my-mosques side, playback is paused before the rows are cleared.
                    ListControl.getInstance().pause();
                    refreshNews(InternetConnectionControl.isConnected(context));
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    worldSwipeRefresh.setRefreshing(false);
                }


            }
        });
        rvMyMosques = rootView.findViewById(R.id.news_myMosques_list);
        rvWorldMosques = rootView.findViewById(R.id.news_worldMosques_list);
        noInternetView = rootView.findViewById(R.id.news_noIntenert);
        bottomLoading = rootView.findViewById(R.id.news_bottom_loading);
        noMyNewesImageview = rootView.findViewById(R.id.news_noMyNews);
        noWorldNewesImageview = rootView.findViewById(R.id.news_noWorld);
        addNewsButton = rootView.findViewById(R.id.News_AddNewsButton);
        addNewsContainer = rootView.findViewById(R.id.News_AddButtonContainer);
        // When requireLogin returns true, the add dialog opens at once and the follow count is
        // reloaded. Otherwise the same two steps run in the callback that WaitLoginAction carries,
        // after login.
        addNewsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                CallbackInterface callbackInterface=new CallbackInterface() {
                    @Override
                    public void onResult(Object object) {
                        showAddNewsDialog();
                        loadVideos(1);
                        Log.d("MAIN", "create view ");
                        
                    }
                };

                if( requireLogin(new WaitLoginAction(callbackInterface,null))){
                    showAddNewsDialog();
                    loadVideos(1);
                    Log.d("MAIN", "create view");

                }

            }
        });
        header = rootView.findViewById(R.id.header);
        // reload the news when the user taps "try again"
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object object) {
                refreshNews(InternetConnectionControl.isConnected(context));

            }
        });
        // The tab buttons, loading view and flipper are found here, after listeners that use them
        // were already set. Those listeners only read them when they fire, which is after
        // onCreateView has finished.
        bMyMosques = rootView.findViewById(R.id.news_myMosques_button);
        loading = rootView.findViewById(R.id.news_loading);
        bWorldMosques = rootView.findViewById(R.id.news_worldMosques_button);
        mosquesFlipper = rootView.findViewById(R.id.news_news_flipper);

        // Shows the my-mosques child, swaps both buttons' backgrounds and text colours, and
        // requests the next page of that list. It also tracks the screen, pauses playback and
        // shows the filter menu, since the filters act only on this list.
        bMyMosques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mosquesFlipper.setDisplayedChild(0);
                bMyMosques.setBackgroundResource(R.drawable.rounded_left_orange);
                bWorldMosques.setBackgroundResource(R.drawable.rounded_right_white_genzary);
                bWorldMosques.setTextColor(getResources().getColor(R.color.black));
                bMyMosques.setTextColor(getResources().getColor(R.color.white));
                // refreshNews does not reset the counter, so switching tabs asks for the page
                // after the last one requested for this list.
                refreshNews(InternetConnectionControl.isConnected(context));
                AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.MYMOSQUE_NEWS);
                ListControl.getInstance().pause();
                floatingActionsMenu.setVisibility(View.VISIBLE);
            }
        });
        // Mirrors bMyMosques for the world child. It also hides the filter menu, because the world
        // list has no filters.
        bWorldMosques.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bMyMosques.setBackgroundResource(R.drawable.rounded_left_white_genzary);
                bWorldMosques.setBackgroundResource(R.drawable.rounded_right_orange);
                bWorldMosques.setTextColor(getResources().getColor(R.color.white));
                bMyMosques.setTextColor(getResources().getColor(R.color.black));
                mosquesFlipper.setDisplayedChild(1);
                refreshNews(InternetConnectionControl.isConnected(context));
                AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.WORLD_NEWS);
                ListControl.getInstance().pause();
                floatingActionsMenu.setVisibility(View.GONE);
            }
        });
        // The paging listeners are created here so they exist before onViewCreated and the success
        // callbacks pass them to adapters.
        loadMoreMyMosquesNews = new LoadMoreMyMosquesNews();
        loadMoreWorldMosquesNews = new LoadMoreWorldMosquesNews();
        rvMyMosques.setLayoutManager(new LinearLayoutManager(context));
        rvWorldMosques.setLayoutManager(new LinearLayoutManager(context));

        // The screen opens on the world child with the filter menu hidden. onViewCreated then
        // loads the world list to fill it.
        mosquesFlipper.setDisplayedChild(1);
        floatingActionsMenu.setVisibility(View.GONE);

        // The user check runs only when shouldCheckUser allows it, the device is online, and
        // nobody is logged in.
        if(Utilities.shouldCheckUser(context)&& InternetConnectionControl.isConnected(context) && !Profile.getInstance(context).isLoggedIn()){
            UserController userController=new UserController();
            // onFailure only logs, while onSuccess gets a Boolean saying whether the user exists.
            // Only true opens the restore dialog.
            userController.checkUser(context, Profile.getInstance(getContext()).getDeviceId(), new FailableCallbackInterface() {

                @Override
                public void onFailure(Object object) {
                    Log.e(Constants.TAG,"failed to check user");
                }

                @Override
                public void onSuccess(Object object) {
                    boolean userExist=(boolean)object;
                    if(userExist){
                        NewsFragment.this.showRestoreDataDialog();
                    }
                }
            });

        }
        // The badge first shows the count stored in Profile. onFollowCountReceived replaces it
        // when a page-1 reply arrives.
        followCountTextView.setText(String.valueOf(Profile.getInstance(context).getFollowMedia()));


        return rootView;
    }

    /**
     * Releases the shared player list and destroys the ads control when the fragment itself is
     * destroyed. Any exception from the ads call is caught and printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ListControl.getInstance().release();
        try {
            AdsManager.getInstance(context).getAdsControl().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Playback is paused whenever the fragment leaves the foreground, and onResume resumes it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ListControl.getInstance().pause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Resumes playback, then sets the badge visibility, but only when online. The badge is hidden
     * once Profile records the media as viewed. It is shown for a logged-in account (id not -1)
     * with a nonzero stored count. When offline, visibility is left as it was.
     */
    @Override
    public void onResume() {
        ListControl.getInstance().resume();
        if (InternetConnectionControl.isConnected(getContext())) {
            if (Profile.getInstance(getContext()).getMediaViewd()) {
                Log.d("LAST", "newsR: " + Profile.getInstance(getContext()).getMediaViewd());
                followCountImageView.setVisibility(View.INVISIBLE);
                followCountTextView.setVisibility(View.INVISIBLE);
            } else {
                if (Profile.getInstance(getContext()).getAccountId() != -1) {
                    if (Profile.getInstance(getContext()).getFollowMedia() != 0) {
                        followCountImageView.setVisibility(View.VISIBLE);
                        followCountTextView.setVisibility(View.VISIBLE);
                    }

                }
            }
        }

        super.onResume();
    }

    /**
     * Runs after onCreateView, so the views it reads already exist. When the lists survive a
     * recreated view, their adapters are rebuilt around the existing data and nothing is
     * refetched.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        fragment = this;

        if (loading != null) {
            loading.setVisibility(View.GONE);
            if (InternetConnectionControl.isConnected(context)) {
                // Existing my-mosques data is rebound to the new RecyclerView. Otherwise
                // loadNews(false) fetches the world page, because the world child is the one
                // displayed at start.
                if (myMosquesNewAdpater != null && myMosquesNewsEntities != null && myMosquesNewsEntities.size() > 0) {

                    myMosquesNewAdpater = new NewsEntitiesAdapter(context, myMosquesNewsEntities, loadMoreMyMosquesNews, this);
                    rvMyMosques.setAdapter(myMosquesNewAdpater);
                } else {
                    loadNews(false);
                    loading.setVisibility(View.VISIBLE);
                }
                // The world adapter is rebuilt only when both the adapter and a non-empty list
                // exist.
                if (worldMosquesAdqapter != null) {
                    if (worldMosquesNewsEntities != null && worldMosquesNewsEntities.size() > 0) {
                        worldMosquesAdqapter = new NewsEntitiesAdapter(context, worldMosquesNewsEntities, loadMoreWorldMosquesNews, this);
                        rvWorldMosques.setAdapter(worldMosquesAdqapter);
                    }
                }

                // A request started before the view was recreated keeps the spinner visible until
                // its callback hides it.
                if (isMyNewsLoading || isWorldNewsLoading) {
                    loading.setVisibility(View.VISIBLE);
                }
            } else {
                noInternetView.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
            }
        }
        super.onViewCreated(view, savedInstanceState);


        // When a row scrolls off, the player held as the first child of its playerContainer is
        // paused. Rows with no child in the container give null and are skipped.
        rvMyMosques.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                FrameLayout container = (FrameLayout) view.findViewById(R.id.playerContainer);

                VideoPlayerView player =(VideoPlayerView) container.getChildAt(0);

                if (player != null)
                    player.pausePlayer();


            }
        });
        Log.d("LAST", "oncrerate" + Profile.getInstance(getContext()).getAccountId());

        // The world list pauses players on detach in the same way as the my-mosques list.
        rvWorldMosques.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                FrameLayout container = (FrameLayout) view.findViewById(R.id.playerContainer);

                VideoPlayerView player = (VideoPlayerView) container.getChildAt(0);

                if (player != null)
                    player.pausePlayer();


            }
        });


    }

    public static void loadMyMosquesNewsPage(NewsFragment fragment, int index, boolean news) {
        fragment.loadMyMosquesNews(index, news);
    }

    /**
     * Paging hooks for the my-mosques adapter. isLoading mirrors isMyNewsLoading, and isMaxReached
     * reflects the last page the loaders received. onResult shows the bottom spinner and requests
     * the next page: unfiltered through loadNews(true) when no filter is chosen, otherwise
     * filtered with the same code and news flag as the tap that chose it.
     */
    class LoadMoreMyMosquesNews implements PagingListener {
        /**
         * Set to true when a page comes back empty while the list already has items, and reset to
         * false by every successful my-mosques load.
         */
        public boolean isMaxReached;

        public void setMaxReached(boolean isMaxReached) {
            this.isMaxReached = isMaxReached;
        }

        @Override
        public boolean isLoading() {
            return isMyNewsLoading;
        }

        @Override
        public boolean isMaxReached() {
            return isMaxReached;
        }

        @Override
        public void onResult(Object object) {
            bottomLoading.setVisibility(View.VISIBLE);
            if (selectedFilters == null) {
                NewsFragment.loadNewsFor(NewsFragment.this, true);
            } else {
                loadMyMosquesNewsPage(NewsFragment.this, getSelectedFilterIndex(), selectedFilters == generalewsFilter ? true : false);
            }

        }
    }

    public static void loadNewsFor(NewsFragment fragment, boolean news) {
        fragment.loadNews(news);
    }

    /**
     * Paging hooks for the world list. These report isWorldNewsLoading, and onResult always asks
     * loadNews(false) for the next world page.
     */
    class LoadMoreWorldMosquesNews implements PagingListener {
        public boolean isMaxReached;

        public void setMaxReached(boolean isMaxReached) {
            this.isMaxReached = isMaxReached;
        }

        @Override
        public boolean isLoading() {
            return isWorldNewsLoading;
        }

        @Override
        public boolean isMaxReached() {
            return isMaxReached;
        }

        @Override
        public void onResult(Object object) {
            bottomLoading.setVisibility(View.VISIBLE);
            loadNewsFor(NewsFragment.this, false);
        }
    }

    /**
     * On a connectivity change, the follow count is fetched again from page 1 and the displayed
     * list gets its next page. The status is then passed on to the parent.
     */
    @Override
    public void setInternetAvailable(Boolean availableStatus) {
        loadVideos(1);
        refreshNews(availableStatus);
        super.setInternetAvailable(availableStatus);

    }

    /**
     * filterType is a code from getSelectedFilterIndex (0 for general news), and news is passed
     * unchanged as the last argument of filterNews. When offline, this only stops the my-mosques
     * swipe spinner; the flags and counter stay untouched.
     */
    public final void loadMyMosquesNews(int filterType, boolean news) {
        if (InternetConnectionControl.isConnected(context)) {

            noInternetView.setVisibility(View.GONE);
            // For example, a filter tap sets the counter to 0, so this check passes even with a
            // request in flight and page 1 is requested. A scroll-triggered call with the counter
            // at 3 returns here instead.
            if (isMyNewsLoading && myMosquesPageNo != 0) {
                return;
            }
            // The page number is raised before the request, so a counter reset to 0 asks for page
            // 1. isMyNewsLoading blocks a second request until one of the callbacks clears it,
            // unless the counter was reset to 0, which replaces the request in flight. Both
            // callbacks must reset it or paging stops for good.
            int nextPage = ++myMosquesPageNo;
            // The callbacks compare against this captured value. Any later call to this method, or
            // to loadNews(true), makes this request's reply stale.
            final int generation = ++myNewsRequestGeneration;
            isMyNewsLoading = true;
            noMyNewesImageview.setVisibility(View.GONE);

            // onSuccess receives a List whose element 0 is the page of NewsEntity items.
            NewsController.filterNews(context, nextPage, filterType, Profile.getInstance(context), new FailableCallbackInterface() {
                @Override
                public void onFailure(Object object) {
                    // A stale reply returns without touching the flags or spinners, because the
                    // newer request is responsible for them.
                    if (generation != myNewsRequestGeneration) {
                        return;
                    }
                    // The counter is lowered only while the list is empty, so a retry asks for the
                    // same page. For example, a failed first page takes the counter from 1 back to
                    // 0.
                    if (myMosquesNewsEntities == null || myMosquesNewsEntities.size() == 0) {
                        if (myMosquesPageNo > 0) {
                            --myMosquesPageNo;
                        }
                    }

                    // Both swipe spinners and both loading views are stopped, because any of them
                    // may have started this request.
                    myMosquesSwipeRefresh.setRefreshing(false);
                    worldSwipeRefresh.setRefreshing(false);
                    loading.setVisibility(View.GONE);
                    bottomLoading.setVisibility(View.GONE);
                    isMyNewsLoading = false;
                    Toast.makeText(context, "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object object) {
                    if (generation != myNewsRequestGeneration) {
                        return;
                    }
                    worldSwipeRefresh.setRefreshing(false);
                    myMosquesSwipeRefresh.setRefreshing(false);
                    List response = (List) object;
                    bottomLoading.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    // Element 0 is cast to an ArrayList of NewsEntity; any other shape throws
                    // here.
                    ArrayList<NewsEntity> list = (ArrayList<NewsEntity>) response.get(0);
                    loadMoreMyMosquesNews.setMaxReached(false);
                    // The first success builds the adapter around the returned list itself. Later
                    // pages are appended and announced as a range starting at the old count. For
                    // example, with 10 rows, a page of 10 notifies positions 10 to 19. After a
                    // filter reset the list is empty, so the range starts at 0.
                    if (myMosquesNewAdpater == null) {
                        myMosquesNewsEntities = list;
                        myMosquesNewAdpater = new NewsEntitiesAdapter(context, myMosquesNewsEntities, loadMoreMyMosquesNews, fragment);
                        rvMyMosques.setAdapter(myMosquesNewAdpater);
                    } else {
                        int lastItemPosition = myMosquesNewAdpater.getItemCount();
                        myMosquesNewsEntities.addAll(list);
                        myMosquesNewAdpater.notifyItemRangeInserted(lastItemPosition, list.size());
                    }

                    // An empty page on a non-empty list marks the end for paging. An empty list
                    // overall shows the no-news view instead.
                    if (myMosquesNewsEntities != null && myMosquesNewsEntities.size() != 0) {
                        if (list != null && list.size() == 0) {
                            loadMoreMyMosquesNews.setMaxReached(true);
                        }
                    } else {
                        noMyNewesImageview.setVisibility(View.VISIBLE);
                    }
                    isMyNewsLoading = false;

                }
            }, news);
        } else {
            myMosquesSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Loads the next unfiltered page of the list chosen by myNews, using that list's counter, flag
     * and adapter. Unlike loadMyMosquesNews, a request already running for that side always blocks
     * this one, even after the counter has been reset.
     */
    public final void loadNews(boolean myNews) {
        if (InternetConnectionControl.isConnected(context)) {

            noInternetView.setVisibility(View.GONE);
            if (myNews && isMyNewsLoading) {
                return;
            }

            if (!myNews && isWorldNewsLoading) {
                return;
            }

            int nextPage;

            if (myNews) {
                nextPage = ++myMosquesPageNo;
                // Raising the generation makes any filtered or earlier my-mosques reply still in
                // flight stale, so only this request fills the list.
                ++myNewsRequestGeneration;
                isMyNewsLoading = true;
                noMyNewesImageview.setVisibility(View.GONE);
            } else {
                nextPage = ++worldMosquesPageNo;
                isWorldNewsLoading = true;
                noWorldNewesImageview.setVisibility(View.GONE);
            }
            // The generation is read for both sides, but only my-mosques callbacks compare it.
            // World replies are always applied.
            final int generation = myNewsRequestGeneration;

            // As in loadMyMosquesNews, onSuccess receives the List whose element 0 holds the new
            // items. myNews decides which list, page counter and loading flag are used.
            NewsController.loadNews(context, nextPage, Profile.getInstance(context), new FailableCallbackInterface() {
                @Override
                public void onFailure(Object object) {
                    if (myNews && generation != myNewsRequestGeneration) {
                        return;
                    }

                    // Each side rolls back only its own counter, and only while its list is still
                    // empty.
                    if (myNews) {
                        if ((myMosquesNewsEntities == null || myMosquesNewsEntities.size() == 0)) {
                            if (myMosquesPageNo > 0) {
                                --myMosquesPageNo;
                            }
                        }
                    } else {
                        if ((worldMosquesNewsEntities == null || worldMosquesNewsEntities.size() == 0)) {
                            if (worldMosquesPageNo > 0) {
                                --worldMosquesPageNo;
                            }
                        }
                    }

                    myMosquesSwipeRefresh.setRefreshing(false);
                    worldSwipeRefresh.setRefreshing(false);
                    loading.setVisibility(View.GONE);
                    bottomLoading.setVisibility(View.GONE);
                    // Only the flag of the side that made this request is cleared, so a request
                    // running on the other side stays blocked as before.
                    if (myNews) {
                        isMyNewsLoading = false;
                    } else {
                        isWorldNewsLoading = false;
                    }
                    Toast.makeText(context, "حدث خطأ اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(Object object) {
                    if (myNews && generation != myNewsRequestGeneration) {
                        return;
                    }
                    worldSwipeRefresh.setRefreshing(false);
                    myMosquesSwipeRefresh.setRefreshing(false);
                    List response = (List) object;
                    bottomLoading.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    ArrayList<NewsEntity> list = (ArrayList<NewsEntity>) response.get(0);
                    // The my-mosques side updates its list exactly as the success path of
                    // loadMyMosquesNews does.
                    if (myNews) {
                        loadMoreMyMosquesNews.setMaxReached(false);
                        if (myMosquesNewAdpater == null) {
                            myMosquesNewsEntities = list;
                            myMosquesNewAdpater = new NewsEntitiesAdapter(context, myMosquesNewsEntities, loadMoreMyMosquesNews, NewsFragment.this.fragment);
                            rvMyMosques.setAdapter(myMosquesNewAdpater);
                        } else {
                            int lastItemPosition = myMosquesNewAdpater.getItemCount();
                            myMosquesNewsEntities.addAll(list);
                            myMosquesNewAdpater.notifyItemRangeInserted(lastItemPosition, list.size());
                        }

                        if (myMosquesNewsEntities != null && myMosquesNewsEntities.size() != 0) {
                            if (list != null && list.size() == 0) {
                                loadMoreMyMosquesNews.setMaxReached(true);
                            }
                        } else {
                            noMyNewesImageview.setVisibility(View.VISIBLE);
                        }
                        isMyNewsLoading = false;

                    } else {
                        // The world side does the same with its own list, adapter, paging listener
                        // and empty view.
                        loadMoreWorldMosquesNews.setMaxReached(false);
                        if (worldMosquesAdqapter == null) {
                            worldMosquesNewsEntities = list;
                            worldMosquesAdqapter = new NewsEntitiesAdapter(context, worldMosquesNewsEntities, loadMoreWorldMosquesNews, NewsFragment.this.fragment);
                            rvWorldMosques.setAdapter(worldMosquesAdqapter);
                        } else {
                            int lastItemPosition = worldMosquesAdqapter.getItemCount();
                            worldMosquesNewsEntities.addAll(list);
                            worldMosquesAdqapter.notifyItemRangeInserted(lastItemPosition, list.size());
                        }

                        if (worldMosquesNewsEntities != null && worldMosquesNewsEntities.size() != 0) {
                            if (list != null && list.size() == 0) {
                                loadMoreWorldMosquesNews.setMaxReached(true);
                            }
                        } else {
                            noWorldNewesImageview.setVisibility(View.VISIBLE);
                        }
                        isWorldNewsLoading = false;

                    }

                }
            }, myNews);
        } else {
            myMosquesSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Requests the next page for whichever child the flipper shows, without resetting its counter.
     * The spinner is shown only when that list is empty, so appended pages rely on the bottom
     * spinner instead. When offline, it only stops the my-mosques swipe spinner and hides the
     * loading view.
     */
    public final void refreshNews(Boolean availableStatus) {
        if (availableStatus) {
            if (mosquesFlipper.getDisplayedChild() == 0) {
                loadNews(true);
                if (loading != null && (myMosquesNewsEntities == null || myMosquesNewsEntities.size() == 0)) {
                    loading.setVisibility(View.VISIBLE);
                }
            } else {
                loadNews(false);
                if (loading != null && (worldMosquesNewsEntities == null || worldMosquesNewsEntities.size() == 0)) {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        } else {
            myMosquesSwipeRefresh.setRefreshing(false);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * prayerTimes holds today's times as epoch milliseconds, in the same order as praysStrArr. A
     * calculator is built for today from the Profile location, the device's current zone offset,
     * and the country settings loaded by the SIM country code. This calculator supplies the
     * neighbouring day's times and the formatted strings. A null array only shows a toast.
     */
    public final void updatePrayerTimes(long[] prayerTimes) {
        if (prayerTimes != null) {
            DatabaseAdapter database = new DatabaseAdapter(context);
            CountryInfo countryInfo = database.loadCountry(DeviceDataControl.getMcc(context));
            Calendar calendar = Calendar.getInstance();
            int calculationDay = calendar.get(Calendar.DAY_OF_MONTH);
            int calculationMonth = calendar.get(Calendar.MONTH);
            int calculationYear = calendar.get(Calendar.YEAR);
            // The offset is converted to hours, so 10,800,000 ms gives 3.0. It is taken at the
            // current instant, so it already includes any daylight saving in effect.
            double timeZone = TimeZone.getDefault().getOffset(calendar.getTimeInMillis()) / (1000.0 * 60 * 60);
            // Calendar.MONTH counts from 0, hence the plus one.
            payerTimeCalculator = new PrayerTimeCalculator(calculationDay, calculationMonth + 1, calculationYear, Profile.getInstance(context).getLatitude(), Profile.getInstance(context).getLongitude(), timeZone, countryInfo.getMazhab(), countryInfo.getWay(), countryInfo.getDlSaving(), countryInfo);
            long prayerTime;
            long previousTime;
            // Tomorrow's first time is the target once all of today's times have passed.
            long nextDayFajrTime = payerTimeCalculator.prayerTimeMillis(calendar.getTimeInMillis() + t_operation.getOneDayTime())[0];
            // Yesterday's last time is the starting point of the bar before today's first prayer.
            // It is read at the index of today's last time.
            long previousDayLastTime = payerTimeCalculator.prayerTimeMillis(calendar.getTimeInMillis() - t_operation.getOneDayTime())[prayerTimes.length - 1];
            // The index is that of the next time to show, and -1 means every time today has
            // passed.
            int currentPrayerIndex = payerTimeCalculator.currentPrayerIndex(prayerTimes);
            String[] fullPrayerTimes = null;
            // After today's last time, tomorrow's first prayer is shown at index 0 with tomorrow's
            // formatted strings, and the bar starts from today's last time.
            if (currentPrayerIndex == -1) {
                prayerTime = nextDayFajrTime;
                currentPrayerIndex = 0;
                previousTime = prayerTimes[prayerTimes.length - 1];
                fullPrayerTimes = payerTimeCalculator.formatTimes(new DateTime(calendar.getTimeInMillis() + t_operation.getOneDayTime()));
            } else if (currentPrayerIndex == 0) {
                prayerTime = prayerTimes[currentPrayerIndex];
                previousTime = previousDayLastTime;
                fullPrayerTimes = payerTimeCalculator.formatTimes(new DateTime(calendar.getTimeInMillis()));
            } else {
                prayerTime = prayerTimes[currentPrayerIndex];
                previousTime = prayerTimes[currentPrayerIndex - 1];
                fullPrayerTimes = payerTimeCalculator.formatTimes(new DateTime(calendar.getTimeInMillis()));
            }
            // Shows the formatted time of the chosen prayer together with the am/pm label that
            // t_operation derives from its millisecond value.
            prayTimeTV.setText(fullPrayerTimes[currentPrayerIndex] + " " + t_operation.amPmLabel(prayerTime));
            prayNameTV.setText(praysStrArr[currentPrayerIndex]);
            // prayerTime is the time shown and previousTime is the one before it. The bar is the
            // share of that gap already passed, so 12:00 to 15:00 at 13:30 gives 50.
            float timeDiffAll = (prayerTime - previousTime) * 1.0F;
            float timeDiff = calendar.getTime().getTime() - previousTime;
            float percentage = timeDiff / timeDiffAll;
            prayProgressPB.setProgress((int) (percentage * 100));

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.cant_get_prayer_times_from_almosaly), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requests one page of the follow count, and only when online. The reply comes back through
     * onFollowCountReceived on the fragment held in the static weak reference. Both references
     * must have been set by onAttach first.
     */
    public final void loadVideos(int pageNum) {
        if (InternetConnectionControl.isConnected(contextWeakReference.get())) {

            getMediaNetworkController().getFollowCount(contextWeakReference.get(), URLs.MEDIA_FOLLOW_URL, Profile.getInstance(contextWeakReference.get()).getAccountId(), pageNum,
                    NewsFragment.class.getName(), fragmenntWeakReference.get());
        }
    }

    /**
     * Acts only when lastIndex differs from the one stored in Profile. It then marks the media
     * unseen and, for a logged-in account with a nonzero stored count, shows the badge. Page 1
     * replaces the stored count and the badge text, then requests page 2. A later page with a
     * positive count adds it to the stored total and stops. A later page with a count of 0
     * requests the following page.
     */
    @Override
    public void onFollowCountReceived(int follow, int
            page, int lastIndex) {
        Log.d("LAST", "News :" + Profile.getInstance(getContext()).getLastFollowIndex());
        Log.d("LAST", "NewsLI :" + lastIndex);
        if (lastIndex != Profile.getInstance(getContext()).getLastFollowIndex()) {

            if (Profile.getInstance(getContext()).getAccountId() != -1) {
                // The badge is shown based on the count stored before this reply is applied.
                if (Profile.getInstance(getContext()).getFollowMedia() != 0) {

                    followCountTextView.setVisibility(View.VISIBLE);
                    followCountImageView.setVisibility(View.VISIBLE);
                }

            }
            Profile.getInstance(getContext()).setMediaViewd(false);
            Profile.getInstance(getContext()).saveFollowMediaPreferences();


            Log.d("MAIN FRAGMENT", String.valueOf(follow) + " p: " + page);
            if (page == 1) {
                Profile.getInstance(getContext()).setFollowMedia(follow);
                Profile.getInstance(getContext()).saveFollowMediaPreferences();
                followCountTextView.setText(String.valueOf(follow));

            } else if (page > 1 && follow > 0) {
                // For example, page 1 returning 5 stores 5, shows "5" and asks for page 2. Page 2
                // returning 3 stores 8 and ends, while the badge text is set only for page 1.
                int videoCount = follow + Profile.getInstance(getContext()).getFollowMedia();
                Profile.getInstance(getContext()).setFollowMedia(videoCount);
                Profile.getInstance(getContext()).saveFollowMediaPreferences();
                return;
            }
            loadVideos(page + 1);

        }
    }
}
