package com.app.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.garrolix.api.ApiUrls;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a comment: the caller's JSON ({appid, widgetid, content, replyid}) under "json", with
 * the stored user token, to commentsNewUrl followed by the widget id (as the comment list does).
 */
public class CommentRequest extends BaseRequest {
	private final Listener<HttpResponse> listener;

	public CommentRequest(HashMap<String, Object> args,
			Listener<HttpResponse> listener, ErrorListener errorListener) {
		super(Method.POST, args, ApiUrls.commentsNewUrl
				+ ((JSONObject) args.get(CommentKey.json.toString())).optString(CommentKey.widgetid.toString()),
				errorListener);
		this.listener = listener;
		putJson(args.get(CommentKey.json.toString()), true);
	}

	@Override
	protected void onResult(HttpResponse response) {
		this.listener.onResponse(response);
	}
}
