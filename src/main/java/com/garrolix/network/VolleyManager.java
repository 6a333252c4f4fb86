/*
 * Holds one Volley RequestQueue for the app. init must run before getInstance, which otherwise
 * returns null; repeated init calls keep the first Context. The queue is built lazily on first use
 * under the class lock, and every request added through addRequest gets the same retry policy.
 */
package com.garrolix.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.garrolix.model.HttpResponse;

/**
 * HTTP请求类
 * 单例模式访问
 */
public class VolleyManager {
    private static final String TAG = VolleyManager.class.getName();
    private static volatile VolleyManager instance;

    private Context context;
    private RequestQueue requestQueue;

    //初始化实例
    private VolleyManager(Context appContext) {
        context = appContext;
    }

    //初始化单例
    public static void init(Context appContext) {
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager(appContext);
                }
            }
        }
    }

    //单例
    public static VolleyManager getInstance() {
        return instance;
    }

    //获取请求队列
    public RequestQueue getRequestQueue() {
        synchronized (VolleyManager.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context,4);
            }
        }
        return requestQueue;
    }

    public void addRequest(Request<HttpResponse> request) {
        // The policy is a 60,000 ms timeout, zero retries and a backoff multiplier of 1.0. Each
        // request is therefore tried once and fails after one minute without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        getRequestQueue().add(request);
    }
}
