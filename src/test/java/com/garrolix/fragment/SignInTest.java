/*
 * Drives the sign-in screens of the main activity under Robolectric. Each test registers a new
 * user through the guide pages and then logs in by name or by phone, resets a password, or checks
 * an error dialog. The helpers act on whichever fragment is on top: they set text, click, and then
 * drain the main looper so posted work runs before the next step. Server replies arrive
 * asynchronously, so every step that needs one polls a condition with TestSupport.waitFor. Login
 * state is read from the stored token, and openLogin requires that nobody is signed in yet.
 */
package com.garrolix.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.callback.ActionCallback;
import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Marker;
import com.garrolix.net2.ShareApi;
import com.garrolix.net2.UserInfoApi;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in jobs from the main screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppServer server;
    private DDMainActivity activity;
    /**
     * Name and phone come from the nanosecond clock, so each test registers a user the server has
     * not seen. The phone is 13 followed by up to nine digits; for example, nanoTime 5123456789012
     * gives 13456789012.
     */
    private final String name = "u" + System.nanoTime();
    private final String phone = "13" + (System.nanoTime() % 1000000000L);

    /**
     * Event-bus subscriber that counts the Marker events posted while it is registered;
     * logsInByName expects exactly one for a single login.
     */
    public static class MarkerCount {
        public int count;

        public void onEvent(Marker marker) {
            count++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        activity = TestSupport.startMain();
    }

    @Test
    public void registersFromTheGuide() {
        register("secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedIn());
    }

    @Test
    public void logsOut() {
        register("secret1");
        logOut();
        assertFalse(loggedIn());
        openLogin();
    }

    @Test
    public void logsInByName() {
        registerAndLogOut("secret1");
        MarkerCount markers = new MarkerCount();
        EventBus.getDefault().register(markers);
        openLogin();
        type(R.id.dd_login_text, name);
        type(R.id.dd_login_password_text, "secret1");
        click(R.id.btn_login);
        // The wait needs both a token and an empty fragment list, so it ends only once the login
        // fragment has also been removed.
        TestSupport.waitFor("the login", () -> loggedIn() && activity.getFragmentList().isEmpty());
        // Unregistering before the assertions keeps later events on the default bus from changing
        // the count being checked.
        EventBus.getDefault().unregister(markers);
        assertEquals(activity.getString(R.string.dac_login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, markers.count);
    }

    @Test
    public void logsInByPhone() {
        registerAndLogOut("secret1");
        openLogin();
        click(R.id.phone_login);
        assertTrue(top() instanceof DDPhoneLoginFragment);
        type(R.id.dd_login_text, phone);
        type(R.id.dd_login_password_text, "secret1");
        click(R.id.dd_login_btn);
        TestSupport.waitFor("the login", () -> loggedIn() && activity.getFragmentList().isEmpty());
        assertEquals(activity.getString(R.string.login_success_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetsForgottenPassword() {
        registerAndLogOut("secret1");
        openLogin();
        click(R.id.dd_login_forgot_password);
        // An unknown number must bring up the error dialog first, and the same page is then reused
        // with the registered phone.
        type(R.id.dd_forget_phone, "19900000000");
        click(R.id.dd_forget_next);
        TestSupport.waitFor("the wrong number message", () -> "用户名或手机号码错误".equals(alert()));
        type(R.id.dd_forget_phone, phone);
        click(R.id.dd_forget_next);
        TestSupport.waitFor("the new password page", () -> top() instanceof ResetPasswordFragment);
        // The server returns the verification code it created for this phone, so the test can type
        // it in directly.
        type(R.id.reset_code, server.codeFor(phone));
        type(R.id.reset_password, "secret2");
        click(R.id.reset_submit);
        // Submitting the reset also signs the user in, so the test logs out again before it proves
        // the new password works.
        TestSupport.waitFor("the login with the new password", () -> loggedIn() && activity.getFragmentList().isEmpty());
        logOut();
        openLogin();
        type(R.id.dd_login_text, name);
        type(R.id.dd_login_password_text, "secret2");
        click(R.id.btn_login);
        TestSupport.waitFor("the login", () -> loggedIn());
    }

    @Test
    public void wrongPasswordShowsMessage() {
        registerAndLogOut("secret1");
        openLogin();
        type(R.id.dd_login_text, name);
        type(R.id.dd_login_password_text, "wrong");
        click(R.id.btn_login);
        String message = activity.getString(R.string.pb_error_fail);
        TestSupport.waitFor("the message", () -> message.equals(alert()));
        assertFalse(loggedIn());
    }

    @Test
    public void emptyFieldShowsMessage() {
        openLogin();
        type(R.id.dd_login_password_text, "secret1");
        click(R.id.btn_login);
        // The dialog is checked straight after the click and its looper drain, with no wait, so it
        // must be raised without a server reply.
        assertEquals(activity.getString(R.string.net_auth_error), alert());
    }

    private void register(String password) {
        openLogin();
        click(R.id.dd_login_get_vcode_btn);
        // Four taps on the guide's next button walk through its pages to the registration form,
        // which the assertion after the loop checks.
        for (int i = 0; i < 4; i++) {
            click(R.id.guide_next_button);
        }
        assertTrue(top() instanceof RegisterFragment);
        type(R.id.register_phone, phone);
        click(R.id.register_get_code);
        // The toast shows that the server has created a code for this phone, and codeFor can then
        // return it.
        TestSupport.waitFor("the code", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.register_code, server.codeFor(phone));
        type(R.id.register_name, name);
        type(R.id.register_password, password);
        click(R.id.register_submit);
        TestSupport.waitFor("the login after registering", () -> loggedIn() && activity.getFragmentList().isEmpty());
    }

    private void registerAndLogOut(String password) {
        register(password);
        logOut();
    }

    private void logOut() {
        // A one-element array lets the anonymous callback set a flag that the waitFor lambda can
        // read, since both need an effectively final reference.
        final boolean[] done = {false};
        new ShareApi(new ActionCallback() {
            @Override
            public void execute() {
                done[0] = true;
            }
        }).logout(activity);
        TestSupport.waitFor("the logout", () -> done[0]);
    }

    private void openLogin() {
        // With nobody signed in, ensureLoggedIn returns false. After the looper drain, the
        // assertion below shows that it also brought up the login screen.
        assertFalse(Navigator.getInstance(activity).ensureLoggedIn());
        shadowOf(getMainLooper()).idle();
        assertTrue(Navigator.getInstance(activity).isLoginShowing());
    }

    private boolean loggedIn() {
        // Logged in means the stored token is non-empty; TextUtils.isEmpty treats null as empty
        // too.
        return !TextUtils.isEmpty(new UserInfoApi().getToken());
    }

    private BaseFragment top() {
        return TestSupport.top(activity);
    }

    /**
     * The id must name an EditText inside the top fragment's view. An id that is not found fails
     * with a NullPointerException.
     */
    private void type(int id, String text) {
        ((EditText) top().getView().findViewById(id)).setText(text);
    }

    private void click(int id) {
        View view = top().getView().findViewById(id);
        view.performClick();
        // Draining the main looper after each click runs the handlers and fragment transactions
        // the click posted, before the test looks at the screen.
        shadowOf(getMainLooper()).idle();
    }

    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives the message of the latest alert dialog, or null if none has been shown. A dialog
        // from earlier in the test still counts, which is why waits compare against one exact
        // message.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
