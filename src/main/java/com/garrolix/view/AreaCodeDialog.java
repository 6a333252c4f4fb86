/*
 * A picker dialog whose wheel shows the strings of R.array.area_codes. The getters read the
 * wheel's current text and split it at the first space into code and name, while the caller sets
 * the title, button texts and listeners.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Wheel picker over the phone area codes; each entry reads "+86 China", code then name.
 */
public class AreaCodeDialog extends Dialog {
    Button cancelButton, confirmButton;
    private WheelView wheelView;
    private TextView titleView;
    private ArrayList<String> areas;

    public AreaCodeDialog(Context context) {
        super(context, R.style.confirm_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_area_picker, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.ok_btn);
        wheelView = (WheelView) view.findViewById(R.id.areas);
        areas = new ArrayList<String>(Arrays.asList(context.getResources().getStringArray(R.array.area_codes)));
        wheelView.setData(areas);
    }

    public void setSelectedIndex(int index) {
        wheelView.setDefault(index);
    }

    public int getSelectedIndex() {
        // Index of the first list entry equal to the wheel's text, or -1 when none matches.
        return areas.indexOf(wheelView.getSelectedText());
    }

    public String getAreaCode() {
        String area = wheelView.getSelectedText();
        // Text before the first space: "+86 China" gives "+86". Each entry needs a space, since
        // indexOf otherwise returns -1 and substring throws.
        return area.substring(0, area.indexOf(' '));
    }

    public String getAreaName() {
        String area = wheelView.getSelectedText();
        // Everything after the first space, so "+86 China" gives "China" and a name of several
        // words stays whole.
        return area.substring(area.indexOf(' ') + 1);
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

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
