/*
 * Handles a Volley login response. The result string is parsed as JSON. When the status code is 1,
 * the token, uid and profile fields are saved through UserInfoApi and the push alias is set to the
 * uid before the Callback's onSuccess runs. Any other status passes the response unchanged to
 * onFailure.
 */
package com.app.api;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.garrolix.net.Callback;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo;
import com.garrolix.net2.UserInfoApi;

import org.json.JSONException;
import org.json.JSONObject;

class LoginListener implements com.android.volley.Response.Listener {
	
	final AccountService accountService;
	final String password;
	final Context context;
	final Callback callback;
	
	LoginListener(AccountService accountservice, String password, Context context, Callback callback)
	{
		
		this.accountService = accountservice;
		this.password = password;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onResponse(Object obj) {
		handleLoginResponse((HttpResponse)obj);
	}
	
	
	public void handleLoginResponse(HttpResponse httpresponse){
		try {
			// The result is parsed before the status check, so a result that is not a JSON object
			// reports -10003 even for a non-1 status. That failure is dropped silently when
			// callback is null.
			JSONObject loginResult = new JSONObject(httpresponse.getResult());
			if(httpresponse.getStatusCode() == 1){
				String token = JsonUtil.getString(loginResult,"token");
				String uid = JsonUtil.getString(loginResult,"uid");
				UserInfoApi userinfoapi = new UserInfoApi();
				// The user record travels in PlaceInfo fields: uid in name, name in country, photo
				// in placeId, phone in political, banner in sublocality, the encrypted password in
				// city, identity in type and the token in location.
				PlaceInfo placeinfo = new PlaceInfo();
				placeinfo.setName(uid);
				placeinfo.setCountry(JsonUtil.getString(loginResult,"name"));
				placeinfo.setPlaceId(JsonUtil.getString(loginResult,"photo"));
				placeinfo.setPolitical(JsonUtil.getString(loginResult,"phone"));
				placeinfo.setSublocality(JsonUtil.getString(loginResult,"banner"));
				placeinfo.setCity(CryptoUtil.encrypt(password, "ENCRYPT_KEY_PLACEHOLDER"));
				placeinfo.setType(JsonUtil.getInt(loginResult,"identity"));
				placeinfo.setLocation(token);
				userinfoapi.saveUser(placeinfo);
				// onSuccess does not depend on the alias result, which goes only to
				// LoginAliasCallback.
				JPushInterface.setAlias(context, uid,  new LoginAliasCallback(this));
				if(callback!=null){
					callback.onSuccess(httpresponse);
				}
			}else if(callback!=null){
				callback.onFailure(httpresponse);
			}
		} catch (JSONException e) {
			if(callback!=null){
				e.printStackTrace();
				HttpResponse errorCallback  = new HttpResponse();
				errorCallback.setStatusCode(-10003);
				callback.onFailure(errorCallback);
			}
		}
	}

}
