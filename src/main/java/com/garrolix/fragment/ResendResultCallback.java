/*
 * Callback for a resend request. On success it replaces the fragment's verifyKey with the
 * response's result, so the next submitCode uses the new key; on failure it does nothing and the
 * old key stays.
 */
package com.garrolix.fragment;

import com.garrolix.net.Callback;
import com.garrolix.model.HttpResponse;

class ResendResultCallback implements Callback {

    final ResendClickListener listener;

    ResendResultCallback(ResendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object result) {
        listener.fragment.verifyKey = ((HttpResponse) result).getResult();
    }

    @Override
    public void onFailure(Object result) {
    }
}
