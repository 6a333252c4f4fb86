package com.here.android.mpa.internal;

/** A tile layer: its tile address pattern with {x}, {y} and {z} in it. */
class LayerConfig {
    private final String urlPattern;

    LayerConfig(String urlPattern) {
        this.urlPattern = urlPattern;
    }

    String getUrl(int x, int y, int zoom) {
        return urlPattern == null ? null : urlPattern.replace("{x}", String.valueOf(x))
                .replace("{y}", String.valueOf(y)).replace("{z}", String.valueOf(zoom));
    }
}
