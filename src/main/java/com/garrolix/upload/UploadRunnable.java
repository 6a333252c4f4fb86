/*
 * Runs on the TaskExecutor pool and uploads the item its token listener was created for, through
 * the owner's uploadItem.
 */
package com.garrolix.upload;

/**
 * 确保UploadTask在获取TOKEN成功的情况下执行
 */
class UploadRunnable implements Runnable {
    final TokenResponseListener parent;

    UploadRunnable(TokenResponseListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.owner.uploadItem(parent.item);
    }
}
