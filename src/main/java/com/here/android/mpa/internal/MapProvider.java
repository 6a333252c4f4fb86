package com.here.android.mpa.internal;

/** A base map scheme or overlay, known by its name. */
public class MapProvider {
    private final String name;

    public MapProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapProvider && name.equals(((MapProvider) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
