package com.melvonix.almasjed.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvonix.almasjed.Activities.MosqueCoverFullscreenActivity;
import com.melvonix.almasjed.Adapters.NewsEntitiesAdapter;
import com.melvonix.almasjed.Adapters.ServicesAdapter;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Control.InternetConnectionControl;
import com.melvonix.almasjed.Control.LocationControl;
import com.melvonix.almasjed.Control.MosqueController;
import com.melvonix.almasjed.Control.NewsController;
import com.melvonix.almasjed.Control.ShareManager;
import com.melvonix.almasjed.Control.UserController;
import com.melvonix.almasjed.Control.WaitLoginAction;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.ActivityObject;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.NewsEntity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Fragments.LocationDetectionFragments.ShowLocationOnMapFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.Interfaces.ActivityWithFragments;
import com.melvonix.almasjed.Interfaces.CallbackInterface;
import com.melvonix.almasjed.Interfaces.FailableCallbackInterface;
import com.melvonix.almasjed.Interfaces.PagingListener;
import com.melvonix.almasjed.Interfaces.SwitchListener;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.Views.FloatingAction.FloatingActionButton;
import com.melvonix.almasjed.Views.FloatingAction.FloatingActionMenu;
import com.melvonix.almasjed.Views.NoInternetView;
import com.melvonix.almasjed.Views.OnOffSwitch;
import com.melvonix.mplayerlib.controls.ListControl;
import com.melvonix.mplayerlib.ui.VideoPlayerView;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * fragment to handle viewing mosque
 */
public class MosqueViewFragment extends NoLoginFragment implements AddCourseFragment.onANItemChanged,
        AddKhotbaFragment.onANItemChanged, AddLectureFragment.onANItemChanged, AddLessonFragment.onANItemChanged,
        AddNeedFragment.onANItemChanged, AddNewsFragment.onANItemChanged, AddTahfezSessionFragment.onANItemChanged {
    /**
     * Static handle on the cover pager. showMasjidImages sets it each time it builds a pager, and
     * MasjidImagesPagerAdapter.onPositionChanged reads it, because that static adapter has no
     * other route to the fragment's views. The weak reference lets the pager be collected once its
     * view is gone, after which get() returns null.
     */
    public static WeakReference<ViewPager> viewPagerWeakReference;
    /**
     * Set to this as the last step of onCreateView, so it refers to the most recently created
     * instance of this fragment.
     */
    public static WeakReference<MosqueViewFragment> mosqueViewFragmentWeakReference;
    /**
     * Invitation button. Its click runs sendInvitation, and updateAdminControls makes it visible
     * in each of its three ownership branches.
     */
    @BindView(R.id.invitation_Container)
    public View inviteContainer;
    /**
     * Notification switch. bindMosqueData sets it from mosque.isAllowNotification, and its
     * listener posts changes and puts the switch back to the mosque's stored flag when the server
     * refuses or the request fails.
     */
    public OnOffSwitch switchEnableNotfications;
    /**
     * News filter buttons. getSelectedFilterId compares selectedFilters against them by identity,
     * so courseFilter gives 6 and lectureFilter gives 5.
     */
    public FloatingActionButton courseFilter, lectureFilter;
    /**
     * The filters menu. toggleFilters opens and closes it, and the news and details buttons show
     * or hide it together with their tab.
     */
    public FloatingActionMenu floatingActionsMenu;
    /**
     * More filter buttons, mapped by getSelectedFilterId: lessonsFilter 1, sessionsFilter 2,
     * khotabFilter 3, needsFilter 4, generalewsFilter 0. Only generalewsFilter passes true as the
     * general-news flag when it starts a load.
     */
    public FloatingActionButton khotabFilter, lessonsFilter, sessionsFilter, generalewsFilter, needsFilter;
    public RelativeLayout followContainer;
    /**
     * Null until MosqueLoader.onSuccess hands a Mosque to setMosque, and set back to null by
     * MosqueDatachangesListener before a reload. The click handlers check it for null before using
     * it, and onResume treats null or id 0 as not yet loaded.
     */
    public Mosque mosque;
    public MosqueController mosqueController;
    public InvitationMessageFragment invitationMessageFragment;
    @BindView(R.id.MosqueView_MosqueName)
    public TextView mosqueNameTextView;
    public TextView address;
    public TextView emamName;
    @BindView(R.id.mosque_details_flipper)
    public ViewFlipper flipper;
    public TextView muzzenName;
    public TextView fajrTime;
    public TextView zuhrTime;
    public TextView asrTime;
    public TextView maghrebTime;
    public TextView eshaaTime;
    /**
     * Name given to newInstance. In this class it only forms the analytics screen name in
     * onCreateView; the visible title comes from the loaded mosque.
     */
    public String mosqueNameValue;
    /**
     * Full-page loading view. showLoading shows it during the details request, and it is also
     * shown while an invitation is sent or answered; setInternetAvailable reads its visibility
     * before starting a load.
     */
    public View loadingView;
    public View followLoadingView;
    public View setMeAdminLoadingView;
    public NoInternetView noInternetView;
    /**
     * Button for claiming or giving up ownership. updateAdminControls and the admin callbacks set
     * its text and visibility; it is made INVISIBLE while a request runs, and the admin callbacks
     * show it again.
     */
    public Button setMeAdmin;
    //bottom News
    @BindView(R.id.news_button)
    public Button newsButton;
    @BindView(R.id.details_button)
    public Button detailsButton;
    public RecyclerView servicesRecyclerView;
    public RecyclerView activitiesRecyclerView;
    public ImageView locationImageView;
    public ServicesAdapter servicesAdapter;
    /**
     * Backing list shared with newsEntitiesAdapter. Each clear of it or append to it is followed
     * by an adapter notify call, so the list and the shown rows stay in step. onCreateView creates
     * it empty.
     */
    public ArrayList<NewsEntity> newsEntities;
    public NewsEntitiesAdapter newsEntitiesAdapter;
    /**
     * Created when the field is initialised, so it already exists when onCreateView passes it to
     * the news adapter; the adapter asks it for further pages.
     */
    public LoadMoreNews loadMoreNews = new LoadMoreNews();
    @BindView(R.id.AddActivityButton)
    public FloatingActionMenu addActivityButton;
    /**
     * Callback objects for follow and ownership requests. onCreateView creates them, and the click
     * handlers pass them to UserController; their handlers update the views and the local Mosque.
     */
    public FollowCallBack followCallBack;
    public SetAdminCallBack setAdminCallBack;
    public UnFollowCallBack unFollowCallBack;
    public MosqueDatachangesListener mosqueDatachangesListener;
    public UnSetAdminCallBack unSetAdminCallBack;
    public UserController userController;
    public ImageView follow;
    public ImageView profileImage;
    public ImageView ownerImage;
    public ImageView report;
    public TextView followText;
    /**
     * Listener from the first newInstance. It receives the updated Mosque after a successful
     * follow or unfollow, and the edit result after an edit.
     */
    public CallbackInterface previousmosqueDataChangedListener;
    //news recycler
    @BindView(R.id.news_list)
    public RecyclerView newsRecyclerView;
    //bottom News
    @BindView(R.id.news_bottom_loading)
    public View newsBottomLoading;
    @BindView(R.id.newsLoading)
    public View newsLoading;
    //no news text
    @BindView(R.id.news_noMyNews)
    public View noNewsView;
    //activity indicator icons
    @BindView(R.id.course_activation)
    public ImageView courseActivationIV;
    @BindView(R.id.halqa_activation)
    public ImageView halqaActivationIV;
    @BindView(R.id.khotba_activation)
    public ImageView khotbaActivationIV;
    @BindView(R.id.lesson_activation)
    public ImageView lessonActivationIV;
    @BindView(R.id.lecture_activation)
    public ImageView lectureActivationIV;
    // edit
    @BindView(R.id.MosqueView_editContainer)
    public View edit;
    //header
    @BindView(R.id.header)
    public View header;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.filtersBackground)
    public View filtersBackground;

    public ContactMosqueOwnerFragment contactMosqueOwnerFragment;
    /**
     * Number of the last news page requested. loadMyNews and loadNewsByFilter increment it before
     * each request, so after a reset to 0 the first request asks for page 1. A failed request
     * while the list is empty steps it back by one.
     */
    public int myNewsPageNo = 0;
    /**
     * True from the start of a news request until its callback ends. LoadMoreNews.isLoading
     * returns it, so the adapter's page requests are ignored while a request is running.
     */
    public boolean isMyNewsLoading = false;
    public Context context;
    public MosqueLoader mosqueLoader;
    public ActivityClickListener activityClickListener;
    public ReportFragment reportFragment;
    public SelectActivityDialogFragment selectActivityDialogFragment;
    /**
     * Null means the unfiltered feed, which loadMyNews loads. Otherwise it holds the last filter
     * button pressed, and getSelectedFilterId turns that button into the filter id for later
     * pages. loadMosqueData sets it back to null.
     */
    public FloatingActionButton selectedFilters = null;
    /**
     * Width in pixels of the default display, measured in onCreateView.
     */
    public int screenWidth;
    /**
     * Starts as true, which makes the news list's layout manager refuse vertical scrolling. The
     * scroll view's touch listener sets it to false once the outer view reaches its bottom with
     * news present; nothing in this class sets it back to true.
     */
    public boolean newsScrollLocked = true;
    /**
     * -1 means there is no pending invitation. Any other value makes setMosque offer the
     * invitation dialog to a non-admin, and it is sent back with the answer through
     * respondInvitation. Every answer callback resets it to -1, except a failed accept, which
     * offers the dialog again.
     */
    public int rawId = -1;
    /**
     * Server id of the mosque, set by the factories before any view exists. Most requests here use
     * it, so they can go out before the Mosque object has arrived.
     */
    public int mosqueId;
    @BindView(R.id.Report_Container)
    public View reportContainer;
    @BindView(R.id.MosqueView_shareContainer)
    public View shareContainer;
    @BindView(R.id.MosqueView_contactContainer)
    public View contactOwnerButton;

    @BindView(R.id.mosqueview_covers)
    public FrameLayout mosqueCoversContainer;

    /***********************************************************MASJD IMAGES *************************************************************/

    @BindView(R.id.MosqueView_MasjidImagesViewPager)
    public ViewPager masjidImagesViewPager;

    @BindView(R.id.mosque_images_no_cover)
    public ImageView noMosqueCovers;

    @BindView(R.id.indicator)
    public CircleIndicator circleIndicator;

    /**
     * Factory for callers that want to hear of changes. The listener is stored for the follow,
     * unfollow and edit callbacks, and rawId keeps its -1, so no invitation is offered.
     */
    public static MosqueViewFragment newInstance(int mosqueId, String mosqueName, CallbackInterface mosqueDataChangedListener) {
        MosqueViewFragment fragment = new MosqueViewFragment();
        fragment.setMosqueId(mosqueId);
        fragment.setMosqueNameValue(mosqueName);
        fragment.setPreviousMosqueDataChangedListener(mosqueDataChangedListener);
        return fragment;
    }

    /**
     * Factory for opening a mosque with a pending invitation. The given rawId makes setMosque
     * offer the invitation dialog once the details arrive, unless the user already owns the
     * mosque. No change listener is set, so follow, unfollow and edit results are not passed on.
     */
    public static MosqueViewFragment newInstance(int mosqueId, String mosqueName, int rawId) {
        MosqueViewFragment fragment = new MosqueViewFragment();
        fragment.setMosqueId(mosqueId);
        fragment.setMosqueNameValue(mosqueName);
        fragment.rawId = rawId;
        return fragment;
    }

    public void setMosqueNameValue(String mosqueNameValue) {
        this.mosqueNameValue = mosqueNameValue;
    }

    public void setPreviousMosqueDataChangedListener(CallbackInterface previousmosqueDataChangedListener) {
        this.previousmosqueDataChangedListener = previousmosqueDataChangedListener;
    }

    public void setMosqueId(int mosqueId) {
        this.mosqueId = mosqueId;
    }

    /**
     * Stores the mosque even when it is null or the fragment is detached, but binds only when both
     * the mosque and getActivity are present. The distance is worked out from the mosque's
     * coordinates and the profile's stored position before binding, and the invitation check runs
     * after the page is bound.
     */
    public void setMosque(Mosque mosque) {
        this.mosque = mosque;
        if (this.mosque != null && getActivity() != null) {
            // The distance stored here is the value the location button later passes to
            // ShowLocationOnMapFragment.
            mosque.setDistance(LocationControl.calculateDistance(mosque.getLat(), mosque.getLng(),
                    Profile.getInstance(context).getLatitude(), Profile.getInstance(context).getLongitude()));
            bindMosqueData();
            // Offered only while rawId holds an invitation and the profile's server id is not
            // among the owners. An owner who opens the page with a rawId gets no dialog.
            if (rawId != -1 && !mosque.hasOwner(Profile.getInstance(context).getServerId()))
                showInvitationMessage();
        }
    }

    public void showToast(Context context, String message) {
        if (context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The loading view stays up until the server answers.
     */
    public void sendInvitation() {
        loadingView.setVisibility(View.VISIBLE);
        // Both callbacks hide the loading view. On success the payload is cast to String and
        // placed between a fixed message and a newline, and ShareManager shares that text together
        // with the SEND_INVITATION string.
        mosqueController.sendInvitation(context, mosqueId, new FailableCallbackInterface() {

            @Override
            public void onFailure(Object object) {
                Toast.makeText(context, "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(Object object) {
                loadingView.setVisibility(View.INVISIBLE);
                String msg = "تم دعوتك لتكون مسؤلا عن احدالمساجد يمكنك استخدام الرابط التالي لقبول او رفض الدعوة\n" + (String) object + "\n";
                ShareManager.share(getActivity(), context.getString(R.string.SEND_INVITATION), msg);
            }
        });
    }

    /**
     * Fills the header and the details from mosque. It needs the views assigned in onCreateView,
     * and it skips the binding while mosque or context is null. updateAdminControls runs in every
     * case, and its own try/catch absorbs the null-mosque case.
     */
    public final void bindMosqueData() {
        if (mosque != null && context != null) {
            hideLoading();
            // The title is the mosque string resource followed by the name, padded with a space at
            // each end.
            mosqueNameTextView.setText(" " + getString(R.string.mosque) + " " + mosque.getName() + " ");
            // initialize mosque information
            address.setText(mosque.getAddress());
            emamName.setText(mosque.getEmam());
            muzzenName.setText(mosque.getMuezzin());
            // Each prayer field shows the mosque's number as plain text through String.valueOf,
            // with no unit or formatting added.
            fajrTime.setText(String.valueOf(mosque.getTimeBeforeFajr()));
            zuhrTime.setText(String.valueOf(mosque.getTimeBeforeZuhr()));
            asrTime.setText(String.valueOf(mosque.getTimeBeforeAsr()));
            maghrebTime.setText(String.valueOf(mosque.getTimeBeforeMaghrib()));
            eshaaTime.setText(String.valueOf(mosque.getTimeBeforeEshaa()));
            //Enable/disable notifications
            switchEnableNotfications.setSwitchOn(mosque.isAllowNotification());

            // An id of 0 means there is no image resource, and the profile image is then left as
            // it was.
            if (mosque.getImageResourceId() != 0)
                profileImage.setImageResource(mosque.getImageResourceId());

            // Services and activity icons are refreshed only when both lists are non-null, since
            // updateActivityIcons walks getActivities. The services adapter is created on the
            // first bind and then reused through setServices followed by a full notify.
            if (mosque.getServices() != null && mosque.getActivities() != null) {
                if (servicesAdapter == null) {
                    servicesAdapter = new ServicesAdapter(context, mosque.getServices());
                    servicesRecyclerView.setAdapter(servicesAdapter);
                    updateActivityIcons();
                } else {
                    servicesAdapter.setServices(mosque.getServices());
                    servicesAdapter.notifyDataSetChanged();
                    updateActivityIcons();
                    Log.d("actvv", "size else" + mosque.getActivities().size());
                }
            }
            // The follow icon and label show the mosque's current follow flag. The follow
            // callbacks change them again after each request.
            if (mosque.isFollow()) {
                showUnfollowState();
            } else {
                showFollowState();
            }
        }
        // Runs outside the guard above, so the admin controls are recomputed even when binding was
        // skipped.
        updateAdminControls();
    }


    public void hideSetAdminLoading() {
        setMeAdminLoadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads everything for mosqueId when the shared connectivity flag says the device is online:
     * the details request goes to mosqueLoader, and the news feed restarts at page 1 with no
     * filter. Offline, it only hides the loading view and shows the no-internet view, whose retry
     * button calls back here.
     */
    public void loadMosqueData() {
        if (MadarGeneralFragment.isInternetAvailable) {
            hideNoInternetView();
            showLoading();
            mosqueController.getMosqueDetails(context, mosqueId, Profile.getInstance(context).getServerId(),
                    mosqueLoader);
            // Reset to 0 before loadMyNews increments it, so the request asks for page 1. Clearing
            // selectedFilters sends later pages through loadMyNews as well.
            myNewsPageNo = 0;
            selectedFilters = null;
            // The list is emptied and the adapter told before the request goes out, so no rows
            // from the previous feed remain while page 1 loads.
            newsEntities.clear();
            newsEntitiesAdapter.notifyDataSetChanged();
            newsLoading.setVisibility(View.VISIBLE);
            loadMyNews();

        } else {
            hideLoading();
            showNoInternetView();
        }
    }

    /**
     * Opens the news form with an empty result callback. The feed is refreshed through
     * onItemChanged instead, because this fragment is passed as the form's change listener. The
     * context must be an ActivityWithFragments.
     */
    public final void openAddNewsFragment() {
        AddNewsFragment addNewsFragment = AddNewsFragment.newInstance(mosque, new CallbackInterface() {
            @Override
            public void onResult(Object data) {

            }
        }, this);
        ((ActivityWithFragments) getContext()).addFragment(addNewsFragment, addNewsFragment.getClass().getName(), true);
    }

    /**
     * Sets all five icons to their inactive drawables first, so an activity absent from the
     * current list never stays marked as active. It then lights the icon for each activity id
     * found: 1 lesson, 2 halqa, 3 khotba, 5 lecture, 6 course. Id 4 and any other ids have no
     * icon. For example, activities with ids 1 and 6 leave lesson and course active and the other
     * three inactive. mosque.getActivities() must be non-null.
     */
    public void updateActivityIcons() {

        lessonActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.lesson_inactive));
        halqaActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.halqa_inactive));
        khotbaActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.khotba_inactive));
        lectureActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.mohadra_inactive));
        courseActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.dawra_inactive));

        for (Activity activity : mosque.getActivities()) {
            switch (activity.getId()) {
                case 1:
                    lessonActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.lesson_active));
                    break;
                case 2:
                    halqaActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.halqa_active));
                    break;
                case 3:
                    khotbaActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.khotba_active));
                    break;
                case 5:
                    lectureActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.mohadra_active));
                    break;
                case 6:
                    courseActivationIV.setImageDrawable(getResources().getDrawable(R.drawable.dawra_active));
                    break;
            }
        }

    }

    /**
     * Shows the icon and label for a mosque the user does not follow; tapping the follow button
     * then sends followMosque.
     */
    public void showFollowState() {
        follow.setImageResource(R.drawable.follow_icon);
        followText.setText("متابعة");
    }

    /**
     * Shows the icon and label for a followed mosque; tapping the follow button then sends
     * unfollowMosque.
     */
    public void showUnfollowState() {
        follow.setImageResource(R.drawable.unfollow_icon);
        followText.setText("متابع ");
    }

    /**
     * Picks one of three layouts from the loaded mosque's owners: the current user is an owner,
     * the mosque has no owners, or it has other owners. Everything runs inside a try/catch, so a
     * null mosque or an unbound view only logs a stack trace.
     */
    public void updateAdminControls() {
        try {
            // an admin gets the unregister button and the edit controls
            if (mosque.hasOwner(Profile.getInstance(context).getServerId())) {
                setMeAdmin.setText("إلغاء تسجيلي كمسؤل");
                setMeAdmin.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                shareContainer.setVisibility(View.VISIBLE);
                inviteContainer.setVisibility(View.VISIBLE);
                reportContainer.setVisibility(View.GONE);
                contactOwnerButton.setVisibility(View.GONE);
                addActivityButton.setVisibility(View.VISIBLE);
            } else if (mosque.getOwners() == null || mosque.getOwners().size() == 0) {
                // No-owner layout: the claim button is shown with whatever text it last had.
                // Report, share and invite are offered, but edit, contact and adding activities
                // are not.
                setMeAdmin.setVisibility(View.VISIBLE);
                contactOwnerButton.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                shareContainer.setVisibility(View.VISIBLE);
                inviteContainer.setVisibility(View.VISIBLE);
                reportContainer.setVisibility(View.VISIBLE);
                addActivityButton.setVisibility(View.GONE);
            } else {
                setMeAdmin.setVisibility(View.INVISIBLE);
                edit.setVisibility(View.GONE);
                contactOwnerButton.setVisibility(View.VISIBLE);
                edit.setVisibility(View.GONE);
                shareContainer.setVisibility(View.VISIBLE);
                inviteContainer.setVisibility(View.VISIBLE);
                reportContainer.setVisibility(View.VISIBLE);
                contactOwnerButton.setVisibility(View.VISIBLE);
                addActivityButton.setVisibility(View.GONE);
            }

            // The adapter's admin flag is refreshed only for a logged-in profile; while logged out
            // it keeps its previous value.
            if (newsEntitiesAdapter != null && Profile.getInstance(context).isLoggedIn())
                newsEntitiesAdapter.setIsAdmin(mosque.hasOwner(Profile.getInstance(context).getServerId()));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The context is kept for the fragment's whole life. onAttach runs before onCreateView, so the
     * view setup finds it set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout, binds the annotated fields, finds the other views and attaches the
     * listeners. It ends by recording the analytics screen and the static self-reference. Loading
     * is started by onResume or setInternetAvailable, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootview = inflater.inflate(R.layout.mosque_view, container, false);
        // Must run before any use of the @BindView fields below, because ButterKnife assigns them
        // here.
        ButterKnife.bind(this, rootview);
        inviteContainer.setOnClickListener(v -> {
            sendInvitation();
        });
        // The list has to exist before the adapter is built on it below. Later loads keep
        // appending to this same instance for as long as the adapter exists.
        newsEntities = new ArrayList<>();

        shareContainer.setOnClickListener((v) -> {
            shareMosque();
        });
        //init news list
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                // While newsScrollLocked is true the news list cannot scroll by itself, so the
                // outer scroll view moves first.
                if (newsScrollLocked)
                    return false;
                return super.canScrollVertically();
            }
        });
        // The adapter gets the shared list, the paging listener and this fragment. Its admin flag
        // is set here only if a mosque is already present; otherwise updateAdminControls sets it
        // once the mosque arrives.
        newsEntitiesAdapter = new NewsEntitiesAdapter(context, newsEntities, loadMoreNews, this);
        Log.d("THEURL", "OPEND ");
        if (Profile.getInstance(context).isLoggedIn() && mosque != null)
            newsEntitiesAdapter.setIsAdmin(mosque.hasOwner(Profile.getInstance(context).getServerId()));
        newsRecyclerView.setAdapter(newsEntitiesAdapter);

        //stop video if out of screen.
        newsRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Each news row is expected to contain a playerContainer whose first child, when
                // present, is a VideoPlayerView. A row without a player child gives null, and
                // nothing is paused.
                FrameLayout container = view.findViewById(R.id.playerContainer);
                VideoPlayerView playerView = (VideoPlayerView) container.getChildAt(0);
                if (playerView != null)
                    playerView.pausePlayer();
            }
        });

        // initialize views
        switchEnableNotfications = rootview.findViewById(R.id.MosqueView_NotificationEnableSwitch);
        // The context is cast to a platform Activity to reach its WindowManager. getSize writes
        // the display size into the Point, and only the width is kept.
        Display display = ((android.app.Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        courseFilter = rootview.findViewById(R.id.coursesFilter);
        lectureFilter = rootview.findViewById(R.id.lecturesFilter);

        // Refreshes the shared static connectivity flag. The retry, loadMosqueData and several
        // click handlers read this flag instead of checking the network again.
        MadarGeneralFragment.isInternetAvailable = InternetConnectionControl.isConnected(getContext());
        followContainer = rootview.findViewById(R.id.MosqueView_FollowContainer);
        loadingView = rootview.findViewById(R.id.MosqueView_LoadingView);
        noInternetView = rootview.findViewById(R.id.MosqueView_NoInternetView);
        // Retry reloads only if the shared flag already says online. Pressing it while the flag is
        // false does nothing.
        noInternetView.setTryAgainClickListener(new CallbackInterface() {
            @Override
            public void onResult(Object data) {
                if (MadarGeneralFragment.isInternetAvailable)
                    loadMosqueData();
            }
        });
        setMeAdmin = rootview.findViewById(R.id.MosqueView_SetMeAdminButton);
        // Claims ownership when the profile is not yet an owner, and gives it up otherwise. The
        // same steps run now when requireLogin returns true, or later through the WaitLoginAction
        // passed to it. Both paths first hide the button and show the admin loading view, and the
        // admin callbacks undo both.
        setMeAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mosque != null) {
                    if (MadarGeneralFragment.isInternetAvailable) {
                        if (requireLogin(new WaitLoginAction(new CallbackInterface() {
                            @Override
                            public void onResult(Object data) {
                                showSetAdminLoading();
                                setMeAdmin.setVisibility(View.INVISIBLE);
                                // Decides when the steps run, from the current owners list,
                                // whether to grant or to revoke.
                                if (!mosque.hasOwner(Profile.getInstance(context).getServerId()))
                                    userController.grantOwnership(getContext(), mosqueId,
                                            Profile.getInstance(context).getServerId(),
                                            setAdminCallBack);
                                else
                                    userController.revokeOwnership(getContext(), mosqueId,
                                            Profile.getInstance(context).getServerId(),
                                            unSetAdminCallBack);
                            }
                        }, null))) {
                            showSetAdminLoading();
                            setMeAdmin.setVisibility(View.INVISIBLE);
                            if (!mosque.hasOwner(Profile.getInstance(context).getServerId()))
                                userController.grantOwnership(v.getContext(), mosqueId,
                                        Profile.getInstance(context).getServerId(),
                                        setAdminCallBack);
                            else
                                userController.revokeOwnership(getContext(), mosqueId,
                                        Profile.getInstance(context).getServerId(),
                                        unSetAdminCallBack);
                        }
                    } else
                        showNoInternetToastMessage();
                }
            }
        });
        servicesRecyclerView = rootview.findViewById(R.id.MosqueView_ServicesRecyclerView);
        // Services are laid out in two columns.
        servicesRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Shows the news page (child 0) and hides the covers. ListControl.pauseAll stops any
        // playing video, and the filter menu is shown again.
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setDisplayedChild(0);
                mosqueCoversContainer.setVisibility(View.GONE);
                newsButton.setBackgroundResource(R.drawable.rounded_right_orange);
                detailsButton.setBackgroundResource(R.drawable.rounded_left_white_genzary);
                detailsButton.setTextColor(getResources().getColor(R.color.black));
                newsButton.setTextColor(getResources().getColor(R.color.white));
                ListControl.getInstance().pauseAll();
                floatingActionsMenu.setVisibility(View.VISIBLE);

            }
        });
        // Shows the details page (child 1) with the covers and hides the filter menu. Players are
        // paused here as on the news side.
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setDisplayedChild(1);
                mosqueCoversContainer.setVisibility(View.VISIBLE);
                masjidImagesViewPager.setVisibility(View.VISIBLE);
                // Rebuilds the image pager on every switch to details, so it shows the current
                // image list. Does nothing until the mosque is loaded.
                showMasjidImages(context);
                newsButton.setBackgroundResource(R.drawable.rounded_right_white_genzary);
                detailsButton.setBackgroundResource(R.drawable.rounded_left_orange);
                detailsButton.setTextColor(getResources().getColor(R.color.white));
                newsButton.setTextColor(getResources().getColor(R.color.black));
                ListControl.getInstance().pauseAll();
                floatingActionsMenu.setVisibility(View.GONE);
            }
        });
        // The selection dialog is built once, with the mosque as it was at that moment, and reused
        // on later clicks. Choosing a type dismisses the dialog and passes the type to
        // openActivityAdd.
        addActivityButton.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectActivityDialogFragment == null) {
                    selectActivityDialogFragment = SelectActivityDialogFragment.newInstance(mosque, new SelectActivityDialogFragment.Selectlistener() {
                        @Override
                        public void onActivitySelected(int newActivityType) {
                            // A failing dismiss is only logged, and the add form still opens.
                            try {
                                selectActivityDialogFragment.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            openActivityAdd(newActivityType);
                        }
                    });
                }
                // Shown on the child fragment manager with an empty tag.
                selectActivityDialogFragment.show(getChildFragmentManager(), "");
            }
        });
        floatingActionsMenu = rootview.findViewById(R.id.FiltersMenu);
        filtersBackground = rootview.findViewById(R.id.filtersBackground);
        khotabFilter = rootview.findViewById(R.id.KhotabFilter);
        lessonsFilter = rootview.findViewById(R.id.lessonsFilter);
        sessionsFilter = rootview.findViewById(R.id.sessionsFilter);
        generalewsFilter = rootview.findViewById(R.id.generalnewsFilter);
        needsFilter = rootview.findViewById(R.id.needsFilter);
        // Each filter button follows the same steps. Only when the news page is showing, it resets
        // the page to 0, empties the list and the adapter, remembers the button and requests page
        // 1 of that filter. Offline it shows a toast instead, and the menu is toggled in either
        // case. This button maps to id 3.
        khotabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {
                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = khotabFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                    }
                    newsLoading.setVisibility(View.VISIBLE);

                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });

        // Lessons filter, id 1; same steps as the khotab filter.
        lessonsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {
                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = lessonsFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                    }
                    newsLoading.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // Sessions filter, id 2. Here the loading view is shown only when a request was sent.
        sessionsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {

                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = sessionsFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                        newsLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // General news filter: id 0, and the only filter that passes true as the general flag to
        // loadNewsByFilter.
        generalewsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {

                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = generalewsFilter;
                        loadNewsByFilter(getSelectedFilterId(), true);
                        newsLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // Needs filter, id 4.
        needsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {

                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = needsFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                        newsLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // Course filter, id 6.
        courseFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {

                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = courseFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                        newsLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // Lecture filter, id 5.
        lectureFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetConnectionControl.isConnected(context)) {
                    if (flipper.getDisplayedChild() == 0) {

                        myNewsPageNo = 0;
                        if (newsEntities != null)
                            newsEntities.clear();
                        if (newsEntitiesAdapter != null)
                            newsEntitiesAdapter.notifyDataSetChanged();
                        selectedFilters = lectureFilter;
                        loadNewsByFilter(getSelectedFilterId(), false);
                        newsLoading.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
                toggleFilters();

            }
        });
        // The menu's own button only opens or closes the menu; it leaves the current filter
        // unchanged.
        floatingActionsMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilters();
            }
        });

        // once the outer scroll reaches the bottom, hand the touch events to the news list
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Hands touches over when the outer view cannot scroll further down
                // (canScrollVertically(1) is false) and the event is either an ACTION_DOWN on the
                // news page or any ACTION_MOVE. Because of how the condition is grouped, the
                // news-page check applies only to ACTION_DOWN.
                if (((flipper.getDisplayedChild() == 0 && motionEvent.getAction() == MotionEvent.ACTION_DOWN) || motionEvent.getAction() == MotionEvent.ACTION_MOVE) && !scrollView.canScrollVertically(1)) {
                    // With news present, the list is unlocked and given the same event, and
                    // returning true consumes the event. With no news, returning false lets the
                    // scroll view handle it as usual.
                    if (newsEntities != null && newsEntities.size() > 0) {
                        newsScrollLocked = false;
                        newsRecyclerView.onTouchEvent(motionEvent);
                        return true;
                    }

                }
                return false;
            }
        });
        scrollView.setNestedScrollingEnabled(false);
        // A change needs a logged-in user, an online flag and a followed mosque. Being offline or
        // not following the mosque gives a toast, and a refused login forces the switch off. The
        // WaitLoginAction here has an empty body, so nothing resumes after logging in.
        switchEnableNotfications.setSwitchListener(new SwitchListener() {
            @Override
            public void onSwitchChanged(final boolean on) {
                if (mosque != null) {
                    boolean permitted = requireLogin(new WaitLoginAction(new CallbackInterface() {
                        @Override
                        public void onResult(Object data) {

                        }
                    }, null));
                    if (permitted) {
                        if (MadarGeneralFragment.isInternetAvailable) {
                            if (mosque.isFollow())
                                mosqueController.setNotificationAllowed(context, Profile.getInstance(context).getServerId(),
                                        mosque.getId(), on, new FailableCallbackInterface() {
                                            @Override
                                            public void onFailure(Object object) {
                                                switchEnableNotfications.setSwitchOn(mosque.isAllowNotification());
                                                Toast.makeText(getContext(), "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                if (getContext() == null)
                                                    return;
                                                // A true payload confirms the change, and the local
                                                // flag is flipped rather than set to on. False puts
                                                // the switch back to the stored flag and shows a
                                                // toast.
                                                if ((boolean) object)
                                                    mosque.setAllowNotification(!mosque.isAllowNotification());
                                                else {
                                                    switchEnableNotfications.setSwitchOn(mosque.isAllowNotification());
                                                    Toast.makeText(getContext(), "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            else
                                showToast(context, context.getString(R.string.you_have_not_followed_the_mosque));
                        } else
                            showToast(context, context.getString(R.string.no_internet_connection));
                    } else {
                        switchEnableNotfications.setSwitchOn(false);
                    }
                }
            }
        });
        follow = rootview.findViewById(R.id.MosqueView_FollowImageView);
        // Follows or unfollows according to the mosque's current flag, with the same
        // now-or-after-login split as the ownership button. The follow loading view stays up until
        // FollowCallBack or UnFollowCallBack hides it.
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mosque != null) {
                    if (MadarGeneralFragment.isInternetAvailable) {
                        boolean wasloggedIn = requireLogin(new WaitLoginAction(new CallbackInterface() {
                            @Override
                            public void onResult(Object data) {
                                showFollowLoading();
                                if (!mosque.isFollow())
                                    userController.followMosque(getContext(), mosqueId,
                                            Profile.getInstance(context).getServerId(),
                                            followCallBack);
                                else
                                    userController.unfollowMosque(getContext(), mosqueId,
                                            Profile.getInstance(context).getServerId(),
                                            unFollowCallBack);
                            }
                        }, null));
                        if (wasloggedIn) {
                            showFollowLoading();
                            if (!mosque.isFollow())
                                userController.followMosque(v.getContext(), mosqueId, Profile.getInstance(context).getServerId(), followCallBack);
                            else
                                userController.unfollowMosque(v.getContext(), mosqueId, Profile.getInstance(context).getServerId(), unFollowCallBack);
                        }
                    } else
                        showNoInternetToastMessage();
                }
            }
        });

        contactOwnerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mosque != null) {
                    // After a deferred login, the owners dialog opens without the owner check that
                    // the direct path makes. When the user is an owner, the direct path shows
                    // nothing.
                    boolean loggedIn = requireLogin(new WaitLoginAction(new CallbackInterface() {
                        @Override
                        public void onResult(Object data) {
                            showContactOwner();
                        }
                    }, null));
                    if (loggedIn && !mosque.hasOwner(Profile.getInstance(context).getServerId()))
                        showContactOwner();
                }
            }
        });

        report = rootview.findViewById(R.id.MosqueView_ReportImageView);
        // Opens the report dialog at once for a logged-in user, or through the WaitLoginAction
        // after logging in.
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mosque != null) {
                    boolean loggedIn = requireLogin(new WaitLoginAction(new CallbackInterface() {
                        @Override
                        public void onResult(Object data) {
                            openReportDialog();
                        }
                    }, null));
                    if (loggedIn)
                        openReportDialog();
                }
            }
        });
        // updateAdminControls shows edit only in its owner branch.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditMosque();
            }
        });
        profileImage = rootview.findViewById(R.id.MosqueView_ProfileImageView);
        ownerImage = rootview.findViewById(R.id.MosqueView_OwnerImageView);
        locationImageView = rootview.findViewById(R.id.MosqueView_LocationImageView);
        locationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before the mosque loads. The map dialog gets the coordinates, the
                // name and the distance computed in setMosque, and the context must be a
                // FragmentActivity.
                if (mosque != null)
                    ShowLocationOnMapFragment.newInstance(mosque.getLat(), mosque.getLng(), mosque.getName(), mosque.getDistance())
                            .show(((FragmentActivity) context).getSupportFragmentManager(), "Location");
            }
        });
        followText = rootview.findViewById(R.id.MosqueView_FollowTextView);
        address = rootview.findViewById(R.id.MosqueView_AddressTextView);
        emamName = rootview.findViewById(R.id.MosqueView_EmamNameTextView);
        muzzenName = rootview.findViewById(R.id.MosqueView_MuzzenNameTextView);
        fajrTime = rootview.findViewById(R.id.MosqueView_FajrTextView);
        zuhrTime = rootview.findViewById(R.id.MosqueView_ZuhrTextView);
        asrTime = rootview.findViewById(R.id.MosqueView_AsrTextView);
        maghrebTime = rootview.findViewById(R.id.MosqueView_MaghrebTextView);
        eshaaTime = rootview.findViewById(R.id.MosqueView_EshaaTextView);
        followLoadingView = rootview.findViewById(R.id.MosqueView_FollowLoadingView);
        setMeAdminLoadingView = rootview.findViewById(R.id.MosqueView_SetMeAdminLoadingView);

        // These objects are created after the listeners above, which read the fields only when
        // they fire, so the handlers find them set once the view setup has finished.
        mosqueLoader = new MosqueLoader();
        // initialize callbacks

        userController = new UserController();
        followCallBack = new FollowCallBack();
        unFollowCallBack = new UnFollowCallBack();
        setAdminCallBack = new SetAdminCallBack();
        unSetAdminCallBack = new UnSetAdminCallBack();
        mosqueController = new MosqueController();
        mosqueDatachangesListener = new MosqueDatachangesListener();
        activityClickListener = new ActivityClickListener();
        // Only the first three icons are clickable, with type i + 1: lesson 1, halqa 2, khotba 3,
        // the ids ActivityClickListener opens screens for. For example, tapping the khotba icon (i
        // = 2) looks for an activity with id 3 and passes it through activityClickListener to
        // openKhotbaFragment. An icon whose activity is absent does nothing.
        final ImageView[] activityIcons = {lessonActivationIV, halqaActivationIV, khotbaActivationIV};
        for (int i = 0; i < activityIcons.length; i++) {
            final int type = i + 1;
            activityIcons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mosque != null && mosque.getActivities() != null)
                        for (Activity activity : mosque.getActivities())
                            if (activity.getId() == type)
                                activityClickListener.onResult(activity);
                }
            });
        }
        Log.i(Constants.TAG, "view created");
        // The screen name joins a constant with mosqueNameValue, so it depends on the name the
        // factory was given.
        AnalyticsApplication.trackScreen(getActivity(), Constants.SCREENS_NAMES.MOSQUE_VIEW + mosqueNameValue);
        mosqueViewFragmentWeakReference = new WeakReference<>(this);
        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses every player that ListControl tracks whenever the fragment pauses.
        ListControl.getInstance().pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("RESUMEd", "RESUMEDD");
        // A null mosque or an id of 0 counts as not loaded, as on first show or after
        // MosqueDatachangesListener cleared it. Online, it reloads; offline, it shows the
        // no-internet view.
        if (mosque == null || mosque.getId() == 0) {
            if (MadarGeneralFragment.isInternetAvailable) {
                loadMosqueData();
                newsEntitiesAdapter.notifyDataSetChanged();
            } else
                showNoInternetView();
        }
        // Finishes an action that waited for a login. Once the profile is logged in, the stored
        // action runs once and is then cleared.
        if (waitLoginAction != null && Profile.getInstance(getContext()).isLoggedIn()) {
            waitLoginAction.onResult(null);
            waitLoginAction = null;
        }
    }

    /**
     * Shares the mosque string resource and the mosque name, followed by SHARE_MOSQUE_URL with the
     * mosque id appended. It does nothing before the mosque loads.
     */
    public void shareMosque() {
        if (mosque != null) {
            String msg = getString(R.string.mosque) + " " + mosque.getName() + "\n " + URLs.SHARE_MOSQUE_URL + mosque.getId();
            ShareManager.share(getActivity(), "share", msg);
        }

    }

    public void showFollowLoading() {
        followLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the dialog once and keeps it, so a failed accept can show it again. Its callback
     * gets a Boolean: true starts the accept path, which needs a login and then sends
     * respondInvitation with rawId; false sends a decline without asking for a login.
     */
    public void showInvitationMessage() {
        if (invitationMessageFragment == null)
            invitationMessageFragment = InvitationMessageFragment.newInstance(new CallbackInterface() {
                @Override
                public void onResult(Object data) {
                    // The dialog is closed before the answer is sent. Offline, only a toast is
                    // shown and the loading view is hidden.
                    invitationMessageFragment.dismiss();
                    if (MadarGeneralFragment.isInternetAvailable) {
                        Boolean accept = (Boolean) data;
                        if (accept) {
                            // ci receives the same Boolean, which is true here, either directly or
                            // when the WaitLoginAction replays it, and passes it on as the accept
                            // flag.
                            CallbackInterface ci = new CallbackInterface() {
                                @Override
                                public void onResult(Object data) {
                                    if (MadarGeneralFragment.isInternetAvailable) {
                                        loadingView.setVisibility(View.VISIBLE);
                                        userController.respondInvitation(context, Profile.getInstance(context).getServerId(),
                                                mosqueId, rawId, (boolean) data, new FailableCallbackInterface() {
                                                    @Override
                                                    public void onFailure(Object object) {
                                                        loadingView.setVisibility(View.GONE);
                                                        Toast.makeText(context, "حدث خطا اثناء محاولة تسجيلك كمسؤل !", Toast.LENGTH_SHORT).show();
                                                        // On a failed request the same dialog comes back and
                                                        // rawId keeps its value, so the answer can be sent
                                                        // again.
                                                        invitationMessageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "inv");
                                                        invitationMessageFragment.setCancelable(true);
                                                    }

                                                    @Override
                                                    public void onSuccess(Object object) {
                                                        loadingView.setVisibility(View.GONE);
                                                        int result = (int) object;
                                                        // A result of 1 reuses
                                                        // SetAdminCallBack.onSuccess(true), which adds the
                                                        // user as an owner and redraws the admin controls
                                                        // the same way a successful claim does. Any other
                                                        // number only shows a toast.
                                                        if (result == 1) {
                                                            setAdminCallBack.onSuccess(true);
                                                        } else {
                                                            Toast.makeText(context, "حدث خطا اثناء محاولة تسجيلك كمسؤل !", Toast.LENGTH_SHORT).show();
                                                        }
                                                        // Cleared after any server answer, so a later
                                                        // setMosque will not offer this invitation again.
                                                        rawId = -1;
                                                    }
                                                });
                                    } else
                                        showToast(context, context.getString(R.string.no_internet_connection));
                                }
                            };
                            // When logged out, the action carrying ci and the answer waits for the
                            // login, and a toast is shown.
                            boolean loggedIn = requireLogin(new WaitLoginAction(ci, data));
                            if (loggedIn)
                                ci.onResult(data);
                            else
                                showToast(context, context.getString(R.string.you_have_to_login_to_be_able_to_accept_or_refuse_the_invitation));
                        } else {
                            // A decline sends false with no login check, and rawId is cleared
                            // whether the request succeeds or fails.
                            userController.respondInvitation(context, Profile.getInstance(context).getServerId(),
                                    mosqueId, rawId, accept, new FailableCallbackInterface() {
                                        @Override
                                        public void onFailure(Object object) {
                                            loadingView.setVisibility(View.GONE);
                                            rawId = -1;
                                        }

                                        @Override
                                        public void onSuccess(Object object) {
                                            loadingView.setVisibility(View.GONE);
                                            rawId = -1;
                                        }
                                    });
                        }
                    } else {
                        showToast(context, context.getString(R.string.no_internet_connection));
                        loadingView.setVisibility(View.GONE);
                    }
                }
            });
        // isAdded stops the same instance from being shown a second time while it is already
        // attached.
        if (!invitationMessageFragment.isAdded()) {
            invitationMessageFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "inv");
            invitationMessageFragment.setCancelable(true);
        }
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the next unfiltered page. myNewsPageNo is incremented first and sent, and
     * isMyNewsLoading is raised; the callbacks lower it and hide both loading views. Offline, it
     * shows a toast and hides the loading views without changing the page number. For example,
     * after loadMosqueData sets the page to 0, the first call asks for page 1, and LoadMoreNews
     * then asks for pages 2, 3 and so on.
     */
    public final void loadMyNews() {
        if (InternetConnectionControl.isConnected(context)) {
            noInternetView.setVisibility(View.GONE);

            myNewsPageNo++;
            isMyNewsLoading = true;
            noNewsView.setVisibility(View.GONE);
            NewsController newsController = new NewsController();
            newsController.loadMassjedNews(context, mosqueId, myNewsPageNo,
                    Profile.getInstance(context).getServerId(), new FailableCallbackInterface() {
                        @Override
                        public void onFailure(Object object) {
                            // The page number is rolled back only while the list is empty. For
                            // example, page 0 becomes 1, the request fails with no rows shown, and
                            // the number goes back to 0, so the retry asks for page 1 again. A
                            // failure with rows present keeps the higher number.
                            if ((newsEntities == null || newsEntities.size() == 0) && myNewsPageNo > 0)
                                myNewsPageNo--;
                            if (newsEntities == null || newsEntities.size() == 0)
                                noNewsView.setVisibility(View.VISIBLE);
                            newsLoading.setVisibility(View.GONE);
                            newsBottomLoading.setVisibility(View.GONE);
                            isMyNewsLoading = false;
                            Toast.makeText(context, "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object object) {
                            newsBottomLoading.setVisibility(View.GONE);
                            newsLoading.setVisibility(View.GONE);
                            // The result is the news list itself. A null or empty result leaves
                            // the list untouched, ends paging and updates the no-news view.
                            if (object != null && ((List) object).size() > 0) {
                                ArrayList<NewsEntity> news = (ArrayList<NewsEntity>) object;

                                // A non-empty page turns paging back on before the rows are added.
                                loadMoreNews.setMaxReached(false);
                                // With no adapter, the returned list becomes the backing list and
                                // a new adapter is attached. Otherwise the page is appended and
                                // only the new range is announced. For example, 10 rows on screen
                                // and a page of 10 give notifyItemRangeInserted(10, 10).
                                if (newsEntitiesAdapter == null) {
                                    newsEntities = news;
                                    newsEntitiesAdapter = new NewsEntitiesAdapter(context, newsEntities, loadMoreNews, MosqueViewFragment.this);
                                    Profile profile = Profile.getInstance(context);
                                    if (profile.isLoggedIn() && mosque != null)
                                        newsEntitiesAdapter.setIsAdmin(mosque.hasOwner(Profile.getInstance(context).getServerId()));
                                    newsRecyclerView.setAdapter(newsEntitiesAdapter);
                                } else {
                                    int last = newsEntitiesAdapter.getItemCount();
                                    newsEntities.addAll(news);
                                    newsEntitiesAdapter.notifyItemRangeInserted(last, news.size());
                                }
                                if (newsEntities == null || newsEntities.size() == 0) {
                                    noNewsView.setVisibility(View.VISIBLE);
                                } else if (news != null && news.size() == 0)
                                    loadMoreNews.setMaxReached(true);
                            } else
                                loadMoreNews.setMaxReached(true);
                            // A null or empty result has already set the max flag in the else
                            // branch above. In every case, an empty list ends with the no-news
                            // view shown.
                            if (newsEntities == null || newsEntities.size() == 0)
                                noNewsView.setVisibility(View.VISIBLE);
                            isMyNewsLoading = false;
                        }
                    });
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            newsBottomLoading.setVisibility(View.GONE);
            newsLoading.setVisibility(View.GONE);
        }
    }

    public final void showNoInternetToastMessage() {
        Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
    }

    public final void showNoInternetView() {
        if (noInternetView.getVisibility() != View.VISIBLE)
            noInternetView.setVisibility(View.VISIBLE);
    }

    public void showSetAdminLoading() {
        setMeAdminLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the owners dialog when the mosque has owners, and a toast otherwise. The dialog is
     * built once from the owners at that moment and reused on later calls.
     */
    public final void showContactOwner() {

        if (mosque.getOwners() != null && mosque.getOwners().size() > 0) {
            if (contactMosqueOwnerFragment == null)
                contactMosqueOwnerFragment = ContactMosqueOwnerFragment.newInstance(mosque.getOwners());
            contactMosqueOwnerFragment.show(((FragmentActivity) context).getSupportFragmentManager(), contactMosqueOwnerFragment.getClass().getName());
            contactMosqueOwnerFragment.setCancelable(true);
        } else {
            Toast.makeText(context, "لا يوجد مسؤل للمسجد", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The edit form gets the mosque and mosqueDatachangesListener, which reloads this page after
     * an edit. The activity must be an ActivityWithFragments.
     */
    public final void openEditMosque() {
        if (mosque != null) {
            EditMosqueFragment editMosqueFragment = EditMosqueFragment.newInstance(mosque, mosqueDatachangesListener);
            ((ActivityWithFragments) getActivity()).addFragment(editMosqueFragment, editMosqueFragment.getClass().getName(), true);
        }
    }

    /**
     * A single dialog instance is reused, and the user and mosque ids are set again before each
     * show.
     */
    public void openReportDialog() {
        if (reportFragment == null)
            reportFragment = new ReportFragment();
        reportFragment.setUserId(Profile.getInstance(context).getServerId());
        reportFragment.setMassjidId(mosqueId);
        reportFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        reportFragment.setCancelable(true);
    }


    /**
     * Same paging rules as loadMyNews, but requests go to NewsController.filterNewsByMassjed with
     * the filter id and the general flag. The result is a list whose first element holds the page
     * of news. Unlike loadMyNews, an empty result leaves loadMoreNews's max flag as it was.
     */
    public final void loadNewsByFilter(int filterId, boolean generalNews) {
        if (InternetConnectionControl.isConnected(context)) {
            noInternetView.setVisibility(View.GONE);

            myNewsPageNo++;
            isMyNewsLoading = true;
            noNewsView.setVisibility(View.GONE);
            NewsController.filterNewsByMassjed(context, myNewsPageNo, filterId, Profile.getInstance(context), mosqueId,
                    new FailableCallbackInterface() {
                        @Override
                        public void onFailure(Object object) {
                            if ((newsEntities == null || newsEntities.size() == 0) && myNewsPageNo > 0)
                                myNewsPageNo--;
                            newsLoading.setVisibility(View.GONE);
                            newsBottomLoading.setVisibility(View.GONE);
                            isMyNewsLoading = false;
                            if (newsEntities == null || newsEntities.size() == 0)
                                noNewsView.setVisibility(View.VISIBLE);
                            Toast.makeText(context, "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(Object object) {
                            newsBottomLoading.setVisibility(View.GONE);
                            newsLoading.setVisibility(View.GONE);
                            if (object != null && ((List) object).size() > 0) {
                                Log.d("GETFILTER", filterId + " ");
                                // Only element 0 of the result is used, cast to the news list.
                                ArrayList<NewsEntity> news = ((ArrayList<NewsEntity>) ((List) object).get(0));

                                loadMoreNews.setMaxReached(false);
                                if (newsEntitiesAdapter == null) {
                                    newsEntities = news;
                                    newsEntitiesAdapter = new NewsEntitiesAdapter(context, newsEntities, loadMoreNews, MosqueViewFragment.this);
                                    Profile profile = Profile.getInstance(context);
                                    if (profile.isLoggedIn() && mosque != null)
                                        newsEntitiesAdapter.setIsAdmin(mosque.hasOwner(Profile.getInstance(context).getServerId()));
                                    newsRecyclerView.setAdapter(newsEntitiesAdapter);
                                } else {
                                    int last = newsEntitiesAdapter.getItemCount();
                                    newsEntities.addAll(news);
                                    newsEntitiesAdapter.notifyItemRangeInserted(last, news.size());
                                }
                                if (newsEntities == null || newsEntities.size() == 0) {
                                    noNewsView.setVisibility(View.VISIBLE);
                                } else if (news != null && news.size() == 0)
                                    loadMoreNews.setMaxReached(true);
                            }
                            isMyNewsLoading = false;
                            if (newsEntities == null || newsEntities.size() == 0)
                                noNewsView.setVisibility(View.VISIBLE);
                        }
                    }, generalNews);
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            newsBottomLoading.setVisibility(View.GONE);
            newsLoading.setVisibility(View.GONE);
        }
    }

    /**************************************************images setup*********************************************/
public void showMasjidImages(final Context context) {
    // Rebuilds the cover pager from the mosque's image URLs on each call, and does nothing before
    // the mosque loads. With no images, the placeholder replaces the pager and the indicator.
    if (mosque == null)
        return;

    ArrayList<String> urls = new ArrayList<>();

    for (Mosque.Image image : mosque.getImages()) {
        urls.add(image.getImageUrl());
    }

    // Needs a non-null image list.
    if (mosque.getImages().size() == 0) {
        noMosqueCovers.setVisibility(View.VISIBLE);
        masjidImagesViewPager.setVisibility(View.GONE);
        circleIndicator.setVisibility(View.GONE);
    } else {

        // A new adapter is made on every call. The count and the URL list passed to it stay fixed
        // for the adapter's life.
        PagerAdapter pagerAdapter= new MasjidImagesPagerAdapter(context, urls.size(), urls);

        masjidImagesViewPager.setAdapter(pagerAdapter);
        // The indicator is bound to the pager after the adapter is set, and it also observes the
        // adapter's data changes.
        circleIndicator.setViewPager(masjidImagesViewPager);
        pagerAdapter.registerDataSetObserver(circleIndicator.getDataSetObserver());
        // Starts on the last image; with three URLs the current item is 2.
        masjidImagesViewPager.setCurrentItem(urls.size() - 1);
        // Replaced on every build, so onPositionChanged moves the pager that is currently shown.
        viewPagerWeakReference = new WeakReference<>(masjidImagesViewPager);

        masjidImagesViewPager.setVisibility(View.VISIBLE);
        circleIndicator.setVisibility(View.VISIBLE);
        noMosqueCovers.setVisibility(View.GONE);
    }
}

    /**
     * Opens the menu with animation and closes it without. The background view and the menu icon
     * change with the menu's state.
     */
    public void toggleFilters() {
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
     * Maps the selected button, by identity, to the filter id passed to loadNewsByFilter, for
     * example lessonsFilter 1, courseFilter 6 and lectureFilter 5. Both generalewsFilter and null
     * give 0, so callers tell them apart by checking selectedFilters for null, as LoadMoreNews
     * does.
     */
    public int getSelectedFilterId() {
        if (selectedFilters == lessonsFilter)
            return 1;
        else if (selectedFilters == sessionsFilter)
            return 2;
        else if (selectedFilters == khotabFilter)
            return 3;
        else if (selectedFilters == needsFilter)
            return 4;
        else if (selectedFilters == courseFilter)
            return 6;
        else if (selectedFilters == lectureFilter)
            return 5;
        else if (selectedFilters == generalewsFilter) {
            return 0;

        }
        return 0;
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void hideFollowLoading() {
        followLoadingView.setVisibility(View.INVISIBLE);
    }

    public final void hideNoInternetView() {
        if (noInternetView.getVisibility() == View.VISIBLE)
            noInternetView.setVisibility(View.GONE);
    }

    /**
     * Looks up the mosque activity whose id equals activityType. Type 0 opens the news form even
     * when no such activity exists. Any other type opens its form only when the activity is found,
     * passing the activity's getActivityId and this fragment as change listener; for example, type
     * 4 with a matching activity opens AddNeedFragment. Nothing happens while the mosque or its
     * activities are null.
     */
    public void openActivityAdd(int activityType) {
        if (mosque != null && mosque.getActivities() != null) {
            Activity activity = null;
            for (Activity mosqueActivity : mosque.getActivities()) {
                if (mosqueActivity.getId() == activityType) {
                    activity = mosqueActivity;
                    break;
                }
            }
            if (activityType == 0) {
                openAddNewsFragment();
            } else if (activity != null) {
                switch (activity.getId()) {
                    case 0:
                        openAddNewsFragment();
                        break;
                    case 1: {
                        // New-item forms get null as their item, unlike the edit paths further
                        // down, which pass an existing ActivityObject. The listener set after
                        // adding the form does nothing, and the feed refreshes through
                        // onItemChanged instead.
                        AddLessonFragment addLessonFragment = AddLessonFragment.newInstance(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addLessonFragment, "add_tahfez_seminars", true);
                        addLessonFragment.setInteractionListener(new AddLessonFragment.OnLessonFragmentInteractionListener() {
                            @Override
                            public void onLessonUpdated(ActivityObject lesson) {
                            }
                        });
                        break;
                    }
                    case 2: {
                        AddTahfezSessionFragment addTahfezSessionFragment = AddTahfezSessionFragment.newInstance(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addTahfezSessionFragment, "add_tahfez_seminars", true);
                        addTahfezSessionFragment.setOnTahfezFragmentInteractionListener(new AddTahfezSessionFragment.OnTahfezFragmentInteractionListener() {
                            @Override
                            public void onActivitySaved(ActivityObject session) {
                            }
                        });
                        break;
                    }
                    case 3: {
                        AddKhotbaFragment addKhotbaFragment = AddKhotbaFragment.newInstance(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addKhotbaFragment, "add_tahfez_seminars", true);
                        addKhotbaFragment.setOnKhotabFragmentInteractionListener(new AddKhotbaFragment.OnKhotabFragmentInteractionListener() {
                            @Override
                            public void onKhotbaSaved(ActivityObject khotba) {
                            }
                        });
                        break;
                    }
                    case 4: {
                        AddNeedFragment addNeedFragment = AddNeedFragment.newInstance(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addNeedFragment, "", true);
                        break;
                    }
                    case 5: {
                        AddLectureFragment addLectureFragment = AddLectureFragment.newInstance(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addLectureFragment, "", true);
                        addLectureFragment.setLectureListener(new AddLectureFragment.OnLectureFragmentInteractionListener() {
                            @Override
                            public void onLectureChanged(ActivityObject lecture) {
                            }
                        });
                        break;
                    }
                    case 6: {
                        // The course form is built with newInstanceWithCaller. Its update listener
                        // reloads page 1 of the unfiltered feed and, when that page has rows,
                        // replaces the list's contents with it.
                        AddCourseFragment addCourseFragment = AddCourseFragment.newInstanceWithCaller(null, activity.getActivityId(), this);
                        ((ActivityWithFragments) context).addFragment(addCourseFragment, "", true);
                        addCourseFragment.setOnCourseFragmentInteractionListener(new AddCourseFragment.OnCourseFragmentInteractionListener() {
                            @Override
                            public void onCourseUpdated(ActivityObject course) {
                                Log.d("COURSEADDED", "" + course.getTitle());
                                // reload the first news page on a background thread
                                Runnable reloadNews = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The loader runs on the new thread started below, at
                                        // background priority.
                                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                                        NewsController newsController = new NewsController();
                                        newsController.loadMassjedNews(context, mosqueId, 1, Profile.getInstance(context).getServerId(), new FailableCallbackInterface() {
                                            @Override
                                            public void onFailure(Object object) {
                                                if ((newsEntities == null || newsEntities.size() == 0) && myNewsPageNo > 0)
                                                    myNewsPageNo--;
                                                if (newsEntities == null || newsEntities.size() == 0)
                                                    noNewsView.setVisibility(View.VISIBLE);
                                                newsLoading.setVisibility(View.GONE);
                                                newsBottomLoading.setVisibility(View.GONE);
                                                isMyNewsLoading = false;
                                                Toast.makeText(context, "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onSuccess(Object object) {
                                                newsBottomLoading.setVisibility(View.GONE);
                                                newsLoading.setVisibility(View.GONE);
                                                // An empty page leaves the current list in place.
                                                // Unlike onItemChanged, this path does not reset
                                                // myNewsPageNo.
                                                if (object != null && ((List) object).size() > 0) {
                                                    ArrayList<NewsEntity> news = (ArrayList<NewsEntity>) object;
                                                    newsEntities.clear();
                                                    newsEntities.addAll(news);
                                                    newsEntitiesAdapter.notifyDataSetChanged();
                                                }
                                                if (newsEntities == null || newsEntities.size() == 0) {
                                                    noNewsView.setVisibility(View.VISIBLE);
                                                }
                                                isMyNewsLoading = false;
                                            }
                                        });
                                    }
                                };
                                new Thread(reloadNews).start();
                            }
                        });
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Pushes the lessons list under the back-stack tag tahfez_seminars and handles its events. Add
     * opens an empty lesson form, a click opens the lesson's form for editing, and a long click
     * opens the lesson view, where a modify request opens the form; each save refreshes the list.
     * openTahfezSessionsFragment and openKhotbaFragment use the same pattern with their own types.
     */
    public final void openLessonsFragment(int mosqueId, Boolean isAdmin) {
        LessonsFragment lessonsFragment = LessonsFragment.newInstance(mosqueId, isAdmin);
        ((ActivityWithFragments) context).addFragment(lessonsFragment, "tahfez_seminars", true);
        lessonsFragment.setOnLessonsFragmentInteractionListener(new LessonsFragment.OnLessonsFragmentInteractionListener() {
            @Override
            public void onAddLessonClicked(int mosqueId) {
                AddLessonFragment addLessonFragment = AddLessonFragment.newInstance(null, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addLessonFragment, "add_tahfez_seminars", true);
                addLessonFragment.setInteractionListener(new AddLessonFragment.OnLessonFragmentInteractionListener() {
                    @Override
                    public void onLessonUpdated(ActivityObject nullActivity) {
                        lessonsFragment.refreshLessons();
                    }
                });
            }

            @Override
            public void onLessonLongClicked(ActivityObject lesson, int mosqueId, Boolean isAdmin) {
                ViewLessonFragment viewLessonFragment = ViewLessonFragment.newInstance(lesson, mosqueId, isAdmin);
                ((ActivityWithFragments) context).addFragment(viewLessonFragment, "view_tahfez_seminars", true);
                viewLessonFragment.setFragmentInteractionListener(new ViewLessonFragment.OnViewLessonFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(ActivityObject oldLesson, int mosqueId) {
                        AddLessonFragment addLessonFragment = AddLessonFragment.newInstance(oldLesson, mosqueId, MosqueViewFragment.this);
                        ((ActivityWithFragments) context).addFragment(addLessonFragment, "add_tahfez_seminars", true);
                        addLessonFragment.setInteractionListener(new AddLessonFragment.OnLessonFragmentInteractionListener() {
                            @Override
                            public void onLessonUpdated(ActivityObject oldLesson) {
                                // A positive id means the lesson still exists, so the view is
                                // redrawn with it. Otherwise the back stack is popped to the
                                // tahfez_seminars entry; with flag 0 that entry stays, and the
                                // forms and the view above it are removed.
                                if (oldLesson.getId() > 0) {
                                    lessonsFragment.refreshLessons();
                                    viewLessonFragment.showLesson(oldLesson);
                                } else {
                                    lessonsFragment.refreshLessons();
                                    getFragmentManager().popBackStack("tahfez_seminars", 0);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onLessonClicked(ActivityObject lesson, int mosqueId) {
                AddLessonFragment addLessonFragment = AddLessonFragment.newInstance(lesson, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addLessonFragment, "add_tahfez_seminars", true);
                addLessonFragment.setInteractionListener(new AddLessonFragment.OnLessonFragmentInteractionListener() {
                    @Override
                    public void onLessonUpdated(ActivityObject oldLesson) {
                        lessonsFragment.refreshLessons();
                        // A non-positive id after saving returns to the list, as in the modify
                        // path above.
                        if (oldLesson.getId() <= 0) {
                            getFragmentManager().popBackStack("tahfez_seminars", 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same handling as openLessonsFragment, for tahfez sessions: add, click to edit, and long
     * click to view and modify, with reloadSessions after each save.
     */
    public final void openTahfezSessionsFragment(int mosqueId, Boolean isAdmin) {
        TahfezSessionsFragment tahfezSeminarsFragment = TahfezSessionsFragment.newInstance(mosqueId, isAdmin);
        ((ActivityWithFragments) context).addFragment(tahfezSeminarsFragment, "tahfez_seminars", true);
        tahfezSeminarsFragment.setInteractionListener(new TahfezSessionsFragment.OnTahfezSessionsFragmentInteractionListener() {
            @Override
            public void onAddSession(int mosqueId) {
                AddTahfezSessionFragment addTahfezSessionFragment = AddTahfezSessionFragment.newInstance(null, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addTahfezSessionFragment, "add_tahfez_seminars", true);
                addTahfezSessionFragment.setOnTahfezFragmentInteractionListener(new AddTahfezSessionFragment.OnTahfezFragmentInteractionListener() {
                    @Override
                    public void onActivitySaved(ActivityObject oldActivity) {
                        tahfezSeminarsFragment.reloadSessions();
                    }
                });
            }

            @Override
            public void onSessionLongClick(ActivityObject session, int mosqueId, Boolean isAdmin) {
                ViewTahfezSessionFragment viewTahfezSessionFragment = ViewTahfezSessionFragment.newInstance(session, mosqueId, isAdmin);
                ((ActivityWithFragments) context).addFragment(viewTahfezSessionFragment, "view_tahfez_seminars", true);
                viewTahfezSessionFragment.setOnFragmentInteractionListener(new ViewTahfezSessionFragment.OnViewTahfezSessionFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(ActivityObject oldActivity, int mosqueId) {
                        AddTahfezSessionFragment addTahfezSessionFragment = AddTahfezSessionFragment.newInstance(oldActivity, mosqueId, MosqueViewFragment.this);
                        ((ActivityWithFragments) context).addFragment(addTahfezSessionFragment, "add_tahfez_seminars", true);
                        addTahfezSessionFragment.setOnTahfezFragmentInteractionListener(new AddTahfezSessionFragment.OnTahfezFragmentInteractionListener() {
                            @Override
                            public void onActivitySaved(ActivityObject newActivity) {
                                // Same id rule as for lessons: a positive id redraws the view, and
                                // anything else pops back to the list.
                                if (newActivity.getId() > 0) {
                                    tahfezSeminarsFragment.reloadSessions();
                                    viewTahfezSessionFragment.showActivity(newActivity);
                                } else {
                                    tahfezSeminarsFragment.reloadSessions();
                                    getFragmentManager().popBackStack("tahfez_seminars", 0);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onSessionClick(ActivityObject session, int mosqueId) {
                AddTahfezSessionFragment addTahfezSessionFragment = AddTahfezSessionFragment.newInstance(session, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addTahfezSessionFragment, "add_tahfez_seminars", true);
                addTahfezSessionFragment.setOnTahfezFragmentInteractionListener(new AddTahfezSessionFragment.OnTahfezFragmentInteractionListener() {
                    @Override
                    public void onActivitySaved(ActivityObject oldActivity) {
                        tahfezSeminarsFragment.reloadSessions();
                        if (oldActivity.getId() <= 0) {
                            getFragmentManager().popBackStack("tahfez_seminars", 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same handling for khotba items, with refreshSessions after each save. In the modify path the
     * refresh runs before the id check.
     */
    public final void openKhotbaFragment(int mosqueId, Boolean isAdmin) {
        KhotbaFragment khotabFragment = KhotbaFragment.newInstance(mosqueId, isAdmin);
        ((ActivityWithFragments) context).addFragment(khotabFragment, "tahfez_seminars", true);
        khotabFragment.setOnKhotbaFragmentInteractionListener(new KhotbaFragment.OnKhotbaFragmentInteractionListener() {
            @Override
            public void onAddSessionClicked(int mosqueId) {
                AddKhotbaFragment addKhotbaFragment = AddKhotbaFragment.newInstance(null, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addKhotbaFragment, "add_tahfez_seminars", true);
                addKhotbaFragment.setOnKhotabFragmentInteractionListener(new AddKhotbaFragment.OnKhotabFragmentInteractionListener() {
                    @Override
                    public void onKhotbaSaved(ActivityObject khotba) {
                        khotabFragment.refreshSessions();
                    }
                });
            }

            @Override
            public void onSessionLongClicked(ActivityObject khotba, int mosqueId, Boolean isAdmin) {
                ViewKhotbaFragment viewKhotbaFragment = ViewKhotbaFragment.newInstance(khotba, mosqueId, isAdmin);
                ((ActivityWithFragments) context).addFragment(viewKhotbaFragment, "view_tahfez_seminars", true);
                viewKhotbaFragment.setOnFragmentInteractionListener(new ViewKhotbaFragment.OnViewKhotbaFragmentInteractionListener() {
                    @Override
                    public void onModifyRequested(ActivityObject oldKhotba, int mosqueId) {
                        AddKhotbaFragment addKhotbaFragment = AddKhotbaFragment.newInstance(oldKhotba, mosqueId, MosqueViewFragment.this);
                        ((ActivityWithFragments) context).addFragment(addKhotbaFragment, "add_tahfez_seminars", true);
                        addKhotbaFragment.setOnKhotabFragmentInteractionListener(new AddKhotbaFragment.OnKhotabFragmentInteractionListener() {
                            @Override
                            public void onKhotbaSaved(ActivityObject newKhotba) {
                                khotabFragment.refreshSessions();
                                if (newKhotba.getId() > 0) {
                                    viewKhotbaFragment.showKhotba(newKhotba);
                                } else {
                                    getFragmentManager().popBackStack("tahfez_seminars", 0);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onSessionClicked(ActivityObject khotba, int mosqueId) {
                AddKhotbaFragment addKhotbaFragment = AddKhotbaFragment.newInstance(khotba, mosqueId, MosqueViewFragment.this);
                ((ActivityWithFragments) context).addFragment(addKhotbaFragment, "add_tahfez_seminars", true);
                addKhotbaFragment.setOnKhotabFragmentInteractionListener(new AddKhotbaFragment.OnKhotabFragmentInteractionListener() {
                    @Override
                    public void onKhotbaSaved(ActivityObject oldKhotba) {
                        khotabFragment.refreshSessions();
                        if (oldKhotba.getId() <= 0) {
                            getFragmentManager().popBackStack("tahfez_seminars", 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * Called by the add forms after a change; it reloads page 1 and replaces the list.
     * When the list is replaced, myNewsPageNo is set to 1, so the next load-more asks for page 2.
     */
    @Override
    public void onItemChanged() {
        // Unlike loadMyNews, this request neither raises isMyNewsLoading nor advances myNewsPageNo
        // before it is sent.
        NewsController newsController = new NewsController();
        newsController.loadMassjedNews(context, mosqueId, 1, Profile.getInstance(context).getServerId(), new FailableCallbackInterface() {
            @Override
            public void onFailure(Object object) {

                // Failure handling matches loadMyNews: the page is rolled back only while the list
                // is empty, the no-news view is shown, the loading views are hidden, and a toast
                // is shown.
                if ((newsEntities == null || newsEntities.size() == 0) && myNewsPageNo > 0)
                    myNewsPageNo--;
                if (newsEntities == null || newsEntities.size() == 0)
                    noNewsView.setVisibility(View.VISIBLE);
                newsLoading.setVisibility(View.GONE);
                newsBottomLoading.setVisibility(View.GONE);
                isMyNewsLoading = false;
                Toast.makeText(context, "حدث خطأ" + " اثناء الاتصال بالسيرفر", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object object) {

                newsBottomLoading.setVisibility(View.GONE);
                newsLoading.setVisibility(View.GONE);
                // A non-empty page 1 replaces both the list's contents and the page counter; an
                // empty one leaves both as they were. For example, with three pages loaded (page
                // number 3), a successful reload sets the number to 1.
                if (object != null && ((List) object).size() > 0) {
                    ArrayList<NewsEntity> news = (ArrayList<NewsEntity>) object;
                    newsEntities.clear();
                    newsEntities.addAll(news);
                    newsEntitiesAdapter.notifyDataSetChanged();
                    myNewsPageNo = 1;
                }
                if (newsEntities == null || newsEntities.size() == 0) {
                    noNewsView.setVisibility(View.VISIBLE);
                }
                isMyNewsLoading = false;
            }
        });
        Log.d("ITEM", "UPDATED");
    }

    /**
     * Besides the superclass handling, a returning connection starts the first load when nothing
     * is loaded yet and the loading view is not already showing.
     */
    @Override
    public void setInternetAvailable(Boolean internetAvailable) {
        super.setInternetAvailable(internetAvailable);
        // The loadingView check stops a second details request while one is already running.
        if ((mosque == null || mosque.getId() == 0) && MadarGeneralFragment.isInternetAvailable && loadingView.getVisibility() != View.VISIBLE)
            loadMosqueData();
    }

    /**
     * Receives the mosque details. onSuccess carries the Mosque; onFailure is the error path,
     * shown as the no-internet view with its retry.
     */
    public class MosqueLoader implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            // A failure hides the loading view and shows the no-internet view with its retry
            // button.
            hideLoading();
            showNoInternetView();
        }

        @Override
        public void onSuccess(Object object) {
            // The payload is cast to Mosque; a null payload is stored, and nothing is bound.
            setMosque((Mosque) object);
        }
    }

    /********************************************************Adapters and adapter behavior***************************************************/
    public static class MasjidImagesPagerAdapter extends PagerAdapter implements Parcelable, MosqueCoverFullscreenActivity.positionFromFullscreenCallback {

        /**
         * Pager adapter for the cover images. Each page is an ImageView that Picasso fills, and a
         * tap opens MosqueCoverFullscreenActivity with the URL list, the position and this adapter
         * as a Parcelable extra. Parcelling writes only the count and the URLs, so a copy rebuilt
         * from a Parcel has a null context and inflater. These three keys name the intent extras.
         */
        public static final String COVER_URLS = "coverUrls";
        public static final String POSITION = "position";
        public static final String ADAPTER_COVER = "adapter_cover";

        public Context mContext;
        public LayoutInflater mLayoutInflater;
        /**
         * Page count that showMasjidImages sets to the URL list's size; getCount returns it
         * unchanged.
         */
        public int mCount;
        public ArrayList<String> mUrls;

        public MasjidImagesPagerAdapter(Context context, int count, ArrayList<String> mUrls) {
            this.mContext = context;
            this.mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mUrls = mUrls;
            this.mCount = count;
            for (String url : this.mUrls) {
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches when
            // the view and the key are the same object.
            return view == (ImageView) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added.
            container.removeView((ImageView) object);
        }

        @Override
        public void onPositionChanged(int position) {
            // Depends on showMasjidImages having set the static reference; the pager scrolls
            // smoothly to the given position.
            MosqueViewFragment.viewPagerWeakReference.get().setCurrentItem(position, true);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The layout's root is cast to ImageView, so masjid_image must inflate to an
            // ImageView.
            ImageView imageView = (ImageView) mLayoutInflater.inflate(R.layout.masjid_image, container, false);

            // Picasso loads the URL at this position into the view asynchronously.
            Picasso.get().load(mUrls.get(position)).into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MosqueCoverFullscreenActivity.class);
                    intent.putExtra(COVER_URLS, mUrls);
                    intent.putExtra(POSITION, position);
                    // The adapter travels as a Parcelable extra, and only its count and URLs go
                    // through writeToParcel.
                    intent.putExtra(ADAPTER_COVER, (Parcelable) MasjidImagesPagerAdapter.this);
                    mContext.startActivity(intent);

                }
            });

            ((ViewPager) container).addView(imageView);

            return imageView;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the count and then the URL list; the Parcel constructor reads them back in
            // that order.
            dest.writeInt(mCount);
            dest.writeStringList(mUrls);
        }

        public MasjidImagesPagerAdapter(Parcel in) {
            this.mCount = in.readInt();
            this.mUrls = in.createStringArrayList();
        }

        /**
         * CREATOR lets the platform rebuild the adapter from the intent extra through the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<MasjidImagesPagerAdapter> CREATOR = new Parcelable.Creator<MasjidImagesPagerAdapter>() {
            @Override
            public MasjidImagesPagerAdapter createFromParcel(Parcel source) {
                return new MasjidImagesPagerAdapter(source);
            }

            @Override
            public MasjidImagesPagerAdapter[] newArray(int size) {
                return new MasjidImagesPagerAdapter[size];
            }
        };
    }//end of cover view pager adapter class

    /**
     * Paging hook held by the news adapter. It owns only the end-of-feed flag and reads the busy
     * flag from the fragment.
     */
    class LoadMoreNews implements PagingListener {
        /**
         * Set to true when a page comes back empty; loadMyNews and loadNewsByFilter set it back to
         * false when a page has rows.
         */
        public boolean isMaxReached;

        public LoadMoreNews() {

        }

        public void setMaxReached(boolean value) {
            this.isMaxReached = value;
        }

        @Override
        public boolean isLoading() {
            // Returns the fragment's isMyNewsLoading, so paging and the loaders share one busy
            // flag.
            return isMyNewsLoading;
        }

        @Override
        public boolean isMaxReached() {
            return isMaxReached;
        }

        @Override
        public void onResult(Object data) {

            // Called by the news adapter for the next page, and ignored while a page is still
            // loading. selectedFilters picks the loader, and id 0 with a selected filter means
            // general news.
            if (isLoading())
                return;
            // The bottom loading view is shown before the request, and the load callbacks hide it
            // again. For example, with lectureFilter selected the next page goes to
            // loadNewsByFilter(5, false), and with generalewsFilter to loadNewsByFilter(0, true).
            newsBottomLoading.setVisibility(View.VISIBLE);
            if (selectedFilters == null)
                loadMyNews();
            else
                loadNewsByFilter(getSelectedFilterId(), getSelectedFilterId() == 0);
        }
    }

    /**
     * Listener given to EditMosqueFragment. After an edit it drops the cached mosque, reloads the
     * details and the news, and passes the result to the stored listener.
     */
    class MosqueDatachangesListener implements CallbackInterface {

        public MosqueDatachangesListener() {
        }

        @Override
        public void onResult(Object data) {
            try {

                // Because the mosque is set to null before reloading, onResume and
                // setInternetAvailable still see the page as not loaded if the reload fails.
                mosque = null;

                loadMosqueData();
                // The edit result is cast to Mosque and passed on. Any exception in this method,
                // including a failed cast, is only logged.
                if (previousmosqueDataChangedListener != null)
                    previousmosqueDataChangedListener.onResult((Mosque) data);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Opens the list screen for a tapped activity icon.
     */
    class ActivityClickListener implements CallbackInterface {

        public ActivityClickListener() {
        }

        @Override
        public void onResult(Object data) {
            // Owner status is worked out from the current owners when the icon is tapped. The
            // mosque must be loaded, which the icon listeners check first.
            Boolean isAdmin = mosque.hasOwner(Profile.getInstance(context).getServerId());
            Activity activity = (Activity) data;
            // Ids 0 to 3 are handled, and each list screen gets the activity's getActivityId as
            // its id argument. Any other id does nothing.
            switch (activity.getId()) {
                case 0:
                    openAddNewsFragment();
                    break;
                case 1:
                    openLessonsFragment(activity.getActivityId(), isAdmin);
                    break;
                case 2:
                    openTahfezSessionsFragment(activity.getActivityId(), isAdmin);
                    break;
                case 3:
                    openKhotbaFragment(activity.getActivityId(), isAdmin);
                    break;
            }
        }
    }

    /**
     * Passed to followMosque by the follow button.
     */
    private class FollowCallBack implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            // With no context, the failure is ignored and the follow loading view stays up.
            if (context == null)
                return;
            hideFollowLoading();
            showToast(context, "حدث خطااثناء محاولة متابعة المسجد");
        }

        @Override
        public void onSuccess(Object object) {
            // Any answer reaching onSuccess counts as followed, and its payload is not inspected.
            // The previous screen then receives the updated mosque.
            hideFollowLoading();
            showToast(context, "انت الان متابع للمسجد");
            showUnfollowState();
            mosque.setFollow(true);
            if (previousmosqueDataChangedListener != null)
                previousmosqueDataChangedListener.onResult(mosque);
        }

    }

    /**
     * Handles the answers to unfollowMosque. Unlike FollowCallBack, it checks a Boolean payload.
     */
    private class UnFollowCallBack implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            if (context == null)
                return;
            hideFollowLoading();
            // The failure payload is cast to String for the log.
            Log.e(Constants.TAG, (String) object);
            showToast(context, "حدث خطااثناء محاولة إلغاء متابعة المسجد");
        }

        @Override
        public void onSuccess(Object object) {
            // A null payload returns at once, before the loading view is hidden.
            if (object == null)
                return;
            hideFollowLoading();
            // True means the unfollow was applied: the local flag and the button change, and the
            // stored listener gets the mosque. False leaves them unchanged and shows a toast.
            if ((boolean) object) {
                if (context == null)
                    return;
                showToast(context, "تم الغاء متابعة المسجد");
                mosque.setFollow(false);
                showFollowState();
                if (previousmosqueDataChangedListener != null)
                    previousmosqueDataChangedListener.onResult(mosque);
            } else {
                if (context == null)
                    return;
                showToast(context, "حدث خطااثناء محاولة إلغاء متابعة المسجد");
            }
        }

    }

    /**
     * Handles grantOwnership answers, and is also called with true when an accepted invitation
     * returns 1.
     */
    private class SetAdminCallBack implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            // The button comes back before the context check, so it reappears even when the rest
            // of the failure handling is skipped.
            setMeAdmin.setVisibility(View.VISIBLE);
            if (context == null)
                return;
            hideSetAdminLoading();
            Log.e(Constants.TAG, (String) object);
            showToast(context, "حدث خطا اثناء محاولة تسجيلك كمسؤل !");
        }

        @Override
        public void onSuccess(Object object) {

            hideSetAdminLoading();
            // A true payload adds the profile as an owner, so hasOwner then holds and
            // updateAdminControls picks the owner layout.
            if ((boolean) object) {
                if (context == null)
                    return;
                setMeAdmin.setVisibility(View.VISIBLE);
                setMeAdmin.setText("إلغاء تسجيلي كمسؤل");

                mosque.addOwner(Profile.getInstance(context));
                edit.setVisibility(View.VISIBLE);
                updateAdminControls();
                showToast(context, "تم تسجيلك كمسؤل للمسجد بنجاح !");
            } else {
                if (context == null)
                    return;
                showToast(context, "حدث خطا اثناء محاولة تسجيلك كمسؤل !");
                setMeAdmin.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Handles revokeOwnership answers.
     */
    private class UnSetAdminCallBack implements FailableCallbackInterface {

        @Override
        public void onFailure(Object object) {
            setMeAdmin.setVisibility(View.VISIBLE);
            if (context == null)
                return;
            hideSetAdminLoading();
            Log.e(Constants.TAG, (String) object);
            showToast(context, "حدث خطا اثناء محاولة تسجيلك كمسؤل !");
        }

        @Override
        public void onSuccess(Object object) {
            // Whatever the answer, the loading view is hidden and the button comes back.
            hideSetAdminLoading();
            setMeAdmin.setVisibility(View.VISIBLE);
            if ((boolean) object) {
                if (context == null)
                    return;
                mosque.removeOwner(Profile.getInstance(context).getServerId());
                edit.setVisibility(View.GONE);
                // With no owners left, the button offers claiming again; with other owners
                // remaining, it is hidden. updateAdminControls then sets the full layout for the
                // new owner list.
                if (mosque.getOwners().size() == 0)
                    setMeAdmin.setText("تسجيلي كمسؤل");
                else
                    setMeAdmin.setVisibility(View.INVISIBLE);
                showToast(context, "تم إلغاء تسجيلك كمسؤل للمسجد");
                mosque.removeOwner(Profile.getInstance(context).getServerId());
                updateAdminControls();
            } else {
                if (context == null)
                    return;
                showToast(context, "حدث خطا اثناء محاولة إلغاء تسجيلك كمسؤل !");
            }
        }

    }
}
