package com.garrolix.util;

import com.garrolix.net.Callback;
import com.garrolix.cache.AppCache;
import com.garrolix.fragment.DDPostFragment;
import com.garrolix.fragment.ShareInfo2;
import com.garrolix.model.ExtraInfo;
import com.garrolix.model.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

class PostListCallback implements Callback {
	final Navigator navigator;
	final boolean binStack;
	final String categoryId;

	final boolean makeread;

	PostListCallback(Navigator navigator, boolean binStack, String categoryId,
			boolean makeread) {
		this.navigator = navigator;
		this.binStack = binStack;
		this.categoryId = categoryId;
		this.makeread = makeread;
	}

	@Override
	public void onSuccess(Object p1) {
		// Loading is hidden before parsing, whatever the outcome.
		navigator.activity.runOnUiThread(new DismissLoadingTask3(this));
		JSONObject jo;
		try {
			if (p1 instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) p1;
				jo = new JSONObject(response.getResult());
				// binStack travels to the fragment inside the response JSON as "isShowNetImage".
				jo.put("isShowNetImage", binStack);
				// Header data is looked up in AppCache by the response's "categoryid", not by the
				// requested id.
				ExtraInfo extra = AppCache.findByKey(JsonUtil.getString(jo,
						"categoryid"));
				ShareInfo2 info2 = new ShareInfo2();
				info2.setKeyword(extra.getHeadline());
				info2.setImage(navigator.activity.getBlurBackground());
				info2.setDatas(extra.getAttachments());
				info2.setTitle(extra.getSubtitle());
				info2.setSid(extra.getFootnote());
				// The requested categoryId is kept as the remark.
				info2.setRemark(categoryId);

				DDPostFragment elementfragment = new DDPostFragment(info2, jo,
						makeread);
				navigator.activity.addCommonFragment(elementfragment);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object p1) {
		// On failure, loading is hidden and no screen is pushed.
		navigator.activity.runOnUiThread(new DismissLoadingTask4(this));
	}
}
