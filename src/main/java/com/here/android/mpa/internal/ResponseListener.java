/*
 * Told when a network request finishes; DeferredRequest also calls it when a request is cancelled.
 */
package com.here.android.mpa.internal;

interface ResponseListener {
    void onRequestFinished(NetworkRequest request);
}
