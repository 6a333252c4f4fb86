package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;
import com.garrolix.util.LevelDbStore;

/**
 * Fetches the dialog ad list (a JSON array) with a GET and keeps it as "ad_dialog" on Status 1.
 * The listener gets the Result text, or null on another Status.
 */
public class AdDialogRequest extends BaseRequest {
	private final Listener<String> listener;

	public AdDialogRequest(Listener<String> listener, ErrorListener errorListener) {
		super(Method.GET, null, ApiUrls.newsListUrl, errorListener);
		this.listener = listener;
	}

	@Override
	protected void onResult(HttpResponse response) {
		if (response.getStatusCode() == 1) {
			LevelDbStore.putStringValue("ad_dialog", response.getResult());
			this.listener.onResponse(response.getResult());
		} else {
			this.listener.onResponse(null);
		}
	}
}
