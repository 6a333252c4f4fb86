package com.here.android.mpa.internal;

/** Public object to its internal data. */
public interface Converter<P, I> {
    I convert(P object);
}
