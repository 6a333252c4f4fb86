package com.here.android.mpa.internal;

/** Marks the SDK's map views. */
interface MapViewContract {
}
