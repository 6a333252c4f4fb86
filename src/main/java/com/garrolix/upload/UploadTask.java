/*
 * Uploads a list of images to Qiniu one at a time and reports progress, completion or the first
 * error through an UploadCallback. run picks the first item that needs uploading and requests a
 * single token. The token listener starts that item, and each completion picks the next item on a
 * new thread until none remain. Item endpoints and the shared AppCache map record results, so
 * items already uploaded or cached are skipped. cancel sets a volatile flag that the uploader
 * polls and the completion handler checks before moving on.
 */
package com.garrolix.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Response;
import com.app.request.EncryptedTokenRequest;
import com.app.request.JsonRequest;
import com.garrolix.api.ApiUrls;
import com.garrolix.cache.AppCache;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.ImageUtil;
import com.garrolix.util.Logger;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import config.StorageConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传任务
 */
public class UploadTask extends Thread{

    private static final String TAG = UploadTask.class.getName();
    private ArrayList<ConfigInfo> items;
    private UploadManager uploadManager;
    private Activity activity;
    private boolean finished = false;

    /**
     * Position of the item being uploaded. It is -1 before the first pick, and getNextItem only
     * scans positions after it.
     */
    int index = -1;
    /**
     * Monitor guarding the callback reference and the finished flag in setCallback, notifyFinish
     * and notifyError.
     */
    private byte[] lock = new byte[0];
    volatile boolean cancelled = false;
    /**
     * Set by the token listeners, empty after a failed request, and shared by every item of this
     * task.
     */
    String token;
    UploadCallback callback;
    /**
     * Speed baseline: the last percent fraction and the time in ms, both reset in uploadItem
     * before each file.
     */
    double lastProgress;
    double lastTime;

    public UploadTask(Activity activity,ArrayList<ConfigInfo> data){
        items = data;
        this.activity = activity;
        // Uploads go to the upload host of the server setting.
        ServiceAddress host = new ServiceAddress(ApiUrls.getBaseUrl());
        uploadManager = new UploadManager(new Configuration.Builder().zone(new Zone(host, host)).build());
    }

    @Override
    public void run() {
        // A null list ends the task silently, and no callback fires.
        if (items == null) {
            return;
        }

        ConfigInfo item = getNextItem();
        // An empty list, or one where every item has an endpoint or a cached key, finishes at once
        // without requesting a token.
        if (item == null) {
            notifyFinish();
        } else {
            // run returns as soon as the request is queued. The remaining work happens in Volley
            // and Qiniu callbacks, so this thread ends early.
            requestUploadToken(new TokenResponseListener(this,item) , new TokenErrorListener(this));
        }
    }

    public void setCallback(UploadCallback callback) {
        synchronized (lock) {
            this.callback = callback;
        }
    }

    /**
     * 获取下一个元素
     * @return: 返回null没有待处理数据
     */
    final ConfigInfo getNextItem(){
        if(items == null){
            return null;
        }

        // Example with index -1 and three items. Item 0 has an endpoint and is passed over. Item 1
        // lacks one, but its app secret is cached, so it takes the cached key and is passed. Item
        // 2 has neither, so index becomes 2 and item 2 is returned. On the next call index equals
        // size-1, the condition fails and null comes back.
        if( items != null && index < items.size()-1 && items.size() >0 ) {
            for (int i= index+1;i<items.size();i++) {
                if (TextUtils.isEmpty(items.get(i).getEndpoint())) {
                    // A cache hit fills the endpoint in place, so the item counts as uploaded
                    // without any network work.
                    if(AppCache.getUploadedKeys().containsKey(items.get(i).getAppSecret())){
                        items.get(i).setEndpoint(AppCache.getUploadedKeys().get(items.get(i).getAppSecret()));
                        Logger.d("upload","hit the cache:"+items.get(i).getAppSecret()+" key:"+items.get(i).getEndpoint());
                    }else{
                        index = i;
                        return items.get(index);
                    }
                }
            }
        }else if(index >= items.size()){
            return null;
        }
        return null;
    }

    /**
     * Called from run or from a plain worker thread, so the callback may run off the main thread.
     */
    public void notifyFinish() {
        synchronized (lock) {
            finished = true;
            if (callback != null) {
                Logger.d("upload", "sendFinish");
                callback.onFinish();
            }
        }
    }

    /**
     * Marks the task finished and ends the chain, so no later item is uploaded after an error.
     */
    public void notifyError(String extra) {
        synchronized (lock) {
            finished = true;
            if (callback != null) {
                Logger.d("upload", "sendError");
                callback.onError(extra);
            }
        }
    }

    public boolean isFinished(){
        return finished;
    }

    public void uploadItem(ConfigInfo item){
        Logger.d("upload","uploading:"+index);
        if(item == null){
            return;
        }

        try{
            //压缩大图
            String tmpName = String.valueOf(System.currentTimeMillis());
            // The item's getToken value is passed as the image source to decode.
            Bitmap bitmap = ImageUtil.decodeScaledFromFile(activity, item.getToken());
            // The bitmap is recycled and the file uploaded only after a successful save; a failed
            // save reports an error instead.
            if (ImageUtil.saveBitmap(bitmap, StorageConfig.cacheDir + tmpName, Bitmap.CompressFormat.JPEG, false)) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                File compressedFile = new File(StorageConfig.cacheDir + tmpName);
                lastProgress = 0;
                lastTime = System.currentTimeMillis();
                // File.length returns 0 for a missing file, so the byte count is only meaningful
                // once the exists check passes.
                long totalBytes = compressedFile.length();
                if (compressedFile.exists()) {
                    // Uses the token from this task's single token request. Completion, progress
                    // and cancellation checks go to the helper objects built here, each holding
                    // this task.
                    uploadManager.put(compressedFile,null, token, new UploadCompletion(this,item), new UploadOptions(null, null, false, new UploadProgress(this,totalBytes), new CancellationCheck(this)));
                } else {
                    notifyError("上传失败");
                }
            } else {
                notifyError("上传失败");
            }
        } catch (Exception ex) {
            // Any exception from decoding, saving or starting the upload becomes one generic error
            // report.
            ex.printStackTrace();
            notifyError("上传失败");
        }
    }

    public void cancel() {
        Logger.d("upload", "cancelUpload");
        // This flag is what stops the work: CancellationCheck polls it and UploadCompletion checks
        // it before chaining. After cancel, the completion path sends neither onFinish nor another
        // item.
        cancelled = true;
        interrupt();
    }

    /**
     * Returns the list itself, whose items carry the endpoints written during the upload.
     */
    public ArrayList<ConfigInfo> getItems(){
        return items;
    }

    /**
     * VolleyManager must be initialised beforehand; otherwise getInstance returns null here.
     */
    private void requestUploadToken(Response.Listener<HttpResponse> listener, Response.ErrorListener errorListener) {
        EncryptedTokenRequest request = new EncryptedTokenRequest(listener,errorListener);
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Reports each uploaded key to the server as a form field named json holding an object with a
     * url entry. Replies and errors go to the empty listeners, and the upload chain does not wait
     * for them.
     */
    final void registerUploadedImage(String endpoint){
        HashMap<String, String> params = new HashMap<>();
        try {
            JSONObject data = new JSONObject();
            data.put("url", endpoint);
            params.put("json", data.toString());
            JsonRequest request = new JsonRequest(params,new EmptyResponseListener(this),new EmptyErrorListener(this));
            VolleyManager.getInstance().addRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
