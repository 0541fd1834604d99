/*
 * Tests UserController's follow, unfollow, ownership, invitation, report and user-check calls,
 * plus Profile's registration, against the shared API server. Most tests chain steps: a change
 * made through UserController is read back through MosqueController or straight from server.users
 * and server.reports, so each request waits for the one before it. Account stores
 * OnUserAccountListener answers in a shared int array with one slot per request, which lets
 * ApiTestServer.await poll for a non-zero value.
 */
package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melvonix.almasjed.Entities.Activity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Entities.Profile;
import com.melvonix.almasjed.Interfaces.OnUserAccountListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UserControllerTest {
    Context context;
    ApiServer server;
    UserController controller = new UserController();

    @Before
    public void setUp() throws Exception {
        server = ApiTestServer.server();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void followingChangesMyMosques() {
        ApiTestServer.Answer follow = new ApiTestServer.Answer();
        controller.followMosque(context, 12, 2, follow);
        // Following answers with the id of the mosque just followed.
        assertEquals(12, follow.await().result);
        ApiTestServer.Answer mine = new ApiTestServer.Answer();
        new MosqueController().loadMyMosques(context, 2, 1, mine);
        // Right after the follow, user 2's list is expected to start with mosque 12, and after the
        // unfollow below it is expected to be empty.
        assertEquals(12, ((List<Mosque>) mine.await().result).get(0).getId());

        ApiTestServer.Answer unfollow = new ApiTestServer.Answer();
        controller.unfollowMosque(context, 12, 2, unfollow);
        assertEquals(true, unfollow.await().result);
        ApiTestServer.Answer none = new ApiTestServer.Answer();
        new MosqueController().loadMyMosques(context, 2, 1, none);
        assertTrue(((List<Mosque>) none.await().result).isEmpty());

        ApiTestServer.Answer unknown = new ApiTestServer.Answer();
        controller.unfollowMosque(context, 999, 2, unknown);
        // Unfollowing an unknown id fails with the message "the id <= 0".
        assertEquals("the id <= 0", unknown.await().error);
    }

    @Test
    public void submittedGoogleMosqueIsCreatedFollowedAndOwned() {
        Mosque mosque = new Mosque();
        mosque.setName("Al Fath");
        mosque.setEmam("Musa");
        mosque.setActivities(new ArrayList<Activity>());
        ApiTestServer.Answer submitted = new ApiTestServer.Answer();
        controller.submitMosqueAsOwner(context, mosque, 2, true, submitted);
        int id = (Integer) submitted.await().result;
        // The passed mosque object itself gains one activity, where it started with an empty list.
        assertEquals(1, mosque.getActivities().size());

        ApiTestServer.Answer details = new ApiTestServer.Answer();
        new MosqueController().getMosqueDetails(context, id, 2, details);
        Mosque shown = (Mosque) details.await().result;
        assertNull(details.error);
        assertEquals("Musa", shown.getEmam());
        // timeBeforeFajr comes back as 5 even though the test never set it.
        assertEquals(5, shown.getTimeBeforeFajr());
        assertTrue(shown.isFollow() && shown.hasOwner(2));
    }

    @Test
    public void invitationAndOwnershipAndReports() {
        ApiTestServer.Answer link = new ApiTestServer.Answer();
        new MosqueController().sendInvitation(context, 11, link);
        // The answer is a link whose rawId query parameter holds the row id needed to answer the
        // invitation.
        Uri uri = Uri.parse((String) link.await().result);
        int rowId = Integer.parseInt(uri.getQueryParameter("rawId"));
        ApiTestServer.Answer accepted = new ApiTestServer.Answer();
        ApiTestServer.Answer again = new ApiTestServer.Answer();
        controller.respondInvitation(context, 2, 11, rowId, true, accepted);
        assertEquals(1, accepted.await().result);
        controller.respondInvitation(context, 2, 11, rowId, true, again);
        // A second acceptance of the same row gives -1 instead of 1.
        assertEquals(-1, again.await().result);

        ApiTestServer.Answer revoked = new ApiTestServer.Answer();
        // After revoking, the mosque's details below are expected to list no owners at all.
        controller.revokeOwnership(context, 11, 2, revoked);
        assertEquals(true, revoked.await().result);
        ApiTestServer.Answer details = new ApiTestServer.Answer();
        new MosqueController().getMosqueDetails(context, 11, 2, details);
        assertTrue(((Mosque) details.await().result).getOwners().isEmpty());

        ApiTestServer.Answer report = new ApiTestServer.Answer();
        controller.reportMosque(context, "wrong address", 2, 11, report);
        assertEquals(true, report.await().result);
        // The reason is read back from the last entry in server.reports.
        assertEquals("wrong address", ApiServer.text(server.reports.get(server.reports.size() - 1), "reason"));

        ApiTestServer.Answer known = new ApiTestServer.Answer();
        ApiTestServer.Answer stranger = new ApiTestServer.Answer();
        controller.checkUser(context, "token-1", known);
        controller.checkUser(context, "token-2", stranger);
        assertEquals(true, known.await().result);
        // Both answers arrive as results: true for a token the server knows and false for one it
        // does not.
        assertEquals(false, stranger.await().result);
    }

    @Test
    public void profileRegistersWithThePushTokenAndSignsIn() {
        // The push token is written into the preferences before registering, and the server is
        // then expected to store it as the user's deviceToken.
        context.getSharedPreferences("MasjidUserDataPrefs", Context.MODE_PRIVATE).edit().putString("registration_id", "fcm-7").commit();
        Profile profile = Profile.getInstance(context);
        final int[] ids = new int[2];
        // Slot 0 receives the new id. onError writes -1, which also ends the wait but fails the
        // check that the id is above 0.
        profile.registerAccount(context, new Account(ids, 0));
        ApiTestServer.await(() -> ids[0] != 0);
        assertTrue(ids[0] > 0);
        assertEquals("fcm-7", ApiServer.text(server.users.get(ids[0]), "deviceToken"));

        profile.fillFromGoogle(new GoogleSignInAccount("g-7", "Hamza", "hamza@mail.test"));
        // Creating an account after filling the profile from Google is expected to reuse the same
        // server user, so both slots end up with one id.
        profile.createAccount(context, new Account(ids, 1));
        ApiTestServer.await(() -> ids[1] != 0);
        assertEquals(ids[0], ids[1]);
        assertEquals("Hamza", ApiServer.text(server.users.get(ids[0]), "name"));
        assertTrue(Profile.getInstance(context).isLoggedIn());
    }

    /**
     * Writes each answer into its own slot of the shared array: the id on success and -1 on error.
     * 0 means no answer yet, so a waiting test stops polling either way.
     */
    static class Account implements OnUserAccountListener {
        final int[] ids;
        final int slot;

        Account(int[] ids, int slot) {
            this.ids = ids;
            this.slot = slot;
        }

        @Override
        public void onUserAccountUpdated(int id) {
            ids[slot] = id;
        }

        @Override
        public void onError() {
            ids[slot] = -1;
        }
    }
}
