/*
 * Opens the screen a deep link names once the 1500 ms delay from handleUrl has passed, running on
 * the thread that created the Handler. The link's host selects a Navigator call, a share widget or
 * the login fragment.
 */
package com.garrolix.util;

import android.net.Uri;
import android.text.TextUtils;

import com.garrolix.fragment.DDLoginFragment;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.ImageApi;

class DeepLinkTask implements Runnable {
	final Navigator navigator;
	final String url;

	DeepLinkTask(Navigator navigator, String url) {
		this.navigator = navigator;
		this.url = url;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(url)) {
			// Every '#' is removed before parsing, and each query value is decoded on its own. The
			// host then picks the screen, and unknown hosts do nothing.
			String uri = url.toString().replace("#", "");

			Uri exactUri = Uri.parse(uri);

			if ("detail".equals(exactUri.getHost())) {
				// The detail host opens the post named by wid with position -1, and
				// openPostDetailById ignores an empty wid.
				String wid = exactUri.getQueryParameter("wid");
				navigator.openPostDetailById(wid, -1);
			} else if ("find".equals(exactUri.getHost())) {
				// The find and label hosts both read "key", but only the label value is
				// URL-decoded once more, inside openLabelFragment.
				String find = exactUri.getQueryParameter("key");
				navigator.openFindFragment(find);
			} else if ("label".equals(exactUri.getHost())) {
				String find = exactUri.getQueryParameter("key");
				navigator.openLabelFragment(find);
			} else if ("share".equals(exactUri.getHost())) {
				// The share host builds a PostInfo from t (title), d (content) and p (cover), and
				// passes l separately to shareWidget.
				PostInfo post = new PostInfo();
				post.setTitle(exactUri.getQueryParameter("t"));
				post.setContent(exactUri.getQueryParameter("d"));
				post.setCover(exactUri.getQueryParameter("p"));
				ImageApi shareApi = new ImageApi();
				shareApi.shareWidget(navigator.activity, post,
						exactUri.getQueryParameter("l"));
			} else if ("login".equals(exactUri.getHost())) {
				// The login host shows the login fragment only when no "userToken" is stored.
				if (!LevelDbStore.contains("userToken")) {

					DDLoginFragment loginFragment = new DDLoginFragment(navigator.activity.getBlurBackground());
					navigator.activity.addCommonFragment(loginFragment);
				}
			}
		}
	}
}
