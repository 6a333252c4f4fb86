package com.garrolix;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androidlib.ui.OnRefreshListener;
import com.garrolix.androidlib.ui.PullToRefreshLayout;
import com.garrolix.androiddaydow.R;
import com.garrolix.api.ApiUrls;
import com.garrolix.fragment.BaseFragment;
import com.garrolix.fragment.DDPostFragment;
import com.garrolix.fragment.DDSlidingUpMenuFragment;
import com.garrolix.model.ContentInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net2.ShareApi;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server and points the app at it, as the server settings page does. */
public final class TestSupport {

    private static AppServer server;

    private static Application serverApp;

    private static ActivityController<DDMainActivity> main;

    /** The server of this test: each test (each new application) gets a fresh, empty one. */
    public static synchronized AppServer server() {
        if (serverApp != RuntimeEnvironment.getApplication()) {
            if (server != null) {
                server.stop();
            }
            serverApp = RuntimeEnvironment.getApplication();
            try {
                server = AppServer.start(0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // The app's fixed image hosts reach the server as through a proxy; 127.0.0.1 stays direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        String url = "http://127.0.0.1:" + server.port() + "/";
        ApiUrls.baseUrl = url;
        LevelDbStore.putStringValue("serverip", ApiUrls.baseUrl);
        ApiUrls.refreshUrls();
        return server;
    }

    /**
     * Starts the main shell against the server. Navigator keeps the activity it was first asked
     * for, so the one of an earlier test is dropped first.
     */
    public static DDMainActivity startMain() {
        server();
        reset(Navigator.class, "instance");
        main = Robolectric.buildActivity(DDMainActivity.class).setup();
        return main.get();
    }

    /**
     * Recreates the main shell of startMain as the system does after a process restore: the saved
     * state goes through a Parcel, as it does whenever the activity stops, and a new activity is
     * built from it. Its fragment manager has rebuilt the screens; its own stack list starts empty.
     */
    public static DDMainActivity recreateMain() {
        Bundle state = new Bundle();
        main.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        main = Robolectric.buildActivity(DDMainActivity.class).setup(parcel.readBundle(TestSupport.class.getClassLoader()));
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /** The fragment of this type that the activity's fragment manager holds, or null. */
    public static <T> T restored(DDBaseActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Clears a static field that keeps what an earlier test's activity or context gave it. */
    public static void reset(Class<?> type, String field) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through the app's account request; whether the server took the password. */
    public static boolean tryLogin(Activity activity, String who, String password) {
        final Boolean[] ok = {null};
        new ShareApi().loginWith(activity, who, password, "test-device", new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse model) {
                ok[0] = true;
            }

            @Override
            public void onFailure(HttpResponse model) {
                ok[0] = false;
            }
        });
        waitFor("the login answer", () -> ok[0] != null);
        return ok[0];
    }

    /** The fragment on top of the activity's own stack, or null when the stack is empty. */
    public static BaseFragment top(DDBaseActivity activity) {
        List<BaseFragment> list = activity.getFragmentList();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Hands a refresh layout's listener the load-more call that a pull-up at the list's end makes. */
    public static void loadMore(PullToRefreshLayout layout) {
        try {
            Field field = PullToRefreshLayout.class.getDeclaredField("listener");
            field.setAccessible(true);
            ((OnRefreshListener) field.get(layout)).onLoadMore(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags a wheel up by this many rows, as a finger does, and lets go. */
    public static void drag(WheelView wheel, int rows) {
        float row = 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls a refresh layout by dy pixels (down when positive) in small moves, and lets go. */
    public static void pull(View layout, float dy) {
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        for (int i = 1; i <= 40; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 10, y + dy * i / 40, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, condition, () -> shadowOf(Looper.getMainLooper()).idle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like waitFor, but lets the clock run so that delayed links and animations go. */
    public static void waitWithClock(String what, BooleanSupplier condition) {
        waitFor(what, condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    private static void waitFor(String what, BooleanSupplier condition, Runnable step) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            step.run();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the post editor of a category, as the menu's category grid does after "new post". */
    public static void openEditor(DDMainActivity activity, String category) {
        DDSlidingUpMenuFragment menu = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DDSlidingUpMenuFragment) {
                menu = (DDSlidingUpMenuFragment) f;
            }
        }
        assertNotNull(menu);
        GridView grid = (GridView) menu.getView().findViewById(R.id.right_menu_GridView);
        waitFor("the categories", () -> position(grid, category) >= 0);
        int at = position(grid, category);
        grid.performItemClick(null, at, at);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity) instanceof DDPostFragment);
    }

    private static int position(GridView grid, String category) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (category.equals(((ContentInfo) grid.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    /** The device's MediaStore images: _id, path, album. */
    public static class Media extends ContentProvider {
        public static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    values[i] = column.equals(MediaStore.Images.Media._ID) ? row[0]
                            : column.equals(MediaStore.Images.Media.DATA) ? row[1]
                            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? row[2] : null;
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
