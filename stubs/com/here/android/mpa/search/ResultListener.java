// Stand-in for the HERE SDK's ResultListener: receives a search result, or null and the error.
package com.here.android.mpa.search;

public interface ResultListener<T> {
    void onCompleted(T data, ErrorCode error);
}
