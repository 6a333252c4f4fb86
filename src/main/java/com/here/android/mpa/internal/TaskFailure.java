/*
 * Holds the error code of a failed task, set at construction and returned unchanged.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;

class TaskFailure {
    private final ErrorCode errorCode;

    TaskFailure(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    ErrorCode getErrorCode() {
        return errorCode;
    }
}
