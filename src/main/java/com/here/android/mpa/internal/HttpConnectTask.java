/*
 * Performs one HTTP request for a NetworkRequest on a worker thread, with a budget of 20 tries
 * shared by 4-second waits for connectivity and by connection attempts. A 200 body is buffered and
 * handed to the dispatcher's processResponse, which notifies the listener after parsing. Any other
 * final outcome notifies the listener from run itself, if one is set and the request is not
 * cancelled. Status, timing and attempt count are written onto the request as work proceeds.
 */
package com.here.android.mpa.internal;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

/**
  * This class is responsible for all the network operations.
  */
class HttpConnectTask implements Runnable {

	/**
	 * Replaced by readResponse's result and set to null when run ends, so the task must not be run
	 * again.
	 */
	private NetworkRequest request;
	/**
	 * Supplies the connectivity check made before each attempt and receives successful response
	 * bodies.
	 */
	final HttpRequestDispatcher owner;

	/**Public constructor of the connect task
	 * 
	 * @param owner - HttpRequestDispatcher instance
	 * @param request - NetworkRequest object that consists of all the parameters.
	 */
	public HttpConnectTask(HttpRequestDispatcher owner, NetworkRequest request) {
		this.owner = owner;
		this.request = request;
	}

	/**
	 * This method is used to execute the request.
	 */
	@Override
	public void run() {
		// -1 means no usable HTTP status yet and keeps the retry loop going.
		int responseCode = -1;
		HttpURLConnection conn = null;
		if (!request.isCancelled()) {
			int tries = 0;
			request.setRequestTime(System.currentTimeMillis());
			// Exits once responseCode holds a real status, once 20 tries are counted, or when the
			// request is cancelled.
			while (responseCode == -1 && tries < 20 && !request.isCancelled()) {
				try {
					// Each offline wait uses one of the 20 tries, and waiting stops when the
					// budget is reached even if still offline.
					while (!owner.isNetworkAvailable() && tries < 20) {
						// wait requires holding this object's monitor.
						synchronized (this) {
							tries += 1;
							wait(4000);
						}
					}
					tries += 1;
					request.setAttemptCount(tries);
					conn = (HttpURLConnection) request.getUrl().openConnection();
					conn.setConnectTimeout(5000); // sets 5secs connection timeout
					conn.setDoInput(true);
					if (request.getPostData() != null) {
						conn.setRequestMethod("POST");
						if (request.useEmptyContentType()) {
							conn.setRequestProperty("Content-type", "");
						} else {
							conn.setRequestProperty("Content-type",
									request.getContentType());
						}
						conn.setDoOutput(true);
						// Getting the output stream already opens the connection, so the later
						// connect() has no further effect for POST.
						conn.getOutputStream().write(request.getPostData());
					}
					conn.connect();
					responseCode = conn.getResponseCode();
					request.setStatusCode(responseCode);

					switch (responseCode) {
					case HttpURLConnection.HTTP_OK:
						// The listener is not called here for 200; ResponseParseTask calls it
						// after parsing.
						request = readResponse(conn, request);
						break;
					case HttpURLConnection.HTTP_FORBIDDEN:
					case HttpURLConnection.HTTP_UNAUTHORIZED:
						// 401 and 403 bodies are only logged; the finally block reports the
						// status.
						Log.e("HERE", readErrorStream(conn));
						break;
					default:
						break;
					}
				} catch (UnknownHostException ex) {
					// A host or URL failure is recorded as 404 but leaves responseCode at -1, so
					// the loop tries again.
					request.setStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
					Log.e(getClass().getName(),
							"UnknownHostException : while creating server connection. | "
									+ ex.getMessage() + " for URL: "
									+ request.getUrl());
				} catch (MalformedURLException ex) {
					request.setStatusCode(HttpURLConnection.HTTP_NOT_FOUND);
					Log.e(getClass().getName(),
							"MalformedURLException : while creating server connection. | "
									+ ex.getMessage() + " for URL: "
									+ request.getUrl());
				} catch (IOException ex) {
					request.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
					Log.e(getClass().getName(),
							"IOException : while creating server connection. | "
									+ ex.getMessage() + " for URL: "
									+ request.getUrl());
					if (tries < 20) {
						// Keeps retrying while budget remains.
						responseCode = -1;
					}
				} catch (InterruptedException ex) {
					request.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
					Log.e(getClass().getName(),
							"Interrupted Exception: while creating server connection. | "
									+ ex.getMessage() + " for URL: "
									+ request.getUrl());
				} finally {
					// A 404 on try 1 notifies here and ends the loop. An IOException on try 3
					// leaves -1, so nothing is reported until a later attempt gets a status or the
					// budget runs out.
					if (responseCode != HttpURLConnection.HTTP_OK && (responseCode != -1 || tries >= 20)
							&& request.getListener() != null && !request.isCancelled()) {
						request.getListener().onRequestFinished(request);
					}
					if (conn != null) {
						// Each attempt's connection is released before the next one starts.
						conn.disconnect();
					}
				}
			}
		}
		request = null;
	}

	/**
	 * Buffers the whole body in 16 KiB chunks so parsing can run later on the response pool. On a
	 * read failure it sets 500 and notifies the listener itself, because run's finally skips 200
	 * responses.
	 */
	private NetworkRequest readResponse(HttpURLConnection conn,
			NetworkRequest request) {

		InputStream inputstream = null;

		try {
			inputstream = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte[] tempBuffer = new byte[16384];
			int len = 0;
			while ((len = inputstream.read(tempBuffer, 0, tempBuffer.length)) != -1) {
				bos.write(tempBuffer, 0, len);
			}
			bos.flush();
			InputStream cis = new ByteArrayInputStream(bos.toByteArray());
			request.setResponseTime(System.currentTimeMillis());
			owner.processResponse(request, cis);
		} catch (IOException ex) {
			Log.e(getClass().getName(),
					"IOException : while parseing the response from server. | "
							+ ex.getMessage());
			request.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
			if (request.getListener() != null && !request.isCancelled()) {
				request.getListener().onRequestFinished(request);
			}
		} finally {
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException ex) {
					Log.e(getClass().getName(),
							"IOException : while closing input stream. | "
									+ ex.getMessage());
					request.setStatusCode(HttpURLConnection.HTTP_INTERNAL_ERROR);
				}
			}
		}
		return request;
	}

	/**
	 * Returns the error body decoded as UTF-8, or a fixed message if reading fails, for example
	 * when getErrorStream returns null.
	 */
	private String readErrorStream(HttpURLConnection conn) {
		InputStream errorStream = null;
		String errorMessage = null;
		try {
			errorStream = conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			byte[] tempBuffer = new byte[16384];
			int len = 0;
			while ((len = errorStream.read(tempBuffer, 0, tempBuffer.length)) != -1) {
				bos.write(tempBuffer, 0, len);
			}
			bos.flush();
			errorMessage = bos.toString(Charset.forName("UTF-8").toString());
		} catch (RuntimeException ignored) {
			errorMessage = "RuntimeException : while opening error stream";
		} catch (Exception ignored) {
			errorMessage = "Exception : while opening error stream";
		} finally {
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (Exception ex) {
					errorMessage = "Exception : while closing error stream";
				}
			}
		}
		return errorMessage;
	}
}
