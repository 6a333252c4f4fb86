/*
 * Drives a title bar that lives in the host activity's layout rather than in its own view;
 * onCreateView returns the default, so the fragment has no view of its own. Once the activity is
 * created, it finds the title label, menu button and title layout there. Menu clicks are forwarded
 * to the activity as a TitleMenuListener. The lifecycle overrides only add logging.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrolix.R;
import com.garrolix.util.Logger;

@SuppressLint("ValidFragment")
public class TitleBarFragment extends Fragment {
    public Context context;
    public Activity activity;
    private TextView titleText;
    private Button menuButton;
    private RelativeLayout titleLayout;

    TitleMenuListener menuListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info("view", "onAttach");
        try {
            // If the activity does not implement TitleMenuListener, the cast fails, the exception
            // is only printed and menuListener stays null.
            menuListener = (TitleMenuListener) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the same activity; context is used for toasts.
        context = getActivity();
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are found in the activity, so its layout must contain these ids.
        titleText = (TextView) activity.findViewById(R.id.title_label);
        menuButton = (Button) activity.findViewById(R.id.title_btn1);
        titleLayout = (RelativeLayout) activity.findViewById(R.id.title_layout);
        menuButton.setOnClickListener(clickListener);
    }

    /**
     * Works only after onActivityCreated has found titleLayout. GONE also frees the bar's space in
     * the layout.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void reload() {

    }


    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows a short toast before notifying the listener.
            showToast("menu click");
            menuListener.titleMenuClick();
        }
    };

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("view", "onStart");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info("view", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info("view", "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info("view", "onResume");
    }

}
