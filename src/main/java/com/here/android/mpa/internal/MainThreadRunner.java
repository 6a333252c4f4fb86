package com.here.android.mpa.internal;

import android.os.Handler;
import android.os.Looper;

final class MainThreadRunner {
    static void post(Runnable runnable) {
        // Posting always queues the runnable, so it runs later even when the caller is already on
        // the main thread. A new Handler is created on each call.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
