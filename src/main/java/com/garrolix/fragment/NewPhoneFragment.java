/*
 * First step of changing the phone number. The user picks an area code and types a new number, and
 * submitPhone asks AccountApi to start the change for it. The area picker and the exit dialog
 * report back through small listener classes that call setAreaCode, update selectedAreaIndex or
 * finish the fragment. Replies arrive through onSuccess and onFailure, which post
 * NewPhoneSuccessRunnable or NewPhoneErrorRunnable to the UI thread. The success runnable rebuilds
 * the number from areaCode and phoneInput and opens ChangePhoneFragment with it.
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

import com.garrolix.net2.AccountApi;
import com.callback.ResultListener2;
import com.garrolix.R;
import com.garrolix.util.FormUtils;
import com.garrolix.view.AreaCodeDialog;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDFloatingEditText;
import com.garrolix.model.HttpResponse;

@SuppressLint("ValidFragment")
public class NewPhoneFragment extends BaseFragment implements ResultListener2 {
	private static final String TAG = NewPhoneFragment.class.getName();

	private LayoutInflater inflater;
	private Context context;
	private TextView confirmButton;
	private TextView areaCodeView;
	private ImageView backButton;
	/**
	 * The area code currently chosen. It is package-visible so NewPhoneSuccessRunnable can rebuild
	 * the submitted number, and setAreaCode keeps it in step with the label.
	 */
	String areaCode = "+86";
	DDFloatingEditText phoneInput;
	private AccountApi presenter;
	/**
	 * Index passed to the area picker so it opens on the last chosen entry; AreaSelectListener
	 * overwrites it after each confirm.
	 */
	int selectedAreaIndex = 43;
	View.OnClickListener backClickListener = new PhoneExitClickListener(this);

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

		final View view = inflater.inflate(R.layout.fragment_new_phone, container, false);
		this.inflater = inflater;

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = this.getActivity();
		confirmButton = (TextView) getView().findViewById(R.id.submit_button);
		areaCodeView = (TextView) getView().findViewById(R.id.area_code);
		backButton = (ImageView) getView().findViewById(R.id.title_back_button);
		phoneInput = (DDFloatingEditText) getView().findViewById(R.id.phone_input);

		backButton.setOnClickListener(backClickListener);
		confirmButton.setOnClickListener(new NewPhoneSubmitListener(this));

		// This call must come after areaCodeView is looked up, because setAreaCode writes to that
		// view.
		setAreaCode("+86", "China");
		areaCodeView.setOnClickListener(new AreaPickerClickListener(this));

		presenter = new AccountApi(this);
	}

	/**
	 * Builds a new dialog on each tap, preselected with selectedAreaIndex. The cleared window
	 * flags let the dialog take focus and keyboard input.
	 */
	final void showAreaPicker() {
		final AreaCodeDialog dialog = new AreaCodeDialog(getActivity());
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.setTitle("选择区号");
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.setSelectedIndex(selectedAreaIndex);
		dialog.setConfirmListener(new AreaSelectListener(this, dialog));
		dialog.setCancelListener(new AreaCancelListener(this, dialog));
		dialog.show();
	}

	/**
	 * The label shows the code and name with a space between them, such as "+86 China", while only
	 * the code is kept for building the number.
	 */
	public void setAreaCode(String code, String area) {
		areaCodeView.setText(code + " " + area);
		areaCode = code;
	}

	/**
	 * Shows the loading indicator before validating; the empty branch hides it again, and
	 * otherwise the result runnables hide it.
	 */
	final void submitPhone() {
		FormUtils.showLoading(getDelegate());

		// The input is trimmed before the empty check, so whitespace-only input counts as
		// empty.
		if (phoneInput.getText() == null || phoneInput.getText().toString().trim().equals("")) {
			FormUtils.hideLoading();
			getDelegate().showAlertDialog("请输入新的手机号码");
		} else {
			// Numbers in China are sent without the area code
			String phone = areaCode.equals("+86") ? phoneInput.getText().toString().trim()
					: (areaCode + phoneInput.getText().toString().trim());
			// For example, area code "+44" with input " 12345 " sends "+4412345", while "+86" with
			// the same input sends "12345".
			presenter.requestPhoneChange(phone);
		}
	}

	final void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.setTitle(getResources().getString(R.string.prompt));
		dialog.setContent("确定退出?");
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.setConfirmListener(new PhoneExitConfirmListener(this, dialog));
		dialog.setCancelListener(new PhoneExitCancelListener(this, dialog));
		dialog.show();
	}

	@Override
	public boolean onBackPressed() {
		// Always returns true after opening the dialog; the screen closes only through the
		// dialog's confirm button.
		showExitDialog();
		return true;
	}

	@Override
	public void onSuccess(HttpResponse result) {
		// AccountApi may call back off the UI thread, so the reply is posted through
		// runOnUiThread.
		this.getDelegate().runOnUiThread(new NewPhoneSuccessRunnable(this));
	}

	@Override
	public void onFailure(HttpResponse result) {
		this.getDelegate().runOnUiThread(new NewPhoneErrorRunnable(this));
	}
}
