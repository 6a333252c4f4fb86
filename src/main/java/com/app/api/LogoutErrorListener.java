/*
 * Reports a Volley error on the logout request to the Callback as status -10003 with no message.
 * The callback is called without a null check, so callers must pass one.
 */
package com.app.api;

import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.model.HttpResponse;

class LogoutErrorListener implements com.android.volley.Response.ErrorListener {
	
	final AccountService accountService;
	final Callback callback;
	
	LogoutErrorListener(AccountService accountservice, Callback callback)
	{
		
		this.accountService = accountservice;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		HttpResponse  errorCallback  = new HttpResponse() ;
		errorCallback.setStatusCode(-10003);
		callback.onFailure(errorCallback);
	}

}
