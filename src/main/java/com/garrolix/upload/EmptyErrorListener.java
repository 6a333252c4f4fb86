/*
 * Volley error listener for the image-registration request. It ignores every failure, so a
 * registration error never reaches the task's UploadCallback.
 */
package com.garrolix.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提交URL给服务端处理之后的无用回调
 */
class EmptyErrorListener implements Response.ErrorListener {
    final UploadTask owner;

    EmptyErrorListener(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
