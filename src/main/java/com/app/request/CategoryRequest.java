/*
 * Requests per-category article statistics by POSTing one form field, json, which holds the
 * categoryid and title taken from the caller's map. The reply is read on Volley's worker thread as
 * an envelope of Status, ErrorMessage and a hex-encoded encrypted Result. The decrypted text goes
 * to the success listener via deliverResponse and onResult. Malformed replies or a failed
 * decryption are turned into a ParseError.
 */
package com.app.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.CryptoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>获取分类文章统计数据</p>
 */
public class CategoryRequest extends BaseRequest {
	
	/**
	 * Informational only: the constructor uses ApiUrls.widgetStatisticsUrl itself, not this field.
	 */
	public static String categoryUrl = ApiUrls.widgetStatisticsUrl;
	private final Response.Listener<HttpResponse> successListener;
	private Map<String, String> params;

	public CategoryRequest(HashMap<String, Object> postDatas,
			Response.Listener<HttpResponse> successListener,
			Response.ErrorListener errorListener) {

		super(Method.POST, postDatas, ApiUrls.widgetStatisticsUrl, errorListener);

		this.successListener = successListener;
		params = new HashMap<String, String>();
		
		JSONObject json = new JSONObject();
		try {
			// Each key is added only when present in the map, so {categoryid=5} sends
			// {"categoryid":5} with no title entry.
			if(postDatas.containsKey(CategoryParam.categoryid.toString())){
				json.put(CategoryParam.categoryid.toString(), postDatas.get(CategoryParam.categoryid.toString()));
			}
			if(postDatas.containsKey(CategoryParam.title.toString())){
				json.put(CategoryParam.title.toString(), postDatas.get(CategoryParam.title.toString()));
			}

		} catch (JSONException e) {
			// A failed put leaves the earlier keys in place, and the JSON built so far is still
			// posted.
			e.printStackTrace();
		}
		params.put("json", json.toString());
	}
	
	@Override
	protected Map<String, String> getParams() {
		return params;
	}
	
	@Override
	protected Response<HttpResponse> parseNetworkResponse(
			NetworkResponse response) {
		super.parseNetworkResponse(response);

		String jsonString = null;
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// Reached only when the header names a charset the platform lacks.
			jsonString = new String(response.data);
		}

		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			HttpResponse httpResonse = new HttpResponse();
			// A Status that is not an integer throws NumberFormatException, which the outer catch
			// reports as a ParseError.
			httpResonse
					.setStatusCode(Integer.parseInt(jsonObj.getString("Status")));
			httpResonse.setErrorMessage(jsonObj.getString("ErrorMessage"));
			
			// Result must decrypt to non-null text or the request fails with the "json is wrong!"
			// parse error.
			String result = CryptoUtil.decryptHexToString(
					jsonObj.getString("Result"), "YOUR_CRYPT_KEY");
			if(result == null){
				return Response.error(new ParseError(new Exception("json is wrong!")));
			}else{
				httpResonse.setResult(result);
				return Response.success(httpResonse,
						HttpHeaderParser.parseCacheHeaders(response));
			}
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
		
	}
	
	@Override
	protected void onResult(HttpResponse response) {
		successListener.onResponse(response);
	}
	
	@Override
	protected void deliverResponse(Object response) {
		onResult((HttpResponse) response);
	}

}
