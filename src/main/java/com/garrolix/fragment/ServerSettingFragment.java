/*
 * A debug screen that shows app, version and device details, toggles debug logging and switches
 * the server base address used by the API. The address can be typed into the input and confirmed,
 * which also closes the screen. It can also be picked from a dialog opened by tapping the current
 * address, which keeps the screen open. Both paths set ApiUrls.baseUrl, store it under the key
 * serverip in LevelDbStore and call ApiUrls.refreshUrls, in that order.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolix.R;
import com.garrolix.api.ApiUrls;
import com.garrolix.util.DeviceUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Logger;
import com.garrolix.view.ServerDialog;

@SuppressLint("ValidFragment")
public class ServerSettingFragment extends BaseFragment {

    private static final String TAG = ServerSettingFragment.class.getName();

    private TextView debugTitle;
    private TextView infoText;
    /**
     * 系统版本
     */
    private TextView systemText;
    /**
     * app版本号
     */
    private TextView versionText;
    private CheckBox debugCheckBox;

    TextView serverUrlText;
    EditText serverInput;
    private Button confirmButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.server_setting_layout, container, false);

        infoText = (TextView) view.findViewById(R.id.server_setting_text_1);
        versionText = (TextView) view.findViewById(R.id.server_setting_text_3);
        systemText = (TextView) view
                .findViewById(R.id.server_setting_text_2);
        debugCheckBox = (CheckBox) view.findViewById(R.id.server_setting_check);
        serverUrlText = (TextView) view.findViewById(R.id.server_url_text);
        serverInput = (EditText) view.findViewById(R.id.server_url_input);
        confirmButton = (Button) view.findViewById(R.id.confirm_button);
        // Shows the base address currently in effect.
        serverUrlText.setText(ApiUrls.baseUrl);
        serverUrlText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServerDialog();
            }
        });
        // The checkbox starts from the current logger state, and every change is written back
        // immediately.
        debugCheckBox.setChecked(Logger.isDebug());

        versionText.setText("版本号: " + DeviceUtil.getVersionName(getDelegate()));
        // Device model, SDK level and release are joined with commas.
        systemText.setText("系统版本: " + Build.MODEL
                + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE);
        debugCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        Logger.setDebug(isChecked);
                    }
                });
        infoText.setText(DeviceUtil.getAppInfo(getDelegate()));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored and the screen stays open.
                if (TextUtils.isEmpty(serverInput.getText())) {
                    return;
                }
                // The base address is set first, because persisting it and refreshing the URLs
                // both read it from ApiUrls.
                ApiUrls.baseUrl = serverInput.getText().toString();
                LevelDbStore.putStringValue("serverip", ApiUrls.baseUrl);
                ApiUrls.refreshUrls();
                finish();
            }
        });
        return view;
    }

    public void showServerDialog() {
        final ServerDialog dialog = new ServerDialog(getActivity());
        // Clearing these window flags lets the dialog take focus and show the soft keyboard.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        dialog.setTitle("选择服务器");
        dialog.setConfirmText("确定");
        dialog.setCancelText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the two listed addresses maps to itself, and any other selection falls
                // back to the test address, so the label always ends up holding one of the three.
                if (dialog.getSelectedItem().equals("http://api.service.example/")) {
                    serverUrlText.setText("http://api.service.example/");
                } else if (dialog.getSelectedItem().equals("http://api1.service.example/")) {
                    serverUrlText.setText("http://api1.service.example/");
                } else {
                    serverUrlText.setText("http://test.host.example/");
                }
                // The label text, not the raw selection, becomes the new base address. The dialog
                // then only closes, without finishing the screen.
                ApiUrls.baseUrl = serverUrlText.getText().toString();

                LevelDbStore.putStringValue("serverip", ApiUrls.baseUrl);
                ApiUrls.refreshUrls();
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


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title label comes from this fragment's own inflated layout.
        debugTitle = (TextView) getView().findViewById(R.id.title_label);
        debugTitle.setText("调试页面");
    }

}
