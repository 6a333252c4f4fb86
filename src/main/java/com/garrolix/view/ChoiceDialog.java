/*
 * Two-option dialog built from the address menu layout. The caller passes one click listener per
 * option when constructing it, and setMessage fills in the message text afterwards.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.garrolix.androiddaydow.R;

public class ChoiceDialog extends Dialog {
    Context context;
    private RelativeLayout firstButton;
    private RelativeLayout secondButton;
    private TextView messageView;
    int layoutRes;
    private TextView titleView;
    private boolean dismissed = false;

    public ChoiceDialog(final Context context, View.OnClickListener firstListener, View.OnClickListener secondListener) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        layoutRes = R.layout.dialog_address_menu;
        View view = LayoutInflater.from(this.context).inflate(layoutRes, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.title);
        firstButton = (RelativeLayout) view.findViewById(R.id.from_phone_btn);
        secondButton = (RelativeLayout) view.findViewById(R.id.from_contacts_btn);
        messageView = (TextView) view.findViewById(R.id.message);

        // The listeners are attached as given, so a click does not dismiss the dialog unless the
        // listener itself calls dismiss or cancel.
        firstButton.setOnClickListener(firstListener);
        secondButton.setOnClickListener(secondListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * messageView is looked up in the constructor, so this can be called any time after
     * construction, before or after show.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
