/*
 * Gets a share code for a widget from the server and opens a share dialog for a post.
 * fetchShareCode queues a WidgetRequest and reports a non-empty string through onSuccess and
 * anything else through onFailure(null). shareWidget does not use the share code: it fills the
 * dialog from the given post and URL.
 */
package com.app.api;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.PushApi;
import com.app.request.WidgetParam;
import com.app.request.WidgetRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.model.PostInfo;

import java.util.HashMap;

public class WidgetShareHelper implements PushApi {
    @Override
    public void fetchShareCode(String widgetId, final Callback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put(WidgetParam.widgetid.toString(), widgetId);
        WidgetRequest request = new WidgetRequest(params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String content = (String) response;
                        // TextUtils.isEmpty treats both null and "" as empty, so a blank reply is
                        // reported as a failure rather than as an empty code.
                        if (!TextUtils.isEmpty(content)) {
                            callback.onSuccess(content);
                        } else {
                            callback.onFailure(null);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure(null);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void shareWidget(Context context, PostInfo post, String postUrl) {
        // A null post skips everything silently. For any other post, the SDK is initialised on
        // every call, before the dialog is built.
        if (post != null) {
            ShareSDK.initSDK(context);
            OnekeyShare oks = new OnekeyShare();
            // 关闭sso授权
            oks.disableSSOWhenAuthorize();

            oks.setTitle(post.getTitle());
            oks.setText(post.getContent());
            oks.setImageUrl(post.getCover());
            // postUrl serves as both the link and the site URL, while the title, text and image
            // come from the post.
            oks.setUrl(postUrl);
            oks.setSiteUrl(postUrl);
            // 启动分享GUI
            oks.show(context);
        }
    }
}
