/*
 * Implements the account part of ShareApi. login checks uid and password locally, then queues a
 * Volley login request whose LoginListener and LoginErrorListener report back through the caller's
 * Callback. logout queues a token-only request. On a success status, LogoutListener calls back
 * into clearUserData, which deletes the stored user keys from LevelDbStore and clears the JPush
 * alias. Each listener holds a reference to this service.
 */
package com.app.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.garrolix.net.Callback;
import com.garrolix.net.ShareApi;
import com.app.request.LoginKey;
import com.app.request.LoginRequest;
import com.app.request.TokenOnlyRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

public class AccountService implements ShareApi {

	@Override
	public void login(final Context context, final String uid, final String password,String macAddress, 
			final Callback<HttpResponse> callback) {
		// Local checks run before any network call. An empty or null uid fails with -10001, and
		// the password is checked only when a uid is present. Nothing is reported in either case
		// if callback is null.
		if (TextUtils.isEmpty(uid)) {
			if(callback!=null){
				HttpResponse errorCallback  = new HttpResponse();
				errorCallback.setStatusCode(-10001);
				errorCallback.setErrorMessage("");
				errorCallback.setResult("");
				callback.onFailure(errorCallback);
			}
			
		} else if (TextUtils.isEmpty(password)) {
			if(callback!=null){
				HttpResponse errorCallback  = new HttpResponse();
				errorCallback.setStatusCode(-10002);
				errorCallback.setErrorMessage("");
				errorCallback.setResult("");
				callback.onFailure(errorCallback);
			}
		} else {
			// The keys come from LoginKey names. system is the device model and SDK joined by a
			// slash, so model "X" on SDK 19 gives "X/19".
			HashMap<String,Object> requestMap = new HashMap<String, Object>();
			requestMap.put(LoginKey.uid.toString(), uid);
			requestMap.put(LoginKey.password.toString(), password);
			requestMap.put(LoginKey.macaddress.toString(), macAddress);
			requestMap.put(LoginKey.system.toString(), android.os.Build.MODEL+"/"+Build.VERSION.SDK);
			// The password and context go to LoginListener because its success path stores the
			// password and sets the push alias with the context.
			LoginRequest loginRequest = new LoginRequest(requestMap,new LoginListener(this, password,context, callback),
					new LoginErrorListener(this, callback));
			VolleyManager.getInstance().addRequest(loginRequest);
		}
	}
	@Override
	public void logout(final Context context,Callback<HttpResponse> callback){
		TokenOnlyRequest request = new TokenOnlyRequest( new LogoutListener(this, context, callback), new LogoutErrorListener(this, callback));
		VolleyManager.getInstance().addRequest(request);		
	}
	@Override
	public void clearUserData(final Context context) {
		// An exception from any removal or from the alias call is only printed, so callers see no
		// error. Such an exception also skips the removals after it.
		try {
			LevelDbStore.remove("userToken");
			LevelDbStore.remove("userUID");
			LevelDbStore.remove("userpassword");
			LevelDbStore.remove("userPhoto");
			LevelDbStore.remove("userPhone");
			LevelDbStore.remove("userName");
			LevelDbStore.remove("usercityCode");
			LevelDbStore.remove("emailnumber:");
			LevelDbStore.remove("emailList");
			LevelDbStore.remove("userintegral");
			LevelDbStore.remove("draftnumber");
			LevelDbStore.remove("draft");
			LevelDbStore.remove("userIdentity");
			JPushInterface.setAlias(context, "", new LogoutAliasCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
