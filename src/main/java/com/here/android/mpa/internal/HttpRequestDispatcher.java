package com.here.android.mpa.internal;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
  * This class runs network requests and response parsing on background thread pools.
  */
public class HttpRequestDispatcher extends BaseCache implements RequestSubmitter {
	
	private ThreadPoolExecutor responseExecutor; 
	private ThreadPoolExecutor requestExecutor;
	private static volatile HttpRequestDispatcher instance = null;
	private Context context;

	/**Private constructor needed for creating the singleton object of this class
	 * 
	 * @param context - Context object.
	 */
	private HttpRequestDispatcher(Context context) {
		this.context = context;
		// Core and maximum sizes are equal and the queue is unbounded, so at most five requests
		// run at once and the rest wait in order. The keep-alive value has no effect here.
		requestExecutor = new ThreadPoolExecutor(5, 5, 5000,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		// Parsing has its own pool of six, so slow parsing never holds up downloads.
		responseExecutor = new ThreadPoolExecutor(6, 6, 5000,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		
	}

	/**This method is used to get instance of HttpRequestDispatcher.
	 * 
	 * @param context - Context object.
	 * @return HttpRequestDispatcher returns the instance of HttpRequestDispatcher
	 */
	public static HttpRequestDispatcher getInstance(Context context) {
		// Double-checked locking depends on the field being volatile. Only the context from the
		// first call is kept; later ones are ignored.
		if (instance == null) {
			synchronized (HttpRequestDispatcher.class) {
				if (instance == null) {
					instance = new HttpRequestDispatcher(context);
				}
			}
		}
		return instance;
	}

	/** This method is used to submit the request.
	 * 
	 * @param request - NetworkRequest object that consists of all the parameters.
	 */
	@Override
	public void submit(NetworkRequest request) {
		synchronized (requestExecutor) {
			requestExecutor.execute(new HttpConnectTask(this, request));
		}
	}
	
	/** This method is used to process the response.
	 * 
	 * 
	 * @param request - NetworkRequest object that consists of all the parameters.
	 * @param stream - Stream object.
	 */
	public void processResponse(NetworkRequest request, InputStream stream) {
		synchronized (responseExecutor) {
			responseExecutor.execute(new ResponseParseTask(request, stream));
		}
	}
	
	/** This method is used to check whether network is available.
	 * 
	 * 
	 * @return boolean returns true if a network is active or no context is set
	 */
	final boolean isNetworkAvailable() {
		// With no context the check is skipped and the network is assumed present.
		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn.getActiveNetworkInfo() != null) { // network is available
				return true;
			}
		} else {
			return true;
		}
		return false;
	}
}
