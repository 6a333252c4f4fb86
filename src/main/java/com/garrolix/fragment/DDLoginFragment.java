/*
 * Shows a login form over an optional background bitmap and sends the user name, password and
 * device id to ShareApi. On success it reloads the user profile, closes itself and posts a Marker
 * event. Views are bound in onCreateView, while the login button and ShareApi are set up in
 * onActivityCreated, so login() depends on both having run. The other buttons open further
 * fragments through the delegate. Forgot-password and verification-code pass this fragment's
 * background along, while phone login takes the delegate's blurred background.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolix.net2.ShareApi;
import com.garrolix.R;
import com.garrolix.view.DDFloatingEditText;
import com.garrolix.event.Marker;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

/**
 * background lives only in a field, so when the system recreates this fragment through the empty
 * constructor it is null and the background step in onActivityCreated is skipped.
 */
@SuppressLint("ValidFragment")
public class DDLoginFragment extends BaseFragment {
    @Bind(R.id.dd_login_text)
    public DDFloatingEditText mUserName;
    @Bind(R.id.dd_login_password_text)
    public DDFloatingEditText mPassword;
    @Bind(R.id.dd_login_background)
    public RelativeLayout mBackground;
    /**
     * loginButton has no binding annotation: it is looked up in onActivityCreated and is left
     * untouched by unbind.
     */
    public Button loginButton;
    @Bind(R.id.dd_common_back_btn)
    public ImageView mBack;
    @Bind(R.id.dd_login_get_vcode_btn)
    public Button mGetVCode;
    @Bind(R.id.dd_login_forgot_password)
    public TextView mForgot;
    @Bind(R.id.phone_login)
    public TextView mPhoneLogin;
    private static final String TAG = DDLoginFragment.class.getName();
    private LayoutInflater layoutInflater;
    private ShareApi accountApi;
    private Bitmap background;

    public DDLoginFragment(){}

    public DDLoginFragment(Bitmap background){
        this.background = background;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dd_login_fragment, container, false);
        layoutInflater = inflater;
        ButterKnife.bind(this, view);
        return view;


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the view inflated in onCreateView, which has already run by the time
        // onActivityCreated is called.
        loginButton = (Button) getView().findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        accountApi = new ShareApi();
        // With no bitmap, the layout keeps the background it declares itself.
        if(background != null) {
            mBackground.setBackgroundDrawable(new BitmapDrawable(background));
        }
    }

    @OnClick(R.id.dd_login_forgot_password)
    public void toForgotPassword(){
        DDForgotPassFragment forgotPassFragment = DDForgotPassFragment.newInstance(background);
        getDelegate().addCommonFragment(forgotPassFragment);
    }

    @OnClick(R.id.dd_login_get_vcode_btn)
    public void toGetVcode(){
        // This screen gets the same bitmap through a constructor rather than a factory, together
        // with a true flag.
        GuideFragment guideFragment = new GuideFragment(background, true);
        getDelegate().addCommonFragment(guideFragment);
    }

    @OnClick(R.id.phone_login)
    public void toPhoneLogin(){
        // This screen takes the delegate's blurred background instead of this fragment's bitmap.
        DDPhoneLoginFragment phoneLogin = new DDPhoneLoginFragment(getDelegate().getBlurBackground());
        getDelegate().addCommonFragment(phoneLogin);
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    /**
     * Method called for login
     */
    public void login() {
        // The loading indicator and the disabled button stay in place until one of the callbacks
        // below runs, so repeated taps cannot start a second request.
        FormUtils.showLoading(getDelegate());
        loginButton.setEnabled(false);
        // The device id is sent as the uuid argument; the -10002 status handled in onFailure
        // selects a message specific to this value.
        final String uuid = DeviceUtil.getDeviceId(getActivity());
        accountApi.loginWith(getDelegate(), mUserName.getText().toString(), mPassword.getText().toString(), uuid, new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                // Only hiding the loading indicator is posted to the UI thread; the statements
                // after it run directly on whichever thread delivers the callback.
                getDelegate().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormUtils.hideLoading();
                    }
                });
                loginButton.setEnabled(true);
                getDelegate().showToast(getResources().getString(R.string.dac_login_success));
                // The profile load is requested before finish() closes this fragment, and the
                // Marker event is posted last.
                Navigator.getInstance(getDelegate()).loadUserProfile();
                finish();
                EventBus.getDefault().post(new Marker());
            }

            @Override
            public void onFailure(HttpResponse failure) {
                getDelegate().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FormUtils.hideLoading();
                    }
                });
                // The message is chosen from the status code: -10001 gives net_auth_error, -10002
                // gives net_auth_uuid_error, and any other code or a null failure keeps
                // pb_error_fail.
                String errorMessage=getResources().getString(R.string.pb_error_fail);
                if(failure!=null){
                    if(-10001==failure.getStatusCode()){
                        errorMessage=getResources().getString(R.string.net_auth_error);
                    }else if(-10002==failure.getStatusCode()){
                        errorMessage=getResources().getString(R.string.net_auth_uuid_error);
                    }
                }
                getDelegate().showAlertDialog(errorMessage);
                loginButton.setEnabled(true);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the @Bind fields.
        ButterKnife.unbind(this);
        // The keyboard is hidden after the fields are unbound, through the delegate rather than
        // the destroyed view.
        DeviceUtil.hideKeyboard(getDelegate());
    }
}
