/*
 * Lets the user pick display settings and keeps them in LevelDbStore under three keys.
 * "default_mode" holds either "main_mode" or "grate_mode", while "main_default" and
 * "great_default" each hold a layout string from ModePickerDialog. onCreateView binds views
 * through ButterKnife, and onActivityCreated sets the title and back button and fills the three
 * labels from the stored values. Each row's click method opens a dialog that writes the new value
 * and updates its label at once, and onDestroyView unbinds the views.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrolix.androiddaydow.R;
import com.garrolix.util.LevelDbStore;
import com.garrolix.view.ChoiceDialog2;
import com.garrolix.view.ModePickListener;
import com.garrolix.view.ModePickerDialog;

@SuppressLint("ValidFragment")
public class DDShowModeFragment extends BaseFragment {
    private static final String className = DDShowModeFragment.class.getName();
    private TextView titleText;
    private ImageView backButton;

    @Bind(R.id.dd_common_back_btn)
    ImageView mDdCommonBackBtn;


    @Bind(R.id.dd_show_mode_default_layout)
    RelativeLayout mDdShowModeDefaultLayout;

    @Bind(R.id.dd_show_mode_great_layout)
    RelativeLayout mDdShowModeGreatLayout;

    @Bind(R.id.dd_show_mode_main_layout)
    RelativeLayout mDdShowModeMainLayout;
    @Bind(R.id.dd_show_mode_default_text)
    TextView mDdShowModeDefaultText;
    @Bind(R.id.dd_show_mode_great_tip)
    TextView mDdShowModeGreatTip;
    @Bind(R.id.dd_show_mode_main_tip)
    TextView mDdShowModeMainTip;

    /**
     * Kept in a field so the option listeners can dismiss the dialog they belong to. Each
     * toPickDefault call replaces it.
     */
    ChoiceDialog2 pickerDialog;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dd_showmode_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is only non-null after onCreateView has returned, which is why this setup
        // waits for onActivityCreated.
        titleText = (TextView) getView().findViewById(R.id.dd_common_title_text);
        titleText.setText("显示模式");
        backButton = (ImageView) getView().findViewById(R.id.dd_common_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the exact value "main_mode" selects the first label. A missing key, null,
        // "grate_mode" or any other value shows the second label.
        String default_mode = LevelDbStore.getString("default_mode");
        if("main_mode".equals(default_mode)){
            mDdShowModeDefaultText.setText("主页");
        } else {
            mDdShowModeDefaultText.setText("精华");
        }

        mDdShowModeMainTip.setText(modeLabel(LevelDbStore.getString("main_default")));

        mDdShowModeGreatTip.setText(modeLabel(LevelDbStore.getString("great_default")));

    }

    /**
     * Maps a stored layout value to its display string: "word_mode" gives choice_show_mode_normal,
     * and "list_mode" gives choice_show_mode_large. Anything else, including null from a key never
     * set, falls through to choice_show_mode_compact. The constant is the receiver of equals, so a
     * null mode does not throw.
     */
    final String modeLabel(String mode){
        if("word_mode".equals(mode)){
            return getResources().getString(R.string.choice_show_mode_normal);
        } else if ("list_mode".equals(mode)){
            return getResources().getString(R.string.choice_show_mode_large);
        }
        return getResources().getString(R.string.choice_show_mode_compact);
    }


    @OnClick(R.id.dd_show_mode_default_layout)
    public void toPickDefault(){
        // The first listener stores "main_mode" and the second stores "grate_mode". The option
        // texts set below follow that same order, and each listener updates the label before
        // dismissing.
        pickerDialog = new ChoiceDialog2(getActivity(), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                LevelDbStore.putStringValue("default_mode", "main_mode");
                mDdShowModeDefaultText.setText("主页");
                pickerDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelDbStore.putStringValue("default_mode", "grate_mode");
                mDdShowModeDefaultText.setText("精华");
                pickerDialog.dismiss();
            }
        });
        // Clearing these flags lets the dialog window take focus and interact with the input
        // method.
        pickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        pickerDialog.setTitle("选择模式");
        pickerDialog.setOption1Text("主页");
        pickerDialog.setOption2Text("精华");
        pickerDialog.show();
    }

    @OnClick(R.id.dd_show_mode_great_layout)
    public void toPickGreat(){
        // The picked string is stored unchanged and shown through modeLabel. Any value other than
        // word_mode or list_mode therefore appears as the compact label.
        ModePickerDialog pickerDialog = new ModePickerDialog(getActivity(), new ModePickListener(){

            @Override
            public void onModePicked(String mode) {
                LevelDbStore.putStringValue("great_default", mode);
                mDdShowModeGreatTip.setText(modeLabel(mode));
            }
        });
        pickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        pickerDialog.show();
    }

    @OnClick(R.id.dd_show_mode_main_layout)
    public void toPickMainDefault(){
        ModePickerDialog pickerDialog = new ModePickerDialog(getActivity(), new ModePickListener(){

            @Override
            public void onModePicked(String mode) {
                // Same flow as toPickGreat, but writes the "main_default" key and the main tip
                // label.
                LevelDbStore.putStringValue("main_default", mode);
                mDdShowModeMainTip.setText(modeLabel(mode));
            }
        });
        pickerDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        pickerDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view hierarchy is torn down. The bound fields stay null until the next
        // onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
