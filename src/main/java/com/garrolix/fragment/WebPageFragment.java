/*
 * Shows a page in a DDWebView, taking the title and start URL from the arguments. http and https
 * links load inside the view, and every other scheme is routed by host to post detail, find,
 * label, sharing, or a token handover. The token is handed over only while the current page has
 * the same scheme, host and port as the start URL, by loading a javascript: URL that calls the
 * page's setToken. A Marker event, delivered on the main thread, injects the stored token again.
 * EventBus registration runs from onActivityCreated to onDestroyView.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.event.Marker;
import com.garrolix.model.PostInfo;
import com.garrolix.net2.ImageApi;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDWebView;

import de.greenrobot.event.EventBus;

/**
 * 网页加载页面
 */
@SuppressLint("ValidFragment")
public class WebPageFragment extends BaseFragment {
    private static final String TAG = WebPageFragment.class.getName();

    DDWebView webView;
    private ImageView backButton;
    private TextView titleView;

    /**
     * The argument keys are read back in onActivityCreated and isStartOrigin. "url" is both the
     * first page and the reference origin for the token handover.
     */
    public static WebPageFragment newInstance(String title, String url, boolean isShowControl) {
        WebPageFragment fragment = new WebPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("url", url);
        arguments.putBoolean("isshowcontrol", isShowControl);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_web_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleView = (TextView) getView().findViewById(R.id.title_text);
        titleView.setText(getArguments().getString("title"));

        webView = (DDWebView) getView().findViewById(R.id.webview);
        backButton = (ImageView) getView().findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings settings = webView.getWebView().getSettings();
        // JavaScript must be on for the javascript:setToken calls below to run.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // A transparent background lets the fragment's own layout show through the page.
        webView.getWebView().setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        webView.getWebView().getSettings().setPluginState(WebSettings.PluginState.ON);
        // Passing true also drops cached disk files, so the start page is fetched fresh.
        webView.getWebView().clearCache(true);
        webView.setControlShow(getArguments().getBoolean("isshowcontrol"));
        webView.getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // '#' is stripped before parsing, so a '#' that comes from an encoded %23
                // survives; each query value is decoded on its own.
                url = url.replace("#", "");
                Uri uri = Uri.parse(url);
                if ("detail".equals(uri.getHost())) {
                    String wid = uri.getQueryParameter("wid");
                    // The wid query value is passed as the post id.
                    Navigator.getInstance(getDelegate()).openPostDetailById(wid, -1);
                } else if ("find".equals(uri.getHost())) {
                    String key = uri.getQueryParameter("key");
                    Navigator.getInstance(getDelegate()).openFindFragment(key);
                } else if ("label".equals(uri.getHost())) {
                    String key = uri.getQueryParameter("key");
                    Navigator.getInstance(getDelegate()).openLabelFragment(key);
                } else if ("share".equals(uri.getHost())) {
                    // For sharing, the t, d and p query values become the post's title, content
                    // and cover, and l is passed separately to shareWidget.
                    PostInfo post = new PostInfo();
                    post.setTitle(uri.getQueryParameter("t"));
                    post.setContent(uri.getQueryParameter("d"));
                    post.setCover(uri.getQueryParameter("p"));
                    new ImageApi().shareWidget(getDelegate(), post, uri.getQueryParameter("l"));
                } else if ("login".equals(uri.getHost()) && isStartOrigin(view.getUrl())) {
                    if (LevelDbStore.contains("userToken")) {
                        if (webView.getWebView() != null)
                            webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
                    } else {
                        DDLoginFragment loginFragment = new DDLoginFragment(getDelegate().getBlurBackground());
                        getDelegate().addCommonFragment(loginFragment);
                    }
                } else if ("loginnoui".equals(uri.getHost()) && isStartOrigin(view.getUrl())) {
                    if (LevelDbStore.contains("userToken")) {
                        if (webView.getWebView() != null)
                            webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
                    } else {
                        if (webView.getWebView() != null)
                            webView.getWebView().loadUrl("javascript:setToken('')");
                    }
                }
                // Every URL that is not http or https is consumed here, unknown hosts included, so
                // the WebView never navigates to it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        webView.getWebView().loadUrl(getArguments().getString("url"));

        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, where WebView calls belong, and checks the origin of the page shown
     * now before injecting the token.
     */
    public void onEventMainThread(Marker loginEvent) {
        if (webView.getWebView() != null && isStartOrigin(webView.getWebView().getUrl()))
            webView.getWebView().loadUrl("javascript:setToken('" + LevelDbStore.getString("userToken") + "')");
    }

    private boolean isStartOrigin(String pageUrl) {
        String startUrl = getArguments() == null ? null : getArguments().getString("url");
        if (startUrl == null || pageUrl == null) {
            return false;
        }
        Uri startUri = Uri.parse(startUrl);
        Uri pageUri = Uri.parse(pageUrl);
        return startUri.getScheme() != null
                && startUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && TextUtils.equals(startUri.getHost(), pageUri.getHost())
                && startUri.getPort() == pageUri.getPort();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in onActivityCreated, so no Marker event reaches a fragment whose
        // view is gone.
        EventBus.getDefault().unregister(this);
    }
}
