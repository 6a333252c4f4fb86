/*
 * Shows a styled dialog with three password fields, a title and two buttons, all looked up once in
 * the constructor. The getters read each field's current text, and the setters relabel the
 * buttons, attach click handlers and set the title. Nothing in this class compares the fields or
 * dismisses the dialog, so whatever a tap does comes from the listeners the caller installs.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;

/**
 * Old password, new password and its confirmation; the caller's confirm listener checks them.
 */
public class ChangePasswordDialog extends Dialog {
    /**
     * Package-private, unlike the other views, so classes in this package can reach the buttons
     * directly.
     */
    Button cancelButton, confirmButton;
    private TextView titleView;
    private EditText oldPassword, newPassword, confirmPassword;

    public ChangePasswordDialog(Context context) {
        super(context, R.style.confirm_dialog);
        // Inflated with a null root, so the layout's root parameters are not resolved against a
        // parent; setContentView then makes it the whole dialog content.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_password, null);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.ok_btn);
        oldPassword = (EditText) view.findViewById(R.id.old_password);
        newPassword = (EditText) view.findViewById(R.id.new_password);
        confirmPassword = (EditText) view.findViewById(R.id.confirm_password);
    }

    /**
     * Returns the text as typed, without trimming; an empty field gives an empty string.
     */
    public String getOldPassword() {
        return oldPassword.getText().toString();
    }

    public String getNewPassword() {
        return newPassword.getText().toString();
    }

    public String getConfirmPassword() {
        return confirmPassword.getText().toString();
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
     * A String argument picks this overload over Dialog's setTitle(CharSequence), so the text goes
     * to the layout's own title view rather than the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
