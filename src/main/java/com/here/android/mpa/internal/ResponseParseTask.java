package com.here.android.mpa.internal;

import java.io.InputStream;

/**
  * This class is responsible for parsing a downloaded response.
  */
class ResponseParseTask implements Runnable {

	private InputStream stream;
	private NetworkRequest request;

	/**Public constructor of the parse task
	 * 
	 * @param stream - stream object
	 * @param request - NetworkRequest object that consists of all the parameters.
	 */
	public ResponseParseTask(NetworkRequest request, InputStream stream) {
		this.stream = stream;
		this.request = request;
	}
	
	/**
	 * This method is used to parse the response.
	 */
	@Override
	public void run() {
		// With no listener nothing is parsed and the stream is left open.
		if (request.getListener() != null) {
			if (!request.isCancelled()) {
				request.parseResponse(stream);
				try {
					stream.close();
				} catch (Exception e) {
				}
				ResponseListener handler = request.getListener();
				if (handler != null) {
					handler.onRequestFinished(request);
				}
			} else if (request instanceof DeferredRequest) {
				((DeferredRequest) request).onCancelled();
			}
		}
	}
}
