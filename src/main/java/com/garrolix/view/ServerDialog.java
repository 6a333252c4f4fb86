/*
 * Picker dialog offering a wheel of three fixed server base addresses, with a title and cancel and
 * confirm buttons. The constructor inflates the layout, loads the addresses into the wheel and
 * preselects the first. The chosen address is read afterwards as plain text through
 * getSelectedItem. Confirming through the built-in handler sets confirmed and dismisses the dialog
 * unless setConfirmListener swaps in another handler.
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

public class ServerDialog extends Dialog {
    Context context;
    Button cancelButton, confirmButton;
    boolean confirmed = false;
    int layoutRes;
    private WheelView wheelView;
    private TextView titleView;

    public ServerDialog(Context context) {
        super(context, R.style.confirm_dialog);
        this.context = context;
        layoutRes = R.layout.dialog_server_picker;
        View view = LayoutInflater.from(this.context).inflate(layoutRes, null);
        setContentView(view);

        titleView = (TextView) view.findViewById(R.id.title);
        cancelButton = (Button) view.findViewById(R.id.cancel_btn);
        confirmButton = (Button) view.findViewById(R.id.ok_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                ServerDialog.this.dismiss();
            }
        });
        wheelView = (WheelView) view.findViewById(R.id.servers);
        wheelView.setData(getServerUrls());
        // Preselects index 0, which is the first address added in getServerUrls.
        wheelView.setDefault(0);
    }

    /**
     * Returns the wheel's text as shown, so the result is one of the strings in getServerUrls,
     * trailing slash included.
     */
    public String getSelectedItem() {
        return wheelView.getSelectedText();
    }

    /**
     * The list is built fresh on each call and read only once, in the constructor; the order of
     * the entries fixes their wheel positions.
     */
    private ArrayList<String> getServerUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("http://api.service.example/");
        urls.add("http://api1.service.example/");
        urls.add("http://backup.service.example/");
        return urls;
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
     * Overloads Dialog.setTitle(CharSequence), so String arguments land in the layout's title view
     * instead of the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
