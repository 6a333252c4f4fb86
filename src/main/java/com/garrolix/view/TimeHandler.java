/*
 * Handler that, on a selection message from TimePicker, rebuilds the day wheel for the currently
 * selected year and month and resets it to the first day.
 */
package com.garrolix.view;

import android.os.Handler;
import android.os.Message;

public class TimeHandler extends Handler {
    final TimePicker picker;

    public TimeHandler(TimePicker timePicker) {
        this.picker = timePicker;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if(msg.what == TimePicker.selectMessage) {
            picker.dayWheel.updateData(picker.getDaysInMonth(Integer.parseInt(picker.yearWheel.getSelectedText()), Integer.parseInt(picker.monthWheel.getSelectedText())));
            picker.dayWheel.setDefault(0);
        }
    }
}
