/*
 * Collects a phone number and an area code, asks AccountApi to send a bind-phone verification
 * code, and on success opens VerifyCodeFragment with that number and the server's result.
 * onActivityCreated finds the views, sets the starting area code and creates the presenter, with
 * this fragment as its ResultListener2. The request's result comes back through onSuccess or
 * onFailure, and both post their UI work to the host's UI thread. The area code picker,
 * submitPhone and onSuccess all share areaCode, so the number that is sent and the number handed
 * on are built by the same rule. The back button and the system back key both open a confirmation
 * dialog before the fragment finishes.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.callback.ResultListener2;
import com.garrolix.R;
import com.garrolix.model.HttpResponse;
import com.garrolix.net2.AccountApi;
import com.garrolix.util.FormUtils;
import com.garrolix.view.AreaCodeDialog;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDFloatingEditText;

@SuppressLint("ValidFragment")
public class PhoneRegisterFragment extends BaseFragment implements ResultListener2 {

    private static final String TAG = PhoneRegisterFragment.class.getName();

    DDFloatingEditText phoneEdit;
    private ImageView backButton;
    private AccountApi presenter;
    private LayoutInflater inflater;
    /**
     * Current dialing code. With "+86" the digits are sent bare; any other code is put in front of
     * them. The value matches the setAreaCode call in onActivityCreated.
     */
    String areaCode = "+86";
    /**
     * Position the picker preselects when it opens. It changes only on confirm, so cancelling
     * keeps the previous choice.
     */
    int areaCodeIndex = 43;
    private Context context;
    private TextView submitButton, areaCodeText;

    public static PhoneRegisterFragment newInstance() {
        return new PhoneRegisterFragment();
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
        View layout = inflater.inflate(R.layout.layout_register_phone, container, false);
        this.inflater = inflater;
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        submitButton = (TextView) getView().findViewById(R.id.area_code_view);
        areaCodeText = (TextView) getView().findViewById(R.id.area_code_text);
        backButton = (ImageView) getView().findViewById(R.id.back_button);
        phoneEdit = (DDFloatingEditText) getView().findViewById(R.id.phone_edit);
        backButton.setOnClickListener(exitClickListener);
        // Tapping submitButton submits the number; the picker opens from areaCodeText.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhone();
            }
        });

        // Sets both the label and areaCode, so it must run after areaCodeText has been found.
        setAreaCode("+86", "China");
        areaCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAreaCodePicker();
            }
        });

        // Because this fragment is the listener, the request started in submitPhone finishes in
        // onSuccess or onFailure below.
        presenter = new AccountApi(this);
    }

    final void showAreaCodePicker() {
        final AreaCodeDialog dialog = new AreaCodeDialog(getActivity());
        // Clearing these two window flags lets the dialog take focus and bring up the soft
        // keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle("选择区号");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setSelectedIndex(areaCodeIndex);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAreaCode(dialog.getAreaCode(), dialog.getAreaName());
                // The index is read back from the dialog so that the next open starts on the same
                // entry.
                areaCodeIndex = dialog.getSelectedIndex();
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
     * The label shows the code and name with a space between them, e.g. "+86 China", but only the
     * code is kept for building the number.
     */
    public void setAreaCode(String code, String name) {
        areaCodeText.setText(code + " " + name);
        areaCode = code;
    }

    final void submitPhone() {
        // The spinner is shown before validation, so the empty-input branch has to hide it again
        // before alerting.
        FormUtils.showLoading(getDelegate());

        // Input made only of whitespace counts as empty.
        if (null == phoneEdit.getText() || phoneEdit.getText().toString().trim().equals("")) {
            FormUtils.hideLoading();
            getDelegate().showAlertDialog("请输入手机号码");
            return;
        }

        String phone;
        // E.g. code "+44" and input " 7700900123 " give "+447700900123", while with "+86" the
        // result is just "7700900123".
        if (areaCode.equals("+86")) {
            phone = phoneEdit.getText().toString().trim();
        } else {
            phone = areaCode + phoneEdit.getText().toString().trim();
        }
        // The spinner stays up here; onSuccess or onFailure hides it.
        presenter.sendBindPhoneCode(phone);
    }

    View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            confirmExit();
        }
    };

    final void confirmExit() {
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setTitle(getResources().getString(R.string.account_name));
        dialog.setContent("确定退出?");
        // Labels and roles are crossed: the button wired as cancel carries the confirm text and
        // leaves the screen, and the one wired as confirm carries the cancel text and only
        // dismisses.
        dialog.setCancelText("确定");
        dialog.setConfirmText("取消");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before finish so that it is not left attached to a
                // closing screen.
                finish();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onBackPressed() {
        confirmExit();
        // Returning true consumes the back key, so leaving always goes through the dialog.
        return true;
    }

    @Override
    public void onSuccess(final HttpResponse response) {
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                // A null response hides the spinner and does nothing more: no alert and no next
                // screen.
                if (null != response) {
                    // The number is rebuilt from the current field and areaCode with the same rule
                    // as submitPhone.
                    VerifyCodeFragment fragment = VerifyCodeFragment.newInstance(areaCode.equals("+86") ? phoneEdit.getText().toString().trim() : areaCode + phoneEdit.getText().toString().trim(), response.getResult());
                    getDelegate().addCommonFragment(fragment);
                }
            }
        });
    }

    @Override
    public void onFailure(HttpResponse response) {
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FormUtils.hideLoading();
                // Every failure shows the same generic alert, whatever the response holds.
                getDelegate().showAlertDialog("未知错误");
            }
        });
    }
}
