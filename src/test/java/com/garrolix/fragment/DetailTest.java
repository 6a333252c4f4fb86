/*
 * Drives the post detail screen under Robolectric against a local AppServer. setUp seeds a user, a
 * category and a post that holds one uploaded photo, logs in, and waits until the feed cache holds
 * the post and its category; only then does it open the detail through Navigator. Each test works
 * on the detail fragment's views, its WebView client or its latest dialog. Results are checked in
 * the UI or by reading AppServer's private collections through serverField. Helpers idle the main
 * looper after each click or link tap, so that posted work has run before the next assertion.
 */
package com.garrolix.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.ShareApi;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.util.Navigator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Post detail jobs against the replacement server: opened from the feed's list through Navigator. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private AppServer server;
    private DDMainActivity activity;
    private String uid;
    /**
     * nanoTime makes the user name new for each test instance, so the author name that
     * showsThePostsText looks for belongs to this test's user alone.
     */
    private final String name = "d" + System.nanoTime();
    private String postId;
    private DDDetailFragment detail;
    private String category;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        uid = server.addUser(name, "secret1", null);
        category = server.addCategory("Walks", "walk");
        // A real 64 by 48 PNG is uploaded, so savesAPhoto can tell the loaded photo from any
        // placeholder by its width.
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        String photo = server.addFile(image.toByteArray());
        // Gson's lenient parser accepts the unquoted keys and single quotes here. The row1
        // description is the text that page() later finds, and the photo key ties the uploaded
        // file to the post.
        postId = server.addPost(uid, JsonParser.parseString("{title:'Harbour walk',categoryid:'" + category + "',essence:1,"
                + "excontent:{descriptions:{row1:{key:'row1',description:'Boats at dawn',photo:'" + photo + "'}}}}").getAsJsonObject());
        activity = TestSupport.startMain();
        new ShareApi().loginWith(activity, name, "secret1", "device", null);
        // loadPostDetail below needs feedPost() to be non-null, and the detail needs the category
        // in AppCache's items map, so both are waited for along with the token.
        TestSupport.waitWithClock("the login and the feed", () -> !TextUtils.isEmpty(new UserInfoApi().getToken()) && feedPost() != null
                && AppCache.getItemsByKey() != null && AppCache.getItemsByKey().containsKey(category));
        // The menu entry comes from the cached feed copy of the post; likesAndFavourites later
        // reads its counters from this same cached entry.
        Navigator.getInstance(activity).loadPostDetail(postId, feedPost().getPostMenuEntry());
        TestSupport.waitWithClock("the detail screen", () -> top() instanceof DDDetailFragment && top().getView() != null);
        detail = (DDDetailFragment) top();
    }

    @Test
    public void showsThePostsText() {
        // The description reaches the WebView through loadDataWithBaseURL, which page() reads, and
        // the author's name must be on the same page.
        TestSupport.waitWithClock("the rendered page", () -> page().contains("Boats at dawn"));
        assertTrue(page().contains(name));
    }

    @Test
    public void opensAPostWithoutLabels() {
        // The post is stored with labels set to null. The test passes once a second DetailFragment
        // is on top, meaning the detail opens without labels.
        String bare = server.addPost(uid, JsonParser.parseString("{title:'Bare',labels:null,categoryid:'" + category + "'}").getAsJsonObject());
        Navigator.getInstance(activity).openPostDetailById(bare, -1);
        TestSupport.waitWithClock("the second detail", () -> top() != detail && top() instanceof DDDetailFragment);
    }

    @Test
    public void leavingBeforeTheLikeAnswersKeepsTheApp() throws Exception {
        // The like is sent, then the fragment is finished before the answer arrives.
        detail.getView().findViewById(R.id.dd_detail_tab_bar_like).performClick();
        detail.finish();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Once the server has recorded the like, one second of looper time lets the late answer
        // run against the finished fragment; the test passes only if that does not throw.
        TestSupport.waitWithClock("the like", () -> ((Map<?, ?>) serverField("likes")).containsKey(postId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(detail.getView() == null);
    }

    @Test
    public void writesCommentAndReply() {
        // Comments are made through the add button's dialog. The comments tab then shows the list
        // that rows() reads.
        comment(R.id.dd_add_comment_btn, "Lovely light");
        click(R.id.dd_detail_tab_bar_comments);
        TestSupport.waitWithClock("the comment", () -> rows().getCount() == 1);
        // A tap on the comment row opens the reply dialog, which submit() fills in as the latest
        // dialog.
        rows().performItemClick(null, 0, 0);
        submit("Thanks");
        TestSupport.waitWithClock("the reply", () -> rows().getCount() == 2);
        // Row 0 is the reply: it shows the quoted comment as "@name: text" in its comment layout.
        View reply = rowView(0);
        assertEquals(View.VISIBLE, reply.findViewById(R.id.comment_layout).getVisibility());
        assertTrue(text(reply, R.id.comment_badge_entry1).contains("@" + name + ": Lovely light"));
        // The counter covers both the comment and the reply, so it reads 2.
        assertEquals("2", text(detail.getView(), R.id.dd_detail_tab_bar_comments_number));
    }

    @Test
    public void refusesEmptyComment() throws Exception {
        // negativeButton is the dialog's submit button, as in submit(). With an empty field the
        // app shows a toast and the dialog stays open.
        click(R.id.dd_add_comment_btn);
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton)).performClick();
        assertEquals("输入内容不符合要求", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No comment stored on the server may point at this post.
        for (Object c : (List<?>) serverField("comments")) {
            assertTrue(!postId.equals(((JsonObject) c).get("widgetid").getAsString()));
        }
    }

    @Test
    public void likesAndFavourites() throws Exception {
        // The counters are read before the clicks, so each can be checked to rise by exactly one,
        // for example 3 to 4.
        int likes = feedPost().getPostMenuEntry().getLikeNumber();
        int hearts = feedPost().getPostMenuEntry().getHeartNumber();
        click(R.id.dd_detail_tab_bar_like);
        // Waiting for the button to be enabled again means the answer has also been handled in the
        // UI, not only recorded on the server.
        TestSupport.waitWithClock("the like", () -> ((Map<?, ?>) serverField("likes")).containsKey(postId)
                && detail.getView().findViewById(R.id.dd_detail_tab_bar_like).isEnabled());
        assertTrue(((Map<String, Collection<?>>) serverField("likes")).get(postId).contains(uid));
        assertEquals(likes + 1, feedPost().getPostMenuEntry().getLikeNumber());
        click(R.id.dd_detail_tab_bar_heart);
        // Favourites are kept by user id, while likes are kept by post id.
        TestSupport.waitWithClock("the favourite", () -> ((Map<?, ?>) serverField("favorites")).containsKey(uid)
                && detail.getView().findViewById(R.id.dd_detail_tab_bar_heart).isEnabled());
        assertTrue(((Map<String, Collection<?>>) serverField("favorites")).get(uid).contains(postId));
        assertEquals(hearts + 1, feedPost().getPostMenuEntry().getHeartNumber());
    }

    @Test
    public void sharesTheShortLink() throws Exception {
        click(R.id.dd_detail_tab_bar_share);
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        TestSupport.waitWithClock("the share", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The code is the first key in the server's short-link map. The shared text must end with
        // the short URL built from it.
        String code = ((Map<String, String>) serverField("shortLinks")).keySet().iterator().next();
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://short.example/" + code));
    }

    @Test
    public void reportReachesTheServer() throws Exception {
        TestSupport.waitWithClock("the rendered page", () -> page().contains("Boats at dawn"));
        // tapLink hands the WebView client the relative link "report", as a tap in the page would.
        // The report dialog then takes its text through submit().
        tapLink("report");
        submit("Spam");
        TestSupport.waitWithClock("the report", () -> ((List<?>) serverField("reports")).size() > 0);
        JsonObject report = (JsonObject) ((List<?>) serverField("reports")).get(0);
        assertEquals("Spam", report.get("content").getAsString());
        assertEquals(postId, report.get("widgetid").getAsString());
    }

    @Test
    public void savesAPhoto() {
        TestSupport.waitWithClock("the rendered page", () -> page().contains("Boats at dawn"));
        // Link "1" opens the photo pager (PageFragment) on the post's photo.
        tapLink("1");
        assertTrue(top() instanceof PageFragment);
        ViewPager pager = (ViewPager) top().getView().findViewById(R.id.photo_pager);
        ImageView photo = (ImageView) pager.getChildAt(0);
        // The uploaded photo, not the placeholder, is what is saved.
        TestSupport.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        // A down event with no up, followed by a second of looper time, holds the touch; the
        // dialog that this brings up has the save entry.
        long now = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ArrayList<View> items = new ArrayList<>();
        // The save entry is found by its visible text, and its click must insert into external
        // images.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(items, "保存图片", View.FIND_VIEWS_WITH_TEXT);
        items.get(0).performClick();
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(activity.getApplicationContext().getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(saved.size() - 1).getUri());
    }

    @Test
    public void searchTabLooksForTheTitle() {
        // The search tab opens SearchFragment2, filled with the post's title.
        click(R.id.dd_detail_tab_bar_search);
        assertTrue(top() instanceof SearchFragment2);
        assertEquals("Harbour walk", text(top().getView(), R.id.text_topic));
    }

    @Test
    public void dialsThePhoneLink() {
        TestSupport.waitWithClock("the rendered page", () -> page().contains("Boats at dawn"));
        tapLink("tel:123");
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void comesBackAfterRecreation() {
        // After recreation, the restored detail must show the title from its saved state and
        // render the page again.
        activity = TestSupport.recreateMain();
        detail = TestSupport.restored(activity, DDDetailFragment.class);
        assertEquals("Harbour walk", text(detail.getView(), R.id.dd_common_title));
        TestSupport.waitWithClock("the rendered page", () -> page().contains("Boats at dawn"));
    }

    /**
     * Finds the post in AppCache's cached feed by widget id. It returns null until the feed has
     * loaded, which setUp's wait relies on.
     */
    private PostInfo feedPost() {
        for (PostInfo p : AppCache.getCachedList()) {
            if (p.getWidgetId().equals(postId)) {
                return p;
            }
        }
        return null;
    }

    private void comment(int button, String text) {
        click(button);
        submit(text);
    }

    /**
     * Fills the latest dialog's input and presses its submit button. It then waits for the dialog
     * to close, so a dialog that refuses the input makes this wait time out.
     */
    private void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_field)).setText(text);
        dialog.findViewById(R.id.negativeButton).performClick();
        TestSupport.waitWithClock("the dialog to close", () -> !dialog.isShowing());
    }

    private WebView webView() {
        return (WebView) activity.findViewById(R.id.webview);
    }

    private String page() {
        WebView web = webView();
        // Returns "" while there is no WebView or no loaded data yet, so contains() checks stay
        // false instead of throwing.
        return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private void tapLink(String href) {
        // Calls the client directly rather than rendering the page. The idle then runs whatever
        // the client posted.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "file:///android_asset/" + href);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView rows() {
        return (ListView) activity.findViewById(R.id.ddreply_list_view);
    }

    private View rowView(int position) {
        // Builds a new row view (no view to reuse), so it reflects the adapter's current data.
        return rows().getAdapter().getView(position, null, rows());
    }

    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads a private AppServer field by its declared name. A wrong name fails the test as an
     * AssertionError.
     */
    private Object serverField(String field) {
        try {
            Field f = AppServer.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    private void click(int id) {
        // Looks only inside the detail fragment's view. The idle lets the click's posted work
        // finish before the caller checks anything.
        detail.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
