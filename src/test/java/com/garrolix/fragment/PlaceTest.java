/*
 * Robolectric tests that drive the post editor's place picker inside a started main activity. A
 * post fragment is added, and a click on its place text opens the search screen. Rows, buttons,
 * dialogs and the two map screens are then clicked until the chosen place lands back in the post
 * fragment's private place field. Location comes from the shadow location manager: openSearch can
 * seed a GPS last-known fix at LAT/LNG, and one test pushes a live fix later. After each click
 * that posts work, the main looper is idled or a condition is awaited before the screen is read.
 */
package com.garrolix.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.LocationEntry;
import com.garrolix.net2.LocationApi;
import com.garrolix.util.LocationTracker;
import com.garrolix.util.MapManager;
import com.garrolix.util.Navigator;
import com.garrolix.view.LoadingDialog;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post editor's place: place search, nearby places, custom places picked on either map. */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest {
    private static final double LAT = 39.9035, LNG = 116.3975; // by Tian'anmen Square
    private DDMainActivity activity;
    private DDPostFragment post;
    /**
     * The Robolectric shadow of the app's LocationManager, kept so a test can feed a live fix
     * after setUp.
     */
    private ShadowLocationManager locations;

    @Before
    public void setUp() throws Exception {
        // Runs before startMain, and the permissions and GPS provider are set up before it too, so
        // the activity starts with location already granted and enabled.
        TestSupport.reset(LocationTracker.class, "instance");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Every test then works on this one activity, and the fragment on top of its stack is read
        // through top().
        activity = TestSupport.startMain();
    }

    @Test
    public void keywordFindsPlaces() {
        // The keyword "Beijing" plus the seeded fix gives a nearby list with exactly one result.
        SearchFragment search = openSearch("Beijing", true);
        TestSupport.waitFor("the nearby list", () -> search.adapter.getCount() == 1);
        ((EditText) search.getView().findViewById(R.id.ddsearchplace_searchinput)).setText("Bund");
        search.getView().findViewById(R.id.ddsearchplace_search_button).performClick();
        // After the search the list holds only the keyword hits, so checking both the count and
        // the first name tells it apart from the earlier nearby list.
        TestSupport.waitFor("the found places", () -> search.adapter.getCount() == 1
                && "Bund".equals(search.adapter.getItemAt(0).getName()));
        // Search results carry no header row, so adapter position 0 is also child 0 of the list.
        assertEquals(0, rows(search).getHeaderViewsCount());
        assertEquals("创建地点：Bund", text(search.getView(), R.id.ddsearchplace_searchresult_text));
        assertTrue(text(row(search, 0), R.id.t2).contains("Zhongshan East 1st Road"));
        // The click only posts the selection, so the looper is idled before the post fragment and
        // its place field are read.
        rows(search).performItemClick(row(search, 0), 0, 0);
        shadowOf(getMainLooper()).idle();
        assertEquals("Shanghai", place().getCity());
        assertEquals("Bund", text(post.getView(), R.id.post_place_text));
        // The search screen has popped and the post fragment is back on top.
        assertSame(post, top());
    }

    @Test
    public void nearbyListsPlacesAroundTheLocation() {
        SearchFragment search = openSearch("Beijing", true);
        TestSupport.waitFor("the nearby list", () -> search.adapter.getCount() > 0);
        assertEquals(1, search.adapter.getCount()); // Wangfujing is 1.5 km away, out of the 500 m
        // Nearby results sit below a single header row, so the first place is list position 1 even
        // though the adapter count is 1.
        assertEquals("Tian'anmen Square", text(row(search, 1), R.id.t1));
        rows(search).performItemClick(row(search, 1), 1, 0);
        TestSupport.waitFor("the resolved place", () -> top() == post);
        assertEquals("Beijing", place().getCity());
        assertEquals("Tian'anmen Square", text(post.getView(), R.id.post_place_text));
    }

    @Test
    public void baiduMapPickReturnsTheMapCentre() {
        // openCreate has already clicked the detail input, which shows the dialog for choosing a
        // map.
        DDCreateLocationFragment create = openCreate();
        chooseMap("国内地图");
        DDMapView map = (DDMapView) top();
        // The map opens on the seeded fix, shown as latitude, a space, then longitude: "39.9035
        // 116.3975".
        assertEquals(LAT + " " + LNG, text(map.getView(), R.id.dd_map_gps_number));
        LatLng bund = new LatLng(31.2461, 121.4970);
        // Moving the camera to the Bund makes the OK button return that centre instead of the
        // starting fix.
        map.mDdMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(bund));
        map.getView().findViewById(R.id.dd_common_ok_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Java's double-to-string drops the trailing zero, so 121.4970 reads as "121.497".
        assertEquals("31.2461,121.497", text(create.getView(), R.id.dd_create_location_detail_input));
        finishCreate(create);
        // The stored place holds the converted coordinate rather than the raw map centre, so the
        // expected value is computed with the same converter and compared within 1e-9.
        LatLng gcj = MapManager.getInstance(activity).toGcjCoordinate(bund);
        assertEquals(gcj.latitude, place().getLatLng().latitude, 1e-9);
        assertEquals(gcj.longitude, place().getLatLng().longitude, 1e-9);
        assertEquals("Shanghai", place().getCity());
        // The location text comes from the address prefilled by openCreate plus the "north gate"
        // description typed in finishCreate, while the city follows the picked point.
        assertEquals("DongchengDistrict,Beijing(north gate)", place().getLocation());
    }

    @Test
    public void hereMapPickReturnsTheMapCentre() {
        DDCreateLocationFragment create = openCreate();
        chooseMap("国外地图");
        DDHereMapView map = (DDHereMapView) top();
        assertEquals(LAT + " " + LNG, text(map.getView(), R.id.dd_map_gps_number));
        // Unlike the other map, centring here updates the coordinate label at once, with no looper
        // idle in between.
        map.map.setCenter(new GeoCoordinate(48.8584, 2.2945), Map.Animation.NONE);
        assertEquals("48.8584 2.2945", text(map.getView(), R.id.dd_map_gps_number));
        map.getView().findViewById(R.id.dd_common_ok_btn).performClick();
        shadowOf(getMainLooper()).idle();
        finishCreate(create);
        // Tolerance 0: this map's centre is stored exactly as set, with no coordinate conversion.
        assertEquals(48.8584, place().getLatLng().latitude, 0);
        assertEquals(2.2945, place().getLatLng().longitude, 0);
        assertEquals("Paris", place().getCity());
    }

    @Test
    public void emptyKeywordSendsNoSearch() {
        // With an empty keyword a toast appears at once and no location is recorded on the search
        // screen, even though a fix is seeded.
        SearchFragment search = openSearch("", true);
        assertEquals("keyword为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, search.location);
        search.getView().findViewById(R.id.ddsearchplace_search_button).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(loading());
        // A click with an empty input starts no spinner, and the list keeps its single header row.
        assertEquals(1, rows(search).getHeaderViewsCount());
        assertEquals(View.GONE, search.getView().findViewById(R.id.ddsearchplace_searchresult_layout).getVisibility());
    }

    @Test
    public void failedSearchHidesTheSpinner() {
        SearchFragment search = openSearch("", true);
        // A connection to port 1 on the loopback address is refused, so the search request fails
        // quickly.
        ApiUrls.baseUrl = "http://127.0.0.1:1/";
        ((EditText) search.getView().findViewById(R.id.ddsearchplace_searchinput)).setText("Bund");
        search.getView().findViewById(R.id.ddsearchplace_search_button).performClick();
        // The spinner is shown synchronously on click, before the failing request returns.
        assertTrue(loading());
        TestSupport.waitFor("the failure", () -> !loading());
        assertSame(search, top());
    }

    @Test
    public void placeWithoutCoordinatesHidesTheSpinner() {
        // No fix is seeded, so the search screen has no coordinates for the place it creates.
        SearchFragment search = openSearch("Beijing", false);
        ((EditText) search.getView().findViewById(R.id.ddsearchplace_searchinput)).setText("Bund");
        search.getView().findViewById(R.id.ddsearchplace_search_button).performClick();
        TestSupport.waitFor("the found places", () -> search.adapter.getCount() == 1);
        // The result-header layout opens the create screen prefilled with the typed keyword.
        search.getView().findViewById(R.id.ddsearchplace_searchresult_layout).performClick();
        shadowOf(getMainLooper()).idle();
        DDCreateLocationFragment create = (DDCreateLocationFragment) top();
        assertEquals("Bund", ((EditText) create.getView().findViewById(R.id.dd_create_location_place)).getText().toString());
        create.getView().findViewById(R.id.dd_common_ok_btn).performClick();
        shadowOf(getMainLooper()).idle();
        // Without coordinates, OK leaves the create screen on top and must not leave the spinner
        // showing.
        assertFalse(loading());
        assertSame(create, top());
        // The fix arrives later: the tracker runs the waiting nearby search.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        locations.simulateLocation(fix);
        TestSupport.waitFor("the nearby list", () -> search.location != null && search.adapter.getCount() == 1
                && "Tian'anmen Square".equals(search.adapter.getItemAt(0).getName()));
    }

    @Test
    public void loginStoresTheProfileRegionsPlace() {
        // A phone number and user name derived from nanoTime keep this user apart from others on
        // the shared server.
        String phone = "13" + (System.nanoTime() % 1000000000L);
        AppServer server = TestSupport.server();
        // The user's profile region is set on the server before login, so the login path is what
        // stores it locally.
        server.setCity(server.addUser("r" + System.nanoTime(), "secret1", phone), "中国 北京 东城", "1,11,1");
        Navigator.getInstance(activity).ensureLoggedIn();
        shadowOf(getMainLooper()).idle();
        top().getView().findViewById(R.id.phone_login).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) top().getView().findViewById(R.id.dd_login_text)).setText(phone);
        ((EditText) top().getView().findViewById(R.id.dd_login_password_text)).setText("secret1");
        top().getView().findViewById(R.id.dd_login_btn).performClick();
        // The region is written after the login request returns, so this waits until the location
        // API reports a stored location.
        TestSupport.waitFor("the stored region", () -> new LocationApi().isLocationEnabled());
        LocationEntry region = new LocationApi().getLocation();
        assertEquals("中国 北京 东城 ", region.getName());
        assertEquals("Dongcheng District, Beijing", region.getLocation());
        assertEquals("Beijing", region.getCity());
    }

    private SearchFragment openSearch(String keyword, boolean fix) {
        // When fix is false, no last-known location is set and the search screen starts without
        // coordinates.
        if (fix) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(LAT);
            location.setLongitude(LNG);
            // A current timestamp gives the seeded fix a recent time.
            location.setTime(System.currentTimeMillis());
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        ShareInfo2 info = new ShareInfo2();
        info.setKeyword(keyword);
        info.setTitle("Places");
        // The new post fragment is kept in the field so place() and top() comparisons can refer to
        // it later.
        post = new DDPostFragment(info, null, true);
        activity.addCommonFragment(post);
        shadowOf(getMainLooper()).idle();
        // The place text on the post screen is the entry point to the search screen, which the
        // cast below expects to be on top.
        post.getView().findViewById(R.id.post_place_text).performClick();
        shadowOf(getMainLooper()).idle();
        return (SearchFragment) top();
    }

    /** The search screen's "create" row: the current place's address prefills the form. */
    private DDCreateLocationFragment openCreate() {
        SearchFragment search = openSearch("Beijing", true);
        TestSupport.waitFor("the nearby list", () -> search.adapter.getCount() == 1);
        // With one nearby result, position 0 is the header row, the "create" row, which opens the
        // create screen.
        rows(search).performItemClick(row(search, 0), 0, 0);
        TestSupport.waitFor("the create screen", () -> top() instanceof DDCreateLocationFragment);
        DDCreateLocationFragment create = (DDCreateLocationFragment) top();
        assertEquals("Dongcheng District, Beijing", text(create.getView(), R.id.dd_create_location_place));
        assertEquals(LAT + "," + LNG, text(create.getView(), R.id.dd_create_location_detail_input));
        // Clicking the coordinate input opens the map-choice dialog that chooseMap reads.
        create.getView().findViewById(R.id.dd_create_location_detail_input).performClick();
        return create;
    }

    private void chooseMap(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has two options; the one whose text matches the label is found first, and the
        // assertion confirms the other slot holds it when option 1 does not.
        boolean first = label.equals(text(dialog.getWindow().getDecorView(), R.id.option1_text));
        assertEquals(label, text(dialog.getWindow().getDecorView(), first ? R.id.option1_text : R.id.option2_text));
        dialog.findViewById(first ? R.id.option1_layout : R.id.option2_layout).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void finishCreate(DDCreateLocationFragment create) {
        ((EditText) create.getView().findViewById(R.id.dd_create_location_description_input)).setText("north gate");
        create.getView().findViewById(R.id.dd_common_ok_btn).performClick();
        // Done only when the post fragment is back on top and its place field is filled.
        TestSupport.waitFor("the custom place", () -> top() == post && place() != null);
    }

    private LocationEntry place() {
        try {
            // The post fragment exposes no accessor for its chosen place, so the private field is
            // read by reflection; any reflection failure is rethrown unchecked.
            Field field = DDPostFragment.class.getDeclaredField("place");
            field.setAccessible(true);
            return (LocationEntry) field.get(post);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean loading() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // True only while the most recent dialog is the loading dialog and still visible; any
        // later dialog makes this false.
        return dialog instanceof LoadingDialog && dialog.isShowing();
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    private static ListView rows(SearchFragment search) {
        return (ListView) search.getView().findViewById(R.id.ddsearchplace_resultlist);
    }

    private static View row(SearchFragment search, int position) {
        ListView list = rows(search);
        // Under Robolectric the list has no layout pass of its own, so it is measured and laid out
        // at 480×800 to create its child row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Child views are indexed from the first visible position, so the adapter position is
        // shifted by it.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
