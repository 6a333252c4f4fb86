/*
 * Text-entry dialog built from a caller-supplied layout. The constructor looks for negative and
 * positive buttons, a message view, a DDFloatingEditText and an icon. By default the positive
 * button marks the dialog confirmed and dismisses it. While the field is focused, cancel (for
 * example from back) only hides the keyboard and clears focus, and the next cancel closes the
 * dialog. As a LoginCheck it passes when the input is not blank.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.callback.LoginCheck;

public class InputDialog extends Dialog implements LoginCheck {
    private TextView messageView;
    private DDFloatingEditText inputField;
    private ImageView iconView;
    Button positiveButton;
    Button negativeButton;
    /**
     * Only the default positive listener sets this; once it is true, cancel always closes the
     * dialog.
     */
    boolean confirmed = false;
    int layoutId;
    Context context;

    public InputDialog(Context context, int layoutId) {
        super(context, R.style.dd_trans_dialog);
        this.context = context;
        this.layoutId = layoutId;
        View mView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        setContentView(mView);

        negativeButton = (Button) mView.findViewById(R.id.negativeButton);
        // The positive button must exist in the layout, because the constructor attaches a
        // listener to it at once.
        positiveButton = (Button) mView.findViewById(R.id.positiveButton);
        messageView = (TextView) mView.findViewById(R.id.message);
        inputField = (DDFloatingEditText) mView.findViewById(R.id.input_field);
        iconView = (ImageView) mView.findViewById(R.id.field_icon);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                dismiss();
            }
        });
    }

    public void setMessage(String text){
        this.messageView.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Two-step cancel: a user typing with the keyboard open presses back, and the keyboard hides
     * while the dialog stays. On a second back the field is no longer focused, so the dialog
     * cancels.
     */
    @Override
    public void cancel(){
        if(confirmed || !inputField.isFocused()) {
            super.cancel();
        }else{
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
            inputField.clearFocus();
        }
    }

    public void setNegativeText(String text){
        this.negativeButton.setText(text);
    }

    /**
     * Turns the field's current Editable into a plain String snapshot.
     */
    public String getInputText(){
        return String.valueOf(this.inputField.getText());
    }

    public void setHint(String hint){
        this.inputField.setFloatingHint(hint);
    }

    public void setInputText(String text){
        this.inputField.setText(text);
    }

    public void setPositiveText(String text){
        this.positiveButton.setText(text);
    }

    public void setNegativeListener(View.OnClickListener listener){
        this.negativeButton.setOnClickListener(listener);
    }

    /**
     * This replaces the default listener, so confirmed stays false and the dialog is not dismissed
     * unless the new listener does it.
     */
    public void setPositiveListener(View.OnClickListener listener){
        this.positiveButton.setOnClickListener(listener);
    }

    public void setMaxLength(int length){
        this.inputField.setMaxCharacter(length);
    }

    /**
     * Input is trimmed before the check, so "  " gives false and " a " gives true.
     */
    @Override
    public boolean isLoggedIn() {
        String val = this.getInputText().trim();
        return !TextUtils.isEmpty(val);
    }
}
