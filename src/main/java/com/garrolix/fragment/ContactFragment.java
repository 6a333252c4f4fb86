/*
 * Shows a contact web page. onCreateView only inflates the layout. Once the activity exists, the
 * fragment sets the title, wires the back button to finish the fragment and configures a WebView,
 * which loads the page with ContactWebViewClient handling navigation.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.R;

@SuppressLint("ValidFragment")
public class ContactFragment extends BaseFragment {
	private static final String TAG = ContactFragment.class.getName();

	private TextView titleView;
	private WebView contactWebView;
	private ImageView backButton;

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
		return inflater.inflate(R.layout.fragment_contact, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		titleView = (TextView) getView().findViewById(R.id.title_bar_title);
		contactWebView = (WebView) getView().findViewById(R.id.contact_webview);
		titleView.setText("联系我们");
		backButton = (ImageView) getView().findViewById(R.id.title_back_button);
		backButton.setOnClickListener(new ContactBackClickListener(this));

		// JavaScript is enabled for the page, while file access is turned off so the page cannot
		// load local files through file URLs.
		contactWebView.getSettings().setJavaScriptEnabled(true);
		contactWebView.getSettings().setAllowFileAccess(false);
		// Fully transparent, so the layout background shows through the page.
		contactWebView.setBackgroundColor(Color.TRANSPARENT);
		// Turns plugin support on for the page; this setting has no effect on recent Android
		// versions.
		contactWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// Having a WebViewClient set keeps link navigation inside this WebView instead of handing
		// it to an external browser.
		contactWebView.setWebViewClient(new ContactWebViewClient(this));
		// Loading starts only after the settings and client are in place, so the first page
		// already uses them.
		contactWebView.loadUrl("http://contact.example/contract");
	}
}
