/*
 * Hosts a DDWebView that loads a fixed home page and turns non-http links into in-app actions.
 * onCreateView configures the WebView, shows a loading indicator that each finished page hides,
 * and appends an app marker to the user agent. It also installs a client that dispatches
 * custom-scheme URLs by host to post detail, find, label, share or login handling. The login
 * hosts, and any Marker event from the EventBus, push the stored user token into the page's
 * setToken script when the current page is on the home host. The fragment registers with the bus
 * in onActivityCreated and unregisters in onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garrolix.androiddaydow.R;
import com.garrolix.event.Marker;
import com.garrolix.util.FormUtils;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDWebView;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.ImageApi;

import de.greenrobot.event.EventBus;

@SuppressLint("ValidFragment")
public class WebFragment extends BaseFragment {

	private static final String TAG = WebFragment.class.getName();
	private static final String HOME_URL = "http://surprise1.example";
	DDWebView webView;

	/**
	 * Hosts are compared case-insensitively; a null URL or host yields false, so the token is only
	 * injected into pages on the home host.
	 */
	private boolean isHomePage(WebView view) {

		String current = view.getUrl();
		if (current == null) {
			return false;
		}
		String host = Uri.parse(current).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(HOME_URL).getHost());
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_web, container, false);
		// Shown before loading starts; onPageFinished hides it for whichever page finishes first.
		FormUtils.showLoading(getDelegate());
		webView = (DDWebView) view.findViewById(R.id.web_view);
		webView.getWebView().getSettings().setJavaScriptEnabled(true);
		webView.getWebView().getSettings().setAllowFileAccess(true);
		webView.getWebView().setBackgroundColor(Color.TRANSPARENT);
		webView.getWebView().getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getWebView().setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				FormUtils.hideLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// http and https links return false so the WebView loads them itself; any other
				// scheme returns true and is consumed, whether or not its host matches a branch.
				boolean ret = false;
				if (!url.startsWith("http:") && !url.startsWith("https:")) {

					// Every '#' is stripped so that text after it is parsed as host and query
					// rather than as a URI fragment.
					url = url.replace("#", "");
					Uri uri = Uri.parse(url);
					if ("detail".equals(uri.getHost())) {
						String wid = uri.getQueryParameter("wid");
						Navigator.getInstance(getDelegate()).openPostDetailById(wid, -1);
					} else if ("find".equals(uri.getHost())) {
						String key = uri.getQueryParameter("key");
						Navigator.getInstance(getDelegate()).openFindFragment(key);
					} else if ("label".equals(uri.getHost())) {
						String key = uri.getQueryParameter("key");
						Navigator.getInstance(getDelegate()).openLabelFragment(key);
					} else if ("share".equals(uri.getHost())) {
						// Share parameters: t is the title, d the content, p the cover image, and
						// l the link, which is passed separately from the PostInfo.
						PostInfo info = new PostInfo();
						info.setTitle(uri.getQueryParameter("t"));
						info.setContent(uri.getQueryParameter("d"));
						info.setCover(uri.getQueryParameter("p"));
						String link = uri.getQueryParameter("l");
						new ImageApi().shareWidget(getDelegate(), info, link);
					} else if("login".equals(uri.getHost()))
					{
						// With a stored token, it is handed to the page (home host only); without
						// one, the login screen is opened over the activity's blur background.
						if(LevelDbStore.contains("userToken")){
							if(webView.getWebView() != null && isHomePage(webView.getWebView()))
							{
								webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
							}
						}
						else
						{
							DDLoginFragment fragment = new DDLoginFragment(getDelegate().getBlurBackground());
							getDelegate().addCommonFragment(fragment);
						}
					}else if("loginnoui".equals(uri.getHost()))
					{
						if(LevelDbStore.contains("userToken")){
							if(webView.getWebView() != null && isHomePage(webView.getWebView()))
							{
								webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
							}
						}
						else
						{
							// Unlike "login", this host never opens UI; without a token the page's
							// setToken is still called, with an empty string.
							if(webView.getWebView() != null)
							{
								webView.getWebView().loadUrl("javascript:setToken('')");
							}
						}
					}
					ret = true;
				}
				return ret;
			}
		});
		String userAgent = webView.getWebView().getSettings()
				.getUserAgentString();
		// Appended to the existing agent string, so every request from this WebView carries the
		// suffix.
		userAgent += " appclient";
		webView.getWebView().getSettings().setUserAgentString(userAgent);
		webView.getWebView().loadUrl(HOME_URL);
		return view;
	}

	
	/**
	 * EventBus invokes this on the main thread for each posted Marker while the fragment is
	 * registered.
	 */
	public void onEventMainThread(Marker event)
	{
		if(webView.getWebView() != null && isHomePage(webView.getWebView()))
		{
			webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Registration here, paired with unregistration in onDestroyView, limits Marker delivery
		// to the time the WebView exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Passing true also removes the disk cache files, not just the in-memory cache.
		webView.getWebView().clearCache(true);
		EventBus.getDefault().unregister(this);

	}
}
