/*
 * Advances the task after one file completes. It asks getNextItem for the next pending item and
 * either uploads it with the token already held or, when none remain, fires notifyFinish.
 */
package com.garrolix.upload;

import com.garrolix.model.ConfigInfo;
import com.garrolix.util.Logger;

/**
 * 回调完成情况 继续上传下一个元素
 */
class UploadFinishRunnable implements Runnable {
    final UploadCompletion parent;

    UploadFinishRunnable(UploadCompletion parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Logger.d("upload", "onFinish: " + parent.item.getAppSecret());
        ConfigInfo item = parent.owner.getNextItem();
        if (item == null) {
            parent.owner.notifyFinish();
        } else {
            parent.owner.uploadItem(item);
        }
    }
}
