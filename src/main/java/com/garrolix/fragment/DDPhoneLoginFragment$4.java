package com.garrolix.fragment;

import de.greenrobot.event.EventBus;

import com.garrolix.R;
import com.garrolix.event.Marker;
import com.garrolix.util.Navigator;
import com.garrolix.model.HttpResponse;
import com.garrolix.net.Callback;

/**
 * Both outcomes hide the loading view and re-enable the login button.
 */
class DDPhoneLoginFragment$4 implements Callback<HttpResponse> {
    final DDPhoneLoginFragment fragment;

    DDPhoneLoginFragment$4(DDPhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(HttpResponse response) {
        this.fragment.getDelegate().runOnUiThread(new DDPhoneLoginFragment$4$1(this));
        this.fragment.submitButton.setEnabled(true);
        this.fragment.getDelegate().showToast(this.fragment.getResources().getString(R.string.login_success_tips));
        Navigator.getInstance(this.fragment.getDelegate()).loadUserProfile();
        // Removes all common fragments, including this one, before the Marker event is posted.
        this.fragment.getDelegate().removeAllCommonFragment();
        EventBus.getDefault().post(new Marker());
    }

    public void onFailure(HttpResponse response) {
        this.fragment.getDelegate().runOnUiThread(new DDPhoneLoginFragment$4$2(this));
        String message = this.fragment.getResources().getString(R.string.login_failed);
        if (response != null) {
            // Status -10001 maps to captcha_error and -10002 to login_username_error. Any other
            // code, or a null response, keeps login_failed.
            if (response.getStatusCode() == -10001) {
                message = this.fragment.getResources().getString(R.string.captcha_error);
            } else if (response.getStatusCode() == -10002) {
                message = this.fragment.getResources().getString(R.string.login_username_error);
            }
        }
        this.fragment.getDelegate().showAlertDialog(message);
        this.fragment.submitButton.setEnabled(true);
    }
}
