/*
 * Lets the Qiniu uploader poll the owning task's volatile cancelled flag, so that
 * UploadTask.cancel can stop an upload already in progress.
 */
package com.garrolix.upload;

import com.qiniu.android.storage.UpCancellationSignal;

/**
 * 检查是否取消上传
 */
class CancellationCheck implements UpCancellationSignal {

    final UploadTask owner;

    CancellationCheck(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean isCancelled() {
        return owner.cancelled;
    }

}
