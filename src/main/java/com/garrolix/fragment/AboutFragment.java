/*
 * Shows a fixed "about" page. onCreateView inflates the layout, then onActivityCreated sets the
 * title, makes the back button call finish(), and sets up a WebView that loads a fixed URL.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.R;

@SuppressLint("ValidFragment")
public class AboutFragment extends BaseFragment {
	private static final String TAG = AboutFragment.class.getName();
	private TextView titleText;
	private ImageView backButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	private WebView webView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// getView() is non-null here because onActivityCreated runs after onCreateView has
		// returned the inflated layout.
		titleText = (TextView) getView().findViewById(R.id.tv_title);
		titleText.setText("关于我们");

		webView = (WebView) getView().findViewById(R.id.about_webview);
		backButton = (ImageView) getView().findViewById(R.id.tv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		// Fully transparent, so the fragment's own background shows behind the page.
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// With a WebViewClient set, links clicked in the page load inside this WebView and do not
		// open an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The base implementation returns false, so every URL keeps loading in this
				// WebView.
				return super.shouldOverrideUrlLoading(view, url);

			}
		});
		webView.loadUrl("http://links.example/about");
	}

}
