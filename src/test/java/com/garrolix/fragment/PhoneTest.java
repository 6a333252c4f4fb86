/*
 * Drives the settings screen's phone row under Robolectric against the AppServer from TestSupport,
 * for binding, changing and unbinding a phone. Each test adds a user with a nanoTime-suffixed
 * name, logs in, opens the settings fragment from the sliding menu, and then taps through the
 * pages. Every click idles the main looper so fragment transactions and posted work settle before
 * the next view lookup. Where a server reply finishes later, the test polls with
 * TestSupport.waitFor. Results are checked in three places: the stored userPhone value, the phone
 * label in the settings view, and whether the server accepts a login with the number.
 */
package com.garrolix.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garrolix.TestSupport;
import com.garrolix.androiddaydow.DDMainActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.util.LevelDbStore;
import com.garrolix.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding, changing and unbinding the phone from the settings' phone row, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private AppServer server;
    private DDMainActivity activity;
    /**
     * The nanoTime suffix keeps separate addUser calls within one run from reusing a name.
     */
    private final String name = "ph" + System.nanoTime();
    private final String phone = number();
    private final String phone2 = number();

    @Before
    public void setUp() {
        // The activity must exist before any step, because every helper below resolves views and
        // fragments through it.
        activity = TestSupport.startMain();
        server = TestSupport.server();
    }

    @Test
    public void bindsPhone() {
        server.addUser(name, "pw", "");
        login(name, "pw");
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.change_phone));
        // The area after the shown one (China): the number goes out with its prefix.
        click(top().getView().findViewById(R.id.area_code_text));
        Dialog picker = ShadowDialog.getLatestDialog();
        // A drag of one notch on the area wheel selects the next area, and ok_btn writes that
        // choice back into the register page's area label.
        TestSupport.drag((WheelView) picker.findViewById(R.id.areas), 1);
        click(picker.findViewById(R.id.ok_btn));
        assertEquals("+57 Colombia", ((TextView) top().getView().findViewById(R.id.area_code_text)).getText().toString());
        // Codes are issued for the full international number, so both the code lookup and the
        // stored phone use the prefixed form. For example, "+57" + "10000000042" gives
        // "+5710000000042".
        String full = "+57" + phone;
        VerifyCodeFragment code = sendNumber(phone);
        // codeFor returns the code the server issued for that number, so the test can type it
        // without receiving any message.
        type(code, R.id.code_input, server.codeFor(full));
        click(code.getView().findViewById(R.id.submit_button));
        // The binding finishes after a server round trip, so the test polls until the me-zone
        // fragment is back on top before it reads the store.
        TestSupport.waitFor("the binding", () -> top() instanceof DDMeZoneFragment);
        assertEquals(full, LevelDbStore.getString("userPhone"));
        assertEquals(full, ((TextView) settings.getView().findViewById(R.id.dd_me_set_phone_number)).getText().toString());
        // A successful login with the full number shows that the server recorded the binding, and
        // not only the local store.
        assertTrue(TestSupport.tryLogin(activity, full, "pw"));
    }

    @Test
    public void refusesWrongCode() {
        server.addUser(name, "pw", "");
        login(name, "pw");
        click(openSettings().getView().findViewById(R.id.change_phone));
        VerifyCodeFragment code = sendNumber(phone);
        // No area is picked here, so the number is used as typed, and the code lookup and the
        // later login both use the bare number. The "x" prefix means the typed code can never
        // match the issued one.
        type(code, R.id.code_input, "x" + server.codeFor(phone));
        click(code.getView().findViewById(R.id.submit_button));
        // The refusal arrives as an alert after the server replies, so waitFor polls for the alert
        // to appear.
        TestSupport.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("未知错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(top() instanceof VerifyCodeFragment);
        assertFalse(TestSupport.tryLogin(activity, phone, "pw"));
    }

    @Test
    public void changesPhone() {
        server.addUser(name, "pw", phone);
        login(name, "pw");
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.change_phone));
        // The user already has a phone, so the row opens a choice dialog instead of the register
        // page. option2 leads to entering a new number.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.option2_layout));
        NewPhoneFragment newPhone = (NewPhoneFragment) top();
        type(newPhone, R.id.phone_input, phone2);
        click(newPhone.getView().findViewById(R.id.submit_button));
        TestSupport.waitFor("the code page", () -> top() instanceof ChangePhoneFragment);
        BaseFragment change = top();
        // The change page needs two codes: the one for the old number goes into password_input,
        // and the one for the new number goes into verify_code_input.
        type(change, R.id.password_input, server.codeFor(phone));
        type(change, R.id.verify_code_input, server.codeFor(phone2));
        click(change.getView().findViewById(R.id.submit_button));
        TestSupport.waitFor("the change", () -> top() instanceof DDMeZoneFragment);
        assertEquals(phone2, LevelDbStore.getString("userPhone"));
        assertEquals(phone2, ((TextView) settings.getView().findViewById(R.id.dd_me_set_phone_number)).getText().toString());
        assertTrue(TestSupport.tryLogin(activity, phone2, "pw"));
        // The old number must stop logging in, which shows that the binding was moved rather than
        // a second number being added.
        assertFalse(TestSupport.tryLogin(activity, phone, "pw"));
    }

    @Test
    public void unbindsPhone() {
        server.addUser(name, "pw", phone);
        login(name, "pw");
        DDMeZoneSettingFragment settings = openSettings();
        click(settings.getView().findViewById(R.id.change_phone));
        // option1 of the same dialog opens the unbind page.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.option1_layout));
        PhoneBindFragment unbind = (PhoneBindFragment) top();
        // The unbind page fills sessionToken from the server after it opens. The code is typed
        // only once the token is set.
        TestSupport.waitFor("the key", () -> unbind.sessionToken != null);
        type(unbind, R.id.code_input, server.codeFor(phone));
        click(unbind.getView().findViewById(R.id.done_button));
        TestSupport.waitFor("the unbinding", () -> top() instanceof DDMeZoneFragment);
        // After unbinding, the store and the label both hold an empty string, and only the user
        // name still logs in.
        assertEquals("", LevelDbStore.getString("userPhone"));
        assertEquals("", ((TextView) settings.getView().findViewById(R.id.dd_me_set_phone_number)).getText().toString());
        assertFalse(TestSupport.tryLogin(activity, phone, "pw"));
        assertTrue(TestSupport.tryLogin(activity, name, "pw"));
    }

    @Test
    public void unbindWaitsForKey() {
        // The app still shows a phone that the server no longer has: no key comes back.
        server.addUser(name, "pw", "");
        login(name, "pw");
        // Writing userPhone locally makes the row offer the unbind option, even though the server
        // holds no phone for this user.
        LevelDbStore.putStringValue("userPhone", phone);
        click(openSettings().getView().findViewById(R.id.change_phone));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.option1_layout));
        PhoneBindFragment unbind = (PhoneBindFragment) top();
        type(unbind, R.id.code_input, "123456");
        click(unbind.getView().findViewById(R.id.done_button));
        // The alert is read right after click has idled the looper, with no waitFor, while the
        // page is still waiting for its token.
        assertEquals("请先获取验证码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(top() instanceof PhoneBindFragment);
    }

    /** Step one of binding: the number goes out, the code page opens with the server's key. */
    private VerifyCodeFragment sendNumber(String number) {
        // The register page must be on top. Tapping area_code_view sends the number, and the code
        // page appears only after the server answers.
        PhoneRegisterFragment register = (PhoneRegisterFragment) top();
        type(register, R.id.phone_edit, number);
        click(register.getView().findViewById(R.id.area_code_view));
        TestSupport.waitFor("the code page", () -> top() instanceof VerifyCodeFragment);
        return (VerifyCodeFragment) top();
    }

    private static String number() {
        // The sum lies between 10^10 and 2·10^10−1, so dropping its first digit leaves exactly ten
        // digits, keeping any leading zeros. For example, a remainder of 42 gives "10000000042"
        // and then "0000000042", so the result is "10000000042", eleven digits starting with 1.
        return "1" + String.valueOf(System.nanoTime() % 10000000000L + 10000000000L).substring(1);
    }

    private void login(String who, String password) {
        // The test fails at once if the login is refused, so later steps never run logged out.
        assertTrue(TestSupport.tryLogin(activity, who, password));
    }

    private DDMeZoneSettingFragment openSettings() {
        click(activity.findViewById(R.id.sliding_menu_handle));
        click(activity.findViewById(R.id.sidingmenu_me_btn));
        DDMeZoneFragment me = (DDMeZoneFragment) top();
        click(me.getView().findViewById(R.id.me_tabs_setting_layout));
        // The settings tab is not the top fragment; it sits in the me_tabs_ly container, so it is
        // looked up by container id.
        return (DDMeZoneSettingFragment) activity.getFragmentManager().findFragmentById(R.id.me_tabs_ly);
    }

    private BaseFragment top() {
        // top() is evaluated again on each call, which is why the waits call it inside lambdas.
        return TestSupport.top(activity);
    }

    private static void type(BaseFragment fragment, int id, String text) {
        ((TextView) fragment.getView().findViewById(id)).setText(text);
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the transactions and posted UI work the click queued, so the next
        // findViewById sees the new screen.
        shadowOf(getMainLooper()).idle();
    }
}
