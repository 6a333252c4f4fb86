/*
 * Runs when Qiniu finishes one file. On success it records the returned key as the item's endpoint
 * and caches it under the item's app secret, so a later task skips that file. It then registers
 * the key with the server. On failure it sets the endpoint to null. Unless the task was cancelled,
 * a fresh thread then moves on to the next item.
 */
package com.garrolix.upload;

import com.garrolix.cache.AppCache;
import com.garrolix.model.ConfigInfo;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Logger;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * 七牛上传完成后回调
 */
class UploadCompletion implements UpCompletionHandler {
    final UploadTask owner;
    final ConfigInfo item;

    UploadCompletion(UploadTask owner, ConfigInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        Logger.d("upload", "info.isOK(): " + info.isOK() + " response:" + response);
        if (info.isOK()) {
            item.setEndpoint(JsonUtil.getString(response, "key"));
            Logger.d("upload", "key: " + item.getEndpoint());
            AppCache.getUploadedKeys().put(item.getAppSecret(), JsonUtil.getString(response, "key"));
            owner.registerUploadedImage(item.getEndpoint());
        } else {
            // A null endpoint leaves the item pending for a later task. getNextItem only scans
            // past the current index, so this task does not retry it.
            item.setEndpoint(null);
        }
        //继续上传其它元素 已经取消的情况 不再继续回调
        if (!owner.cancelled) {
            // The next compression and upload run on a new thread rather than on the thread Qiniu
            // calls back on.
            new Thread(new UploadFinishRunnable(this)).start();
        }
    }
}
