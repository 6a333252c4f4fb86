package com.here.android.mpa.internal;

/**
  * This interface is responsible for sending the request
  */
public interface RequestSubmitter {
	/**
	 * Submits the given request for execution.
	 * 
	 * @param request - the request to send
	 */
	public void submit(NetworkRequest request);
}
