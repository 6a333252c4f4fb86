package com.here.android.mpa.internal;

/** Puts a changed map scheme on the registered map views. */
class SchemeNotifier {
    void switchScheme(String oldScheme, String newScheme) {
        for (MapView2 view : ResourceLoader.getInstance().views) {
            view.setMapProvider(new MapProvider(newScheme));
        }
    }

    void refreshScheme(String scheme) {
        for (MapView2 view : ResourceLoader.getInstance().views) {
            view.refreshMapEngine();
        }
    }
}
