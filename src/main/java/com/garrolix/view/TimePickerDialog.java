/*
 * Dialog wrapping a TimePicker with a title and cancel and confirm buttons. Inflating its layout
 * builds the embedded picker, whose wheels are filled once the constructor returns.
 * getSelectedTime then returns the picker's slash-joined date. The built-in confirm handler sets
 * confirmed and dismisses the dialog unless setConfirmListener replaces it.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.garrolix.androiddaydow.R;

public class TimePickerDialog extends Dialog {
    Context context;
    Button cancelButton, confirmButton;
    boolean confirmed = false;
    private TimePicker timePicker;
    private TextView titleView;
    int layoutRes;

    public TimePickerDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        layoutRes = R.layout.dialog_time_picker;
        View layout = LayoutInflater.from(this.context).inflate(layoutRes, null);
        setContentView(layout);

        titleView = (TextView) layout.findViewById(R.id.title);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        confirmButton = (Button) layout.findViewById(R.id.ok_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                TimePickerDialog.this.dismiss();
            }
        });

        // Looked up after inflation, so the TimePicker's onFinishInflate has already filled its
        // wheels.
        timePicker = (TimePicker) layout.findViewById(R.id.time_picker);
    }

    /**
     * Reads the picker's wheels at call time, so call it after confirmation to get the user's
     * final choice.
     */
    public String getSelectedTime() {
        return timePicker.getTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public void setCancelText(String text) {
        cancelButton.setText(text);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * A String argument picks this overload over Dialog.setTitle(CharSequence) and goes to the
     * layout's title view.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
