/*
 * Volley success listener for the image-registration request. onResponse routes into
 * handleResponse, whose body is empty, so the server's reply is dropped and the upload chain never
 * depends on it.
 */
package com.garrolix.upload;

import com.android.volley.Response;
import com.garrolix.model.HttpResponse;

/**
 * 提交URL给服务端处理之后的无用回调
 */
class EmptyResponseListener implements Response.Listener<HttpResponse> {
    final UploadTask owner;

    EmptyResponseListener(UploadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(HttpResponse response) {
        handleResponse(response);
    }

    public void handleResponse(HttpResponse result) {

    }
}
