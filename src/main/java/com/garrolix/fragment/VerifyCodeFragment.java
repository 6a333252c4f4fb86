/*
 * Verifies the code sent to a phone being bound. The phone and a verification key come from the
 * arguments, and submitCode sends the key joined with the typed code through AccountApi. A
 * two-minute resend countdown starts once the activity is created: a daemon Timer fires every
 * second, and its task posts a tick runnable that updates resendButton and resendLayout.
 * ResendClickListener restarts the countdown with a fresh task, and onDestroyView cancels the
 * timer. Results come back through onSuccess and onFailure, which post BindSuccessRunnable or
 * BindErrorRunnable to the UI thread.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.net2.AccountApi;
import com.callback.ResultListener2;
import com.garrolix.R;
import com.garrolix.util.FormUtils;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDFloatingEditText;
import com.garrolix.model.HttpResponse;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class VerifyCodeFragment extends BaseFragment implements ResultListener2 {
	private static final String TAG = VerifyCodeFragment.class.getName();

	private LayoutInflater inflater;
	private TextView submitButton;
	private ImageView backButton;
	private DDFloatingEditText codeInput;
	/**
	 * Comes from the arguments and is replaced by ResendResultCallback after a resend; submitCode
	 * puts it in front of the typed code.
	 */
	String verifyKey;
	String phone;
	private AccountApi presenter;
	View.OnClickListener backClickListener = new CodeExitClickListener(this);
	/**
	 * Milliseconds counted by the tick runnables in steps of 1000; the countdown ends when this
	 * reaches 120000.
	 */
	float elapsedMillis;
	/**
	 * The task that is currently scheduled. resetCountdown swaps in a new one, and the tick
	 * runnables cancel whichever task is stored here.
	 */
	TimerTask countdownTask;
	/**
	 * Created once in onActivityCreated and shared by every countdown, including restarts;
	 * onDestroyView cancels it.
	 */
	Timer timer;
	Button resendButton;
	ImageView spinnerIcon;
	LinearLayout resendLayout;
	Animation spinnerAnimation;

	/**
	 * onCreate reads the "key" and "phone" arguments without a null check, so instances must come
	 * from this factory.
	 */
	public static VerifyCodeFragment newInstance(String phone, String key) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle b = new Bundle();
		b.putString("key", key);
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

		this.verifyKey = getArguments().getString("key");
		this.phone = getArguments().getString("phone");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.fragment_code, container, false);
		this.inflater = inflater;

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		submitButton = (TextView) getView().findViewById(R.id.submit_button);
		backButton = (ImageView) getView().findViewById(R.id.title_back_button);
		codeInput = (DDFloatingEditText) getView().findViewById(R.id.code_input);
		resendButton = (Button) getView().findViewById(R.id.resend_button);
		spinnerIcon = (ImageView) getView().findViewById(R.id.spinner_icon);
		resendLayout = (LinearLayout) getView().findViewById(R.id.resend_layout);

		backButton.setOnClickListener(backClickListener);
		submitButton.setOnClickListener(new CodeSubmitListener(this));

		presenter = new AccountApi(this);
		spinnerAnimation = AnimationUtils.loadAnimation(getDelegate(), R.anim.rotation);
		// A linear interpolator keeps the spinner's rotation speed constant.
		spinnerAnimation.setInterpolator(new LinearInterpolator());

		// Start the resend countdown right away
		timer = new Timer(true);
		// The first tick runs at once because the delay is 0. It raises elapsed to 1000, so the
		// label starts at (120000 - 1000) / 1000 = 119 seconds.
		elapsedMillis = 0.0f;
		countdownTask = new CountdownTask(this);
		timer.schedule(countdownTask, 0, 1000);
		spinnerIcon.setAnimation(spinnerAnimation);

		// Registered after the countdown starts; each tick turns clickability off until the
		// countdown ends.
		resendLayout.setOnClickListener(new ResendClickListener(this));
	}

	@Override
	public void onDestroyView() {
		// Cancelling the timer stops further ticks from reaching the views. The null check covers
		// a view destroyed before onActivityCreated created the timer.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Only prepares the state; the caller must schedule countdownTask on timer itself, as
	 * ResendClickListener does.
	 */
	public void resetCountdown() {
		elapsedMillis = 0.0f;
		countdownTask = new ResetCountdownTask(this);
	}

	/**
	 * The loading indicator is shown first and hidden again on the empty branch. The code is sent
	 * untrimmed and appended to the key, so key "ab" with code "1234" sends "ab1234".
	 */
	final void submitCode() {
		FormUtils.showLoading(getDelegate());

		if (codeInput.getText() == null || codeInput.getText().toString().equals("")) {
			FormUtils.hideLoading();
			getDelegate().showAlertDialog("请输入手机收到的验证码");
		} else {
			presenter.verifyBindPhone(verifyKey + codeInput.getText().toString());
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
		dialog.setConfirmListener(new CodeExitConfirmListener(this, dialog));
		dialog.setCancelListener(new CodeExitCancelListener(this, dialog));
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
		// AccountApi may call back off the UI thread, so the result is posted through
		// runOnUiThread.
		this.getDelegate().runOnUiThread(new BindSuccessRunnable(this));
	}

	@Override
	public void onFailure(HttpResponse result) {
		this.getDelegate().runOnUiThread(new BindErrorRunnable(this));
	}
}
