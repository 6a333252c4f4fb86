/*
 * Picker dialog showing a wheel of two fixed text entries, with a title and cancel and confirm
 * buttons. The constructor inflates the layout, fills the wheel and preselects its first entry.
 * After confirming, the caller reads the choice through getSelectedItem. The built-in confirm
 * handler marks confirmed and dismisses the dialog unless setConfirmListener replaces it.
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

import java.util.ArrayList;

public class GenderDialog extends Dialog {
    Context context;
    Button cancelButton, confirmButton;
    boolean confirmed = false;
    int layoutRes;
    private WheelView wheelView;
    private TextView titleView;

    public GenderDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        layoutRes = R.layout.dialog_gender_picker;
        View view = LayoutInflater.from(this.context).inflate(layoutRes, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.title);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                GenderDialog.this.dismiss();
            }
        });
        wheelView = (WheelView) view.findViewById(R.id.genders);
        wheelView.setData(getGenderItems());
        // Preselects index 0, which is the first entry added in getGenderItems.
        wheelView.setDefault(0);
    }

    /**
     * Returns the wheel's current text rather than an index, so callers compare it against the
     * literal strings in getGenderItems.
     */
    public String getSelectedItem() {
        return wheelView.getSelectedText();
    }

    /**
     * The order here sets each entry's wheel position: the first item added is index 0 and becomes
     * the default.
     */
    private ArrayList<String> getGenderItems() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("男");
        items.add("女");
        return items;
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

    /**
     * Replaces the handler that sets confirmed and dismisses the dialog.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
