package com.here.android.mpa.internal;

import java.net.URL;

/** A request whose listener still hears of it when it was cancelled before its answer was parsed. */
class DeferredRequest extends NetworkRequest {
    DeferredRequest(URL url, ResponseListener listener) {
        super(url, listener);
    }

    void onCancelled() {
        getListener().onRequestFinished(this);
    }
}
