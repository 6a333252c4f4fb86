/*
 * Converts Qiniu progress fractions into the callback's integer percent and a speed. Speed is
 * measured against the previous report stored on the owning task, and uploadItem resets that
 * baseline before each file.
 */
package com.garrolix.upload;

import com.garrolix.util.Logger;
import com.qiniu.android.storage.UpProgressHandler;

/**
 * 七牛进度回调
 */
class UploadProgress implements UpProgressHandler {

    final UploadTask owner;
    final long totalBytes;

    UploadProgress(UploadTask owner,long totalBytes) {
        this.owner = owner;
        this.totalBytes = totalBytes;
    }

    @Override
    public void progress(String key, double percent) {
        double timeStampMillis = System.currentTimeMillis();
        // Percent is a fraction (0..1): its change times totalBytes over elapsed ms is bytes per ms.
        double speed = (percent - owner.lastProgress) * totalBytes / (timeStampMillis - owner.lastTime);
        Logger.d("upload", "" + key + ": " + percent + " speed:" + speed);
        if (owner.callback != null) {
            // Example: percent rising from 0.2 to 0.5 over 300 ms on a 1,000,000-byte file gives
            // 0.3 × 1,000,000 / 300 = 1000 bytes per ms, with integer progress 50. The callback is
            // read here without the task's lock.
            owner.callback.onProgress(owner.index, (int) (percent * 100), (float) speed);
        }
        owner.lastProgress = percent;
        owner.lastTime = timeStampMillis;
    }
}
