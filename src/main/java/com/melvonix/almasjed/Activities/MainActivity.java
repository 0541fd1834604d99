/*
 * Home activity that hosts a navigation drawer menu fragment beside the shared fragment container
 * and starts with a news fragment. Each menu callback either swaps the container's fragment, opens
 * a web page in NewWebViewActivity, or hands off to another app through an intent. Menu choices
 * that swap fragments first clear the back stack and then push one entry, so Back returns to the
 * news fragment and resets the menu selection. Ads are loaded on creation and told of closing on
 * every pause. On resume the last-use week is recorded and the menu's profile area is refreshed.
 */
package com.melvonix.almasjed.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melvonix.almasjed.Control.AdsControl;
import com.melvonix.almasjed.Control.Constants;
import com.melvonix.almasjed.Fragments.CityMosquesMainFragment;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Fragments.LoginFragments.ViewProfileFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarGeneralFragment;
import com.melvonix.almasjed.Fragments.MainParentFragments.MadarWithBackListenerFragment;
import com.melvonix.almasjed.Fragments.MyMosquesFragment;
import com.melvonix.almasjed.Fragments.NavigationDrawerMenuFragment;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.Fragments.SwitchNotificationsFragment;
import com.melvonix.almasjed.GoogleAnalytics.AnalyticsApplication;
import com.melvonix.almasjed.R;
import com.melvonix.mplayerlib.controls.ListControl;

import java.util.Calendar;

public class MainActivity extends ActivityWithFragmentsActivity implements NavigationDrawerMenuFragment.OnMenuItemsClickListener {

    public static final String TAHFEZ_SEMINARS_FRAGMENT = "tahfez_seminars";
    public static final String ADD_TAHFEZ_SEMINARS_FRAGMENT = "add_tahfez_seminars";
    public static final String MODIFY_TAHFEZ_SEMINARS_FRAGMENT = "modify_tahfez_seminars";
    public static final String VIEW_TAHFEZ_SEMINARS_FRAGMENT = "view_tahfez_seminars";
    public NavigationDrawerMenuFragment menuFragment;
    public FrameLayout menuContainer;
    public DrawerLayout mDrawerLayout;
    public AdsControl control;


    public void showMyMosques(int selectedCity) {
        // Clearing first means at most one entry is on the back stack after this step, which
        // onBackPressed relies on.
        clearBackStack();
        replaceFragment(new MyMosquesFragment(), "my_mosques", true);
        mDrawerLayout.closeDrawer(menuContainer);
    }

    /**
     * Works like showMyMosques, except that the fragment is built through newInstance with the
     * is_modile flag.
     */
    public void openMyMosques(int selectedCity, boolean is_modile) {
        clearBackStack();
        replaceFragment(MyMosquesFragment.newInstance(is_modile), "my_mosques", true);
        mDrawerLayout.closeDrawer(menuContainer);
    }


    @Override
    public void onFollowSelected(int index) {
        openCityMosquesFragment();
    }

    @Override
    public void onSettingsSelected(int index) {
        Toast.makeText(this, getString(R.string.not_available), Toast.LENGTH_SHORT).show();
        mDrawerLayout.closeDrawer(menuContainer);
    }

    @Override
    public void onRateSelected(int index) {
        try
        {
            // The market scheme opens the Play Store app; when no app handles it,
            // ActivityNotFoundException sends the same listing to the browser instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        }
        catch (ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        mDrawerLayout.closeDrawer(menuContainer);
    }

    @Override
    public void onContactUsSelected(int index) {
        String url = URLs.CONTACT_US_URL;
        openWebPage(url, getString(R.string.menu_contact_us));
        mDrawerLayout.closeDrawer(menuContainer);
        AnalyticsApplication.sendScreenName(this, Constants.SCREENS_NAMES.CONTACT_US);
    }

    @Override
    public void onQuestionsSelected(int index) {
        String url = URLs.BASEURL + "FAQ/massged_FAQ.html";
        openWebPage(url, getString(R.string.menu_questions));
        mDrawerLayout.closeDrawer(menuContainer);
        AnalyticsApplication.sendScreenName(this, Constants.SCREENS_NAMES.QUESTIONS);
    }



    @Override
    public void onHomeSelected(int index) {
        // Clearing the back stack alone returns to the base news fragment, since that fragment was
        // added without a back stack entry.
        clearBackStack();
        mDrawerLayout.closeDrawer(menuContainer);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(menuContainer);
    }


    @Override
    public void onWhoAreWeSelected(int index) {
        String restoredText = "";
        try {
            // getPackageInfo can throw NameNotFoundException, a checked exception, hence the try;
            // the version name and version code go into the query string.
            restoredText = URLs.BASEURL + "aboutus/m.massged.aboutUs.html?&version=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName + "&build=" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Log.d("THEURL",restoredText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        openWebPage(restoredText, "من نحن");
        mDrawerLayout.closeDrawer(menuContainer);
        AnalyticsApplication.sendScreenName(this, Constants.SCREENS_NAMES.WHO_ARE_WE);
    }

    @Override
    public void onShareAppSelected() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The shared text is the app's store page, built from the package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_app)));
    }

    @Override
    public void onSponsersSelected() {
        String url = URLs.BASEURL + "sponsor/sponsor.html";
        openWebPage(url, getString(R.string.menu_sponsers));
        mDrawerLayout.closeDrawer(menuContainer);
    }

    @Override
    public void onNotificationsSelected() {
        clearBackStack();
        replaceFragment(new SwitchNotificationsFragment(), SwitchNotificationsFragment.class.getName(), true);
        mDrawerLayout.closeDrawer(menuContainer);
    }

    @Override
    public void onOurAppsSelected() {
        try {
            // If no app can open the developer page, the app's own store listing is tried instead;
            // the drawer is left as it is.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Madar%20Software&hl=en")));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }


    /**
     * Passes the address and the page title to NewWebViewActivity as extras under the keys "URL"
     * and "title".
     */
    public void openWebPage(String url, String topic) {
        Bundle b = new Bundle();
        b.putString("URL", url);
        b.putString("title", topic);
        Intent intent = new Intent(MainActivity.this, NewWebViewActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slidein, R.anim.slideout);
        setContentView(R.layout.activity_main);
        // The views and the menu fragment are looked up here, before any menu callback uses them;
        // the menu fragment comes from the layout, not from a transaction.
        menuContainer = (FrameLayout) findViewById(R.id.navigation_drawer_menu_container);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuFragment = (NavigationDrawerMenuFragment) getSupportFragmentManager().findFragmentById(R.id.headlines_fragment);

        control = new AdsControl(this);
        control.loadAd("home");

        // Only a fresh start adds the news fragment, and without a back stack entry, so it stays
        // as the base under every fragment opened from the menu.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_container, new NewsFragment(), NewsFragment.class.getName()).commit();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause tells the ads library that the app is closed, including when a menu item
        // starts another activity.
        control.onApplicationClosed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            // The fragment on screen gets the result of the request it made through this activity.
            androidx.fragment.app.Fragment framgent = getSupportFragmentManager().findFragmentById(R.id.frag_container);
            // The container can be empty, hence the null check; a ClassCastException is swallowed.
            if (framgent != null) {
                framgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } catch (ClassCastException ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.WEEK_OF_YEAR);
        // Recorded on each resume, so week 12 is stored as "12".
        FirebaseAnalytics.getInstance(this).setUserProperty("LastUse", week + "");
        // The menu fragment may be absent from the layout, hence the check.
        if (menuFragment != null)
            this.menuFragment.updateProfileUi();
    }

    public void openCityMosquesFragment() {
        clearBackStack();
        replaceFragment(new CityMosquesMainFragment(), CityMosquesMainFragment.class.getName(), true);
        mDrawerLayout.closeDrawer(menuContainer);
    }

    public void openDrawer() {
        this.mDrawerLayout.openDrawer(menuContainer);
    }

    @Override
    public void onProfileClick() {
        clearBackStack();
        mDrawerLayout.closeDrawer(menuContainer);
        replaceFragment(new ViewProfileFragment(), "view_profile", true);
        mDrawerLayout.closeDrawer(menuContainer);
        // Passing -1 leaves no menu row selected while the profile is shown.
        this.menuFragment.updateSelectedMenuPos(-1);
    }


    public void selectMenuItem(int i) {
        this.menuFragment.updateSelectedMenuPos(i);
    }

    public void refreshMenu() {
        this.menuFragment.updateProfileUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login started with LOGIN_ACTION_CODE, the menu's profile area is
        // redrawn.
        if (Constants.LOGIN_ACTION_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                menuFragment.updateProfileUi();
            }
        }
        // Results under this request code carry a player_position extra, which is passed to the
        // shared ListControl's seekLastPlayer; a missing extra gives 0.
        if(requestCode==65531 && data != null){
            ListControl.getInstance().seekLastPlayer(data.getLongExtra("player_position", 0));
        }
    }

    @Override
    public void onBackPressed() {

        // close menu if opened
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is closed does it act on
        // fragments.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            FragmentManager mgr = getSupportFragmentManager();
            // With two or more entries Back just pops one. With exactly one entry, for example
            // after choosing My Mosques from the menu, popping returns to the news fragment, so
            // menu item 0 is selected again. With no entries the activity handles Back normally.
            if (mgr.getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else if (mgr.getBackStackEntryCount() == 1) {
                getSupportFragmentManager().popBackStack();
                menuFragment.updateSelectedMenuPos(0);
            } else {
                super.onBackPressed();
            }
        }
    }
}
