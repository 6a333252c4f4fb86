/*
 * Shows a post as a preview before it is sent: the HTML body in a WebView, a cover image, four
 * counters, a back button and a post button. newInstance packs the content, cover, avatar path and
 * the serialized PostInfo into the arguments bundle. It also replaces the static thread pool and
 * stores the callback in a static field, and onCreateView reads those arguments back. When the
 * page finishes loading, the avatar download is queued on that pool. A tap on the page body
 * reaches JsInteration through the JavaScript bridge and opens PostDetailFragment for the same
 * PostInfo.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.FormUtils;
import com.garrolix.util.Logger;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.ConfirmDialog;
import com.garrolix.model.PostInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DDPreviewItem extends BaseFragment {
    WebView webView;
    private ImageView backButton;
    private TextView postButton;
    private ImageView coverImage;
    private TextView statText1;
    private TextView statText2;
    private TextView statText3;
    private TextView statText4;
    private LinearLayout statLayout1;
    private LinearLayout statLayout2;
    private LinearLayout statLayout3;
    private LinearLayout statLayout4;

    /**
     * Shared by every instance. Each newInstance call shuts down the previous pool, which still
     * runs tasks already submitted but takes no new ones, then creates a fresh two-thread pool.
     * startDownload therefore always submits to the pool of the latest newInstance call.
     */
    private static ExecutorService threadPool;
    /**
     * Static, so a later newInstance call replaces the callback for every preview still open. It
     * must be set before the post button is tapped, because onClick calls it without a null check.
     */
    static PostCallback postCallback;

    /**
     * postInfo must be non-null, since its cover and avatar path are read here.
     */
    public static DDPreviewItem newInstance(String content, PostInfo postInfo, PostCallback cb) {
        DDPreviewItem instance = new DDPreviewItem();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("cover", postInfo.getCover());
        bundle.putSerializable("data", postInfo);
        bundle.putString("avatar", postInfo.getAvatarPath());
        instance.setArguments(bundle);
        if (threadPool != null) {
            threadPool.shutdown();
        }
        threadPool = Executors.newFixedThreadPool(2);
        postCallback = cb;
        return instance;
    }
    public class JsInteration {
        final DDPreviewItem host;
        public JsInteration(DDPreviewItem previewItem) {
           host = previewItem;
        }

        @JavascriptInterface
        public void onBodyClick(String position) {
            // Reads back the same PostInfo that newInstance stored under "data". The detail
            // fragment is handed to the host activity, which must be a DDBaseActivity for the cast
            // to succeed. The position argument is not read.
            PostInfo postInfo = (PostInfo) host.getArguments().getSerializable("data");
            PostDetailFragment detailFragment = new PostDetailFragment(postInfo);
            ((DDBaseActivity)host.getActivity()).addCommonFragment(detailFragment);
        }

        @JavascriptInterface
        public void onAvatarClick() {

        }
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dd_preview_item, container, false);
        webView = (WebView) view.findViewById(R.id.post_preview_content_web);
        statText1 = (TextView) view.findViewById(R.id.post_info_stat_text1);
        statText2 = (TextView) view.findViewById(R.id.post_info_stat_text2);
        statText3 = (TextView) view.findViewById(R.id.post_info_stat_text3);
        statText4 = (TextView) view.findViewById(R.id.post_info_stat_text4);
        postButton = (TextView) view.findViewById(R.id.dd_post_button);
        statLayout1 = (LinearLayout) view.findViewById(R.id.post_stat_btn1);
        statLayout2 = (LinearLayout) view.findViewById(R.id.post_stat_btn2);
        statLayout3 = (LinearLayout) view.findViewById(R.id.post_stat_btn3);
        statLayout4 = (LinearLayout) view.findViewById(R.id.post_stat_btn4);
        coverImage = (ImageView) view.findViewById(R.id.post_cover);
        backButton = (ImageView) view.findViewById(R.id.dd_common_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A long press first shows a FormUtils confirm. Its first listener just closes this
        // preview. Its second listener opens a ConfirmDialog whose cancel-side button unwinds the
        // fragment stack back to DDPostFragment. Returning true consumes the long press, so the
        // plain click listener does not also fire.
        backButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                FormUtils.showConfirm(getDelegate(), "返回编辑页面", new View.OnClickListener() {
                    @Override
                    public void onClick(View confirmCancel){
                        finish();
                        FormUtils.hideConfirm();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View confirmSure){
                        final ConfirmDialog dialog = new ConfirmDialog(getDelegate());
                        // Clearing these two window flags lets the dialog window take focus and
                        // work with the input method.
                        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        dialog.setTitle(getResources().getString(R.string.app_name));
                        dialog.setContent("是否返回到编辑页面?");
                        dialog.setCancelText("确定");
                        dialog.setConfirmText("取消");
                        dialog.setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getDelegate().removeToFragment(DDPostFragment.class.getName());
                                dialog.dismiss();
                            }
                        });
                        dialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The FormUtils confirm is hidden only after the new dialog is shown, so
                        // one prompt replaces the other.
                        FormUtils.hideConfirm();
                    }
                });
                return true;
            }
        });
        // JavaScript must be enabled for the page to reach the "body" bridge. File access lets the
        // page load local files, which works together with the asset base URL used in loadContent.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        // Fully transparent, so the fragment's layout shows behind the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The avatar download waits until the page has finished loading. The arguments are
                // read again at that point, so the fragment must still be attached with its
                // bundle.
                downloadAvatar(getArguments().getString("avatar"));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.addJavascriptInterface(new JsInteration(this), "body");
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs whichever callback the most recent newInstance call stored, then closes the
                // preview.
                postCallback.onPostCallBack();
                finish();
            }
        });

        String html = getArguments().getString("content");
        loadContent(webView, html);
        PostInfo postInfo = (PostInfo) getArguments().getSerializable("data");
        // A post that has not been sent has no stats yet, so each of the four counters starts at
        // zero.
        statText1.setText("0");
        statText2.setText("0");
        statText3.setText("0");
        statText4.setText("0");
        String coverPath = "http://s.static-host.example/"+postInfo.getCover();


        coverPath = RegionHelper.normalListCellName(getActivity(), coverPath);

        AppCache.getImageLoader(getActivity()).loadImage(coverPath, coverImage, R.drawable.default_post_cover_small);
        return view;
    }

    /**
     * Using the asset folder as the base URL makes relative links in the HTML resolve against the
     * app's bundled assets. A null WebView makes this a no-op. Focus is requested so the page can
     * receive key input.
     */
    private void loadContent(WebView webView, String html) {
        if (webView != null) {
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html","utf-8", null);
            webView.requestFocus();
        }
    }

    /**
     * A null or empty avatar path queues nothing. Otherwise the path gets the same host prefix as
     * the cover, goes through RegionHelper.avatarIconName, and is queued under the name "avatar".
     */
    final void downloadAvatar(String avatar) {
        if (!TextUtils.isEmpty(avatar)) {
            String url = "http://s.static-host.example/" + avatar;
            String iconUrl  = RegionHelper.avatarIconName(url);
            startDownload(iconUrl, "avatar");
            Logger.d("download", "DDPreviewItemKey = " +iconUrl+", id = "+iconUrl);
        }
    }

    /**
     * The name "avatar" tags what this download is for. The task runs on the shared static pool.
     */
    private void startDownload(String url, String name) {
        ImageInfo info =  new ImageInfo(this, url, name);
        ImageDownloadTask task = new ImageDownloadTask(this, info);
        // Runs off the UI thread on the static pool. A pool shut down by a later newInstance call
        // would reject this submission.
        threadPool.submit(task);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the fragment's reference so the destroyed WebView is not kept alive after the view
        // hierarchy is gone.
        webView = null;
    }
}
