/*
 * Robolectric tests that drive the main activity against the test server from TestSupport,
 * covering app-scheme links handed to Navigator, web fragments whose WebViewClient turns those
 * links into screens, the dialog ad, JPush messages and an accelerometer shake. Each test resets
 * the singletons in setUp, then builds the activity with start() and reads the fragment on top of
 * its stack through top(). Helpers idle the main looper after each action so that posted work runs
 * before the assertions. A notification is opened by handing its content intent back to the same
 * controller as a new intent, as a tap would.
 */
package com.garrolix.androiddaydow;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.cache.AppCache;
import com.garrolix.fragment.BaseFragment;
import com.garrolix.fragment.DDAdDialog;
import com.garrolix.fragment.DDDetailFragment;
import com.garrolix.fragment.DDEmailFragment;
import com.garrolix.fragment.DDLoginFragment;
import com.garrolix.fragment.PostListFragment3;
import com.garrolix.fragment.SearchFragment2;
import com.garrolix.fragment.WebFragment;
import com.garrolix.fragment.WebPageFragment;
import com.garrolix.net2.CollectApi;
import com.garrolix.service.DDBackgroundService;
import com.garrolix.service.DDMessageReceiver;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDWebView;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, app links, the ad overlay, push messages and the shake. */
@RunWith(RobolectricTestRunner.class)
public class WebPushTest {
    /**
     * Posts, users, categories and ads are added here before or after start, and the screens load
     * them back from it.
     */
    private AppServer server;
    /**
     * Kept so that notification intents can reach the running activity through newIntent.
     */
    private ActivityController<DDMainActivity> controller;
    private DDMainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        // Navigator and the receiver keep what the first activity and context gave them.
        TestSupport.reset(Navigator.class, "instance");
        TestSupport.reset(DDMessageReceiver.class, "notification");
    }

    /**
     * setup() drives the activity through create, start and resume, so its fragments exist once
     * this returns.
     */
    private void start() {
        controller = Robolectric.buildActivity(DDMainActivity.class).setup();
        activity = controller.get();
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    /** A post of a new category, then the shell, once it has the categories that the post page names. */
    private String startWithPost() {
        // The nanoTime suffix keeps the user name from repeating between tests.
        String uid = server.addUser("w" + System.nanoTime(), "secret1", null);
        final String category = server.addCategory("Walks", "walk");
        // Gson's parser is lenient, so the single-quoted, unquoted-key JSON is accepted.
        String postId = server.addPost(uid, JsonParser.parseString("{title:'Harbour walk',categoryid:'" + category + "'}").getAsJsonObject());
        start();
        // The post page needs its category in AppCache, so the shell must have fetched the new
        // category before any test opens the post.
        TestSupport.waitFor("the categories", () -> AppCache.getItemsByKey() != null && AppCache.getItemsByKey().containsKey(category));
        return postId;
    }

    /**
     * idleFor also advances the looper clock by 1.5 s, so work that the navigation posts with a
     * delay inside that span runs too.
     */
    private void link(String url) {
        Navigator.getInstance(activity).handleUrl(url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void appLinksOpenTheirScreens() {
        String postId = startWithPost();
        link("garrolix://detail?wid=" + postId);
        // The detail screen needs the post from the server, so this waits rather than asserting at
        // once.
        TestSupport.waitFor("the post", () -> top() instanceof DDDetailFragment);
        link("garrolix://find?key=harbour");
        assertTrue(top() instanceof SearchFragment2);
        link("garrolix://label?key=Food");
        assertTrue(top() instanceof PostListFragment3);
        link("garrolix://login");
        assertTrue(top() instanceof DDLoginFragment);
        // Only d and l reach the shared text, each URL-decoded and joined by a newline:
        // "Come%20along" becomes "Come along", and the encoded l becomes the plain address.
        link("garrolix://share?t=Fair&d=Come%20along&p=&l=http%3A%2F%2Ffair.example%2F");
        // The started activity is the chooser; the send intent it wraps sits in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Come along\nhttp://fair.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksKeepTheirEncodedCharacters() {
        start();
        // "%25" decodes to a single '%'; nothing is asserted on this screen, but the link must not
        // stop the share link that follows.
        link("garrolix://label?key=100%25");
        // "%26" decodes to '&' inside d, so the query has to be split before decoding, or d would
        // end at "Tom ".
        link("garrolix://share?t=Fair&d=Tom%20%26%20Jerry&p=&l=http%3A%2F%2Ffair.example%2F");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Tom & Jerry\nhttp://fair.example/", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aShakeOpensTheSurpriseTabAsTheAppClient() {
        start();
        // The accelerometer is registered with the shadow sensor manager before the service is set
        // up, so the service finds a sensor to listen to when it starts.
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Robolectric.setupService(DDBackgroundService.class);
        // A y value of 25 is handed straight to every registered listener, as a shake reading.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 25, 0}).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof WebFragment);
        WebView web = ((DDWebView) top().getView().findViewById(R.id.web_view)).getWebView();
        assertEquals("http://surprise1.example", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" appclient"));
        // true means the WebView does not load the app link itself; the app opens the matching
        // screen, as the next assert checks.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "garrolix://find?key=harbour"));
        assertTrue(top() instanceof SearchFragment2);
    }

    @Test
    public void aWebPageShowsItsTitleAndItsAppLinksOpenTheirScreens() {
        start();
        activity.addCommonFragment(WebPageFragment.newInstance("Fair", "http://fair.example/", true));
        shadowOf(Looper.getMainLooper()).idle();
        // idle() has run the fragment transaction, so the page is now on top and has its view.
        WebPageFragment page = (WebPageFragment) top();
        assertEquals("Fair", ((TextView) page.getView().findViewById(R.id.title_text)).getText().toString());
        WebView web = ((DDWebView) page.getView().findViewById(R.id.webview)).getWebView();
        assertEquals("http://fair.example/", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "garrolix://label?key=Food"));
        assertTrue(top() instanceof PostListFragment3);
    }

    @Test
    public void theAdOverlayShowsTheStoredAdAndItsButtonOpensItsLink() {
        // The dialog ad is stored on the server with its label text, button text and colours, and
        // the link its button opens.
        server.addDialogAd(JsonParser.parseString("{img:'',bgcolor:'#FFFFFF',custom:0,description:'Spring fair',"
                + "button:'Go',button_color:'#000000',button_bgcolor:'#FFC107',url:'http://fair.example/'}").getAsJsonObject());
        // A start fetches the ads of news/list and keeps them for the next start, which shows them.
        start();
        // The first activity's fetch is done once CollectApi returns stored ads.
        TestSupport.waitFor("the fetched ad", () -> new CollectApi().getDialogAds() != null);
        // A second activity shows what the first one stored.
        start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof DDAdDialog);
        assertEquals("Spring fair", ((TextView) top().getView().findViewById(R.id.dd_ad_dialog_label1)).getText().toString());
        Button button = (Button) top().getView().findViewById(R.id.dd_ad_dialog_btn);
        assertEquals("Go", button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top() instanceof WebPageFragment);
        assertEquals("http://fair.example/", top().getArguments().getString("url"));
        // After the click the list holds only the web page, so the ad dialog was taken off when
        // the page opened.
        assertEquals(1, activity.getFragmentList().size());
    }

    /**
     * Sends the broadcast that JPush delivers for a custom message, limited to this app's package,
     * and returns the notification posted under id 1000.
     */
    private Notification push(String extra, String alert) {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extra).putExtra(JPushInterface.EXTRA_ALERT, alert));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1000);
    }

    @Test
    public void aPostPushNotifiesAndItsNotificationOpensThePost() {
        String postId = startWithPost();
        // The field a is 1 here and 3 in the message test, and the two lead to different
        // notifications and screens; d carries the post id.
        Notification notification = push("{a:1,d:'" + postId + "',m:0,v:''}", "A new post");
        assertEquals("A new post", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The alert text is shown twice, as the notification title and in an alert dialog.
        assertEquals("A new post", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        TestSupport.waitFor("the post", () -> top() instanceof DDDetailFragment);
    }

    @Test
    public void theUnreadCountAfterAPostPushOpensTheInbox() {
        String postId = startWithPost();
        push("{a:1,d:'" + postId + "',m:0,v:''}", "A new post");
        // The unread notification reuses id 1000 and replaces the post notification, so the intent
        // read below is the inbox's.
        DDMessageReceiver.showUnreadNotification(activity, 2);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        controller.newIntent(shadowOf(shadowOf(manager).getNotification(1000).contentIntent).getSavedIntent());
        assertTrue(top() instanceof DDEmailFragment);
    }

    @Test
    public void aMessagePushNotifiesTheCountAndItsNotificationOpensTheInbox() {
        start();
        Notification notification = push("{a:3,count:3}", "Two replies");
        // The title is built from count, 3 here, not from the alert text, and the same count is
        // kept under the "emailnumber:" key.
        assertEquals("您有3新消息", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(3, LevelDbStore.getInt("emailnumber:"));
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertTrue(top() instanceof DDEmailFragment);
    }
}
