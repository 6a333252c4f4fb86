/*
 * Tap on the resend area: it requests a new code for the fragment's phone, then restarts the
 * countdown and the spinner.
 */
package com.garrolix.fragment;

import android.view.View;

import com.garrolix.net2.AccountApi;

class ResendClickListener implements View.OnClickListener {

    final VerifyCodeFragment fragment;

    ResendClickListener(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The callback replaces the fragment's verification key when the reply arrives.
        AccountApi api = new AccountApi();
        api.sendBindPhoneCodeWith(fragment.phone, new ResendResultCallback(this));

        // This must run before scheduling, because a TimerTask that was already scheduled cannot
        // be scheduled again; the reset installs a fresh ResetCountdownTask and zeroes the elapsed
        // time.
        fragment.resetCountdown();
        fragment.timer.schedule(fragment.countdownTask, 0, 1000);
        fragment.spinnerIcon.setAnimation(fragment.spinnerAnimation);
    }
}
