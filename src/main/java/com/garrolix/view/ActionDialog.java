/*
 * A vertical list of text rows built one addItem call at a time, all sharing the click listener
 * given to the constructor; the listener tells rows apart by their Integer tag.
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;

/**
 * List of action rows. A tap on a row passes it to the listener, with its position as the tag.
 */
public class ActionDialog extends Dialog {
    private LinearLayout itemLayout;
    View.OnClickListener listener;

    public ActionDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.confirm_dialog);
        this.listener = listener;
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundResource(R.color.dd_dialog_bg);
        setContentView(itemLayout);
    }

    public void addItem(String text) {
        TextView item = new TextView(getContext());
        // This is 16 dp in pixels: at density 2.0 the padding is 32 px.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        // The child count before adding, so rows are tagged 0, 1, 2 in the order added.
        item.setTag(itemLayout.getChildCount());
        item.setOnClickListener(listener);
        itemLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
