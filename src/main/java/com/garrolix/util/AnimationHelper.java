/*
 * Plays Android's stock slide animations on a view, entering from the left or leaving to the
 * right. Visibility is left to the caller.
 */
package com.garrolix.util;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

public class AnimationHelper {
    public static void slideIn(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
    }

    public static void slideOut(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right));
    }
}
