/*
 * Handles the logout response. Status 1 clears the stored user data through
 * AccountService.clearUserData and then reports success; any other status goes to onFailure with
 * the response.
 */
package com.app.api;

import android.content.Context;

import com.android.volley.Response.Listener;
import com.garrolix.net.Callback;
import com.garrolix.model.HttpResponse;

class LogoutListener implements Listener {
	
	final AccountService accountService;
	final Context context;
	final Callback callback;
	
	LogoutListener(AccountService accountservice, Context context1, Callback callback)
	{
		
		this.accountService = accountservice;
		this.context = context1;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object obj) {
		handleLogoutResponse((HttpResponse)obj);
	}
	
	public void handleLogoutResponse(HttpResponse response){
		// Local data is cleared only on a status-1 logout, and before onSuccess, so the callback
		// already sees an emptied store. The callback must not be null on either branch.
		if(response.getStatusCode() == 1){
			accountService.clearUserData(context);
			callback.onSuccess(response);
		}else{
			callback.onFailure(response);
		}
	}

}
