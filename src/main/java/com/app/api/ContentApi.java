/*
 * Issues six content queries through the shared Volley queue. All of them except fetchAll put
 * their parameters into a HashMap<String,Object>, pair the request with a response listener and an
 * error listener that hold the callback, and queue it on VolleyManager's singleton. The response
 * listeners differ in what they deliver. The category listener passes the whole HttpResponse
 * whenever it is non-null, without checking the status. The label-search listener passes the whole
 * HttpResponse only for status 1. The other listeners pass just result.getResult() on status 1.
 * Every error listener calls onFailure(null) and discards the VolleyError.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.SearchApi;
import com.app.request.ArticleListRequest;
import com.app.request.CategoryParam;
import com.app.request.CategoryRequest;
import com.app.request.ConfigRequest;
import com.app.request.EncryptedLabelSearchRequest;
import com.app.request.LabelParam;
import com.app.request.ListParam;
import com.app.request.SearchParam2;
import com.app.request.SearchRequest;
import com.app.request.TopicItemsRequest;
import com.app.request.TopicParam;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.CryptoUtil;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.HttpResponse;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentApi implements SearchApi {

    /**
     * Accepts any non-null reply whatever its status code, so callers of fetchByCategoryAndTitle
     * must check getStatusCode themselves.
     */
    private class ContentApiResponseListener10 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener10(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        public void deliverResult(HttpResponse result) {
            if (result != null)
                callback.onSuccess(result);
            else
                callback.onFailure(null);
        }
    }

    private class ContentApiErrorListener11 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener11(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void fetchByCategoryAndTitle(String categoryid, String title, Callback callback) {
        HashMap<String,Object> maps=new HashMap<>();

        try {
            maps.put(CategoryParam.categoryid.toString(),categoryid);
            maps.put(CategoryParam.title.toString(),title);
            CategoryRequest request=new CategoryRequest(maps,new ContentApiResponseListener10(callback),new ContentApiErrorListener11(callback));
            VolleyManager.getInstance().addRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(null);
        }
    }

    /**
     * On status 1 this delivers the whole HttpResponse rather than only the body string, so the
     * label-search caller receives a different type from the fetch methods.
     */
    private class ContentApiResponseListener12 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener12(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse) response);
        }

        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(null);
            }
        }
    }

    private class ContentApiErrorListener1 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener1(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void searchByLabel(JSONObject jsonObject, Callback callback) {
        HashMap<String,Object> param = new HashMap<>();
        String key ="SIGN_KEY_PLACEHOLDER";
        try {
            // Signature: key followed by the current time in seconds, encrypted
            Long times = System.currentTimeMillis() / 1000;
            String sign = key+times.toString();

            param.put("sc", CryptoUtil.encrypt(sign.toString(), "ENCRYPT_KEY_PLACEHOLDER"));
            JSONArray jsonArray=new JSONArray();
            jsonArray.put(JsonUtil.getString(jsonObject,"labelname"));
            param.put(LabelParam.labels.toString(),jsonArray);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        EncryptedLabelSearchRequest request = new EncryptedLabelSearchRequest(param, new ContentApiResponseListener12(callback),new ContentApiErrorListener1(callback));
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Delivers only the body string from getResult() when the status is 1.
     */
    private class ContentApiResponseListener2 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener2(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1)
                callback.onSuccess(result.getResult());
            else
                callback.onFailure(null);
        }
    }

    private class ContentApiErrorListener3 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener3(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void fetchByKey(String key, int begin, int mode, Callback callback) {

        HashMap<String,Object> maps=new HashMap<>();

        try {
            maps.put(ListParam.key.toString(),key);
            maps.put(ListParam.begin.toString(),begin);
            maps.put(ListParam.mode.toString(),mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArticleListRequest request=new ArticleListRequest(maps,new ContentApiResponseListener2(callback),new ContentApiErrorListener3(callback));
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Replies to fetchAll: the body string on status 1, otherwise onFailure(null).
     */
    private class ContentApiResponseListener4 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener4(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        public void deliverResult(HttpResponse result) {
          if (result.getStatusCode() == 1) {
              callback.onSuccess(result.getResult());
          } else {
              callback.onFailure(null);
          }
        }
    }

    private class ContentApiErrorListener5 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener5(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void fetchAll(Callback callback) {

        // ConfigRequest takes no parameter map; it receives only the two listeners.
        ConfigRequest request = new ConfigRequest(new ContentApiResponseListener4(callback), new ContentApiErrorListener5(callback));
        VolleyManager.getInstance().addRequest(request);
    }


    /**
     * Replies to fetchTopicItems. Only the body string is passed on.
     */
    private class ContentApiResponseListener6 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener6(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse)response);
        }

        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onFailure(null);
            }
        }
    }

    private class ContentApiErrorListener7 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener7(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void fetchTopicItems(String topic_itemid, int limit, int skip, Callback callback) {
        HashMap<String,Object> maps=new HashMap<>();

        try {
            maps.put(TopicParam.topic_itemid.toString(),topic_itemid);
            maps.put(TopicParam.limit.toString(),limit);
            maps.put(TopicParam.skip.toString(),skip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TopicItemsRequest request=new TopicItemsRequest(maps,new ContentApiResponseListener6(callback),new ContentApiErrorListener7(callback));
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Replies to fetchByMode. Only the body string is passed on.
     */
    private class ContentApiResponseListener8 implements Response.Listener {
        private Callback callback;

        public ContentApiResponseListener8(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Object response) {
            deliverResult((HttpResponse) response);
        }

        public void deliverResult(HttpResponse result) {
            if (result.getStatusCode() == 1) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onFailure(null);
            }
        }
    }

    private class ContentApiErrorListener9 implements Response.ErrorListener {
        private Callback callback;

        public ContentApiErrorListener9(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            callback.onFailure(null);
        }
    }

    @Override
    public void fetchByMode(String key, int mode, int begin, int limit, Callback callback) {
        HashMap<String,Object> maps=new HashMap<>();

        try {
            maps.put(SearchParam2.mode.toString(),mode);
            maps.put(SearchParam2.key.toString(),key);
            maps.put(SearchParam2.begin.toString(),begin);
            maps.put(SearchParam2.limit.toString(),limit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SearchRequest request=new SearchRequest(maps,new ContentApiResponseListener8(callback),new ContentApiErrorListener9(callback));
        VolleyManager.getInstance().addRequest(request);
    }
}
