/*
 * Tests the Me area under Robolectric against a local AppServer: own posts and favourites, profile
 * editing, password change, avatar and banner upload, inbox, guides, server switching, cache
 * clearing and logout. setUp starts the main activity and registers a fresh user; each test logs
 * in through TestSupport.tryLogin. Screens are reached through openMe, openSettings and
 * openDetail, which chain clicks and idle the main looper after each. Actions by other users, such
 * as favourites, go through ScoreApi before switching logins, so this user's counters and inbox
 * have data. Results are checked in views, toasts and LevelDbStore keys, and where needed through
 * the app's APIs or files fetched from the server.
 */
package com.garrolix.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.api.ApiUrls;
import com.garrolix.net.Callback;
import com.garrolix.net2.ScoreApi;
import com.garrolix.net2.SearchApi;
import com.garrolix.net2.ShareApi;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.ResultCallback;
import com.garrolix.view.DDBetterSpinner;
import com.garrolix.view.TimePickerDialog;
import com.garrolix.view.WheelView;
import com.google.gson.JsonObject;

import config.StorageConfig;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me area against the replacement server, for a user logged in through the app's account request. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private AppServer server;
    private DDMainActivity activity;
    /**
     * A new name for each test instance, so logging in by name finds only this test's user.
     */
    private final String name = "me" + System.nanoTime();
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = TestSupport.startMain();
        uid = server.addUser(name, "secret1", "");
    }

    @Test
    public void showsOwnPostsAndFavourites() {
        // Two posts are this user's and one belongs to another user, so the posts tab must list 2
        // while the favourites tab lists only the other user's post.
        String other = server.addUser("o" + System.nanoTime(), "pw", "");
        server.addPost(uid, post("mine 1"));
        server.addPost(uid, post("mine 2"));
        String theirs = server.addPost(other, post("theirs"));
        login(name, "secret1");
        // The favourite is made before Me opens, so the counts Me loads include it.
        favourite(theirs);
        DDMeZoneFragment me = openMe();
        TestSupport.waitFor("my posts", () -> count(R.id.postlistView) == 2);
        assertEquals("2", text(me, R.id.me_tabs_post_number));
        TestSupport.waitFor("the favourite count", () -> "1".equals(text(me, R.id.me_tabs_favoritise_number)));
        click(me.getView().findViewById(R.id.me_tabs_favoritise_layout));
        TestSupport.waitFor("my favourites", () -> count(R.id.library_book) == 1);
    }

    @Test
    public void removesFavourite() {
        String other = server.addUser("o" + System.nanoTime(), "pw", "");
        String theirs = server.addPost(other, post("theirs"));
        login(name, "secret1");
        favourite(theirs);
        DDMeZoneFragment me = openMe();
        TestSupport.waitFor("the favourite count", () -> "1".equals(text(me, R.id.me_tabs_favoritise_number)));
        click(me.getView().findViewById(R.id.me_tabs_favoritise_layout));
        TestSupport.waitFor("my favourites", () -> count(R.id.library_book) == 1);
        // The row's swiped-open menu entry is found by its title. In these confirm dialogs,
        // cancel_btn is the button that carries out the action, as the waits after it show.
        menuItem(R.id.library_book, 0, activity.getString(R.string.removeFavor));
        click(dialog().findViewById(R.id.cancel_btn));
        TestSupport.waitFor("the removal", () -> count(R.id.library_book) == 0);
        assertEquals("0", text(me, R.id.me_tabs_favoritise_number));
        // The server lists it no more.
        final Object[] listed = {null};
        // Asks the server directly. A failure stores a string, which makes the cast to List below
        // fail the test.
        new SearchApi().fetchFavorites("20", "", new Callback() {
            @Override
            public void onSuccess(Object list) {
                listed[0] = list;
            }

            @Override
            public void onFailure(Object error) {
                listed[0] = "failed";
            }
        });
        TestSupport.waitFor("the favourites", () -> listed[0] != null);
        assertEquals(0, ((List<?>) listed[0]).size());
        // Pulled up on the emptied list, the load-more state ends.
        PullToRefreshLayout layout = activity.findViewById(R.id.library_pullToRefreshLayout);
        TestSupport.pull(layout, -layout.getHeight());
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void aRemovalThatFailsHidesTheLoading() {
        String other = server.addUser("o" + System.nanoTime(), "pw", "");
        String theirs = server.addPost(other, post("theirs"));
        login(name, "secret1");
        favourite(theirs);
        DDMeZoneFragment me = openMe();
        click(me.getView().findViewById(R.id.me_tabs_favoritise_layout));
        TestSupport.waitFor("my favourites", () -> count(R.id.library_book) == 1);
        // Removed meanwhile elsewhere: the server refuses the second removal.
        final int[] result = {0};
        // The favourite is removed through the API first, so the removal from the list meets a
        // server that refuses it. The test then needs only the dialog to close.
        new ScoreApi(what -> result[0] = what).removeFavorite(theirs);
        TestSupport.waitFor("the first removal", () -> result[0] != 0);
        menuItem(R.id.library_book, 0, activity.getString(R.string.removeFavor));
        click(dialog().findViewById(R.id.cancel_btn));
        TestSupport.waitFor("the answer", () -> !dialog().isShowing());
    }

    @Test
    public void pullUpAfterDeletingTheOnlyPostEnds() {
        server.addPost(uid, post("mine"));
        login(name, "secret1");
        openMe();
        TestSupport.waitFor("my post", () -> count(R.id.postlistView) == 1);
        // The row's delete entry; after the confirm, the posts list must be empty.
        menuItem(R.id.postlistView, 0, "删除");
        click(dialog().findViewById(R.id.cancel_btn));
        TestSupport.waitFor("the deletion", () -> count(R.id.postlistView) == 0);
        PullToRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        TestSupport.pull(layout, -layout.getHeight());
        assertEquals(View.GONE, layout.findViewById(R.id.loading_icon).getVisibility());
    }

    @Test
    public void editsAndSavesProfile() {
        login(name, "secret1");
        DDMeDetailFragment detail = openDetail();
        // The page fills the fields from the server when its load answers: edit after that.
        TestSupport.waitFor("the profile", () -> name.equals(text(detail, R.id.name)));
        // The name dialog's negativeButton submits the typed name.
        click(detail.getView().findViewById(R.id.name_layout));
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.input_field)).setText("Neu");
        click(input.findViewById(R.id.negativeButton));
        click(detail.getView().findViewById(R.id.sex_layout));
        Dialog gender = dialog();
        // The wheel moves one entry; the sex that is read back later comes from this choice.
        TestSupport.drag((WheelView) gender.findViewById(R.id.genders), 1);
        click(gender.findViewById(R.id.cancel_btn));
        // Birthday: January 31st of 2013, then February: the day wheel starts over at its first day.
        click(detail.getView().findViewById(R.id.day_layout));
        Dialog time = dialog();
        // Moving the year wheel 2 and the day wheel 30 gives 2013/01/31, as asserted. Moving the
        // month wheel one step to February resets the day to 01.
        TestSupport.drag((WheelView) time.findViewById(R.id.yearWheel), 2);
        TestSupport.drag((WheelView) time.findViewById(R.id.dayWheel), 30);
        assertEquals("2013/01/31", ((TimePickerDialog) time).getSelectedTime());
        TestSupport.drag((WheelView) time.findViewById(R.id.monthWheel), 1);
        assertEquals("2013/02/01", ((TimePickerDialog) time).getSelectedTime());
        // A drag of 40 runs past February's end, and the day stays at 28: 2013 is not a leap year.
        TestSupport.drag((WheelView) time.findViewById(R.id.dayWheel), 40);
        click(time.findViewById(R.id.cancel_btn));
        assertEquals("2013/02/28", text(detail, R.id.day));
        // City: confirmed with nothing picked, it is empty.
        click(detail.getView().findViewById(R.id.city_layout));
        // The city dialog confirmed with nothing picked leaves the field empty.
        click(dialog().findViewById(R.id.negativeButton));
        assertEquals("", text(detail, R.id.city));
        // A Shanghai district first; picking Beijing then lists Beijing's districts.
        click(detail.getView().findViewById(R.id.city_layout));
        Dialog city = dialog();
        // Each pick narrows the next drop-down. Picking Beijing after a Shanghai district must
        // give Beijing's list, or the pick of 海淀 finds nothing.
        pick(city, R.id.locationpicker_country, "中国");
        pick(city, R.id.locationpicker_state, "上海");
        pick(city, R.id.locationpicker_city, "徐汇");
        pick(city, R.id.locationpicker_state, "北京");
        pick(city, R.id.locationpicker_city, "海淀");
        click(city.findViewById(R.id.negativeButton));
        // The shown city joins country, state and city with a space after each, trailing space
        // included.
        assertEquals("中国 北京 海淀 ", text(detail, R.id.city));
        click(detail.getView().findViewById(R.id.save));
        TestSupport.waitFor("the save", () -> "修改信息成功~".equals(ShadowToast.getTextOfLatestToast()));
        // Read back: the page loads sex from the server and the name that the login stores
        // (by uid: the name is the new one now).
        activity.removeAllCommonFragment();
        login(uid, "secret1");
        DDMeDetailFragment again = openDetail();
        // Both values come from the reload, so the test waits for both before reading the rest.
        TestSupport.waitFor("the stored profile", () -> "女".equals(text(again, R.id.sex))
                && "Neu".equals(text(again, R.id.name)));
        assertEquals("2013/02/28", text(again, R.id.day));
        assertEquals("中国 北京 海淀 ", text(again, R.id.city));
    }

    @Test
    public void renamingKeepsTheStoredCity() {
        // The city is stored on the server with a name string and a code string, so the page loads
        // a city the user never picked.
        server.setCity(uid, "中国 北京 东城", "1,11,1");
        login(name, "secret1");
        DDMeDetailFragment detail = openDetail();
        TestSupport.waitFor("the profile", () -> name.equals(text(detail, R.id.name)));
        String city = text(detail, R.id.city);
        click(detail.getView().findViewById(R.id.name_layout));
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.input_field)).setText("Neu");
        click(input.findViewById(R.id.negativeButton));
        click(detail.getView().findViewById(R.id.save));
        TestSupport.waitFor("the save", () -> "修改信息成功~".equals(ShadowToast.getTextOfLatestToast()));
        activity.removeAllCommonFragment();
        login(uid, "secret1");
        DDMeDetailFragment again = openDetail();
        TestSupport.waitFor("the stored profile", () -> "Neu".equals(text(again, R.id.name)));
        // The city shown before the rename must be the stored one, and it must come back unchanged
        // after saving.
        assertTrue(city.startsWith("中国 北京"));
        assertEquals(city, text(again, R.id.city));
    }

    @Test
    public void changesPasswordAndLogsInWithIt() {
        login(name, "secret1");
        // The change goes through the settings dialog. After logging out, only the new password
        // may log in.
        changePassword("secret1", "secret2");
        TestSupport.waitFor("the change", () -> "修改成功~".equals(ShadowToast.getTextOfLatestToast()));
        logoutRequest();
        assertFalse(TestSupport.tryLogin(activity, name, "secret1"));
        assertTrue(TestSupport.tryLogin(activity, name, "secret2"));
    }

    @Test
    public void refusesWrongOldPassword() {
        login(name, "secret1");
        // The wrong-password toast is already there after the click's idle, so there is no wait.
        // The old password must still work afterwards.
        changePassword("wrong", "secret2");
        assertEquals("输入不合法,旧密码错误", ShadowToast.getTextOfLatestToast());
        logoutRequest();
        assertTrue(TestSupport.tryLogin(activity, name, "secret1"));
    }

    @Test
    public void uploadsAvatar() throws Exception {
        login(name, "secret1");
        DDMeZoneSettingFragment settings = openSettings();
        // option2 picks from the gallery. The app then starts activities for results, which
        // answer() replies to in order.
        click(settings.getView().findViewById(R.id.icon_layout));
        click(dialog().findViewById(R.id.option2_layout));
        File picked = new File(StorageConfig.cacheDir, "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first answer returns the picked file's URI. The second returns a 30 by 30 bitmap
        // under "data", as a crop step would.
        answer(new Intent().setData(Uri.fromFile(picked)));
        answer(new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor("the avatar", () -> "修改头像成功~".equals(ShadowToast.getTextOfLatestToast()));
        // The upload stores the server's file key under "userPhoto".
        String key = LevelDbStore.getString("userPhoto");
        assertFalse(TextUtils.isEmpty(key));
        // Fetches the stored avatar from the server's /file/ path, so its size can be compared
        // with what Me shows.
        Bitmap stored = BitmapFactory.decodeStream(new URL("http://127.0.0.1:" + server.port() + "/file/" + key).openStream());
        // Me opened again shows the avatar that the server keeps.
        top().finish();
        ImageView icon = openMe().getView().findViewById(R.id.me_user_photo_layout);
        TestSupport.waitFor("the avatar", () -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(stored.getWidth(), ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals(stored.getHeight(), ((BitmapDrawable) icon.getDrawable()).getBitmap().getHeight());
        // The login answer carries the photo the server keeps.
        LevelDbStore.putStringValue("userPhoto", "");
        login(name, "secret1");
        assertEquals(key, LevelDbStore.getString("userPhoto"));
    }

    @Test
    public void uploadsBanner() throws Exception {
        login(name, "secret1");
        click(openSettings().getView().findViewById(R.id.dd_me_set_banner));
        click(dialog().findViewById(R.id.option2_layout));
        File picked = new File(StorageConfig.cacheDir, "banner.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One answer is enough here: the banner takes the picked file with no crop step.
        answer(new Intent().setData(Uri.fromFile(picked)));
        TestSupport.waitFor("the banner", () -> "修改背景成功~".equals(ShadowToast.getTextOfLatestToast()));
        String key = LevelDbStore.getString("userBanner");
        assertFalse(TextUtils.isEmpty(key));
        // The login answer carries the banner the server keeps.
        LevelDbStore.putStringValue("userBanner", "");
        login(name, "secret1");
        assertEquals(key, LevelDbStore.getString("userBanner"));
    }

    @Test
    public void anInboxRowKeepsTheSendersNameInThePostsTitle() {
        // The post's title contains the sender's name, and the inbox row must still show the whole
        // title between # signs.
        String fan = "f" + System.nanoTime();
        server.addUser(fan, "pw", "");
        String post = server.addPost(uid, post(fan + " tour"));
        login(fan, "pw");
        favourite(post);
        logoutRequest();
        login(name, "secret1");
        click(openSettings().getView().findViewById(R.id.dd_me_email_layout));
        TestSupport.waitFor("the inbox", () -> count(top(), R.id.dd_email_list_view) == 1);
        ListView list = top().getView().findViewById(R.id.dd_email_list_view);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.dd_email_content)).getText().toString().contains("#" + fan + " tour#"));
    }

    @Test
    public void readsAndDeletesInboxItems() throws Exception {
        String fan = "f" + System.nanoTime();
        server.addUser(fan, "pw", "");
        String first = server.addPost(uid, post("first"));
        String second = server.addPost(uid, post("second"));
        login(fan, "pw");
        favourite(first);
        favourite(second);
        logoutRequest();
        login(name, "secret1");
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.dd_me_email_layout));
        assertTrue(top() instanceof DDEmailFragment);
        TestSupport.waitFor("the inbox", () -> count(top(), R.id.dd_email_list_view) == 2);
        // Newest first; the second row is the first favourite. Deleting it leaves the other one.
        menuItem(top(), R.id.dd_email_list_view, 1, "删除");
        click(dialog().findViewById(R.id.cancel_btn));
        assertEquals(1, count(top(), R.id.dd_email_list_view));
        // The inbox is kept in LevelDbStore under "emailList" as a JSON array. The one item left
        // must belong to the second post.
        JSONArray kept = new JSONArray(LevelDbStore.getString("emailList"));
        assertEquals(1, kept.length());
        assertEquals(second, kept.getJSONObject(0).getString("belongtoid"));
        // Read: the server lists nothing new any more, so reopening shows the one kept item.
        activity.removeAllCommonFragment();
        click(openSettings().getView().findViewById(R.id.dd_me_email_layout));
        TestSupport.waitFor("the reloaded inbox", () -> count(top(), R.id.dd_email_list_view) > 0);
        assertEquals(1, count(top(), R.id.dd_email_list_view));
        // Emptied.
        click(top().getView().findViewById(R.id.dd_common_clear));
        click(dialog().findViewById(R.id.cancel_btn));
        assertEquals(0, count(top(), R.id.dd_email_list_view));
        assertTrue(TextUtils.isEmpty(LevelDbStore.getString("emailList")));
    }

    @Test
    public void showsUserGuide() {
        login(name, "secret1");
        click(openSettings().getView().findViewById(R.id.dd_new_help));
        assertTrue(top() instanceof DDUserGuideFragment);
        // The guide button shows a pager with two pages.
        click(top().getView().findViewById(R.id.dd_detail_guide));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) activity.findViewById(R.id.guide_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void userNotePlaysByItselfAndCloses() {
        login(name, "secret1");
        click(openSettings().getView().findViewById(R.id.dd_user_note_layout));
        assertTrue(top() instanceof GuideFragment);
        ViewGroup dots = (ViewGroup) top().getView().findViewById(R.id.vg_dots);
        assertEquals(4, dots.getChildCount());
        // It turns to the next page by itself, and the dots follow.
        shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) top().getView().findViewById(R.id.vp_circle);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.dd_dot_focus, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        View next = top().getView().findViewById(R.id.guide_next_button);
        // The pager is on page 1 after turning by itself. Two clicks bring it to page 3, the last
        // of four dots, where the button shows the skip text; one more click closes the guide back
        // to Me.
        click(next);
        click(next);
        assertEquals(activity.getString(R.string.guide_skip), ((TextView) next).getText().toString());
        click(next);
        assertTrue(top() instanceof DDMeZoneFragment);
    }

    @Test
    public void showsContactAndAboutPages() {
        login(name, "secret1");
        click(openSettings().getView().findViewById(R.id.contract_us));
        assertTrue(top() instanceof ContactFragment);
        WebView contact = (WebView) top().getView().findViewById(R.id.contact_webview);
        assertEquals("http://contact.example/contract", shadowOf(contact).getLastLoadedUrl());
        click(top().getView().findViewById(R.id.title_back_button));
        click(openSettings().getView().findViewById(R.id.about_us));
        assertTrue(top() instanceof AboutFragment);
        WebView about = (WebView) top().getView().findViewById(R.id.about_webview);
        assertEquals("http://links.example/about", shadowOf(about).getLastLoadedUrl());
    }

    @Test
    public void switchesServer() throws Exception {
        // Port 0 lets the second server take any free port.
        AppServer other = AppServer.start(0);
        try {
            other.addUser("elsewhere", "pw2", "");
            login(name, "secret1");
            DDMeZoneSettingFragment settings = openSettings();
            View header = settings.getView().findViewById(R.id.dd_me_zone_general_setting_text);
            // Ten taps 100 ms apart on the settings header open the server settings page.
            for (int i = 0; i < 10; i++) {
                click(header);
                shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            }
            assertTrue(top() instanceof ServerSettingFragment);
            assertEquals("版本号: 1.0", ((TextView) top().getView().findViewById(R.id.server_setting_text_3)).getText().toString());
            // The listed servers: the second one, picked on the wheel.
            click(top().getView().findViewById(R.id.server_url_text));
            // The wheel picks the second listed server. Confirming stores it as "serverip" and
            // rebuilds the login URL from it plus "auth/login".
            TestSupport.drag((WheelView) dialog().findViewById(R.id.servers), 1);
            click(dialog().findViewById(R.id.ok_btn));
            assertEquals("http://api1.service.example/", LevelDbStore.getString("serverip"));
            assertEquals("http://api1.service.example/auth/login", ApiUrls.loginUrl);
            // Or one typed in.
            String url = "http://127.0.0.1:" + other.port() + "/";
            ((EditText) top().getView().findViewById(R.id.server_url_input)).setText(url);
            click(top().getView().findViewById(R.id.confirm_button));
            assertEquals(url, LevelDbStore.getString("serverip"));
            assertEquals(url + "auth/login", ApiUrls.loginUrl);
            // Only the other server knows this user.
            assertTrue(TestSupport.tryLogin(activity, "elsewhere", "pw2"));
        } finally {
            // The second server is stopped, and TestSupport.server() runs again, as in setUp, for
            // the tests that follow.
            other.stop();
            TestSupport.server();
        }
    }

    @Test
    public void clearsCache() throws Exception {
        login(name, "secret1");
        File cached = new File(StorageConfig.cacheDir, "cached-image");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // A 4096-byte file in the cache directory; after clearing, it must be gone and the
            // size label must read "0M".
            out.write(new byte[4096]);
        }
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.clean_cache));
        click(dialog().findViewById(R.id.cancel_btn));
        assertFalse(cached.exists());
        assertEquals("0M", text(settings, R.id.cache_siez_label));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsOut() {
        login(name, "secret1");
        DDMeZoneSettingFragment settings = openSettings();
        // Logging out must open the login page, clear the token, and leave only one fragment in
        // the activity's list.
        click(settings.getView().findViewById(R.id.logout_layout));
        click(dialog().findViewById(R.id.cancel_btn));
        TestSupport.waitFor("the login page", () -> top() instanceof DDLoginFragment);
        assertTrue(TextUtils.isEmpty(new UserInfoApi().getToken()));
        assertEquals(1, activity.getFragmentList().size());
    }

    private static JsonObject post(String title) {
        JsonObject fields = new JsonObject();
        fields.addProperty("title", title);
        fields.addProperty("description", "text of " + title);
        return fields;
    }

    private void login(String who, String password) {
        // tryLogin reports success; a failed login fails the test here.
        assertTrue(TestSupport.tryLogin(activity, who, password));
    }

    private void logoutRequest() {
        // The logout callback sets the flag, and the wait ends only after it has run.
        final boolean[] done = {false};
        new ShareApi(() -> done[0] = true).logout(activity);
        TestSupport.waitFor("the logout", () -> done[0]);
    }

    private void favourite(String widgetId) {
        // Stays 0 until the callback runs, so any answer ends the wait, whether success or
        // failure.
        final int[] result = {0};
        new ScoreApi(new ResultCallback() {
            @Override
            public void onResult(int what) {
                result[0] = what;
            }
        }).addFavorite(widgetId);
        TestSupport.waitFor("the favourite", () -> result[0] != 0);
    }

    /** The slide-up menu's "Me" entry. */
    private DDMeZoneFragment openMe() {
        click(activity.findViewById(R.id.sliding_menu_handle));
        click(activity.findViewById(R.id.sidingmenu_me_btn));
        assertTrue(top() instanceof DDMeZoneFragment);
        return (DDMeZoneFragment) top();
    }

    private DDMeZoneSettingFragment openSettings() {
        DDMeZoneFragment me = openMe();
        click(me.getView().findViewById(R.id.me_tabs_setting_layout));
        // The settings page lives in the me_tabs_ly container of the platform FragmentManager, not
        // on the app's fragment stack, which is why text() has an android.app.Fragment overload.
        return (DDMeZoneSettingFragment) activity.getFragmentManager().findFragmentById(R.id.me_tabs_ly);
    }

    private DDMeDetailFragment openDetail() {
        click(openSettings().getView().findViewById(R.id.profile));
        assertTrue(top() instanceof DDMeDetailFragment);
        return (DDMeDetailFragment) top();
    }

    private void changePassword(String old, String fresh) {
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.password));
        // The dialog has three fields, and the confirm field gets the same new password.
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.old_password)).setText(old);
        ((EditText) dialog.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(fresh);
        click(dialog.findViewById(R.id.ok_btn));
    }

    /** Answers the activity that the screen started last for a result (gallery, crop). */
    private void answer(Intent data) {
        // Each call takes the next activity started for a result and answers it with RESULT_OK and
        // this data. Two calls answer two starts in order.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        shadowOf(getMainLooper()).idle();
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private int count(int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        // Returns -1 while the list or its adapter is missing, so a wait for a count of 0 cannot
        // pass before the list exists.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private int count(BaseFragment fragment, int listId) {
        ListView list = (ListView) fragment.getView().findViewById(listId);
        // Unlike the overload above, this one expects the list to be in the fragment's view.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Taps the swiped-open menu item with this title on row position. */
    private void menuItem(int listId, int position, String title) {
        menuItem((ListView) activity.findViewById(listId), position, title);
    }

    private void menuItem(BaseFragment fragment, int listId, int position, String title) {
        menuItem((ListView) fragment.getView().findViewById(listId), position, title);
    }

    private void menuItem(ListView list, int position, String title) {
        // Builds a new row view and clicks the view with the exact title. If no view matches, find
        // returns null and the click throws.
        View row = list.getAdapter().getView(position, null, list);
        click(find((ViewGroup) row, title));
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the title.
     */
    private static View find(ViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && title.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String text(BaseFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps a drop-down of the location picker and picks the entry with this name. */
    private static void pick(Dialog dialog, int spinnerId, String name) {
        DDBetterSpinner spinner = (DDBetterSpinner) dialog.findViewById(spinnerId);
        // A down then an up at the same point, 10 ms apart, act as a tap that must open the
        // spinner's popup.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(getMainLooper()).idle();
        assertTrue(spinner.isPopupShowing());
        // Compares each adapter item with the name and clicks every index that matches in the
        // latest list popup.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(i);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void click(View view) {
        // Idling after the click lets the click's posted work, such as dialogs and fragment
        // changes, finish before the caller checks anything.
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
