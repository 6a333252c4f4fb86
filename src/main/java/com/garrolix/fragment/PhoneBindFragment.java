/*
 * Requests a verification code for unbinding the phone as soon as the view is ready, runs a
 * 120-second resend countdown on a daemon Timer, and submits the code the user types.
 * requestSessionToken stores the token returned by requestUnbindPhone; submitCode sends that token
 * with the code appended through verifyUnbindPhone. The countdown task, elapsedMillis and the
 * resend views are shared by the timer ticks, the resend click and the request failure path.
 * Leaving the screen always goes through a confirmation dialog.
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

import com.callback.ResultListener2;
import com.garrolix.R;
import com.garrolix.event.Tag;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;
import com.garrolix.net2.AccountApi;
import com.garrolix.util.FormUtils;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.view.DDFloatingEditText;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class PhoneBindFragment extends BaseFragment implements ResultListener2 {
	private static final String TAG = PhoneBindFragment.class.getName();
	ImageView loadingIndicator;
	private LayoutInflater layoutInflater;

	private TextView submitButton;
	private ImageView backButton;
	private DDFloatingEditText codeInput;

	private AccountApi verifyService;
	String sessionToken;
	Timer countdownTimer;
	TimerTask countdownTask;
	/**
	 * Shared by every countdown task; it grows by 1000 per tick and is reset to 0 only in
	 * resetCountdown.
	 */
	float elapsedMillis;
	Button resendButton;
	Animation rotateAnimation;
	LinearLayout resendLayout;

	public static PhoneBindFragment newInstance() {
		return new PhoneBindFragment();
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
		View layout = inflater.inflate(R.layout.fragment_phone_bind, container,
				false);

		layoutInflater = inflater;
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		submitButton = (TextView) getView().findViewById(R.id.done_button);
		backButton = (ImageView) getView().findViewById(R.id.back_button);
		codeInput = (DDFloatingEditText) getView().findViewById(R.id.code_input);
		resendButton = (Button) getView().findViewById(R.id.resend_button);
		loadingIndicator = (ImageView) getView().findViewById(R.id.circle_loading_indicator);
		resendLayout = (LinearLayout) getView().findViewById(R.id.resendlayout);

		backButton.setOnClickListener(backClickListener);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitCode();
			}
		});

		// The API gets this fragment as its ResultListener2, so onSuccess and onFailure below
		// handle its results.
		verifyService = new AccountApi(this);

		rotateAnimation = AnimationUtils.loadAnimation(getDelegate(), R.anim.rotate360);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		// The timer runs ticks on its own daemon thread, so each tick posts its work to the UI
		// thread before touching views or elapsedMillis; onDestroyView cancels it.
		countdownTimer = new Timer(true);
		elapsedMillis = 0;
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				getDelegate().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						elapsedMillis += 1000;
						float countdownMillis = 60 * 2 * 1000;
						// The cast applies to the difference before integer division: the first
						// tick, run at once with delay 0, gives (120000 - 1000) / 1000 = 119, and
						// the 120th tick gives 0 just before the branch below replaces the text.
						resendButton.setText((int) (countdownMillis - elapsedMillis) / 1000 + "秒后重新获取");
						resendLayout.setClickable(false);
						// Exact float comparison holds because each step adds 1000, which a float
						// stores exactly up to 120000; on tick 120 the task stops, the spinner
						// stops and the resend row becomes clickable again.
						if (120000.0F == elapsedMillis) {
							countdownTask.cancel();
							loadingIndicator.clearAnimation();
							resendLayout.setClickable(true);
							resendButton.setText(getResources().getString(
									R.string.not_received));

						}
					}
				});
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
		loadingIndicator.setAnimation(rotateAnimation);

		// The row is made unclickable on every tick, so a resend is only possible after the
		// countdown ends or the code request fails.
		resendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestSessionToken();
				// A cancelled TimerTask cannot be scheduled again, so resetCountdown must build a
				// fresh task before the schedule call below.
				resetCountdown();
				countdownTimer.schedule(countdownTask, 0, 1000);
				loadingIndicator.setAnimation(rotateAnimation);
			}
		});

		requestSessionToken();
	}

	final void requestSessionToken() {
		verifyService.requestUnbindPhone(new com.garrolix.net.Callback() {
			@Override
			public void onSuccess(Object object) {
				// Only stores the token; the countdown keeps running and no view is touched here.
				sessionToken = ((HttpResponse) object).getResult();
			}

			@Override
			public void onFailure(Object object) {
				getDelegate().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The failure may arrive after the fragment was removed, when getResources
						// would throw, so the view reset is skipped then.
						if (!isAdded()) {
							return;
						}
						// Ends the countdown early and restores the resend row as a finished
						// countdown would, so the user can ask again at once.
						countdownTask.cancel();
						loadingIndicator.clearAnimation();
						resendLayout.setClickable(true);
						resendButton.setText(getResources().getString(
								R.string.not_received));
						getDelegate().showAlertDialog("获取验证码失败");
					}
				});
			}
		});
	}

	/**
	 * Builds a new task with the same tick logic as the one in onActivityCreated but does not
	 * schedule it; the caller schedules it afterwards.
	 */
	public void resetCountdown() {
		elapsedMillis = 0;
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				getDelegate().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						elapsedMillis += 1000;
						float countdownMillis = 60*2 * 1000;
						resendButton.setText((int) (countdownMillis - elapsedMillis) / 1000 + "秒后重新获取");
						resendLayout.setClickable(false);
						if (120000.0F == elapsedMillis) {
							countdownTask.cancel();
							loadingIndicator.clearAnimation();
							resendLayout.setClickable(true);
							resendButton.setText(getResources().getString(
									R.string.not_received));
						}
					}
				});
			}
		};
	}

	final void submitCode() {
		// The spinner is shown before validation; the two early branches hide it themselves, while
		// a submitted code leaves it up until onSuccess or onFailure hides it.
		FormUtils.showLoading(getDelegate());
		if (codeInput.getText() == null || codeInput.getText().toString().equals("")) {
			FormUtils.hideLoading();
			getDelegate().showAlertDialog("请输入手机收到的验证码");
		} else if (sessionToken == null) {
			FormUtils.hideLoading();
			getDelegate().showAlertDialog("请先获取验证码");
		} else {
			// The code is sent appended to the session token. Before requestUnbindPhone succeeds the
			// token is null, and the string starts with "null".
			verifyService.verifyUnbindPhone(sessionToken+codeInput.getText().toString());
		}
	}

	final void confirmExit(){
		final ConfirmDialog dialog = new ConfirmDialog(getActivity());
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.setTitle(getResources().getString(R.string.conservative_hints));
		dialog.setContent("确定退出?");
		// The affirmative label sits on the cancel slot, whose listener dismisses and finishes the
		// fragment; the confirm slot, labelled as cancel, only dismisses.
		dialog.setCancelText("确定");
		dialog.setConfirmText("取消");
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				PhoneBindFragment.this.finish();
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
	public void onDestroyView() {
		// Stops the timer thread so no later tick touches views of the destroyed layout.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroyView();
	}

	@Override
	public boolean onBackPressed() {
		// Back goes through the same exit confirmation as the back button; returning true reports
		// the press as handled.
		confirmExit();
		return true;
	}


	@Override
	public void onSuccess(HttpResponse response) {
		getDelegate().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FormUtils.hideLoading();
				getDelegate().showAlertDialog("解绑成功");
				// On success the back stack is unwound to DDMeZoneFragment and a Tag event is
				// posted on the default EventBus for its subscribers.
				getDelegate().removeToFragment(DDMeZoneFragment.class.getName());
				EventBus.getDefault().post(new Tag());
			}
		});
	}

	@Override
	public void onFailure(HttpResponse response) {
		getDelegate().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FormUtils.hideLoading();
				getDelegate().showAlertDialog("未知错误");
			}
		});
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			confirmExit();
		}
	};
}
