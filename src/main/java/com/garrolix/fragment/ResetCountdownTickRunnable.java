/*
 * One UI-thread tick of a restarted resend countdown. It adds a second to the fragment's elapsed
 * time, shows the seconds left and keeps the resend area unclickable until two minutes have
 * passed.
 */
package com.garrolix.fragment;

import com.garrolix.R;

class ResetCountdownTickRunnable implements Runnable {

    final ResetCountdownTask task;

    ResetCountdownTickRunnable(ResetCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.elapsedMillis += 1000.0f;
        // The int cast applies to the difference before the whole-number division. At elapsed
        // 61000, the label shows (120000 - 61000) / 1000 = 59.
        task.fragment.resendButton.setText((int) (2 * 60 * 1000 - task.fragment.elapsedMillis)
                / 1000 + "秒后重新获取");
        task.fragment.resendLayout.setClickable(false);

        // After two minutes the code can be requested again
        if ((2 * 60 * 1000) == task.fragment.elapsedMillis) {
            // Elapsed grows in steps of 1000, which a float stores exactly, so equality is reached
            // on the 120th tick. The task is then cancelled, the spinner stops and resend is
            // enabled again.
            task.fragment.countdownTask.cancel();
            task.fragment.spinnerIcon.clearAnimation();
            task.fragment.resendLayout.setClickable(true);
            task.fragment.resendButton.setText(task.fragment.getResources().getString(
                    R.string.resend_code));
        }
    }
}
