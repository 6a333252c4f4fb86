/*
 * Fetches topic data through a ContentApi held as a SearchApi and keeps the full topic list as a
 * JSON string under the "topic_list" key of LevelDbStore. loadTopics fetches everything, then
 * either stores it with every entry unread or merges it with the stored copy so earlier read flags
 * survive. Entries in both the "items" object of category arrays and the "topics" array carry a
 * "hasRead" flag. EventBus carries the outcome: ViewState 1 tells whether the load worked,
 * ViewState 2 whether anything is unread.
 */
package com.garrolix.net2;

import de.greenrobot.event.EventBus;

import com.app.api.ContentApi;
import com.garrolix.event.ViewState;
import com.garrolix.net.Callback;
import com.garrolix.net.SearchApi;
import com.garrolix.upload.TaskExecutor;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 话题模块相关API
 */
public class TopicApi {
    private SearchApi api;

    public TopicApi() {
        api = new ContentApi();
    }

    /**
     * Returns the stored JSON string as is, read flags included; nothing is fetched here.
     */
    public String getTopicList() {
        return LevelDbStore.getString("topic_list");
    }

    public void fetchTopics(String categoryId, String title, Callback callback) {
        api.fetchByCategoryAndTitle(categoryId, title, callback);
    }

    public void searchByLabel(JSONObject jsonObject, Callback callback) {
        api.searchByLabel(jsonObject, callback);
    }

    public void fetchTopicPage(String key, int begin, int mode, Callback callback) {
        api.fetchByKey(key, begin, mode, callback);
    }

    public void fetchTopicPageMore(String topicItemId, int limit, int skip, Callback callback) {
        api.fetchTopicItems(topicItemId, limit, skip, callback);
    }

    public void loadTopics() {
        api.fetchAll(new Callback() {
            @Override
            public void onSuccess(final Object model) {
                // Parsing and storing are handed to TaskExecutor instead of being done inside this
                // callback.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (model != null) {
                            // With nothing stored yet, every entry is new, so all are cached as
                            // unread and ViewState 2 is posted visible without further checks.
                            if (!LevelDbStore.contains("topic_list")) {
                                cacheTopics(String.valueOf(model));
                                ViewState state2 = new ViewState(2);
                                state2.setVisible(true);
                                EventBus.getDefault().post(state2);
                            } else {
                                try {
                                    // mergeReadStatus posts its own ViewState 2. If the model is
                                    // not a JSON object, the exception is printed, nothing is
                                    // stored, and ViewState 1 below is still posted enabled.
                                    mergeReadStatus(new JSONObject(String.valueOf(model)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Posted once "topic_list" holds the new data, which its subscribers read.
                            ViewState state = new ViewState(1);
                            state.setEnabled(true);
                            EventBus.getDefault().post(state);
                        } else {
                            // A null model counts as failure, the same as onFailure below.
                            ViewState state = new ViewState(1);
                            state.setEnabled(false);
                            EventBus.getDefault().post(state);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Object model) {
                ViewState state = new ViewState(1);
                state.setEnabled(false);
                EventBus.getDefault().post(state);
            }
        });
    }

    private void cacheTopics(String model) {
        try {
            JSONObject jsonObject = new JSONObject(model);
            // Expects "items" to map each key to an array of JSON objects and "topics" to be an
            // array of JSON objects; any other shape throws a JSONException or ClassCastException,
            // and only JSONException is caught.
            JSONObject topics = JsonUtil.getJSONObject(jsonObject, "items");
            JSONArray latestArray = JsonUtil.getJSONArray(jsonObject, "topics");
            Iterator iterator = topics.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONArray array = (JSONArray) topics.get(key);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.get(i);
                    // Every entry starts unread; mergeReadStatus later keeps or resets these
                    // flags.
                    object.put("hasRead", false);
                }
                topics.put(key, array);
            }
            for (int i = 0; i < latestArray.length(); i++) {
                JSONObject object = (JSONObject) latestArray.get(i);
                object.put("hasRead", false);
            }
            jsonObject.put("items", topics);
            jsonObject.put("topics", latestArray);
            LevelDbStore.putStringValue("topic_list", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces "items" and "topics" in the stored JSON and keeps any other keys; if the stored
     * string does not parse as a JSON object, the JSONException is printed and nothing is written.
     */
    public void saveTopicItems(JSONObject items, JSONArray menu) {
        try {
            JSONObject topics = new JSONObject(LevelDbStore.getString("topic_list"));
            topics.put("items", items);
            topics.put("topics", menu);
            LevelDbStore.putStringValue("topic_list", topics.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void markAllRead() {
        if (LevelDbStore.contains("topic_list")) {
            // Edits the stored text directly instead of parsing it: every exact "hasRead":false
            // becomes true. This matches because JSONObject.toString writes pairs without spaces,
            // which is how cacheTopics, mergeReadStatus and saveTopicItems store it.
            LevelDbStore.putStringValue("topic_list", LevelDbStore.getString("topic_list").replaceAll("\"hasRead\":false", "\"hasRead\":true").toString());
            // Nothing is unread any more, so ViewState 2 is posted hidden.
            ViewState state = new ViewState(2);
            state.setVisible(false);
            EventBus.getDefault().post(state);
        }
    }

    /**
     * Keeps read flags from the stored copy for entries whose "id" matches inside the same
     * category key, then stores the new items and topics. Example: stored a=[{id:1,hasRead:true}],
     * new a=[{id:1},{id:2}] gives 1 read, 2 unread and marks category a unread; a new topics array
     * [{id:a},{id:b}] then gets a unread, b read, and ViewState 2 is posted visible.
     */
    private void mergeReadStatus(JSONObject object) {
        if (LevelDbStore.contains("topic_list")) {
            try {
                JSONObject oldTopics = new JSONObject(LevelDbStore.getString("topic_list"));
                JSONObject oldItems = JsonUtil.getJSONObject(oldTopics, "items");
                JSONObject newItems = JsonUtil.getJSONObject(object, "items");
                JSONArray latest = JsonUtil.getJSONArray(object, "topics");
                HashMap<String, String> map = new HashMap<String, String>();
                Iterator iterator = newItems.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    if (oldItems.has(key)) {
                        JSONArray oldArray = (JSONArray) oldItems.get(key);
                        JSONArray newArray = (JSONArray) newItems.get(key);
                        for (int i = 0; i < newArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) newArray.get(i);
                            String id = JsonUtil.getString(jsonObject, "id");
                            boolean has = false;
                            for (int j = 0; j < oldArray.length(); j++) {
                                JSONObject object1 = (JSONObject) oldArray.get(j);
                                String id2 = JsonUtil.getString(object1, "id");
                                if (id2.equals(id)) {
                                    has = true;
                                    boolean hasRead = JsonUtil.getBoolean(object1, "hasRead");
                                    jsonObject.put("hasRead", hasRead);
                                    if (!hasRead) {
                                        map.put(key, key);
                                    }
                                    break;
                                }
                            }
                            // An entry absent from the stored category is new and so unread.
                            if (!has) {
                                jsonObject.put("hasRead", false);
                                map.put(key, key);
                            }
                            newItems.put(key, newArray);
                        }
                    } else {
                        // A category absent from the stored copy has all entries set unread, but
                        // its key is not added to map, so it does not make a topics entry unread.
                        JSONArray newArray = (JSONArray) newItems.get(key);
                        for (int i = 0; i < newArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) newArray.get(i);
                            jsonObject.put("hasRead", false);
                        }
                        newItems.put(key, newArray);
                    }
                }
                // Only the new categories are kept; stored categories missing from the response
                // are dropped.
                oldTopics.put("items", newItems);

                boolean visible = false;
                for (int i = 0; i < latest.length(); i++) {
                    JSONObject jsonObject = (JSONObject) latest.get(i);
                    String id = JsonUtil.getString(jsonObject, "id");
                    // A topics entry is unread exactly when its id equals a category key that
                    // holds an unread entry; every other entry, even one unread before, is marked
                    // read.
                    if (map.keySet().contains(id)) {
                        jsonObject.put("hasRead", false);
                        visible = true;
                    } else {
                        jsonObject.put("hasRead", true);
                    }
                }
                oldTopics.put("topics", latest);
                LevelDbStore.putStringValue("topic_list", oldTopics.toString());

                // visible is true only if some topics entry stayed unread.
                ViewState state2 = new ViewState(2);
                state2.setVisible(visible);
                EventBus.getDefault().post(state2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchTopicsByTag(int mode, String key, int begin, int limit, Callback callback) {
        api.fetchByMode(key, mode, begin, limit, callback);
    }
}
