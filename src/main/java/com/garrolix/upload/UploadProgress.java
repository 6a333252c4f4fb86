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
        // Percent change times totalBytes over 100 times elapsed ms: change 10, 100000 bytes, 100
        // ms gives 100.
        double speed = (percent - owner.lastProgress) * totalBytes / (100 * (timeStampMillis - owner.lastTime));
        Logger.d("upload", "" + key + ": " + percent + " speed:" + speed);
        if (owner.callback != null) {
            owner.callback.onProgress(owner.index, (int) (percent * 100), (float) speed);
        }
        // Saved so the next call measures only the change since this one.
        owner.lastProgress = percent;
        owner.lastTime = timeStampMillis;
    }
}
