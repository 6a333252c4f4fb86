/*
 * Keeps one process-wide AsyncHttpClient for POST requests with form parameters, and results reach
 * the caller's handler. The first getInstance call fixes the Context used for every later post,
 * and later Context arguments are ignored. Creation uses double-checked locking on
 * VolleyManager.class, so it shares that monitor with VolleyManager.
 */
package com.garrolix.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 通过HttpClient发送POST请求
 */
public class HttpManager{

    private static volatile HttpManager instance;
    private AsyncHttpClient client;
    private Context context;

    private HttpManager(Context context) {
        this.context = context;
        client = new AsyncHttpClient();
    }

    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The timeout is 1000 × 300 = 300,000 ms, which is five minutes, and it is reapplied
        // before every post.
        client.setTimeout(1000 * 300);
        client.post(context,url,params,responseHandler);
    }
}
