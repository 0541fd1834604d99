/*
 * Tests MosqueController's searches, mosque creation and editing, notification switches, Google
 * place results and error paths against the shared API server. Several requests are often fired
 * before any await, so they run at the same time and each Answer is read only once its callback
 * has run. ids() reduces a list result to mosque ids so that order and membership compare as plain
 * lists. Changes made by one test stay on the shared server, which is why the notification test
 * switches its flag back at the end.
 */
package com.melvonix.almasjed.Control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.melvonix.almasjed.Entities.LocationEntity;
import com.melvonix.almasjed.Entities.Mosque;
import com.melvonix.almasjed.Interfaces.GoogleMosquesCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MosqueControllerTest {
    Context context;
    MosqueController controller = new MosqueController();
    /**
     * A fixed position in Cairo, filled in setUp, used as the user's location in every search.
     */
    LocationEntity cairo = new LocationEntity();

    @Before
    public void setUp() throws Exception {
        ApiTestServer.server();
        context = RuntimeEnvironment.getApplication();
        cairo.setLatitude(30.05);
        cairo.setLongitude(31.25);
        cairo.setCountryIso("EG");
        cairo.setCityName("Cairo");
    }

    static List<Integer> ids(ApiTestServer.Answer answer) {
        // Casts the result to a list of Mosque and keeps the ids in their order. A null result
        // throws NullPointerException, and a result of another type throws ClassCastException.
        return ((List<Mosque>) answer.result).stream().map(Mosque::getId).collect(Collectors.toList());
    }

    @Test
    public void nearbyMosquesAreSortedByDistanceWithinTheKilometres() {
        ApiTestServer.Answer near = new ApiTestServer.Answer();
        ApiTestServer.Answer wide = new ApiTestServer.Answer();
        ApiTestServer.Answer filtered = new ApiTestServer.Answer();
        // The two calls differ only in the last number, 1 against 10, which the test name treats
        // as kilometres. The wider one is expected to add mosque 11 after 10, nearest first.
        controller.findNearbyMosques(context, 1, cairo, 1, 1, near);
        controller.findNearbyMosques(context, 1, cairo, 1, 10, wide);
        // Adds an activity id list and a service id list to the wide search; only mosque 11 is
        // expected to pass both filters.
        controller.findMosquesByActivityAndService(context, 1, cairo, 1, 10, Arrays.asList(4), Arrays.asList(2), filtered);
        assertEquals(Arrays.asList(10), ids(near.await()));
        assertEquals(Arrays.asList(10, 11), ids(wide.await()));
        assertTrue(((List<Mosque>) wide.result).get(0).isFollow());
        assertEquals(Arrays.asList(11), ids(filtered.await()));
    }

    @Test
    public void searchesFilterByNameImamAndCountry() {
        ApiTestServer.Answer byName = new ApiTestServer.Answer();
        ApiTestServer.Answer byImam = new ApiTestServer.Answer();
        ApiTestServer.Answer imamInCountry = new ApiTestServer.Answer();
        ApiTestServer.Answer nameInCountry = new ApiTestServer.Answer();
        ApiTestServer.Answer byCity = new ApiTestServer.Answer();
        controller.searchMosquesByName(context, "rahma", cairo, byName);
        controller.searchMosquesByImam(context, "yusuf", "EG", cairo, byImam);
        controller.searchMosquesByImamInCountry(context, "khalil", "PS", cairo, imamInCountry);
        controller.searchMosquesByNameInCountry(context, "aqsa", "EG", cairo, nameInCountry);
        controller.searchMosquesByCity(context, 1, cairo, 1, byCity);
        assertEquals(Arrays.asList(11), ids(byName.await()));
        assertEquals(Arrays.asList(11), ids(byImam.await()));
        assertEquals(Arrays.asList(12), ids(imamInCountry.await()));
        // The country filter leaves an empty list here, not null, since ids() would throw on a
        // null result.
        assertEquals(new ArrayList<Integer>(), ids(nameInCountry.await()));
        assertEquals(Arrays.asList(10, 11), ids(byCity.await()));
    }

    @Test
    public void createdMosqueShowsInDetailsAndTheOwnersLists() {
        Mosque mosque = new Mosque();
        mosque.setName("Al Huda");
        mosque.setEmam("Hamza");
        mosque.setImages(new ArrayList<Mosque.Image>());
        mosque.addImage("iVBORw0KGgo=");
        ApiTestServer.Answer created = new ApiTestServer.Answer();
        // The new mosque's id arrives as an Integer result. It is reused for the edit, the details
        // and both list checks below.
        controller.createMosque(context, mosque, 2, true, created);
        int id = (Integer) created.await().result;

        mosque.setId(id);
        mosque.setEmam("Idris");
        // The edit sends no images, yet the details below still hold one. An edit without images
        // is therefore expected to keep the images the mosque already had.
        mosque.setImages(new ArrayList<Mosque.Image>());
        ApiTestServer.Answer edited = new ApiTestServer.Answer();
        controller.editMosque(context, mosque, 2, false, edited);
        assertEquals(id, edited.await().result);

        ApiTestServer.Answer details = new ApiTestServer.Answer();
        ApiTestServer.Answer owned = new ApiTestServer.Answer();
        ApiTestServer.Answer responsibilities = new ApiTestServer.Answer();
        controller.getMosqueDetails(context, id, 2, details);
        controller.fetchUserMosques(context, 2, owned);
        controller.loadMyResponsibilities(context, 2, 1, responsibilities);
        Mosque shown = (Mosque) details.await().result;
        assertEquals("Idris", shown.getEmam());
        assertTrue(shown.hasOwner(2));
        assertEquals(1, shown.getImages().size());
        // The stored image comes back with a URL rather than the text that was sent.
        assertNotNull(shown.getImages().get(0).getImageUrl());
        assertTrue(ids(owned.await()).contains(id));
        assertTrue(ids(responsibilities.await()).contains(id));
    }

    @Test
    public void notificationsSwitchOnlyForFollowedMosques() {
        ApiTestServer.Answer notFollowed = new ApiTestServer.Answer();
        ApiTestServer.Answer followed = new ApiTestServer.Answer();
        // User 1 follows mosque 10 but not 11, so switching 11 is refused with false and switching
        // 10 is accepted with true.
        controller.setNotificationAllowed(context, 1, 11, false, notFollowed);
        controller.setNotificationAllowed(context, 1, 10, false, followed);
        assertEquals(false, notFollowed.await().result);
        assertEquals(true, followed.await().result);
        ApiTestServer.Answer list = new ApiTestServer.Answer();
        controller.fetchUserNotifications(context, 1, list);
        assertFalse(((List<Mosque>) list.await().result).get(0).isAllowNotification());
        // Turns notifications for mosque 10 back on so that later tests on the shared server find
        // the flag as it was. Its answer is not awaited.
        controller.setNotificationAllowed(context, 1, 10, true, new ApiTestServer.Answer());
    }

    @Test
    public void googleAnswersBecomeMosquesWithPlaceIds() {
        final List<Mosque> found = new ArrayList<Mosque>();
        final Object[] failure = new Object[1];
        GoogleMosquesCallBack callBack = new GoogleMosquesCallBack() {
            @Override
            public void onMosquesFound(List<Mosque> mosques, String nextPageToken) {
                found.addAll(mosques);
                assertNull(nextPageToken);
            }

            @Override
            public void onFailure(Object failingObj) {
                failure[0] = failingObj;
            }
        };
        controller.searchNearbyGoogleMosques(context, cairo, null, callBack);
        // Waits for either callback. If onFailure came instead, found.get(0) below throws
        // IndexOutOfBoundsException.
        ApiTestServer.await(() -> found.size() > 0 || failure[0] != null);
        assertEquals("place-noor", found.get(0).getGooglePlaceId());
        // A Google result carries its place id and keeps id 0.
        assertEquals(0, found.get(0).getId());
        found.clear();
        controller.searchGoogleMosquesByQuery(context, "aqsa", cairo, null, callBack);
        ApiTestServer.await(() -> found.size() > 0 || failure[0] != null);
        assertEquals("Al Aqsa", found.get(0).getName());
    }

    @Test
    public void errorsReachOnFailure() throws Exception {
        ApiTestServer.Answer unknown = new ApiTestServer.Answer();
        // An unknown mosque id reaches onFailure with no result, unlike the activity details call,
        // which succeeds with null.
        controller.getMosqueDetails(context, 999, 1, unknown);
        assertNull(unknown.await().result);
        assertNotNull(unknown.error);

        // The server is restarted before any assertion so that a failure here cannot leave later
        // tests without it.
        ApiTestServer.server.stop();
        ApiTestServer.Answer offline = new ApiTestServer.Answer();
        controller.loadMyMosques(context, 1, 1, offline);
        offline.await();
        ApiTestServer.server.start();
        assertNull(offline.result);
        assertNotNull(offline.error);

        // isValidMinutes is expected to accept digits only, and isValidQuery to reject text that
        // is only spaces.
        assertTrue(controller.isValidMinutes("15"));
        assertFalse(controller.isValidMinutes("1a"));
        assertFalse(controller.isValidQuery("  "));
    }
}
