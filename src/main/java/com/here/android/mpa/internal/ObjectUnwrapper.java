package com.here.android.mpa.internal;

/** Internal data to its public object. */
public interface ObjectUnwrapper<P, I> {
    P unwrap(I object);
}
