/*
 * Robolectric tests of writing posts: setUp adds a category with two tags and a user to the test
 * server, starts the main activity and logs in through the login screen that ensureLoggedIn opens.
 * Tests fill the editor by view id, slide the price seek bar, preview and publish, or save a
 * draft. They then check what the server stored through direct Volley requests (feedPost, detail)
 * and plain HTTP reads of uploaded files, so a result counts only once the server has it. Every
 * click idles the main looper, and work that waits on the network uses TestSupport.waitFor.
 */
package com.garrolix.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.WidgetDetailRequest;
import com.app.request.WidgetListRequest;
import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Album;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDPostSeekBarView;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Composing, publishing and drafting a post against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    private AppServer server;
    private DDMainActivity activity;
    /**
     * The nanoTime suffixes keep names distinct, so feedPost can find this test's post by its
     * title.
     */
    private final String name = "c" + System.nanoTime();
    private final String category = "cat" + System.nanoTime();
    private String uid;
    private String categoryId;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        categoryId = server.addCategory(category, "food", "火锅", "烧烤");
        uid = server.addUser(name, "secret1", null);
        activity = TestSupport.startMain();
        // false means no user is logged in, and the login screen is opened, which the next lines
        // fill in.
        assertFalse(Navigator.getInstance(activity).ensureLoggedIn());
        shadowOf(getMainLooper()).idle();
        type(R.id.dd_login_text, name);
        type(R.id.dd_login_password_text, "secret1");
        click(R.id.btn_login);
        // Login is done once a token is stored and the login screen has left the fragment list.
        TestSupport.waitFor("the login", () -> !TextUtils.isEmpty(new UserInfoApi().getToken())
                && activity.getFragmentList().isEmpty());
    }

    @Test
    public void publishesPostWithTwoPhotos() throws Exception {
        TestSupport.openEditor(activity, category);
        ArrayList<ConfigInfo> photos = new ArrayList<>();
        photos.add(photo("p1", Color.RED));
        photos.add(photo("p2", Color.BLUE));
        // The add button's tag tells which editor the Album event is for; posting it hands the two
        // photos to that editor.
        String tag = (String) top().getView().findViewById(R.id.addbutton).getTag();
        EventBus.getDefault().post(new Album(tag, photos));
        type(R.id.post_title_edit, "Hotpot " + name);
        type(R.id.post_content_edit, "Spicy");
        type(R.id.post_tags_edit, "火锅,");
        // Slides the price to its last step, which the server stores as "500", as checked at the
        // end.
        lastStep();
        click(R.id.post_preview_btn);
        assertTrue(top() instanceof DDPreviewItem);
        click(R.id.dd_post_button);
        TestSupport.waitFor("the publishing", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // Publishing closes both the editor and the preview.
        assertTrue(activity.getFragmentList().isEmpty());

        // Uploading writes each photo's server key back into its ConfigInfo, and the keys differ
        // because the bitmaps differ.
        String key1 = photos.get(0).getEndpoint();
        String key2 = photos.get(1).getEndpoint();
        assertFalse(TextUtils.isEmpty(key1));
        assertNotEquals(key1, key2);
        assertTrue(uploaded(key1) > 0 && uploaded(key2) > 0);
        // The feed row carries the title in its address, the first photo's key as its image, the
        // author id in district and the post id as its detail url.
        PlaceInfo2 listed = feedPost("Hotpot " + name);
        assertEquals(key1, listed.getImageUrl());
        assertEquals(uid, listed.getDistrict());
        PlaceInfo2 stored = detail(listed.getDetailUrl());
        HashMap<String, Object> rows = stored.getExtras();
        assertEquals(key1, ((HashMap<String, Object>) rows.get("row1")).get("photo"));
        assertEquals(key2, ((HashMap<String, Object>) rows.get("row2")).get("photo"));
        assertEquals("500", stored.getPostalCode());
    }

    @Test
    public void editsOwnPostFromMePosts() {
        // A stored post with one described photo row and a per-head price of 200, as the editor
        // will load it.
        JsonObject row = new JsonObject();
        row.addProperty("key", "row1");
        row.addProperty("description", "pot");
        row.addProperty("photo", "k" + name);
        JsonObject rows = new JsonObject();
        rows.add("row1", row);
        JsonObject excontent = new JsonObject();
        excontent.add("descriptions", rows);
        excontent.addProperty("singlepay", "200");
        JsonObject fields = new JsonObject();
        fields.addProperty("title", "Old " + name);
        fields.addProperty("categoryid", categoryId);
        fields.add("excontent", excontent);
        String id = server.addPost(uid, fields);

        activity.addCommonFragment(new DDMeZoneFragment());
        shadowOf(getMainLooper()).idle();
        ListView mine = (ListView) activity.findViewById(R.id.postlistView);
        TestSupport.waitFor("my posts", () -> mine.getAdapter() != null && mine.getAdapter().getCount() > 0);
        // Without a measure and layout the list has no sized rows, and the drag below would touch
        // nothing.
        mine.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mine.layout(0, 0, 480, 800);
        // A leftward drag across the first row at y 10, from x 400 to 100, after which that row
        // holds the button whose text is searched for below.
        for (int[] at : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            mine.onTouchEvent(MotionEvent.obtain(0, 0, at[0], at[1], 10, 0));
        }
        ArrayList<View> edit = new ArrayList<>();
        mine.getChildAt(0).findViewsWithText(edit, "编辑", View.FIND_VIEWS_WITH_TEXT);
        edit.get(0).performClick();
        TestSupport.waitFor("the editor", () -> top() instanceof DDPostFragment);
        assertEquals("Old " + name, ((EditText) top().getView().findViewById(R.id.post_title_edit)).getText().toString());
        type(R.id.post_title_edit, "New " + name);
        // Drawing lets the seek bar take its step from the loaded progress, so publishing sends
        // back 200 and not a default.
        draw();
        click(R.id.post_preview_btn);
        click(R.id.dd_post_button);
        TestSupport.waitFor("the publishing", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        PlaceInfo2 listed = feedPost("New " + name);
        // An edit keeps the post id rather than adding a new post.
        assertEquals(id, listed.getDetailUrl());
        assertEquals("k" + name, ((HashMap<String, Object>) detail(id).getExtras().get("row1")).get("photo"));
        // The amount that was not touched.
        assertEquals("200", detail(id).getPostalCode());
    }

    @Test
    public void savesListsAndDeletesDraft() {
        TestSupport.openEditor(activity, category);
        type(R.id.post_title_edit, "Draft " + name);
        lastStep();
        click(R.id.post_draft_btn);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());
        // The saved-draft count is kept in LevelDbStore under "draftnumber".
        assertEquals(1, LevelDbStore.getInt("draftnumber"));

        DDMeZoneFragment me = new DDMeZoneFragment();
        activity.addCommonFragment(me);
        shadowOf(getMainLooper()).idle();
        // The footprint tab puts the draft list into me_tabs_ly, where it is looked up below.
        me.footprintTabClick();
        shadowOf(getMainLooper()).idle();
        DraftFragment drafts = (DraftFragment) activity.getFragmentManager().findFragmentById(R.id.me_tabs_ly);
        ListView list = (ListView) drafts.getView().findViewById(R.id.draft_list);
        // measure(0, 0) passes UNSPECIFIED specs for both sizes.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Draft " + name, ((android.widget.TextView) row.findViewById(R.id.draft_title)).getText().toString());
        // Opened again, the draft keeps its amount.
        list.performItemClick(row, 0, 0);
        shadowOf(getMainLooper()).idle();
        draw();
        // 500 matches the last step chosen before the draft was saved.
        assertEquals(500, ((DDPostSeekBarView) ((ViewGroup) top().getView().findViewById(R.id.post_seekbar_layout)).getChildAt(0)).getSelectFraction());
        // The reopened editor is closed before the draft is deleted.
        top().finish();
        shadowOf(getMainLooper()).idle();

        // The row view comes from the adapter, and its delete button empties both the list and the
        // stored count.
        row.findViewById(R.id.draft_delete).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, LevelDbStore.getInt("draftnumber"));
    }

    @Test
    public void previewsPostComesBackAfterRecreation() {
        TestSupport.openEditor(activity, category);
        type(R.id.post_title_edit, "Hotpot " + name);
        click(R.id.post_preview_btn);
        // A tap on the preview's page, as its script reports it.
        WebView page = top().getView().findViewById(R.id.post_preview_content_web);
        ((DDPreviewItem.JsInteration) shadowOf(page).getJavascriptInterface("body")).onBodyClick("0");
        shadowOf(getMainLooper()).idle();

        // After the activity is rebuilt, the detail fragment must come back with its title and the
        // HTML it loaded.
        activity = TestSupport.recreateMain();
        View detail = TestSupport.restored(activity, PostDetailFragment.class).getView();
        assertEquals("Hotpot " + name, ((TextView) detail.findViewById(R.id.common_title)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains(name));
    }

    /**
     * Writes a 40×30 PNG of one colour into the files dir and describes it as the editor's picker
     * would: a unique id in appSecret, the file path in token and a label in region.
     */
    private ConfigInfo photo(String id, int color) throws Exception {
        File file = new File(activity.getFilesDir(), id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color); // two pictures: the same one would be stored under one key
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ConfigInfo photo = new ConfigInfo();
        photo.setAppSecret(id + System.nanoTime());
        photo.setToken(file.getPath());
        photo.setRegion("photo " + id);
        return photo;
    }

    /**
     * Returns the size of the file stored under key, read from the server's /file/ path, or 0 when
     * the response is not 200.
     */
    private int uploaded(String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/file/" + key).openConnection();
        try (InputStream in = c.getInputStream()) {
            return c.getResponseCode() == 200 ? in.readAllBytes().length : 0;
        }
    }

    /**
     * Asks for up to 20 feed posts and collects those whose address equals title, then appends
     * null as an end marker; an error appends only null. found.get(0) is thus the first match, or
     * null when there is none, so [null] fails the assert.
     */
    private PlaceInfo2 feedPost(String title) {
        final List<PlaceInfo2> found = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", "20");
        VolleyManager.getInstance().addRequest(new WidgetListRequest(params, new Response.Listener<ArrayList<PlaceInfo2>>() {
            @Override
            public void onResponse(ArrayList<PlaceInfo2> response) {
                for (PlaceInfo2 p : response) {
                    if (title.equals(p.getAddress())) {
                        found.add(p);
                    }
                }
                found.add(null);
            }
        }, (VolleyError error) -> found.add(null)));
        TestSupport.waitFor("the feed", () -> !found.isEmpty());
        assertNotNull("the feed lists the post", found.get(0));
        return found.get(0);
    }

    /**
     * Fetches one post by id, passed as a JSON string in the "json" parameter; null stands for an
     * error and fails the assert.
     */
    private PlaceInfo2 detail(String id) {
        final List<PlaceInfo2> found = new ArrayList<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("json", "{\"id\":\"" + id + "\"}");
        VolleyManager.getInstance().addRequest(new WidgetDetailRequest(params, found::add, error -> found.add(null)));
        TestSupport.waitFor("the post", () -> !found.isEmpty());
        assertNotNull(found.get(0));
        return found.get(0);
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    /** The price per head: the seek bar slid to its last step. */
    private void lastStep() {
        // Press at x 5, drag to the last pixel, release there, with event times 0, 10 and 20 ms.
        View seekBar = top().getView().findViewById(R.id.fa_seekbar);
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, seekBar.getWidth() - 1, 10, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, seekBar.getWidth() - 1, 10, 0));
    }

    /** The editor as the screen draws it (the seek bar takes its step from its progress then). */
    private void draw() {
        View view = top().getView();
        // The same 480×800 size as the list in editsOwnPostFromMePosts.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
    }

    /**
     * setText fills the field at once, with no key events.
     */
    private void type(int id, String text) {
        ((EditText) top().getView().findViewById(id)).setText(text);
    }

    /**
     * Idling runs the work the click posted before the caller looks at top() again.
     */
    private void click(int id) {
        top().getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
