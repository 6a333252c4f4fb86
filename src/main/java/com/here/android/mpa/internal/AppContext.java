package com.here.android.mpa.internal;

/** The SDK's application-wide state, shared by all map views. */
final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    static AppContext getInstance() {
        return INSTANCE;
    }
}
