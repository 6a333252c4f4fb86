package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.LevelDbStore;

/**
 * Fetches the emoji map (a JSON object) with a GET and keeps it as "emojiList" on Status 1.
 */
public class EmojiListRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public EmojiListRequest(Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.GET, null, ApiUrls.emojiIosUrl, errorListener);
		this.listener = listener;
	}

	@Override
	protected void onResult(HttpResponse response) {
		if (response.getStatusCode() == 1) {
			LevelDbStore.putStringValue("emojiList", response.getResult());
		}
		this.listener.onResponse(response);
	}
}
