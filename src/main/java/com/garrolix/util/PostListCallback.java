/*
 * Receives the reply to fetchWidgetForEdit from openPostEditor. On success it hides the loading
 * indicator, then opens a DDPostFragment built from the response JSON and from a ShareInfo2 filled
 * with the AppCache entry for the post's categoryid. On failure it only hides the indicator.
 */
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
	final boolean showNetImage;
	final String widgetId;

	final boolean makeread;

	PostListCallback(Navigator navigator, boolean showNetImage, String widgetId,
			boolean makeread) {
		this.navigator = navigator;
		this.showNetImage = showNetImage;
		this.widgetId = widgetId;
		this.makeread = makeread;
	}

	@Override
	public void onSuccess(Object result) {
		// Loading is hidden first, so the indicator goes away even when the result is not an
		// HttpResponse or its JSON fails to parse, and in those cases no fragment is opened.
		navigator.activity.runOnUiThread(new DismissLoadingTask3(this));
		JSONObject jo;
		try {
			if (result instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) result;
				jo = new JSONObject(response.getResult());
				// showNetImage travels to the fragment inside the response JSON as "isShowNetImage".
				jo.put("isShowNetImage", showNetImage);
				ExtraInfo extra = AppCache.findByKey(JsonUtil.getString(jo,
						"categoryid"));
				// The ShareInfo2 takes the headline as keyword, the attachments as datas, the
				// subtitle as title and the footnote as sid, plus the activity's blur background
				// as its image.
				ShareInfo2 info2 = new ShareInfo2();
				info2.setKeyword(extra.getHeadline());
				info2.setImage(navigator.activity.getBlurBackground());
				info2.setDatas(extra.getAttachments());
				info2.setTitle(extra.getSubtitle());
				info2.setSid(extra.getFootnote());
				// The requested widgetId is kept as the remark.
				info2.setRemark(widgetId);

				DDPostFragment elementfragment = new DDPostFragment(info2, jo,
						makeread);
				navigator.activity.addCommonFragment(elementfragment);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Object result) {
		navigator.activity.runOnUiThread(new DismissLoadingTask4(this));
	}
}
