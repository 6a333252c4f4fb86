/*
 * Volley GET request that reads the whole response body as text and delivers it inside an
 * HttpResponse to the given listener; failures go to the error listener. The URL comes from the
 * public static endpoint field, which getUrl reads on every call. Assigning endpoint therefore
 * changes the target of requests not yet sent as well as new ones. deliver is protected, so a
 * subclass can change how results reach the listener without touching deliverResponse.
 */
package com.garrolix.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.model.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * GET请求 返回文本结果
 */
public class DataRequest extends Request<HttpResponse> {
    public static String endpoint = "http://token.example/upload";

    private final Response.Listener<HttpResponse> listener;

    public DataRequest(Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
        super(Method.GET, endpoint, errorListener);
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return endpoint;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returning null means no form parameters are attached to the GET.
        return null;
    }

    @Override
    protected Response<HttpResponse> parseNetworkResponse(NetworkResponse response) {
        String dataStr;
        try {
            // The charset comes from the Content-Type header through HttpHeaderParser. If that
            // charset name is unsupported, the fallback decodes with the platform default charset
            // instead.
            dataStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            dataStr = new String(response.data);
        }
        HttpResponse result = new HttpResponse();
        result.setResult(dataStr);
        // The cache entry is built from the response headers, so Volley caching follows what the
        // server sends.
        return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(HttpResponse response) {
        deliver(response);
    }

    protected void deliver(HttpResponse response) {
        listener.onResponse(response);
    }
}
