/*
 * Runs the phone-number login screen. `onCreateView` inflates and binds the layout.
 * `onActivityCreated` wires the submit button, applies the optional background bitmap, creates the
 * API client and sets the default zone. Touching the zone field opens an `AreaCodeDialog`;
 * confirming it writes the code, display text and index back into the fragment. `submitLogin`
 * disables the button, shows loading, builds the login from the zone code and the number, and
 * sends it with a `LoginCallback`. That callback hides loading, re-enables the button, and then
 * either leaves the login flow or shows an error.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.garrolix.net2.ShareApi;
import com.garrolix.R;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.view.AreaCodeDialog;
import com.garrolix.view.DDFloatingEditText;
import de.greenrobot.event.EventBus;
import com.garrolix.event.Marker;
import com.garrolix.util.Navigator;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;

/**
 * Lint is suppressed because of the `Bitmap` constructor. If Android recreates the fragment, it
 * uses the no-argument constructor, so `backgroundBitmap` is null and the layout keeps its own
 * background.
 */
@SuppressLint("ValidFragment")
public class DDPhoneLoginFragment extends BaseFragment {
    private final static String TAG = DDPhoneLoginFragment.class.getName();

    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;
    @Bind(R.id.dd_login_text)
    DDFloatingEditText mDdLoginText;
    @Bind(R.id.dd_login_password_text)
    DDFloatingEditText mDdLoginPasswordText;
    @Bind(R.id.dd_login_forgot_password)
    TextView mDdLoginForgotPassword;
    @Bind(R.id.dd_login_get_vcode_btn)
    Button mDdLoginGetVcodeBtn;
    private ShareApi accountApi;
    /**
     * Not bound by ButterKnife. It is looked up in `onActivityCreated` and is null before that
     * runs. `LoginCallback` also uses it to re-enable the button.
     */
    Button submitButton;
    @Bind(R.id.dd_login_background)
    RelativeLayout mDdLoginBackground;

    @Bind(R.id.dd_phone_login_phone_zone)
    DDFloatingEditText mDdPhoneLoginPhoneZone;

    /**
     * `submitLogin` compares against "+86" to decide whether to prefix the entered number.
     * `onActivityCreated` sets the same value again through `setPhoneZone`.
     */
    private String phoneZoneCode = "+86";
    /**
     * The index preselected in the area-code dialog. Only `ZoneConfirmListener` changes it;
     * `setPhoneZone` leaves it as it is.
     */
    int phoneZoneIndex = 43;

    private Bitmap backgroundBitmap;

    public DDPhoneLoginFragment() {

    }

    public DDPhoneLoginFragment(Bitmap backgroundBitmap) {
        this.backgroundBitmap = backgroundBitmap;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dd_phone_login_fragment, container, false);
        // Binding must happen here, before `onActivityCreated` uses `mDdLoginBackground` and
        // `mDdPhoneLoginPhoneZone`.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // `getView` is non-null here because `onCreateView` has already returned the inflated
        // layout.
        submitButton = (Button) getView().findViewById(R.id.dd_login_btn);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        if (null != backgroundBitmap) {
            mDdLoginBackground.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
        }
        accountApi = new ShareApi();
        // Overwrites the zone field's text and resets `phoneZoneCode` each time the activity is
        // created.
        setPhoneZone("+86", "China");
    }

    @OnClick(R.id.dd_login_forgot_password)
    public void toForgotPassword() {
        DDForgotPassFragment forgotPassFragment = DDForgotPassFragment.newInstance(backgroundBitmap);
        getDelegate().addCommonFragment(forgotPassFragment);
    }

    @OnTouch(R.id.dd_phone_login_phone_zone)
    public boolean toPhoneZoneTouch(MotionEvent event) {
        // Only `ACTION_UP` opens the dialog. Returning true for every action matters for two
        // reasons. Consuming `ACTION_DOWN` is what lets the later `ACTION_UP` reach this listener.
        // It also means the edit text's own touch handling never runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final AreaCodeDialog areaCodeDialog = new AreaCodeDialog(getActivity());
            // Clearing both flags lets the dialog window take key focus and interact with the
            // input method.
            areaCodeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            areaCodeDialog.setTitle("选择区号");
            areaCodeDialog.setConfirmText("确定");
            areaCodeDialog.setCancelText("取消");
            // Reopens the dialog on the last confirmed choice, or on the initial index if nothing
            // has been confirmed.
            areaCodeDialog.setSelectedIndex(phoneZoneIndex);
            areaCodeDialog.setConfirmListener(new ZoneConfirmListener(this, areaCodeDialog));
            areaCodeDialog.setCancelListener(new ZoneCancelListener(this, areaCodeDialog));
            areaCodeDialog.show();
            mDdPhoneLoginPhoneZone.showPicker();
        }
        return true;
    }

    @OnClick(R.id.dd_login_get_vcode_btn)
    public void toRegister() {
        RegisterFragment registerFragment = new RegisterFragment(backgroundBitmap);
        getDelegate().addCommonFragment(registerFragment);
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    public void setPhoneZone(String code, String name) {
        // For example, `setPhoneZone("+852", "Hong Kong")` shows "+852 Hong Kong" and stores
        // "+852" for `submitLogin`.
        mDdPhoneLoginPhoneZone.setText(code + " " + name);
        phoneZoneCode = code;
    }

    /**
     * Requires `onActivityCreated` to have run, because it uses `accountApi` and `submitButton`.
     */
    public void submitLogin() {
        FormUtils.showLoading(getDelegate());
        // The button stays disabled until `LoginCallback` re-enables it, which blocks repeated
        // submissions while a request is in flight.
        submitButton.setEnabled(false);
        String imei = DeviceUtil.getDeviceId(getActivity());
        // With "+86" and an input of " 13800000000 ", the login is "13800000000". With "+852" and
        // "91234567", it is "+85291234567". The password is sent without trimming.
        String login = phoneZoneCode.equals("+86") ?
                mDdLoginText.getText().toString().trim() : phoneZoneCode + mDdLoginText.getText().toString().trim();

        accountApi.loginWith(getDelegate(), login, mDdLoginPasswordText.getText().toString(),
                imei, new LoginCallback(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden before `unbind` clears the view fields.
        DeviceUtil.hideSoftInput(getDelegate());
        ButterKnife.unbind(this);
    }

    /**
     * This listener is not debounced. Disabling `submitButton` in `submitLogin` is what stops
     * repeat submissions.
     */
    static class SubmitClickListener implements View.OnClickListener {
        final DDPhoneLoginFragment fragment;

        SubmitClickListener(DDPhoneLoginFragment fragment) {
            this.fragment = fragment;
        }

        public void onClick(View view) {
            this.fragment.submitLogin();
        }
    }

    /**
     * `setPhoneZone` updates the text and code first, then the index is stored, and only then is
     * the dialog dismissed.
     */
    static class ZoneConfirmListener implements View.OnClickListener {
        final DDPhoneLoginFragment fragment;
        final AreaCodeDialog areaCodeDialog;

        ZoneConfirmListener(DDPhoneLoginFragment fragment, AreaCodeDialog areaCodeDialog) {
            this.fragment = fragment;
            this.areaCodeDialog = areaCodeDialog;
        }

        public void onClick(View view) {
            this.fragment.setPhoneZone(this.areaCodeDialog.getAreaCode(), this.areaCodeDialog.getAreaName());
            this.fragment.phoneZoneIndex = this.areaCodeDialog.getSelectedIndex();
            this.areaCodeDialog.dismiss();
        }
    }

    static class ZoneCancelListener implements View.OnClickListener {
        final DDPhoneLoginFragment fragment;
        final AreaCodeDialog areaCodeDialog;

        ZoneCancelListener(DDPhoneLoginFragment fragment, AreaCodeDialog areaCodeDialog) {
            this.fragment = fragment;
            this.areaCodeDialog = areaCodeDialog;
        }

        public void onClick(View view) {
            this.areaCodeDialog.dismiss();
        }
    }

    /**
     * Only hiding the loading indicator is posted with `runOnUiThread`. The other steps run on
     * whichever thread invokes the callback.
     */
    static class LoginCallback implements Callback<HttpResponse> {
        final DDPhoneLoginFragment fragment;

        LoginCallback(DDPhoneLoginFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * On success, this removes every common fragment, including this one, and posts a `Marker`
         * for `EventBus` subscribers.
         */
        public void onSuccess(HttpResponse response) {
            this.fragment.getDelegate().runOnUiThread(new HideLoadingTask(this));
            this.fragment.submitButton.setEnabled(true);
            this.fragment.getDelegate().showToast(this.fragment.getResources().getString(R.string.login_success_tips));
            Navigator.getInstance(this.fragment.getDelegate()).loadUserProfile();
            this.fragment.getDelegate().removeAllCommonFragment();
            EventBus.getDefault().post(new Marker());
        }

        /**
         * A status of -10001 shows `captcha_error` and -10002 shows `login_username_error`. A null
         * response or any other status shows `login_failed`.
         */
        public void onFailure(HttpResponse response) {
            this.fragment.getDelegate().runOnUiThread(new HideLoadingTask(this));
            String message = this.fragment.getResources().getString(R.string.login_failed);
            if (response != null) {
                if (response.getStatusCode() == -10001) {
                    message = this.fragment.getResources().getString(R.string.captcha_error);
                } else if (response.getStatusCode() == -10002) {
                    message = this.fragment.getResources().getString(R.string.login_username_error);
                }
            }
            this.fragment.getDelegate().showAlertDialog(message);
            this.fragment.submitButton.setEnabled(true);
        }
    }

    /**
     * Wraps `FormUtils.hideLoading` so the callback can post it to the UI thread.
     */
    static class HideLoadingTask implements Runnable {
        final LoginCallback callback;

        HideLoadingTask(LoginCallback callback) {
            this.callback = callback;
        }

        public void run() {
            FormUtils.hideLoading();
        }
    }
}
