/*
 * Receives per-item progress (item index, integer percent, speed), followed by either a finish or
 * an error report.
 */
package com.garrolix.upload;

public interface UploadCallback {
    void onProgress(int index, int progress, float speed);

    void onFinish();

    void onError(String error);
}
