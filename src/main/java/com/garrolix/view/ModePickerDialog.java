package com.garrolix.view;

import android.content.Context;
import android.view.View;

import com.garrolix.androiddaydow.R;

/**
 * Offers the three list modes; a pick hands the mode key to the listener and closes the dialog.
 */
public class ModePickerDialog extends ActionDialog {
    static final String[] MODES = new String[]{"magazine_mode", "word_mode", "list_mode"};

    public ModePickerDialog(Context context, final ModePickListener modeListener) {
        super(context, null);
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeListener.onModePicked(MODES[(Integer) v.getTag()]);
                dismiss();
            }
        };
        addItem(context.getString(R.string.choice_show_mode_compact));
        addItem(context.getString(R.string.choice_show_mode_normal));
        addItem(context.getString(R.string.choice_show_mode_large));
    }
}
