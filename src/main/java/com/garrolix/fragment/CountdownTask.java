/*
 * Timer task for the first resend countdown. Each run happens on the timer thread and only posts a
 * CountdownTickRunnable to the UI thread.
 */
package com.garrolix.fragment;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final VerifyCodeFragment fragment;

    CountdownTask(VerifyCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getDelegate().runOnUiThread(new CountdownTickRunnable(this));
    }
}
