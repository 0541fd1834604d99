package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.idle;
import static com.melvonix.almasjed.StartExample.show;
import static com.melvonix.almasjed.StartExample.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melvonix.almasjed.Activities.MosqueDetailsActivity;
import com.melvonix.almasjed.Activities.LoginActivity;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;
import com.melvonix.almasjed.Fragments.ContactMosqueOwnerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Issue 9: a mosque's page and what users do there; adding and editing mosques. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosqueJobsTest {

    @Before
    public void start() throws Exception {
        StartExample.startServer();
        StartExample.installPrayerTimesApp();
    }

    static void login(int userId) {
        Profile profile = Profile.getInstance(RuntimeEnvironment.getApplication());
        profile.setName(userId > 0 ? "User " + userId : "");
        profile.setGoogleProfileId("g-" + userId);
        profile.setServerId(userId);
        profile.setAccountId(userId);
    }

    static Activity page(String query, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MosqueDetailsActivity.class)
                .setData(Uri.parse("almasjed://mosque?" + query));
        return show(Robolectric.buildActivity(MosqueDetailsActivity.class, intent).setup().get(), name);
    }

    static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle(Duration.ofSeconds(1));
        return activity;
    }

    /** The dialog the page has open, as FragmentManager keeps it. */
    static View dialog(Activity activity, String tag) {
        return ((DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(android.R.id.content);
    }

    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void detailsShowTheMosqueAndAnErrorOffersRetry() throws Exception {
        login(2);
        Activity page = click(page("id=10", "mosque_details"), R.id.details_button);
        assertTrue(texts(page).containsAll(java.util.Arrays.asList("1 Nile St", "Ali Hassan", "Omar")));
        Activity missing = page("id=999", "mosque_missing");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.MosqueView_NoInternetView).getVisibility());
    }

    @Test
    public void newsTabShowsTheMosqueNewsAndFilters() throws Exception {
        login(2);
        Activity page = page("id=10", "mosque_news");
        assertTrue(texts(page).contains("Friday khotba"));
        click(page, R.id.KhotabFilter);
        assertFalse(texts(page).contains("Friday khotba"));
        click(page, R.id.generalnewsFilter);
        assertTrue(texts(page).contains("Friday khotba"));
    }

    @Test
    public void followNotificationsAndAdminAfterLogin() throws Exception {
        login(0);
        Activity page = page("id=11", "mosque_follow");
        click(page, R.id.MosqueView_FollowImageView);
        Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        login(3);
        shadowOf(page).receiveResult(login, Activity.RESULT_OK, null);
        idle(Duration.ofSeconds(1));
        assertTrue(StartExample.server.follows.contains("3:11"));
        click(page, R.id.MosqueView_FollowImageView);
        assertFalse(StartExample.server.follows.contains("3:11"));
        click(page, R.id.MosqueView_SetMeAdminButton);
        assertTrue(StartExample.server.owners.contains("3:11"));
        click(page, R.id.MosqueView_SetMeAdminButton);
        assertFalse(StartExample.server.owners.contains("3:11"));
    }

    @Test
    public void inviteAnAdminAndAcceptTheInvitation() throws Exception {
        login(1);
        Activity page = click(page("id=11", "mosque_invite"), R.id.invitation_Container);
        String link = sharedText(page);
        String query = link.substring(link.indexOf("id=")).trim();
        login(2);
        Activity invited = page(query, "mosque_invited");
        dialog(invited, "inv").findViewById(R.id.MosqueInvitaionDialog_Accept).performClick();
        idle(Duration.ofSeconds(1));
        assertTrue(StartExample.server.owners.contains("2:11"));
    }

    @Test
    public void shareContactAndReport() throws Exception {
        login(2);
        Activity page = click(page("id=10", "mosque_share"), R.id.MosqueView_shareContainer);
        assertTrue(sharedText(page).contains("details?id=10"));
        click(page, R.id.MosqueView_contactContainer);
        View contact = dialog(page, ContactMosqueOwnerFragment.class.getName());
        ((EditText) contact.findViewById(R.id.ContactOwner_MessageTitle)).setText("Hello");
        ((EditText) contact.findViewById(R.id.ContactOwner_MessageBody)).setText("A question");
        contact.findViewById(R.id.ContactOwner_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        Intent mail = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        click(page, R.id.MosqueView_ReportImageView);
        View report = dialog(page, "dialog");
        int reports = StartExample.server.reports.size();
        ((EditText) report.findViewById(R.id.ReportView_messageEditText)).setText("ab");
        report.findViewById(R.id.ReportView_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, report.findViewById(R.id.ReportView_WarningText).getVisibility());
        ((EditText) report.findViewById(R.id.ReportView_messageEditText)).setText("Wrong address");
        report.findViewById(R.id.ReportView_SendButton).performClick();
        idle(Duration.ofSeconds(1));
        assertEquals(reports + 1, StartExample.server.reports.size());
    }
}
