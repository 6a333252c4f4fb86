/*
 * Wires the phone login fragment's widgets and handlers onto the target for ButterKnife. `bind`
 * looks up each required view in `source` by its numeric id, casts it to the field's widget type
 * and stores it on the target. For four of the views it also attaches a listener that forwards to
 * a method on the target. `unbind` later sets the seven fields back to null. The ids must match
 * the ones the fragment declares in its `@Bind` annotations, or `bind` fails.
 */
package com.garrolix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.garrolix.view.DDFloatingEditText;
import butterknife.internal.DebouncingOnClickListener;
import android.view.MotionEvent;

public class DDPhoneLoginFragment$$ViewBinder<T extends DDPhoneLoginFragment>
        implements ButterKnife.ViewBinder<T> {

    /**
     * In ButterKnife, `findRequiredView` throws an error quoting the description string when no
     * view has the id, so binding stops at the first absent view. The `view` local is reused for
     * each view that gets a listener, so every `setOn...Listener` call must come directly after
     * its own lookup.
     */
    public void bind(final Finder finder, final T target, Object source) {
        View view = (View) finder.findRequiredView(source, 2131492995,
                "field 'mDdCommonBackBtn' and method 'toBack'");
        target.mDdCommonBackBtn = ((ImageView) finder.castView(view, 2131492995,
                "field 'mDdCommonBackBtn'"));
        // The listener keeps a reference to the target and calls `toBack` on it directly.
        view.setOnClickListener(new BackClickListener(this, target));
        target.mDdLoginText = ((DDFloatingEditText) finder
                .castView((View) finder.findRequiredView(source, 2131493218,
                        "field 'mDdLoginText'"), 2131493218, "field 'mDdLoginText'"));
        target.mDdLoginPasswordText = ((DDFloatingEditText) finder
                .castView((View) finder.findRequiredView(source, 2131493219,
                        "field 'mDdLoginPasswordText'"), 2131493219, "field 'mDdLoginPasswordText'"));
        view = (View) finder.findRequiredView(source, 2131493339,
                "field 'mDdPhoneLoginPhoneZone' and method 'toPhoneZoneTouch'");
        target.mDdPhoneLoginPhoneZone = ((DDFloatingEditText) finder.castView(view, 2131493339,
                "field 'mDdPhoneLoginPhoneZone'"));
        // The touch result is whatever `toPhoneZoneTouch` returns, and that method returns true
        // for every event. The zone field therefore consumes all touches itself.
        view.setOnTouchListener(new ZoneTouchListener(this, target));
        view = (View) finder.findRequiredView(source, 2131493220,
                "field 'mDdLoginForgotPassword' and method 'toForgotPassword'");
        target.mDdLoginForgotPassword = ((TextView) finder.castView(view, 2131493220,
                "field 'mDdLoginForgotPassword'"));
        view.setOnClickListener(new ForgotPasswordClickListener(this, target));
        view = (View) finder.findRequiredView(source, 2131493223,
                "field 'mDdLoginGetVcodeBtn' and method 'toRegister'");
        target.mDdLoginGetVcodeBtn = ((Button) finder.castView(view, 2131493223,
                "field 'mDdLoginGetVcodeBtn'"));
        view.setOnClickListener(new RegisterClickListener(this, target));
        // The background layout is only stored; it gets no listener.
        target.mDdLoginBackground = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, 2131493187, "field 'mDdLoginBackground'"), 2131493187, "field 'mDdLoginBackground'"));
    }

    /**
     * Only the fields are cleared here. The listeners set in `bind` stay attached to the views.
     */
    public void unbind(T target) {
        target.mDdCommonBackBtn = null;
        target.mDdLoginText = null;
        target.mDdLoginPasswordText = null;
        target.mDdPhoneLoginPhoneZone = null;
        target.mDdLoginForgotPassword = null;
        target.mDdLoginGetVcodeBtn = null;
        target.mDdLoginBackground = null;
    }

    /**
     * `DebouncingOnClickListener` ignores a click that arrives before the reset posted by the
     * previous click has run. A rapid double tap therefore calls `toBack` only once.
     */
    static class BackClickListener extends DebouncingOnClickListener {
        final DDPhoneLoginFragment$$ViewBinder binder;
        final DDPhoneLoginFragment target;

        BackClickListener(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
            this.binder = binder;
            this.target = target;
        }

        public void doClick(View view) {
            this.target.toBack();
        }
    }

    /**
     * Not debounced: it runs for every touch event, including down, move and up. The target
     * decides which of these events matter.
     */
    static class ZoneTouchListener implements View.OnTouchListener {
        final DDPhoneLoginFragment$$ViewBinder binder;
        final DDPhoneLoginFragment target;

        ZoneTouchListener(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
            this.binder = binder;
            this.target = target;
        }

        public boolean onTouch(View view, MotionEvent event) {
            return this.target.toPhoneZoneTouch(event);
        }
    }

    /**
     * A debounced click that opens the forgot-password flow through `toForgotPassword`.
     */
    static class ForgotPasswordClickListener extends DebouncingOnClickListener {
        final DDPhoneLoginFragment$$ViewBinder binder;
        final DDPhoneLoginFragment target;

        ForgotPasswordClickListener(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
            this.binder = binder;
            this.target = target;
        }

        public void doClick(View view) {
            this.target.toForgotPassword();
        }
    }

    /**
     * A debounced click on the button stored in `mDdLoginGetVcodeBtn`. It calls `toRegister`, not
     * a verification-code method.
     */
    static class RegisterClickListener extends DebouncingOnClickListener {
        final DDPhoneLoginFragment$$ViewBinder binder;
        final DDPhoneLoginFragment target;

        RegisterClickListener(DDPhoneLoginFragment$$ViewBinder binder, DDPhoneLoginFragment target) {
            this.binder = binder;
            this.target = target;
        }

        public void doClick(View view) {
            this.target.toRegister();
        }
    }
}
