package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

/**
 * Asks for an image upload token: posts the stored user token; Result is hex text decrypted
 * with the list key.
 */
public class EncryptedTokenRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public EncryptedTokenRequest(Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, null, ApiUrls.uploaderTokenUrl, errorListener);
		this.listener = listener;
		cryptKey = "YOUR_CRYPT_KEY";
		putJson(null, true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
