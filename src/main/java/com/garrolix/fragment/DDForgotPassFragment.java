/*
 * Starts a password reset by phone number. The user picks an area code from a dialog, types a
 * number and taps next; the number then goes to LoginApi, which reports back through this
 * fragment's ItemCallback methods. Success opens ResetPasswordFragment with the same background
 * bitmap and the response result, and failure shows an alert chosen by status code. The bitmap
 * arrives in the arguments from newInstance, is read in onCreate, and is applied in setupViews,
 * which runs from onActivityCreated after onCreateView has bound the views.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.callback.ItemCallback;
import com.garrolix.R;
import com.garrolix.util.FormUtils;
import com.garrolix.view.AreaCodeDialog;
import com.garrolix.view.DDFloatingEditText;
import com.garrolix.model.HttpResponse;
import com.garrolix.net2.LoginApi;

@SuppressLint("ValidFragment")
public class DDForgotPassFragment extends BaseFragment implements ItemCallback {
    private static final String TAG = DDForgotPassFragment.class.getName();
    @Bind(R.id.dd_common_back_btn)
    ImageView mBack;
    @Bind(R.id.dd_forget_zone)
    DDFloatingEditText mPhoneZone;
    @Bind(R.id.dd_forget_phone)
    DDFloatingEditText mPhone;
    @Bind(R.id.dd_forget_next)
    Button mNext;
    @Bind(R.id.login_background)
    RelativeLayout mBackground;
    private LoginApi phoneVerifier;
    /**
     * Position preselected in the area-code dialog; each confirm replaces it with the dialog's
     * selection.
     */
    int zoneIndex = 43;
    /**
     * Prefix used by submitPhone; setPhoneZone keeps it in step with the text shown in mPhoneZone.
     */
    private String zoneCode = "+86";
    Bitmap background;

    /**
     * Callback for the request made through phoneVerifier; the response is cast to HttpResponse,
     * so any other type throws ClassCastException.
     */
    @Override
    public void onSuccess(final Object response) {
        showVerifyPage((HttpResponse)response);
    }

    @Override
    public void onFailure(Object response) {
        showVerifyError((HttpResponse)response);
    }


    /**
     * The bitmap travels in the argument bundle under the key onCreate reads, so it survives
     * recreation of the fragment from its arguments.
     */
    public static DDForgotPassFragment newInstance(Bitmap bitmap) {
        DDForgotPassFragment fragment = new DDForgotPassFragment();
        Bundle args = new Bundle();
        args.putParcelable("bitmap", bitmap);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the bundle set by newInstance; a missing key gives a null bitmap, which
        // setupViews skips.
        background = getArguments().getParcelable("bitmap");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        if (background != null) {
            mBackground.setBackgroundDrawable(new BitmapDrawable(background));
        }

        setPhoneZone("+86", "China");
        // TYPE_NULL stops the keyboard from editing the zone field, so its text only changes
        // through the dialog.
        mPhoneZone.setInputType(InputType.TYPE_NULL);
        // Created only here, after the views are bound, so submitPhone must not run before
        // onActivityCreated.
        phoneVerifier = new LoginApi(this);

    }

    @OnTouch(R.id.dd_forget_zone)
    public boolean toPhoneZoneTouch(MotionEvent event) {
        // The picker opens on finger lift only, so one tap opens one dialog rather than one per
        // move event; every event is still consumed.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showZonePicker();
        }
        return true;
    }

    @OnClick(R.id.dd_forget_next)
    public void toNext() {
        submitPhone();
    }

    @OnClick(R.id.dd_common_back_btn)
    public void toBack() {
        finish();
    }

    private void showZonePicker() {
        final AreaCodeDialog dialog = new AreaCodeDialog(getActivity());
        // let the dialog window take focus and the soft keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("选择区号");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedIndex(zoneIndex);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text, zoneCode and zoneIndex are updated together so the next dialog opens on
                // the confirmed entry.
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

        // Hides the keyboard in case the zone field had raised it.
        mPhoneZone.hideKeyboard();
    }

    public void setPhoneZone(String includedZoneCode, String countryName) {
        mPhoneZone.setText(includedZoneCode + " " + countryName);
        zoneCode = includedZoneCode;
    }


    private void submitPhone() {
        // The loading indicator is shown before validation, so the empty branch has to hide it
        // again.
        FormUtils.showLoading(getDelegate());
        // The input is trimmed before the empty check, so whitespace-only input counts as empty.
        if (mPhone.getText() != null && !mPhone.getText().toString().trim().equals("")) {
            String phone = null;
            // A +86 number is sent bare; any other code is prepended with no separator, e.g. zone
            // "+44" and input " 7700 " give "+447700".
            if (zoneCode.equals("+86")) {
                phone = mPhone.getText().toString().trim();
            } else {
                phone = zoneCode + mPhone.getText().toString().trim();
            }
            phoneVerifier.requestPasswordReset(phone);
        } else {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请输入用户名和手机号码");
        }

    }


    public void showVerifyPage(final HttpResponse response) {
        // The view work is posted to the UI thread through the delegate, so it does not matter
        // which thread delivers the callback; loading is hidden before the next fragment is added.
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                ResetPasswordFragment resetFragment = ResetPasswordFragment.newInstance(background, response.getResult());
                getDelegate().addCommonFragment(resetFragment);
            }
        });
    }

    public void showVerifyError(final HttpResponse response) {
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                // Status -1005 gets its own message; every other status falls to the generic
                // alert.
                if (response.getStatusCode() == -1005) {
                    getDelegate().showAlertDialog("用户名或手机号码错误");
                } else {
                    getDelegate().showAlertDialog("未知错误");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views once the fragment's layout is destroyed.
        ButterKnife.unbind(this);
    }

}
