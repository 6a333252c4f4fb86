/*
 * Callback with one notice, sent when rendering is ready.
 */
package com.here.android.mpa.internal;

interface RenderListener {
    void onReady();
}
