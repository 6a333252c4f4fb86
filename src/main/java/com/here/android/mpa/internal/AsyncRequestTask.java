/*
 * Runs one HTTP GET on the background thread and turns the outcome into either a parsed result or
 * a failure, both reported from that thread. Subclasses add headers before the task starts. They
 * supply parseResponse for 200 bodies and createTaskResult to build a failure from a body, and
 * they override the two callbacks.
 */
package com.here.android.mpa.internal;

import android.os.AsyncTask;

import com.here.android.mpa.search.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GETs the URL given to execute with the headers added, on the background thread. A 200 answer is
 * parsed and handed to onSuccess, anything else to onFailure; subclasses post to the main thread.
 */
abstract class AsyncRequestTask<P, R> extends AsyncTask<String, P, R> {

    /**
     * Keeps insertion order, so headers go out in the order added; a repeated name replaces the
     * earlier value.
     */
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();

    protected void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /**
     * Called only for status 200; a ResponseParseException or runtime exception thrown from it
     * becomes ErrorCode.UNKNOWN.
     */
    protected abstract R parseResponse(byte[] result) throws ResponseParseException;

    /**
     * Gets the body of any failure, or null when no body was read; a null return falls back to a
     * failure built from the computed error code.
     */
    protected abstract TaskFailure createTaskResult(byte[] result);

    /**
     * Runs on the background thread, from doInBackground.
     */
    protected void onSuccess(R result) {
    }

    protected void onFailure(TaskFailure failure) {
    }

    @Override
    protected R doInBackground(String... urls) {
        ErrorCode error;
        byte[] body = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            // Codes below 400 read the normal stream and others the error stream, which can be
            // null.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // A missing stream counts as an empty body.
            body = in != null ? readAll(in) : new byte[0];
            if (status == HttpURLConnection.HTTP_OK) {
                R result = parseResponse(body);
                // A cancelled task still parses and returns the result but reports nothing.
                if (!isCancelled()) {
                    onSuccess(result);
                }
                return result;
            }
            // 404 maps to NOT_FOUND, other codes below 500 (3xx and non-200 2xx included) to
            // BAD_REQUEST, and 500 and up to SERVER_INTERNAL.
            error = status == HttpURLConnection.HTTP_NOT_FOUND ? ErrorCode.NOT_FOUND
                    : status < 500 ? ErrorCode.BAD_REQUEST : ErrorCode.SERVER_INTERNAL;
        } catch (IOException e) {
            // Covers connect and read failures; the body stays null unless the read finished.
            error = ErrorCode.NETWORK_COMMUNICATION;
        } catch (ResponseParseException | RuntimeException e) {
            AppLogger.error("AsyncRequestTask", "unreadable answer from " + urls[0], e);
            // A parse failure keeps the body already read, so createTaskResult can still see it.
            error = ErrorCode.UNKNOWN;
        }
        // Built even for a cancelled task; only the callback is skipped.
        TaskFailure failure = createTaskResult(body);
        if (!isCancelled()) {
            onFailure(failure != null ? failure : new TaskFailure(error));
        }
        // Every failure path returns null.
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8 KB chunks until the end of the stream; the finally block closes the
            // stream whether or not a read fails.
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
