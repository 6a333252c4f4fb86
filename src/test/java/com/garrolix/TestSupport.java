package com.garrolix;

import android.app.Application;
import android.os.Looper;

import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.api.ApiUrls;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server and points the app at it, as the server settings page does. */
public final class TestSupport {

    private static AppServer server;

    private static Application serverApp;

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
        try {
            Field instance = Navigator.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return Robolectric.buildActivity(DDMainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
