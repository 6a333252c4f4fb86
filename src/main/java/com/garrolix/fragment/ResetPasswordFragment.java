/*
 * Second step of the password reset. newInstance puts the background and key into the arguments
 * Bundle and onCreate reads them back, so both return when the fragment is recreated.
 * submitPassword checks the fields and hands the new password and key-plus-code to LoginApi, which
 * answers through this fragment's ItemCallback methods. showResult runs its work through
 * runOnUiThread, so it may be called from any thread.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callback.ItemCallback;
import com.garrolix.R;
import com.garrolix.event.Marker;
import com.garrolix.model.HttpResponse;
import com.garrolix.net2.LoginApi;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDFloatingEditText;

import de.greenrobot.event.EventBus;

/**
 * Forgot password, step 2: the code sent to the phone and the new password. The key from
 * auth/forget goes in front of the code.
 */
@SuppressLint("ValidFragment")
public class ResetPasswordFragment extends BaseFragment implements ItemCallback<HttpResponse> {
    DDFloatingEditText mCode;
    DDFloatingEditText mPassword;
    Bitmap background;
    String forgetKey;
    /**
     * Set in onActivityCreated; submitPassword relies on it.
     */
    private LoginApi passwordSetter;

    /**
     * The only way to set the arguments; the Bundle keys must match those read in onCreate.
     */
    public static ResetPasswordFragment newInstance(Bitmap bitmap, String key) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable("bitmap", bitmap);
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment came from newInstance.
        background = getArguments().getParcelable("bitmap");
        forgetKey = getArguments().getString("key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCode = (DDFloatingEditText) getView().findViewById(R.id.reset_code);
        mPassword = (DDFloatingEditText) getView().findViewById(R.id.reset_password);
        if (background != null) {
            // A null bitmap leaves the layout's own background.
            getView().findViewById(R.id.reset_background).setBackgroundDrawable(new BitmapDrawable(background));
        }
        getView().findViewById(R.id.dd_common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getView().findViewById(R.id.reset_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        // Created with this fragment as its callback, so results come to onSuccess and onFailure.
        passwordSetter = new LoginApi(this);
    }

    void submitPassword() {
        // Loading shows before the check, so the empty branch hides it again.
        FormUtils.showLoading(getDelegate());
        if (TextUtils.isEmpty(mCode.getText()) || TextUtils.isEmpty(mPassword.getText())) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请输入验证码和新密码");
            return;
        }
        // The password goes untrimmed; the trimmed code is appended to the key with no separator,
        // so key "ab" and code "1234" send "ab1234".
        passwordSetter.resetPassword(mPassword.getText().toString(), forgetKey + mCode.getText().toString().trim());
    }

    // AccountApi reports every outcome of auth/forget_changepwd on one path, with the status code
    // telling them apart, so both land in showResult.
    @Override
    public void onSuccess(HttpResponse response) {
        showResult(response);
    }

    @Override
    public void onFailure(HttpResponse response) {
        showResult(response);
    }

    void showResult(final HttpResponse response) {
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading is hidden for every outcome before the status is examined.
                FormUtils.hideLoading();
                if (response.getStatusCode() == 1) {
                    // The new password logged the user in (AccountApi saved the user).
                    getDelegate().showToast("密码修改成功");
                    Navigator.getInstance(getDelegate()).loadUserProfile();
                    // Closes all common fragments, this one included, then posts Marker for any
                    // subscribers.
                    getDelegate().removeAllCommonFragment();
                    EventBus.getDefault().post(new Marker());
                } else if (response.getStatusCode() == -14) {
                    getDelegate().showAlertDialog("验证码错误");
                } else {
                    getDelegate().showAlertDialog("未知错误");
                }
            }
        });
    }
}
