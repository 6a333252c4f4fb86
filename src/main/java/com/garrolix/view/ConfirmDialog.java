/*
 * Yes/no dialog with a title, body text and two buttons from the confirm layout. By default the
 * confirm button sets confirmed and dismisses the dialog. The cancel button has no handler until
 * setCancelListener supplies one. The setters change labels and text after construction, before or
 * after show.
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

public class ConfirmDialog extends Dialog {
    Context context;
    Button cancelButton, confirmButton;
    /**
     * Set only by the built-in confirm handler; it stays false if the user cancels or if a custom
     * confirm listener replaces that handler.
     */
    boolean confirmed = false;
    private TextView contentView;
    private TextView titleView;
    int layoutRes;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        layoutRes = R.layout.dialog_confirm;
        View layout = LayoutInflater.from(this.context).inflate(layoutRes, null);
        setContentView(layout);

        titleView = (TextView) layout.findViewById(R.id.title);
        contentView = (TextView) layout.findViewById(R.id.content);
        cancelButton = (Button) layout.findViewById(R.id.cancel_btn);
        confirmButton = (Button) layout.findViewById(R.id.ok_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                ConfirmDialog.this.dismiss();
            }
        });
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
     * Replaces the built-in handler, so confirmed is no longer set and the dialog no longer
     * dismisses itself on confirm.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it. A String argument lands
     * here, in the layout's title view, while an argument typed as CharSequence goes to the window
     * title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
