/*
 * Two-option dialog. The constructor inflates a fixed layout into a transparent-styled dialog,
 * finds a message view and two option rows, and attaches the caller's two click listeners to those
 * rows. The text setters only write into views found in the constructor, so they work before or
 * after show(). Rows never dismiss the dialog by themselves; closing after a choice is left to the
 * listeners.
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

public class ChoiceDialog2 extends Dialog {
    private TextView titleView;
    private RelativeLayout option1Layout;
    private RelativeLayout option2Layout;
    private TextView option1Text;
    private TextView option2Text;

    int layoutId;
    Context context;

    public ChoiceDialog2(Context context, View.OnClickListener listener1, View.OnClickListener listener2) {
        super(context, R.style.dd_trans_dialog);
        this.context = context;
        layoutId = R.layout.ddchoice_dialog2;
        View mView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        setContentView(mView);

        titleView = (TextView) mView.findViewById(R.id.message);
        option1Layout = (RelativeLayout) mView.findViewById(R.id.option1_layout);
        option2Layout = (RelativeLayout) mView.findViewById(R.id.option2_layout);
        option1Text = (TextView) mView.findViewById(R.id.option1_text);
        option2Text = (TextView) mView.findViewById(R.id.option2_text);

        // Listeners go on the RelativeLayout rows rather than on the text views, so a tap anywhere
        // in a row fires its listener. Passing null leaves that row with no handler.
        option1Layout.setOnClickListener(listener1);
        option2Layout.setOnClickListener(listener2);
    }

    public void setOption1Text(String text){
        this.option1Text.setText(text);
    }

    public void setOption2Text(String text){
        this.option2Text.setText(text);
    }

    private boolean dismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void cancel(){
        super.cancel();
    }

    /**
     * This overloads Dialog.setTitle(CharSequence) with a String version that writes into the
     * layout's own message view instead of the window title. A call with a CharSequence that is
     * not a String still reaches the window title.
     */
    public void setTitle(String title){
        this.titleView.setText(title);
    }
}
