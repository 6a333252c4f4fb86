/*
 * Timer task for countdowns restarted by ResendClickListener. Like CountdownTask, it only posts a
 * tick runnable to the UI thread.
 */
package com.garrolix.fragment;

import java.util.TimerTask;

class ResetCountdownTask extends TimerTask {

    final VerifyCodeFragment fragment;

    ResetCountdownTask(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getDelegate().runOnUiThread(new ResetCountdownTickRunnable(this));
    }
}
