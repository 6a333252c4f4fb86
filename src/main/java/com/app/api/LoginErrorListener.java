/*
 * Turns a Volley network error on the login request into a failure on the caller's Callback, with
 * status -10003 and the error's text as the message. It does nothing when the callback is null.
 */
package com.app.api;

import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.model.HttpResponse;

class LoginErrorListener implements com.android.volley.Response.ErrorListener {
	
	final AccountService accountService;
	final Callback callback;
	
	LoginErrorListener(AccountService accountservice, Callback callback)
	{
		
		this.accountService = accountservice;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		if(callback!=null){
			HttpResponse errorCallback  = new HttpResponse();
			errorCallback.setStatusCode(-10003);
			errorCallback.setErrorMessage(error.toString());
			callback.onFailure(errorCallback);
		}
	}

}
