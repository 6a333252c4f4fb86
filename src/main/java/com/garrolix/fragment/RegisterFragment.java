/*
 * Runs phone registration as two user steps that share state in the fragment: getCode stores the
 * key from a successful verify response in verifyKey, and register refuses to run until that key
 * exists. The zone picker updates zoneCode and zoneIndex, and phone() builds the number from
 * zoneCode. Each action shows the loading dialog first and hides it on every path that ends it:
 * failed checks, non-success responses, the shared errorListener and both login callbacks. A
 * successful registration keeps the dialog up until login finishes.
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
import android.view.WindowManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.request.MobRegisterRequest;
import com.app.request.MobVerifyRequest;
import com.garrolix.R;
import com.garrolix.event.Marker;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net2.ShareApi;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Navigator;
import com.garrolix.view.AreaCodeDialog;
import com.garrolix.view.DDFloatingEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Registration with a phone number: "get code" sends the number (auth/mob_verify) and keeps the
 * key it returns; "register" sends the key followed by the code, with name and password
 * (auth/mob_reg), and then logs in with them.
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends BaseFragment {
    DDFloatingEditText mZone;
    DDFloatingEditText mPhone;
    DDFloatingEditText mCode;
    DDFloatingEditText mName;
    DDFloatingEditText mPassword;
    Bitmap background;
    /**
     * The zone used by phone(); replaced only when the picker is confirmed.
     */
    String zoneCode = "+86";
    /**
     * The row the picker opens on, updated from its selection on confirm so reopening shows the
     * last choice.
     */
    int zoneIndex = 43;
    /**
     * Null until a verify response has status 1; each later success replaces it.
     */
    String verifyKey;

    /**
     * The only constructor; a null background leaves the layout's own background.
     */
    public RegisterFragment(Bitmap background) {
        this.background = background;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_register, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        mZone = (DDFloatingEditText) view.findViewById(R.id.register_zone);
        mPhone = (DDFloatingEditText) view.findViewById(R.id.register_phone);
        mCode = (DDFloatingEditText) view.findViewById(R.id.register_code);
        mName = (DDFloatingEditText) view.findViewById(R.id.register_name);
        mPassword = (DDFloatingEditText) view.findViewById(R.id.register_password);
        if (background != null) {
            view.findViewById(R.id.register_background).setBackgroundDrawable(new BitmapDrawable(background));
        }
        view.findViewById(R.id.dd_common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZonePicker();
            }
        });
        view.findViewById(R.id.register_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        view.findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Fills the zone field as "+86 China"; zoneCode already holds "+86".
        setPhoneZone("+86", "China");
    }

    void showZonePicker() {
        final AreaCodeDialog dialog = new AreaCodeDialog(getActivity());
        // Clearing both flags lets the dialog's window take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("选择区号");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedIndex(zoneIndex);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips this, so code, name and index stay as they were.
                setPhoneZone(dialog.getAreaCode(), dialog.getAreaName());
                zoneIndex = dialog.getSelectedIndex();
                dialog.dismiss();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows code and name in the field but keeps only the code for requests.
     */
    public void setPhoneZone(String code, String name) {
        mZone.setText(code + " " + name);
        zoneCode = code;
    }

    /** "+86" numbers are sent bare, others with the code in front. */
    String phone() {
        String phone = mPhone.getText().toString().trim();
        // For example, input " 12345 " gives "12345" under "+86" and "+112345" under "+1".
        return zoneCode.equals("+86") ? phone : zoneCode + phone;
    }

    void getCode() {
        // Loading is shown before the checks, so every early return hides it again.
        FormUtils.showLoading(getDelegate());
        // The number is trimmed first, so spaces alone count as empty.
        if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请输入手机号码");
            return;
        }
        HashMap<String, Object> args = new HashMap<String, Object>();
        args.put("phone", phone());
        args.put("regfrom", "YOUR_APP_KEY");
        VolleyManager.getInstance().addRequest(new MobVerifyRequest(args, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                FormUtils.hideLoading();
                // Any status other than 1 is shown as an already-registered number; network
                // failures go to errorListener instead.
                if (response.getStatusCode() == 1) {
                    verifyKey = response.getResult();
                    getDelegate().showToast("验证码已发送");
                } else {
                    getDelegate().showAlertDialog("该手机号码已注册");
                }
            }
        }, errorListener));
    }

    void register() {
        FormUtils.showLoading(getDelegate());
        // register cannot proceed before a successful getCode.
        if (verifyKey == null) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(mCode.getText()) || TextUtils.isEmpty(mName.getText())
                || TextUtils.isEmpty(mPassword.getText())) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请输入验证码、用户名和密码");
            return;
        }
        final String name = mName.getText().toString().trim();
        // The password is sent untrimmed, and login receives the same string.
        final String password = mPassword.getText().toString();
        HashMap<String, Object> args = new HashMap<String, Object>();
        // Key and code are joined with nothing between them: key "ab" and code " 1234" send
        // "ab1234".
        args.put("key", verifyKey + mCode.getText().toString().trim());
        args.put("name", name);
        args.put("password", password);
        VolleyManager.getInstance().addRequest(new MobRegisterRequest(args, new Response.Listener<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response.getStatusCode() == 1) {
                    // Loading stays up here; the login callbacks hide it.
                    login(name, password);
                } else {
                    FormUtils.hideLoading();
                    getDelegate().showAlertDialog("验证码错误或用户名已被使用");
                }
            }
        }, errorListener));
    }

    void login(String name, String password) {
        // Logs in with the name and password just registered, plus this device's id.
        new ShareApi().loginWith(getDelegate(), name, password, DeviceUtil.getDeviceId(getActivity()), new Callback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                FormUtils.hideLoading();
                getDelegate().showToast("注册成功");
                // After login: load the profile, close all common fragments including this one,
                // and post Marker for any subscribers.
                Navigator.getInstance(getDelegate()).loadUserProfile();
                getDelegate().removeAllCommonFragment();
                EventBus.getDefault().post(new Marker());
            }

            @Override
            public void onFailure(HttpResponse result) {
                FormUtils.hideLoading();
                // Registration has already succeeded by this point; only the login failed.
                getDelegate().showAlertDialog(getResources().getString(R.string.pb_error_fail));
            }
        });
    }

    /**
     * Shared by both requests: any Volley error hides loading and shows one generic message.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("未知错误");
        }
    };
}
