package com.garrolix.net2;

import com.data.api.LoginApi;
import com.callback.ValueCallback;
import com.garrolix.net.Callback;

/**
 * 举报相关接口
 */
public class ReportApi implements Callback {
    /**
     * The fully qualified type is needed because this class is also named ReportApi.
     */
    private com.garrolix.net.ReportApi api;
    private ValueCallback listener;

    public ReportApi() {
        api = new LoginApi();
    }

    public ReportApi(ValueCallback listener) {
        this.listener = listener;
        api = new LoginApi();
    }

    public void submitReport(String id, String content) {
        // id and content are passed to the service's reportWidget call. The result arrives in the
        // methods below.
        api.reportWidget(id,content,this);
    }

    @Override
    public void onSuccess(Object model) {
        // With the no-argument constructor, listener is null and results are dropped.
        if(listener != null){
            listener.onSuccess(model);
        }
    }

    @Override
    public void onFailure(Object model) {
        if(listener != null){
            listener.onFailure(model);
        }
    }
}
