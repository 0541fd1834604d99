/*
 * Robolectric checks of navigation among lesson, khotba and tahfez lists, details and edit forms,
 * of photo picking for news, and of the followed-videos badge. Each test builds its app state
 * through the setup methods of ActivitiesJobsTest, NewsJobsTest or MediaJobsTest. owner() returns
 * a started owner session, and tap() finds a list row by its text and clicks it, then idles so the
 * next screen is on top before the test asserts.
 */
package com.melvonix.almasjed.jobs;

import static com.melvonix.almasjed.StartExample.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvonix.almasjed.Fragments.ViewKhotbaFragment;
import com.melvonix.almasjed.Fragments.ViewLessonFragment;
import com.melvonix.almasjed.Fragments.ViewTahfezSessionFragment;
import com.melvonix.almasjed.R;
import com.melvonix.almasjed.StartExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Slips in the activities, the news screen and the photo picker, found by use. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartExample.DeviceGeocoder.class)
public class ContentSlipsJobsTest {

    /** The app started as mosque 10's owner on the mosque's page, as ActivitiesJobsTest starts it. */
    static ActivitiesJobsTest owner() throws Exception {
        // A new instance is made for each call, and startAsOwner must run before its seed, click
        // or top helpers are used.
        ActivitiesJobsTest owner = new ActivitiesJobsTest();
        owner.startAsOwner();
        return owner;
    }

    /** Taps the row of the list on top that shows the title, or the row's button when one is given. */
    static void tap(ActivitiesJobsTest owner, int list, String title, int button) throws InterruptedException {
        // getChildCount covers only the rows laid out on screen, not every adapter item, so a row
        // scrolled out of view is not found.
        RecyclerView rows = owner.top().getView().findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            StartExample.collect(rows.getChildAt(i), texts);
            // The match uses List.contains, so the title must equal one of the row's texts
            // exactly, not just appear inside one.
            if (texts.contains(title)) {
                (button == 0 ? rows.getChildAt(i) : rows.getChildAt(i).findViewById(button)).performClick();
                idle(Duration.ofSeconds(1));
                return;
            }
        }
        // A missing row fails the test straight away, before any later assertion runs on the wrong
        // screen.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aTahfezSessionOpensFromItsList() throws Exception {
        ActivitiesJobsTest owner = owner();
        owner.seed(2);
        owner.click(R.id.halqa_activation);
        tap(owner, R.id.tahfez_sessions_list, "Old 2", 0);
        assertTrue(owner.top() instanceof ViewTahfezSessionFragment);
        assertEquals(owner.main.getString(R.string.children_session_only),
                ((TextView) owner.top().getView().findViewById(R.id.type_TV)).getText().toString());
    }

    @Test
    public void aKhotbaOpenedFromItsListShowsItsDate() throws Exception {
        ActivitiesJobsTest owner = owner();
        owner.seed(3);
        owner.click(R.id.khotba_activation);
        tap(owner, R.id.khotba_sessions_list, "Old 3", 0);
        assertTrue(owner.top() instanceof ViewKhotbaFragment);
        assertEquals("2025/01/10", ((TextView) owner.top().getView().findViewById(R.id.khotba_date_TV)).getText().toString());
    }

    @Test
    public void anEditOrADeleteLandsWhereTheFormWasOpened() throws Exception {
        ActivitiesJobsTest owner = owner();
        owner.seed(1);
        owner.click(R.id.lesson_activation);
        // This fragment is kept so that assertSame can prove the user returns to this very list
        // instance and not to a newly created one.
        Fragment list = owner.top();
        // From the row's modify button back to the list.
        tap(owner, R.id.lesson_list, "Old 1", R.id.modify_button);
        ((TextView) owner.top().getView().findViewById(R.id.lesson_name_ET)).setText("Renamed 1");
        owner.click(R.id.lesson_add);
        assertSame(list, owner.top());
        // From the details back to the details; a delete from there goes to the list.
        tap(owner, R.id.lesson_list, "Renamed 1", 0);
        owner.click(R.id.lesson_modify);
        owner.click(R.id.lesson_add);
        // After saving from a form opened on the details screen, the user lands on the details
        // screen again.
        assertTrue(owner.top() instanceof ViewLessonFragment);
        owner.click(R.id.lesson_modify);
        owner.click(R.id.lesson_delete);
        assertSame(list, owner.top());
        // The details screen opened from the news stays, without its form.
        FragmentActivity page = (FragmentActivity) owner.details(owner.seed(3), 3, true);
        page.findViewById(R.id.khotba_modify).performClick();
        idle(Duration.ofSeconds(1));
        page.findViewById(R.id.khotba_save).performClick();
        idle(Duration.ofSeconds(2));
        assertFalse(page.isFinishing());
        // A null lookup shows the form's save button is no longer in the view tree.
        assertNull(page.findViewById(R.id.khotba_save));
    }

    @Test
    public void aPhotoPickedForTheNewsIsCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setUp is called by hand because the JUnit runner runs it only for NewsJobsTest's own
        // tests.
        new NewsJobsTest().setUp();
        NewsJobsTest.login();
        Activity main = NewsJobsTest.start("crop");
        MosqueJobsTest.click(main, R.id.News_AddNewsButton);
        // The device has its permission prompt and a gallery, and starts only the screens that are declared.
        for (Intent intent : new Intent[]{new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS).setPackage(app.getPackageManager().getPermissionControllerPackageName()),
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)}) {
            ResolveInfo screen = new ResolveInfo();
            screen.activityInfo = new ActivityInfo();
            screen.activityInfo.packageName = "com.android.device";
            // The action string is used as the fake activity's name so that each intent resolves
            // to its own entry.
            screen.activityInfo.name = intent.getAction();
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, screen);
        }
        // With activity checks on, Robolectric starts only intents that resolve, so the two
        // entries above are what let the permission prompt and the gallery open.
        shadowOf(app).checkActivities(true);
        MosqueJobsTest.addPhoto(main, R.id.AddNews_NewsImageView);
        // The delete icon becomes visible only once an image is set on the news form.
        assertEquals(View.VISIBLE, main.findViewById(R.id.AddNews_DeleteImageView).getVisibility());
    }

    @Test
    public void theFollowedVideosBadgeShowsOnlyForAUserWithFollowedVideos() throws Exception {
        MediaJobsTest media = new MediaJobsTest();
        // setUp is called by hand here too, because this class's runner does not run
        // MediaJobsTest's setup.
        media.setUp();
        Activity main = media.main(2);
        // The user started with 2 is checked to see both the count and its icon hidden.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.follow_num_main).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.follow_image_main).getVisibility());
        // A user with a followed video sees the count from the next start, once it is known.
        media.main(1);
        main = media.main(1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.follow_num_main).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.follow_num_main)).getText().toString());
    }
}
