/*
 * One UI-thread tick of the first resend countdown. It adds a second to the fragment's elapsed
 * time, shows the seconds left and keeps the resend area unclickable until two minutes have
 * passed.
 */
package com.garrolix.fragment;

import com.garrolix.R;

class CountdownTickRunnable implements Runnable {

    final CountdownTask task;

    CountdownTickRunnable(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.elapsedMillis += 1000.0f;
        // The int cast applies to the difference, so the division is whole-number division. After
        // the third tick, elapsed is 3000, and (120000 - 3000) / 1000 gives 117.
        task.fragment.resendButton.setText((int) (2 * 60 * 1000 - task.fragment.elapsedMillis)
                / 1000 + "秒后重新获取");
        task.fragment.resendLayout.setClickable(false);

        // After two minutes the code can be requested again
        if ((2 * 60 * 1000) == task.fragment.elapsedMillis) {
            // The exact comparison holds because elapsed grows in steps of 1000, which a float
            // stores exactly. On the 120th tick the task is cancelled, the spinner stops and
            // resend is enabled again.
            task.fragment.countdownTask.cancel();
            task.fragment.spinnerIcon.clearAnimation();
            task.fragment.resendLayout.setClickable(true);
            task.fragment.resendButton.setText(task.fragment.getResources().getString(
                    R.string.resend_code));
        }
    }
}
