/*
 * Shows a panel of tappable tag labels laid out by DDFlowLayout, plus an action button, and writes
 * into an attached DDFloatingEditText. setEditTextView attaches the target, and setTabList
 * supplies the labels and rebuilds the tag views. Each tag tap appends its label and a separator
 * to the target's text. The action button forwards its click only when the target is a
 * DDTabEditText, and taps made before setEditTextView leave any text untouched.
 */
package com.garrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.model.StringWrapper;

import java.util.ArrayList;

public class DDKeyBoard extends LinearLayout {
    DDFloatingEditText editText;
    private Button actionButton;
    private ArrayList<StringWrapper> tabs;
    private DDFlowLayout tabLayout;

    private ImageView closeIcon;

    private Context context;

    /**
     * Static and non-final, so it is shared by every instance and a change affects all keyboards.
     */
    static String SEPARATOR = ",";


    /**
     * Field initialisers run after the superclass constructor, so getResources is available here;
     * the value is in pixels and is applied with COMPLEX_UNIT_PX.
     */
    private int tabTextSize = getResources().getDimensionPixelSize(
            R.dimen.textsize_16);
    private int selectedTab = -1;

    public DDKeyBoard(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DDKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Called by each constructor; inflating into this view attaches the layout's views as
     * children, which the findViewById calls below rely on.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.garrolix_keyboard, this);

        actionButton = (Button) view.findViewById(R.id.actionbutton);

        tabLayout = (DDFlowLayout) view.findViewById(R.id.tablayout);

        closeIcon = (ImageView) view.findViewById(R.id.keyboard_close_icon);

        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText instanceof DDTabEditText) {
                    ((DDTabEditText) editText).onActionButtonClick();
                }
            }
        });

    }

    public DDKeyBoard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * The list is stored as given, and the tag views are rebuilt from it at once.
     */
    public void setTabList(ArrayList<StringWrapper> tabs) {
        this.tabs = tabs;
        populateTabs();
    }

    public void setEditTextView(DDFloatingEditText editText) {
        this.editText = editText;
    }

    public DDFloatingEditText getEditText() {
        return this.editText;
    }

    /**
     * initialize each tab data
     */
    public void populateTabs() {
        // Clearing first keeps repeated calls from stacking duplicate tags; tabs must already have
        // been set through setTabList.
        tabLayout.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            tabLayout.addView(createTabView(tabs.get(i).getValue()));
        }
    }

    /**
     * create tab view, set padding, margin and text, and the click action
     * that appends the label to the edit text
     *
     * @param label the tab text
     * @return the tab view
     */
    public TextView createTabView(final String label) {
        TextView tabView = new TextView(context);

        // The displayed text wraps the label in spaces and hashes, but only the bare label is
        // written into the edit text.
        tabView.setText(" #" + label + "# ");
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabView.setTextColor(getResources().getColor(R.color.black_1));
        tabView.setBackgroundResource(R.drawable.key_box_bg);

        FlowLayoutParams lp = new FlowLayoutParams(
                FlowLayoutParams.WRAP_CONTENT,
                FlowLayoutParams.WRAP_CONTENT);

        // This padding and the margins below are raw pixels, not scaled by density.
        tabView.setPadding(5, 5, 5, 5);

        lp.bottomMargin = 5;
        lp.topMargin = 5;
        lp.leftMargin = 15;
        lp.rightMargin = 15;

        tabView.setLayoutParams(lp);

        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((null != editText)) {
                    // The trimmed text decides how the label is joined: empty text with label
                    // "red" gives "red,", "red," with "blue" gives "red,blue,", and "red" with
                    // "blue" also gives "red,blue,". Trailing spaces are dropped by trim.
                    String text = editText.getText().toString().trim();
                    if (text.length() <= 0) {// there is no previous include tags
                        editText.setText(label + SEPARATOR);
                    } else if (text.endsWith(SEPARATOR)) {
                        editText.setText(text + label + SEPARATOR);
                    } else {
                        editText
                                .setText(text + SEPARATOR + label + SEPARATOR);
                    }
                    // Puts the cursor just before the final separator; for "red,blue,", of length
                    // 9, it lands at 8.
                    editText.setSelection(editText.length() - 1);
                }

            }
        });

        return tabView;
    }
}
