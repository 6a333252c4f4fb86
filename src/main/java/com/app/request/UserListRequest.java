/*
 * Posts to the other-user URL with a form field json carrying optional authorid, limit and
 * timestamp plus a time-based sc value built at construction. The reply envelope is parsed and its
 * Result hex-decrypted, and a null decryption or any parse failure becomes a ParseError. The
 * decrypted HttpResponse goes unchanged to the listener, leaving the parsing of Result to the
 * caller.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseRequest {
	public static String url = ApiUrls.widgetOtherUserUrl;
	private final Response.Listener<HttpResponse> listener;
	private Map<String, String> params;

	@Override
	protected void deliverResponse(Object object) {
		HttpResponse response = (HttpResponse) object;
		onResult(response);
	}
	public UserListRequest(HashMap<String, Object> requestParams,
			Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
		super(Method.POST,requestParams,ApiUrls.widgetOtherUserUrl, errorListener);
		this.listener = listener;
		params = new HashMap<String, String>();
		JSONObject jParam = new JSONObject();
		try {
			// Keys are copied only when present, so the server sees just the filters the caller
			// set; a key mapped to null passes this check but put then drops it.
			if(requestParams.containsKey(RequestKey.authorid.toString())){
				jParam.put(RequestKey.authorid.toString(), requestParams.get(RequestKey.authorid.toString()));
			}
			if(requestParams.containsKey(RequestKey.limit.toString())){
				jParam.put(RequestKey.limit.toString(), requestParams.get(RequestKey.limit.toString()));
			}
			if(requestParams.containsKey(RequestKey.timestamp.toString())){
				jParam.put(RequestKey.timestamp.toString(), requestParams.get(RequestKey.timestamp.toString()));
			}
			// Unix time in seconds: 12345678 milliseconds divide to 12345, and the integer
			// division drops the remainder.
			long current = System.currentTimeMillis()/1000;
			// sc is the secret string with those seconds appended, encrypted with the DES key; it
			// is fixed when the object is built, so a retried request resends the same value.
			jParam.put(RequestKey.sc.toString(),
					CryptoUtil.encrypt("YOUR_SC_SECRET"+current, "YOUR_DES_KEY"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put(RequestKey.json.toString(), jParam.toString());
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	protected Response<HttpResponse> parseNetworkResponse(
			NetworkResponse response) {
		super.parseNetworkResponse(response);
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		Response<HttpResponse> result;
		try {
			JSONObject json = new JSONObject(parsed);
			HttpResponse hRep = new HttpResponse();
			hRep.setStatusCode(Integer.parseInt(json.getString("Status")));
			hRep.setErrorMessage(json.getString("ErrorMessage"));
			String jsonStr = json.getString("Result");
			jsonStr = CryptoUtil.decryptHexToString(jsonStr,"YOUR_DES_KEY");
			// A null from decryption is logged and reported as a ParseError rather than delivered.
			if(jsonStr==null){
				Logger.log("DDUserListRequest", "json is wrong!");
				result = Response.error(new ParseError(new Exception(
						"json is wrong!")));
			}else{
				hRep.setResult(jsonStr);
				result = Response.success(hRep,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			result = Response.error(new ParseError(e));
		}
		return result;
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
		
	}
}
