/*
 * Progress dialog. The constructor inflates a fixed layout with a title, a spinner image, a
 * numeric progress bar capped at 100 and a message line, and loads a rotation animation that it
 * forces to constant speed. Each show() starts the spinner turning, and any exception from showing
 * is printed instead of thrown. The empty cancel override means back presses, outside taps and
 * cancel calls leave the dialog up, so it must be closed with dismiss().
 */
package com.garrolix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.garrolix.androiddaydow.R;

public class LoadingDialog extends Dialog {
    private TextView titleView;
    private ImageView spinnerView;
    private NumberProgressBar progressBar;
    private TextView messageView;
    private final RotateAnimation rotateAnimation;
    int layoutId;
    Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.dd_trans_dialog);
        this.context = context;
        layoutId = R.layout.ddloading_dialog;
        View mView = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        setContentView(mView);

        titleView = (TextView) mView.findViewById(R.id.confirm_title);
        spinnerView = (ImageView) mView.findViewById(R.id.icon_spinner);
        progressBar = (NumberProgressBar)mView.findViewById(R.id.number_progress_bar);
        messageView = (TextView)mView.findViewById(R.id.progress_message);
        // A max of 100 lets setProgress take a percentage, so 45 fills 45 of 100.
        progressBar.setMax(100);
        // The cast needs the animation resource to be a single rotate element; an animation set
        // would throw ClassCastException here.
        this.rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.ddspiner_rotating);
        // The linear interpolator replaces the loaded one so the spinner turns at a steady rate
        // instead of easing in and out each turn.
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created on show, and stops outside taps from
        // cancelling the dialog.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message){
        this.messageView.setText(message);
    }

    // The loading dialog cannot be cancelled.
    @Override
    public void cancel(){
    }

    public void setProgress(int progress){
        this.progressBar.setProgress(progress);
    }

    public int getProgress(){
        return this.progressBar.getProgress();
    }

    @Override
    public void show(){
        try {
            // The dialog is shown first, so if showing throws (for example when the activity's
            // window is gone), the spinner animation is never started.
            super.show();
            spinnerView.startAnimation(rotateAnimation);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
