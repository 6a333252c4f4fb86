package com.here.android.mpa.internal;

/** Whether gesture callbacks are posted to the main thread instead of run in place. */
final class CallbackSettings {
    private static volatile boolean postingEnabled = true;

    static boolean isPostingEnabled() {
        return postingEnabled;
    }
}
