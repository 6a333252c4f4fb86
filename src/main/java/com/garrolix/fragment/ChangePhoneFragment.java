/*
 * Final step of changing the account's phone number. The screen takes the new number from its
 * arguments, collects a password and the code sent to that number, and submits them through
 * AccountApi. The API answers through the ResultListener2 methods onSuccess and onFailure, which
 * hand the UI work to ChangeSuccessRunnable or ChangeErrorRunnable on the UI thread. The title-bar
 * back button and the back key both lead to showExitDialog, so leaving the screen always needs a
 * confirmation.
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
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDFloatingEditText;
import com.garrolix.model.HttpResponse;

@SuppressLint("ValidFragment")
public class ChangePhoneFragment extends BaseFragment implements ResultListener2 {
	private static final String TAG = ChangePhoneFragment.class.getName();

	private LayoutInflater inflater;
	private Context context;
	private TextView submitButton;
	private ImageView backButton;
	private DDFloatingEditText passwordInput;
	private DDFloatingEditText verifyCodeInput;
	private String phone;
	private AccountApi presenter;
	View.OnClickListener backClickListener = new ChangeExitClickListener(this);

	/**
	 * Stores the number under the "phone" key that onCreate reads back. onCreate reads the
	 * arguments without a null check, so the fragment must be created through this factory.
	 */
	public static ChangePhoneFragment newInstance(String phone) {
		ChangePhoneFragment fragment = new ChangePhoneFragment();
		Bundle b = new Bundle();
		b.putString("phone", phone);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.phone = getArguments().getString("phone");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.fragment_change_phone, container, false);
		this.inflater = inflater;

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = this.getActivity();
		submitButton = (TextView) getView().findViewById(R.id.submit_button);
		backButton = (ImageView) getView().findViewById(R.id.title_back_button);
		passwordInput = (DDFloatingEditText) getView().findViewById(R.id.password_input);
		verifyCodeInput = (DDFloatingEditText) getView().findViewById(R.id.verify_code_input);

		backButton.setOnClickListener(backClickListener);
		submitButton.setOnClickListener(new ChangeSubmitListener(this));

		presenter = new AccountApi(this);
	}

	/**
	 * Shows the loading indicator before validating, so the empty branch has to hide it again; on
	 * the request path it stays up until the result runnable hides it. Only the code is checked,
	 * and the check uses the untrimmed text while both submitted values are trimmed.
	 */
	final void submitChange() {
		FormUtils.showLoading(getDelegate());

		if (verifyCodeInput.getText() == null || verifyCodeInput.getText().toString().equals("")) {
			FormUtils.hideLoading();
			getDelegate().showAlertDialog("请输入新手机收到的验证码");
		} else {
			presenter.changePhone(phone, passwordInput.getText().toString().trim(),
					verifyCodeInput.getText().toString().trim());
		}
	}

	/**
	 * Builds a new dialog on each call. Clearing FLAG_ALT_FOCUSABLE_IM and FLAG_NOT_FOCUSABLE lets
	 * the dialog window take focus and work with the soft keyboard.
	 */
	final void showExitDialog() {
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.setTitle(getResources().getString(R.string.prompt));
		dialog.setContent("确定退出?");
		dialog.setConfirmText("确定");
		dialog.setCancelText("取消");
		dialog.setConfirmListener(new ChangeExitConfirmListener(this, dialog));
		dialog.setCancelListener(new ChangeExitCancelListener(this, dialog));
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
		// AccountApi may call back off the UI thread, so all view work is posted through the
		// delegate's runOnUiThread.
		this.getDelegate().runOnUiThread(new ChangeSuccessRunnable(this));
	}

	@Override
	public void onFailure(HttpResponse result) {
		this.getDelegate().runOnUiThread(new ChangeErrorRunnable(this));
	}

}
