/*
 * Exercises the photo flow of the post editor under Robolectric. setUp writes three small PNG
 * files, registers them as rows of a fake MediaStore provider, logs in through the login screen
 * and opens the editor for a fresh category. The tests then walk from the album list to the photo
 * grid, and from there to the viewer or the description pages, the reorderable draft list and
 * finally the post fragment, asserting on the top fragment after each step. Selection is read both
 * from the fragments and from the enabled flags of AppCache's album options. Each click idles the
 * main looper so every transition has finished before the next lookup.
 */
package com.garrolix.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.model.ConfigInfo;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDDragLayout;
import com.garrolix.view.DDPostPhotoView2;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos for a post: from the device's albums through description and order back to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    private DDMainActivity activity;
    private final String name = "ph" + System.nanoTime();
    private final String category = "pcat" + System.nanoTime();
    /**
     * Files a and b belong to the Camera album and file c to Trips.
     */
    private String pathA, pathB, pathC;

    @Before
    public void setUp() throws Exception {
        AppServer server = TestSupport.server();
        // A category unique to this run, which openEditor needs at the end of setUp.
        server.addCategory(category, "food", "火锅");
        server.addUser(name, "secret1", null);
        activity = TestSupport.startMain();

        pathA = image("a");
        pathB = image("b");
        pathC = image("c");
        // ROWS is a static list, so it is cleared first to keep rows from an earlier test out of
        // the provider. Each row holds an id, a file path and an album name.
        TestSupport.Media.ROWS.clear();
        TestSupport.Media.ROWS.add(new String[]{"11", pathA, "Camera"});
        TestSupport.Media.ROWS.add(new String[]{"12", pathB, "Camera"});
        TestSupport.Media.ROWS.add(new String[]{"13", pathC, "Trips"});
        // The provider is registered under MediaStore's authority, so the app's media queries read
        // these three rows.
        Robolectric.setupContentProvider(TestSupport.Media.class, MediaStore.AUTHORITY);
        // The caches load only after the provider exists, so the albums they build come from the
        // rows above.
        AppCache.loadCaches(activity);

        // With nobody logged in, ensureLoggedIn returns false and brings up the login page, whose
        // fields are filled next.
        assertFalse(Navigator.getInstance(activity).ensureLoggedIn());
        idle();
        type(R.id.dd_login_text, name);
        type(R.id.dd_login_password_text, "secret1");
        click(R.id.btn_login);
        // Login counts as done once the API holds a token and the activity's fragment list is
        // empty again.
        TestSupport.waitFor("the login", () -> !TextUtils.isEmpty(new UserInfoApi().getToken())
                && activity.getFragmentList().isEmpty());
        TestSupport.openEditor(activity, category);
    }

    @Test
    public void albumPickerListsTheDevicesAlbums() {
        click(R.id.addbutton);
        assertTrue(top() instanceof DDPickImageBucketFragment);
        ListView albums = (ListView) find(R.id.dd_pick_image_bucket_listview);
        // Camera holds two rows and Trips holds one, so there are two albums whose labels carry
        // their counts.
        assertEquals(2, albums.getAdapter().getCount());
        assertEquals("Camera(2)", rowText(albums, 0));
        assertEquals("Trips(1)", rowText(albums, 1));

        // Position 1 is Trips, so its grid shows a single photo.
        albums.performItemClick(null, 1, 1);
        idle();
        assertTrue(top() instanceof DraftFragment2);
        GridView grid = (GridView) find(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void gridPicksPhotosAndCountsThem() {
        openAlbum(0);
        TextView count = (TextView) find(R.id.count);
        // The counter stays invisible until something is picked. Tapping a picked cell again
        // unpicks it, so the count drops from 2 to 1.
        assertEquals(View.INVISIBLE, count.getVisibility());
        check(0);
        check(1);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("2", count.getText().toString());
        check(0);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void viewerShowsThePicksAndChangesTheSelection() {
        pickTwo();
        // textView_publish opens the viewer on the picks, and both start checked.
        click(R.id.textView_publish);
        assertTrue(top() instanceof PhotoViewerFragment);
        ViewPager pager = (ViewPager) find(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        CheckBox box = (CheckBox) find(R.id.select_checkBox);
        assertTrue(box.isChecked());

        pager.setCurrentItem(1);
        idle();
        // Toggling the box on the second page unpicks that photo and a second toggle picks it
        // again, so the size goes 2, then 1, then 2.
        press(box);
        assertEquals(1, ((PhotoViewerFragment) top()).selectedPhotos.size());
        press(box);
        assertEquals(2, ((PhotoViewerFragment) top()).selectedPhotos.size());

        click(R.id.confirm_button);
        assertTrue(top() instanceof PhotoEditFragment);
        assertEquals(2, ((PhotoEditFragment) top()).getPhotos().size());
        // Confirming replaces the viewer rather than stacking a page on top of it, so no viewer
        // remains in the activity's list.
        for (BaseFragment f : activity.getFragmentList()) {
            assertFalse(f instanceof PhotoViewerFragment);
        }
    }

    @Test
    public void describesEachPhotoInTurn() {
        pickTwo();
        click(R.id.textView_edit);
        // The counter reads position out of total. On the last photo, close_button and done_button
        // switch to the labels checked below, and finishing that photo opens the draft list.
        assertEquals("编辑 1/2", text(R.id.photo_counter));
        describe("first");
        assertEquals("编辑 2/2", text(R.id.photo_counter));
        assertEquals("上一张", text(R.id.close_button));
        assertEquals("完成", text(R.id.done_button));
        describe("second");

        assertTrue(top() instanceof DraftEditFragment);
        ArrayList<ConfigInfo> items = ((DraftEditFragment) top()).getItems();
        // Each description is stored as its item's region, in pick order.
        assertEquals("first", items.get(0).getRegion());
        assertEquals("second", items.get(1).getRegion());
    }

    @Test
    public void emptyDescriptionIsRefused() {
        pickTwo();
        click(R.id.textView_edit);
        // An empty description raises a dialog with the refusal text and leaves the page on photo
        // 1 of 2.
        describe("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("照片描述不能为空", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertTrue(top() instanceof PhotoEditFragment);
        assertEquals("编辑 1/2", text(R.id.photo_counter));
    }

    @Test
    public void deletingAPhotoInTheDescriptionsUnpicksIt() {
        pickTwo();
        click(R.id.textView_edit);
        // Deleting shrinks the edit page to one photo, so the counter total drops. It also clears
        // the enabled flag of the first Camera option, which is how this test sees the photo as
        // unpicked.
        click(R.id.delete_button);
        assertEquals(1, ((PhotoEditFragment) top()).getPhotos().size());
        assertEquals("编辑 1/1", text(R.id.photo_counter));
        assertFalse(AppCache.getAlbums(activity).get(0).options.get(0).isEnabled());
    }

    @Test
    public void editsOnePhotoFromTheList() {
        describeTwo();
        DragSortListView list = (DragSortListView) find(R.id.drag_list);
        // Tapping row 1 opens the single-photo editor for the second item. Pressing done returns
        // to the list with both the item and its row updated.
        list.performItemClick(null, 1, 1);
        idle();
        assertTrue(top() instanceof PhotoEditFragment2);
        ((DDDragLayout) find(R.id.drag_layout)).setEditText("changed");
        click(R.id.done_button);
        assertTrue(top() instanceof DraftEditFragment);
        assertEquals("changed", ((DraftEditFragment) top()).getItems().get(1).getRegion());
        // The row view is built fresh from the list's input adapter so that its title can be read.
        assertEquals("changed", ((TextView) list.getInputAdapter().getView(1, null, list).findViewById(R.id.info_title)).getText().toString());
    }

    @Test
    public void addingGoesBackToTheAlbumsAndJoinsTheList() {
        describeTwo();
        // rl_pick_bucket goes back to the album list so more photos can be picked.
        click(R.id.rl_pick_bucket);
        assertTrue(top() instanceof DDPickImageBucketFragment);
        // The picks already in the list are no longer shown as checked.
        assertFalse(AppCache.getAlbums(activity).get(0).options.get(0).isEnabled());
        ((ListView) find(R.id.dd_pick_image_bucket_listview)).performItemClick(null, 1, 1);
        idle();
        // The only cell in Trips is pathC. Describing it appends a third item after the first two.
        check(0);
        click(R.id.textView_edit);
        describe("third");

        assertTrue(top() instanceof DraftEditFragment);
        ArrayList<ConfigInfo> items = ((DraftEditFragment) top()).getItems();
        assertEquals(3, items.size());
        assertEquals(pathC, items.get(2).getToken());
        assertEquals("third", items.get(2).getRegion());
    }

    @Test
    public void editorReceivesTheRestInOrder() {
        describeTwo();
        DragSortListView list = (DragSortListView) find(R.id.drag_list);
        // moveItem(0, 1) swaps the two rows, so "second" comes first and row 1 now holds "first".
        list.moveItem(0, 1);
        idle();
        assertEquals("second", ((DraftEditFragment) top()).getItems().get(0).getRegion());
        list.removeItem(1);
        // The clock is advanced a full second, not just idled, so that delayed work posted by the
        // removal runs before the count is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ((DraftEditFragment) top()).getItems().size());

        // tv_action passes the remaining items to DDPostFragment, where the first child of
        // post_photo_layout keeps them as its queue.
        click(R.id.tv_action);
        assertTrue(top() instanceof DDPostFragment);
        ViewGroup photoLayout = (ViewGroup) find(R.id.post_photo_layout);
        ArrayList<ConfigInfo> received = ((DDPostPhotoView2) photoLayout.getChildAt(0)).getQueue();
        assertEquals(1, received.size());
        assertEquals(pathB, received.get(0).getToken());
        assertEquals("second", received.get(0).getRegion());
    }

    @Test
    public void describesOnAfterRecreation() {
        pickTwo();
        click(R.id.textView_edit);
        // The activity is rebuilt while the edit page is open, and the restored PhotoEditFragment
        // is found by its class.
        activity = TestSupport.recreateMain();
        View edit = TestSupport.restored(activity, PhotoEditFragment.class).getView();
        assertEquals("编辑 1/2", ((TextView) edit.findViewById(R.id.photo_counter)).getText().toString());
        ((DDDragLayout) edit.findViewById(R.id.drag_layout)).setEditText("first");
        // The clicks go to the restored fragment's own view. The counter reaching 2 of 2 shows
        // that the restored page kept both photos.
        edit.findViewById(R.id.done_button).performClick();
        assertEquals("编辑 2/2", ((TextView) edit.findViewById(R.id.photo_counter)).getText().toString());
    }

    private void openAlbum(int position) {
        click(R.id.addbutton);
        ((ListView) find(R.id.dd_pick_image_bucket_listview)).performItemClick(null, position, position);
        idle();
        assertTrue(top() instanceof DraftFragment2);
    }

    private void pickTwo() {
        openAlbum(0);
        check(0);
        check(1);
    }

    private void describeTwo() {
        pickTwo();
        click(R.id.textView_edit);
        describe("first");
        describe("second");
        assertTrue(top() instanceof DraftEditFragment);
    }

    private void describe(String text) {
        ((DDDragLayout) find(R.id.drag_layout)).setEditText(text);
        click(R.id.done_button);
    }

    /** A tap on the checkbox of a grid cell. */
    private void check(int position) {
        GridView grid = (GridView) find(R.id.gridView);
        // getView builds a new cell for the position instead of reading one on screen, and
        // pressing its checkbox still changes the picks, as the counts show.
        press((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_select_cb));
    }

    private void press(CheckBox box) {
        // The pressed state is set around performClick to mimic a touch and then cleared. The
        // looper is idled so the count and the adapter update.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        idle();
    }

    private String image(String id) throws Exception {
        // The nanoTime in the file name keeps files from separate runs apart.
        File file = new File(activity.getFilesDir(), id + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap saved as PNG gives each path a real, decodable image file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private String rowText(ListView list, int position) {
        // The row is built fresh from the adapter, and its name label, such as "Camera(2)", is
        // returned.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.dd_pick_image_bucket_name)).getText().toString();
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    private View find(int id) {
        // Every lookup goes through the current top fragment's view, so it fails if a transition
        // has not finished.
        return top().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private void idle() {
        // This runs all tasks queued on the main looper but does not advance the clock.
        shadowOf(getMainLooper()).idle();
    }
}
