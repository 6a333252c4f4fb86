/*
 * Holds one HTTP job's inputs and results. The URL and listener are fixed at construction, and a
 * body with its content type can be set. The status code, attempt count, timings and response
 * bytes are filled in while the request runs.
 */
package com.here.android.mpa.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP job for HttpRequestDispatcher: a GET, or a POST when it has a body. */
class NetworkRequest {
    private final URL url;
    private final ResponseListener listener;
    private byte[] postData;
    private String contentType;
    /**
     * Volatile makes a cancel() from another thread visible to the thread that checks
     * isCancelled().
     */
    private volatile boolean cancelled;
    private int statusCode;
    private int attemptCount;
    private long requestTime;
    private long responseTime;
    private byte[] response;

    NetworkRequest(URL url, ResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    URL getUrl() {
        return url;
    }

    ResponseListener getListener() {
        return listener;
    }

    void setPostData(byte[] postData, String contentType) {
        this.postData = postData;
        this.contentType = contentType;
    }

    byte[] getPostData() {
        return postData;
    }

    /**
     * True when no content type was given with setPostData, including when no body was set.
     */
    boolean useEmptyContentType() {
        return contentType == null;
    }

    String getContentType() {
        return contentType;
    }

    void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    // Reads the whole answer; subclasses parse it further.
    void parseResponse(InputStream stream) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until read returns -1. The whole answer is held in memory.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            response = out.toByteArray();
        } catch (IOException e) {
            // On a read error, the status is overwritten with 500 and the response keeps its
            // earlier value, which is null if nothing was read before.
            statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
    }

    byte[] getResponse() {
        return response;
    }

    int getStatusCode() {
        // This stays 0 until setStatusCode or a read error sets it.
        return statusCode;
    }

    void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    int getAttemptCount() {
        return attemptCount;
    }

    void setAttemptCount(int attemptCount) {
        this.attemptCount = attemptCount;
    }

    void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }
}
