/*
 * Handles a failed token request by clearing the owner's token and reporting through notifyError.
 * That marks the task finished, and no upload starts.
 */
package com.garrolix.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取上传的TOKEN失败 通知UI更新结果
 */
class TokenErrorListener implements Response.ErrorListener {
    final UploadTask owner;

    TokenErrorListener(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.token = "";
        //通知外部调用者 发生错误
        owner.notifyError("获取上传权限失败");
    }
}
