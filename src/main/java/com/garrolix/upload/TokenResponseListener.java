/*
 * Receives the token reply for the first pending item. A status code of 1 stores the token and
 * hands that item's upload to the shared thread pool, off Volley's delivery thread. Any other code
 * clears the token and reports failure. The stored token is reused for every later item of the
 * same task.
 */
package com.garrolix.upload;

import com.android.volley.Response;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.HttpResponse;

/**
 * 获取上传的TOKEN成功 开始执行上传
 */
class TokenResponseListener implements Response.Listener<HttpResponse> {
    final UploadTask owner;
    final ConfigInfo item;

    TokenResponseListener(UploadTask owner,ConfigInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onResponse(HttpResponse response) {
        handleResponse(response);
    }

    /**
     * 获取一个Token 然后执行上传
     **/
    public void handleResponse(HttpResponse result) {
        if(result.getStatusCode() == 1){
            // Every double-quote character is removed, so a result of "abc" wrapped in quotes
            // becomes abc.
            owner.token = result.getResult().replace("\"","");
            //执行上传操作
            TaskExecutor.getInstance().execute(new UploadRunnable(this));
        }else{
            owner.token = "";
            //通知外部调用者 发生错误
            owner.notifyError("获取上传权限失败");
        }
    }
}
