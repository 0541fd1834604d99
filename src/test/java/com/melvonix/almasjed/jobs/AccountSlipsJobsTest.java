package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.follow;
import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;

import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Activities.MainActivity;
import com.melvonix.almasjed.Activities.MosqueDetailsActivity;
import com.melvonix.almasjed.Activities.SplashScreen;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Entities.URLs;
import com.melvonix.almasjed.Firebase.MyFirebaseMessagingService;
import com.melvonix.almasjed.Fragments.LoginFragments.ViewProfileFragment;
import com.melvonix.almasjed.Fragments.NewsFragment;
import com.melvonix.almasjed.Fragments.SwitchNotificationsFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import apiserver.ApiServer;

/** Accounts, drawer and push slips, from the start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartExample.DeviceGeocoder.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountSlipsJobsTest {
    /**
     * An instance is needed only because start and signOut are instance methods; the other helpers
     * are called on the class.
     */
    AccountJobsTest account = new AccountJobsTest();

    @Before
    public void start() throws Exception {
        account.start();
    }

    @After
    public void signOut() {
        account.signOut();
    }

    /** Opens the drawer from the news header, taps its logout row and answers OK. */
    static void logOut(MainActivity main) throws Exception {
        main.findViewById(R.id.MainFragment_HeaderMenu).performClick();
        // the drawer slides in as the screen is drawn
        show(main, "jobs19_drawer");
        idle(Duration.ofSeconds(1));
        // The drawer must be open and its button must read log out before the tap, so the tap
        // reaches the logout dialog.
        assertTrue(main.mDrawerLayout.isDrawerOpen(main.menuContainer));
        assertEquals(main.getString(R.string.log_out), main.menuFragment.signOutB.getText().toString());
        main.menuFragment.signOutB.performClick();
        idle(Duration.ofSeconds(1));
        AccountJobsTest.latestDialog().findViewById(R.id.logout_ok_sign_out_button).performClick();
        idle(Duration.ofSeconds(1));
        // After OK the app stays on the main screen, the button reads login again and the header
        // name is empty.
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.login), main.menuFragment.signOutB.getText().toString());
        assertEquals("", main.menuFragment.userNameTV.getText().toString());
    }

    @Test
    public void logoutOkStaysInTheAppWithTheDrawerSignedOut() throws Exception {
        MainActivity main = AccountJobsTest.startMain();
        AccountJobsTest.logInWithGoogle(main, "g-90");
        // The OK result lets the drawer show the Google account, so logOut finds the log out
        // label.
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_OK, null);
        logOut(main);
        // a Facebook account is signed out at once, a Google one when its result arrives
        System.setProperty("signin.facebook.id", "fb-90");
        System.setProperty("signin.facebook.name", "Huda Face");
        main.menuFragment.signOutB.performClick();
        // follow returns the login screen that the signed-out button opened, and its Facebook
        // button is tapped there.
        follow(main, "jobs19_login_fb_out").findViewById(R.id.fb).performClick();
        idle(Duration.ofSeconds(2));
        shadowOf(main).receiveResult(new Intent(main, LoginActivity.class), Activity.RESULT_OK, null);
        logOut(main);
    }

    @Test
    public void loginAfterACancelledGoogleTryCreatesTheAccountWithItsName() throws Exception {
        MainActivity main = AccountJobsTest.startMain();
        main.menuFragment.signOutB.performClick();
        LoginActivity login = (LoginActivity) follow(main, "jobs19_login_cancel");
        // The first Google try on this login screen is cancelled. The account properties are set
        // only afterwards, for the second try on the same screen.
        AccountJobsTest.google(login, Activity.RESULT_CANCELED);
        System.setProperty("signin.google.id", "g-91");
        System.setProperty("signin.google.name", "Omar Google");
        AccountJobsTest.google(login, Activity.RESULT_OK);
        ApiServer server = StartExample.server;
        assertEquals("Omar Google", ApiServer.text(server.users.get(server.userByToken("g-91")), "name"));
        // The local account id must match the server id created for g-91.
        assertEquals(server.userByToken("g-91"), Profile.getInstance(login).getAccountId());
    }

    @Test
    public void facebookLoginKeepsASpaceBetweenFirstAndLastName() throws Exception {
        MainActivity main = AccountJobsTest.startMain();
        main.menuFragment.signOutB.performClick();
        LoginActivity login = (LoginActivity) follow(main, "jobs19_login_fb");
        System.setProperty("signin.facebook.id", "fb-92");
        // A name with a first and last part must be stored with its space, as "Yasmin Adel".
        System.setProperty("signin.facebook.name", "Yasmin Adel");
        login.findViewById(R.id.fb).performClick();
        idle(Duration.ofSeconds(2));
        ApiServer server = StartExample.server;
        assertEquals("Yasmin Adel", ApiServer.text(server.users.get(server.userByToken("fb-92")), "name"));
    }

    @Test
    public void aPlainPushAfterARedirectOpensTheApp() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        AccountJobsTest.push(service, "type", "redirect", "url", "https://example.test/x");
        // A push with type other must still open SplashScreen, so the earlier redirect's URL must
        // not carry over to later pushes.
        assertEquals(SplashScreen.class.getName(), AccountJobsTest.push(service, "type", "other").getComponent().getClassName());
    }

    @Test
    public void drawerRowOfTheLastScreenWorksAfterMainRestarts() throws Exception {
        MainActivity main = AccountJobsTest.startMain();
        // The row at adapter position 2 is the one the check at the end expects to open
        // SwitchNotificationsFragment.
        main.menuFragment.menuRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(Duration.ofSeconds(1));
        // A second MainActivity is started while the first exists, and its row at the same
        // position must still work.
        MainActivity again = AccountJobsTest.startMain();
        again.menuFragment.menuRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(Duration.ofSeconds(1));
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag(SwitchNotificationsFragment.class.getName()));
    }

    @Test
    public void drawerScreenStaysOpenWhenMainIsRecreated() throws Exception {
        // the main screen the splash opened, again with a controller that can rotate it
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, AccountJobsTest.startMain().getIntent()).setup();
        // Builds a new MainActivity from the intent of the one the splash opened, using a
        // controller that can recreate it, then opens the row at position 2.
        main.get().menuFragment.menuRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle(Duration.ofSeconds(1));
        main.recreate();
        idle(Duration.ofSeconds(1));
        // The fragment manager is read after recreate, so it belongs to the new instance.
        FragmentManager fragments = main.get().getSupportFragmentManager();
        assertEquals(SwitchNotificationsFragment.class, fragments.findFragmentById(R.id.frag_container).getClass());
        // Back from the restored screen must return to NewsFragment with an empty back stack.
        main.get().onBackPressed();
        idle(Duration.ofSeconds(1));
        assertEquals(NewsFragment.class, fragments.findFragmentById(R.id.frag_container).getClass());
        assertEquals(0, fragments.getBackStackEntryCount());
    }

    /** Runs first, while no news screen has been made in this run, as when a link starts the app. */
    @Test
    public void aLoginFromAMosqueLinkThatStartedTheApp() throws Exception {
        // The link names mosque 11 through the share URL, as when a shared link starts the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(URLs.SHARE_MOSQUE_URL + "11"));
        Activity page = show(Robolectric.buildActivity(MosqueDetailsActivity.class, link).setup().get(), "jobs19_link");
        // Tapping follow while signed out is expected to open the login screen, which follow picks
        // up next.
        page.findViewById(R.id.MosqueView_FollowImageView).performClick();
        LoginActivity login = (LoginActivity) follow(page, "jobs19_link_login");
        System.setProperty("signin.google.id", "g-93");
        System.setProperty("signin.google.name", "Link User");
        AccountJobsTest.google(login, Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // After the sign-in, the login screen reports OK and shows the profile fragment under
        // LOGIN_TAG.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag(LoginActivity.LOGIN_TAG) instanceof ViewProfileFragment);
    }
}
