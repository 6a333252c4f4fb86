/*
 * Runs the launch path against the test server. The splash screen, seeded with one ad, counts
 * down, starts the main activity and finishes itself, and the main activity built from that intent
 * shows its home container. Both screens are saved as PNG files under target. A second splash
 * start then has to place the ad image, stored by the first start, into the shared image cache.
 */
package com.garrolix.androiddaydow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.cache.AppCache;
import com.garrolix.util.LevelDbStore;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program's start: the launcher counts down and opens the main shell (README's start command). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashCountsDownThenOpensMain() throws Exception {
        // Gives this test's application a fresh server and points the app's base address at it.
        AppServer server = TestSupport.server();
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // A 64x48 PNG made here, so the width check at the end proves that the cached image came
        // from this upload.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, image);
        // The uploaded file's reference becomes the ad's image, so the splash has an image to
        // fetch.
        server.addAd("Spring fair", "http://links.example/fair", server.addFile(image.toByteArray()));
        ActivityController<DDSplashScreen> splash = Robolectric.buildActivity(DDSplashScreen.class).setup();
        TextView count = splash.get().findViewById(R.id.splash_time_count);
        // The label ends with this suffix once the timer has written to it; waitFor runs the main
        // looper until it does.
        TestSupport.waitFor("the count-down", () -> count.getText().toString().endsWith("秒后跳过>>"));
        // Saves the splash while the count-down is on screen.
        save(splash.get(), "target/splash.png");
        // peek leaves the started intent in place for the get on the next line.
        TestSupport.waitFor("the main screen", () -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(DDMainActivity.class.getName(), next.getComponent().getClassName());
        // The splash closes itself after starting the main screen.
        assertTrue(splash.get().isFinishing());

        // Built from the splash's own intent, so the main screen starts the way the splash started
        // it.
        DDMainActivity main = Robolectric.buildActivity(DDMainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.home_fragment_container).isShown());
        save(main, "target/screen.png");

        // The ad that this start stored: the next start fetches its image ahead.
        String img = new JSONArray(LevelDbStore.getString("ad")).getJSONObject(0).getString("img");
        // A second splash start, whose image fetch is awaited below; its controller is not kept.
        Robolectric.buildActivity(DDSplashScreen.class).setup();
        // Polls the shared image loader until it holds a bitmap for the ad's image address.
        TestSupport.waitFor("the ad's image", () -> AppCache.getImageLoader((Context) null).getBitmap(img) != null);
        // A width of 64 matches the bitmap uploaded at the start.
        assertEquals(64, AppCache.getImageLoader((Context) null).getBitmap(img).getWidth());
    }

    /**
     * Lays the window out at a fixed 480x800 and draws it into a bitmap; the native graphics mode
     * on the class makes the drawn pixels real.
     */
    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create folders;
        // try-with-resources closes the file even when compress throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
