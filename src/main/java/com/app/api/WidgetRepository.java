/*
 * Loads widget lists and details over Volley and converts each PlaceInfo2 into a PostInfo. The
 * list lives in the shared AppCache list, with a text copy in LevelDbStore. The paging methods
 * feed replaceWidgetCache or appendWidgetCache, which rebuild or extend that shared list and
 * return it. The detail methods either read a one-day LevelDbStore cache or go to the network, and
 * they report through ValueCallback.onValue, whose second argument is true only for a fresh
 * network result. fetchWidgetForEdit passes the raw response through a Callback.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.CacheApi;
import com.garrolix.net.Callback;
import com.garrolix.net.ValueCallback;
import com.app.request.DetailKey;
import com.app.request.PostParamKey;
import com.app.request.SecurePayloadRequest;
import com.app.request.WidgetDetailRequest;
import com.app.request.WidgetListRequest;
import com.garrolix.cache.AppCache;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.FormUtils;
import com.garrolix.util.LevelDbStore;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.PlaceInfo2;
import com.garrolix.model.PostInfo;
import com.garrolix.model.PostStatistics;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WidgetRepository implements CacheApi {
    /**
     * Fetches a page and replaces the whole in-memory list with it; the callback gets false as its
     * second argument, while loadNextPage appends and passes true.
     */
    @Override
    public void loadFirstPage(String limit, String timestamp, int essence, final ValueCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("timestamp", timestamp);
        params.put("timetype", "1");
        // Every parameter is sent as a string, so essence is turned into text by concatenation (2
        // becomes "2"), and timetype is always "1".
        params.put("essence", essence + "");
        WidgetListRequest request = new WidgetListRequest(params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ArrayList<PlaceInfo2> postList = (ArrayList<PlaceInfo2>) response;
                        if (callback != null) {
                            // The list passed on is the AppCache list itself, not a copy. The
                            // callback therefore sees later changes made by either cache method,
                            // and changes it makes affect the cache.
                            callback.onList(replaceWidgetCache(postList), false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // On error the one-argument onList gets a fresh empty list, and the cached
                    // list is left as it was.
                    callback.onList(new ArrayList<PostInfo>());
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     * Same parameters as loadFirstPage, but results are added after what is already cached
     * instead of replacing it.
     */
    @Override
    public void loadNextPage(String limit, String timestamp, int essence, final ValueCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("limit", limit);
        params.put("timestamp", timestamp);
        params.put("timetype", "1");
        params.put("essence", essence + "");
        WidgetListRequest request = new WidgetListRequest(params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        ArrayList<PlaceInfo2> postList = (ArrayList<PlaceInfo2>) response;
                        if (callback != null) {
                            // This appends rather than clears. With 10 entries already cached and
                            // 10 fetched, the callback receives a 20-entry list. Calling this
                            // before loadFirstPage extends whatever the cache already held.
                            callback.onList(appendWidgetCache(postList), true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onList(new ArrayList<PostInfo>());
                }
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void saveWidgetList(Object postList) {
        if (postList != null) {
            // The toString text is what gets stored, and loadWidgetList later parses it with new
            // JSONArray. The object must therefore print as JSON array text, as a JSONArray does.
            // A null argument is ignored and keeps the old value.
            LevelDbStore.putStringValue("widgetlistkey", postList.toString());
        }
    }

    @Override
    public boolean hasWidgetList() {
        return LevelDbStore.contains("widgetlistkey");
    }

    @Override
    public Object loadWidgetList() {
        ArrayList<PostInfo> result = null;
        // The in-memory list wins whenever it has at least one entry. Only an empty list falls
        // back to the stored text.
        if (AppCache.getCachedList() != null && AppCache.getCachedList().size() > 0) {
            result = AppCache.getCachedList();
        } else {
            try {
                String widgetText = LevelDbStore.getString("widgetlistkey");
                JSONArray json = new JSONArray(widgetText);
                if (json != null) {
                    ArrayList<PlaceInfo2> postList = WidgetListRequest.parseWidgetArray(json);
                    // Parsing the stored text refills the shared list through replaceWidgetCache.
                    // After a cold start, this call also restores the memory cache.
                    return replaceWidgetCache(postList);
                }
            } catch (Exception e) {
                // Missing or malformed stored text ends here with result still null, so the caller
                // gets null, not an empty list.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void loadWidgetDetail(String widgetId, final ValueCallback callback) {
        // Both keys are the widget id plus a suffix: id "42" reads "42widgetdetail" and
        // "42widgettime". Nothing in this class writes either key.
        String widgetDetail = LevelDbStore.getString(widgetId + "widgetdetail");
        long lastTime = LevelDbStore.getLong(widgetId + "widgettime");
        // now - lastTime is compared with 86,400,000 ms (24 × 60 × 60 × 1000). A detail saved
        // 90,000,000 ms ago is stale and fetched again, and a stored time of 0 counts as never
        // saved.
        long now = System.currentTimeMillis();
        // the cached detail is used while it is at most one day old
        if (widgetDetail != null && lastTime != 0 && (now - lastTime) <= 86400000L) {
            PlaceInfo2 widget = WidgetDetailRequest.parseWidgetDetail(widgetDetail);
            // A cached hit reports false, just as failures do. The flag marks a network result,
            // not success, so callers must check the value for null.
            callback.onValue(convertToWidget(widget), false);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            JSONObject jsInput = new JSONObject();
            try {
                jsInput.put(DetailKey.id.toString(), widgetId);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onValue(null, false);
            }
            // The id travels inside a JSONObject placed under the DetailKey.json parameter, not as
            // a plain parameter.
            params.put(DetailKey.json.toString(), jsInput);
            WidgetDetailRequest request = new WidgetDetailRequest(params,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            PlaceInfo2 widget = (PlaceInfo2) response;
                            try {
                                // Only category 1 counts as a usable widget, and any other
                                // category reports null with false. A null response throws inside
                                // the try and is reported the same way.
                                if (widget.getCategory() == 1) {
                                    callback.onValue(convertToWidget(widget), true);
                                } else {
                                    callback.onValue(null, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onValue(null, false);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onValue(null, false);
                }
            });
            VolleyManager.getInstance().addRequest(request);
        }
    }

    @Override
    public void refreshWidgetDetail(String widgetId, final ValueCallback callback) {
        // Uses the same request and response handling as the network branch of loadWidgetDetail.
        // It skips the one-day cache check and always goes to the network, and it writes nothing
        // to LevelDbStore.
        HashMap<String, Object> params = new HashMap<>();
        JSONObject jsInput = new JSONObject();
        try {
            jsInput.put(DetailKey.id.toString(), widgetId);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onValue(null, false);
        }
        params.put(DetailKey.json.toString(), jsInput);
        WidgetDetailRequest request = new WidgetDetailRequest(params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        PlaceInfo2 widget = (PlaceInfo2) response;
                        try {
                            if (widget.getCategory() == 1) {
                                callback.onValue(convertToWidget(widget), true);
                            } else {
                                callback.onValue(null, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onValue(null, false);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onValue(null, false);
            }
        });
        VolleyManager.getInstance().addRequest(request);
    }

    @Override
    public void fetchWidgetForEdit(String widgetId, final Callback callback) {
        HashMap<String, Object> params = new HashMap<>();
        JSONObject jsInput = new JSONObject();
        try {
            jsInput.put(PostParamKey.id.toString(), widgetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is keyed with PostParamKey here instead of DetailKey, and a failed put is only
        // printed, so the request is still queued.
        params.put(PostParamKey.json.toString(), jsInput);
        SecurePayloadRequest request = new SecurePayloadRequest(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                HttpResponse result = (HttpResponse) response;
                FormUtils.hideLoading();
                try {
                    // On status 1 the whole HttpResponse is passed on unparsed. Any other status,
                    // or an exception while reading it, becomes onFailure(null).
                    if (result.getStatusCode() == 1) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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

    /**
     * Copies PlaceInfo2 getters into PostInfo setters field by field, pairing different names:
     * getDetailUrl feeds setWidgetId and getAddress feeds setTitle, for example. The (int) casts
     * narrow the four statistics values. Unlike the two list builders, this also sets isLike,
     * isFavority and gps, so a mapping change has to be made in all three places.
     */
    private PostInfo convertToWidget(PlaceInfo2 widget) {
        PostInfo postInfo = new PostInfo();
        postInfo.setWidgetId(widget.getDetailUrl());
        postInfo.setTitle(widget.getAddress());
        postInfo.setContent(widget.getPhone());
        postInfo.setTime(widget.getStartTime());
        postInfo.setSortTime(widget.getEndTime());
        PostStatistics postStatistics = new PostStatistics();
        postStatistics.setViewNumber((int) widget.getUpdateTime());
        postStatistics.setLikeNumber((int) widget.getDistance());
        postStatistics.setHeartNumber((int) widget.getRadius());
        postStatistics.setBBSNumber((int) widget.getViewCount());

        postInfo.setPostMenuEntry(postStatistics);
        postInfo.setSid(widget.getCity());
        postInfo.setAuthorId(widget.getDistrict());
        postInfo.setDescription(widget.getExtras());
        postInfo.setAddress(widget.getStreet());
        postInfo.setPhone(widget.getThumbnailUrl());
        postInfo.setSinglepay(widget.getPostalCode());
        postInfo.setOpenTime(widget.getProvince());
        postInfo.setCover(widget.getImageUrl());
        postInfo.setLabels(widget.getTags());
        postInfo.setAuthorName(widget.getShareUrl());
        postInfo.setAvatarPath(widget.getSourceId());
        postInfo.setLabelsList(widget.getMetadata());

        postInfo.setIsLocal(widget.isVisible());
        postInfo.setIsLike(widget.isSelected());
        postInfo.setIsFavority(widget.isEnabled());

        postInfo.setIdentity(widget.getScore());
        postInfo.setEssence(widget.getPriority());
        postInfo.setIntegral(widget.getLevel());

        postInfo.setGps(widget.getLocation());
        postInfo.setCountry(widget.getDescription());
        postInfo.setCity(widget.getLabel());
        postInfo.setPolitical(widget.getKeyword());
        postInfo.setSublocality(widget.getBrand());

        postInfo.setPlaceid(widget.getHint());
        return postInfo;
    }

    /**
     * Clears the shared AppCache list, fills it with one PostInfo per input item in input order,
     * and returns that same list. widgetList must not be null, and an empty input leaves the cache
     * empty.
     */
    final ArrayList<PostInfo> replaceWidgetCache(ArrayList<PlaceInfo2> widgetList) {
        AppCache.getCachedList().clear();
        for (PlaceInfo2 widget : widgetList) {
            PostInfo postInfo = new PostInfo();
            PostStatistics postStatistics = new PostStatistics();
            postStatistics.setViewNumber((int) widget.getUpdateTime());
            postStatistics.setLikeNumber((int) widget.getDistance());
            postStatistics.setHeartNumber((int) widget.getRadius());
            postStatistics.setBBSNumber((int) widget.getViewCount());
            postInfo.setPostMenuEntry(postStatistics);

            postInfo.setWidgetId(widget.getDetailUrl());
            postInfo.setTitle(widget.getAddress());
            postInfo.setContent(widget.getPhone());
            postInfo.setTime(widget.getStartTime());
            postInfo.setSortTime(widget.getEndTime());
            postInfo.setLabels(widget.getTags());

            postInfo.setSid(widget.getCity());
            postInfo.setAuthorId(widget.getDistrict());
            postInfo.setDescription(widget.getExtras());
            postInfo.setCover(widget.getImageUrl());
            postInfo.setAddress(widget.getStreet());

            postInfo.setPhone(widget.getThumbnailUrl());
            postInfo.setSinglepay(widget.getPostalCode());
            postInfo.setOpenTime(widget.getProvince());
            postInfo.setAuthorName(widget.getShareUrl());
            postInfo.setAvatarPath(widget.getSourceId());
            postInfo.setLabelsList(widget.getMetadata());

            postInfo.setIsLocal(widget.isVisible());
            postInfo.setCountry(widget.getDescription());
            postInfo.setCity(widget.getLabel());
            postInfo.setPolitical(widget.getKeyword());
            postInfo.setSublocality(widget.getBrand());

            postInfo.setPlaceid(widget.getHint());
            postInfo.setIdentity(widget.getScore());
            postInfo.setEssence(widget.getPriority());
            postInfo.setIntegral(widget.getLevel());
            AppCache.getCachedList().add(postInfo);
        }
        return AppCache.getCachedList();
    }

    /**
     * Uses the same mapping as replaceWidgetCache without the clear, so entries accumulate across
     * calls. Items repeated by overlapping pages are added again, not merged.
     */
    private ArrayList<PostInfo> appendWidgetCache(ArrayList<PlaceInfo2> widgetList) {
        for (PlaceInfo2 widget : widgetList) {
            PostInfo postInfo = new PostInfo();
            PostStatistics postStatistics = new PostStatistics();
            postStatistics.setViewNumber((int) widget.getUpdateTime());
            postStatistics.setLikeNumber((int) widget.getDistance());
            postStatistics.setHeartNumber((int) widget.getRadius());
            postStatistics.setBBSNumber((int) widget.getViewCount());
            postInfo.setPostMenuEntry(postStatistics);

            postInfo.setWidgetId(widget.getDetailUrl());
            postInfo.setTitle(widget.getAddress());
            postInfo.setContent(widget.getPhone());
            postInfo.setTime(widget.getStartTime());
            postInfo.setSortTime(widget.getEndTime());
            postInfo.setLabels(widget.getTags());

            postInfo.setSid(widget.getCity());
            postInfo.setAuthorId(widget.getDistrict());
            postInfo.setDescription(widget.getExtras());
            postInfo.setAddress(widget.getStreet());
            postInfo.setPhone(widget.getThumbnailUrl());
            postInfo.setSinglepay(widget.getPostalCode());
            postInfo.setOpenTime(widget.getProvince());

            postInfo.setCover(widget.getImageUrl());
            postInfo.setAuthorName(widget.getShareUrl());
            postInfo.setAvatarPath(widget.getSourceId());
            postInfo.setLabelsList(widget.getMetadata());

            postInfo.setIsLocal(widget.isVisible());
            postInfo.setCountry(widget.getDescription());
            postInfo.setCity(widget.getLabel());
            postInfo.setPolitical(widget.getKeyword());
            postInfo.setSublocality(widget.getBrand());

            postInfo.setPlaceid(widget.getHint());
            postInfo.setIdentity(widget.getScore());
            postInfo.setEssence(widget.getPriority());
            postInfo.setIntegral(widget.getLevel());
            AppCache.getCachedList().add(postInfo);
        }
        return AppCache.getCachedList();
    }
}
