/*
 * Builds and publishes a post of one category from a form: title, text, comma-separated tags, an
 * ordered photo list, a preset amount and a place. The form starts empty, or is filled by readData
 * from a widget JSON being edited or from a stored draft. Photo list changes come back over
 * EventBus as Album events matched on this instance's sourceTag. Preview assembles a PostInfo plus
 * an HTML page and opens DDPreviewItem with this fragment as its PostCallback; onPostCallBack then
 * uploads photos when needed, and submit sends the JSON from buildWidget as a new widget or as a
 * modification carrying widgetId.
 */
package com.garrolix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.api.UploadApi;
import com.app.request.WidgetNewRequest;
import com.callback.KeyedValue;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.Album;
import com.garrolix.event.Options;
import com.garrolix.event.Settings;
import com.garrolix.model.ConfigInfo;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;
import com.garrolix.model.PostInfo;
import com.garrolix.model.StringWrapper;
import com.garrolix.net.Callback;
import com.garrolix.network.VolleyManager;
import com.garrolix.upload.UploadCallback;
import com.garrolix.upload.UploadTask;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDKeyBoard;
import com.garrolix.view.DDPostPhotoView2;
import com.garrolix.view.DDPostSeekBarView;
import com.garrolix.view.DDTabEditText;
import com.garrolix.view.PhotoViewConfig;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布页面: title, text, tags, photos, amount and place of a post of one category. Preview shows
 * it; the preview's post button uploads the photos and publishes it (widget/new, or widget/modify
 * when editing). A draft is kept in LevelDbStore "draft", counted in "draftnumber".
 */
@SuppressLint("ValidFragment")
public class DDPostFragment extends BaseFragment implements PostCallback, PlaceSelectListener, UploadCallback {

    /**
     * The open photo editors: a draft saved while they are open takes their photo list.
     */
    public static final DraftPre mDDSaveDraftPre = new DraftPre();

    /**
     * All three methods lock this same instance, so the list is never changed while a lookup walks
     * it.
     */
    public static class DraftPre {
        private final ArrayList<KeyedValue> values = new ArrayList<KeyedValue>();

        public synchronized void register(KeyedValue value) {
            values.add(value);
        }

        public synchronized void unregister(KeyedValue value) {
            // Removal goes by equals and drops only the first match; unregistering a value that
            // was never added changes nothing.
            values.remove(value);
        }

        /** The value of the editor opened last for key, null when none is open. */
        public synchronized Object getValue(String key) {
            for (int i = values.size() - 1; i >= 0; i--) {
                // The key is the receiver of equals, so a null key throws, while a registered
                // value whose own key is null simply never matches.
                if (key.equals(values.get(i).getKey())) {
                    return values.get(i).getValue();
                }
            }
            return null;
        }
    }

    /**
     * The two arrays are parallel: label i stands for amount FRACTION_VALUES[i], so "$500+" maps
     * to 500; they must keep the same length and order.
     */
    private static final String[] FRACTION_TEXTS = new String[]{"$30", "$60", "$100", "$200", "$500+"};
    private static final int[] FRACTION_VALUES = new int[]{30, 60, 100, 200, 500};

    private ShareInfo2 info;
    /**
     * Source of the form: null for a new post, otherwise a widget or a draft, told apart in
     * readData by the "photos" key.
     */
    private JSONObject data;
    private boolean isNew;
    /**
     * Empty for a post that was never published; otherwise the id sent with a modification and
     * stored with each draft.
     */
    private String widgetId = "";
    /**
     * Zero until the form is loaded from or saved as a draft; a positive id lets saveDraft replace
     * that entry and onSubmitted delete it after publishing.
     */
    private long draftId;
    /**
     * Unique per instance through nanoTime, this tag is handed to the picker and photo editor
     * screens and filters Album events and DraftPre lookups, so two open editors never take each
     * other's photos.
     */
    private final String sourceTag = "post" + System.nanoTime();
    private ArrayList<ConfigInfo> photos = new ArrayList<ConfigInfo>();
    /**
     * Null until a place is chosen; buildWidget, preview and saveDraft all skip or empty the place
     * when it is null.
     */
    private LocationEntry place;

    private EditText titleEdit;
    private EditText contentEdit;
    private DDTabEditText tagsEdit;
    private DDKeyBoard keyBoard;
    private DDPostPhotoView2 photoView;
    private DDPostSeekBarView seekBarView;
    private TextView placeText;

    /**
     * Needed when the system re-creates the fragment; info is then null and onCreate rebuilds the
     * state from the arguments.
     */
    public DDPostFragment() {
    }

    /**
     * data: null for a new post, the widget being edited (isNew false), or a saved draft (it has
     * "photos"). The arguments keep the inputs too (of info the title, keyword, sid and tags, the
     * parts read here), from which onCreate rebuilds them when the system rebuilds the fragment.
     */
    public DDPostFragment(ShareInfo2 info, JSONObject data, boolean isNew) {
        // Setting the fields directly means onCreate skips the rebuild for a fragment created in
        // code.
        this.info = info;
        this.data = data;
        this.isNew = isNew;
        Bundle args = new Bundle();
        args.putString("title", info.getTitle());
        args.putString("keyword", info.getKeyword());
        args.putString("sid", info.getSid());
        // The labels are stored as JSON text because a Bundle cannot hold a JSONArray; a null
        // stays null.
        args.putString("datas", info.getDatas() == null ? null : info.getDatas().toString());
        args.putString("data", data == null ? null : data.toString());
        args.putBoolean("isNew", isNew);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // info is null only after the no-arg constructor, i.e. when the system restored this
        // fragment.
        if (info == null) {
            info = new ShareInfo2();
            info.setTitle(getArguments().getString("title"));
            info.setKeyword(getArguments().getString("keyword"));
            info.setSid(getArguments().getString("sid"));
            isNew = getArguments().getBoolean("isNew");
            String datas = getArguments().getString("datas");
            String json = getArguments().getString("data");
            // If the labels fail to parse, the exception skips the next assignment, so data stays
            // null and the form reopens empty.
            try {
                info.setDatas(datas == null ? null : new JSONArray(datas));
                data = json == null ? null : new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_dd_post, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        ((TextView) view.findViewById(R.id.post_category_title)).setText(info.getTitle());
        titleEdit = (EditText) view.findViewById(R.id.post_title_edit);
        contentEdit = (EditText) view.findViewById(R.id.post_content_edit);
        tagsEdit = (DDTabEditText) view.findViewById(R.id.post_tags_edit);
        keyBoard = (DDKeyBoard) view.findViewById(R.id.post_keyboard);
        placeText = (TextView) view.findViewById(R.id.post_place_text);

        // The seek bar must exist before readData, which sets its selection.
        seekBarView = new DDPostSeekBarView(getDelegate(), FRACTION_TEXTS, FRACTION_VALUES);
        ((LinearLayout) view.findViewById(R.id.post_seekbar_layout)).addView(seekBarView);
        // readData runs before the photo view is built, so the photos it loads are already in the
        // list the photo view is given below.
        if (data != null) {
            readData();
        }

        // The category's labels are offered as tags.
        ArrayList<StringWrapper> tabs = new ArrayList<StringWrapper>();
        // With no category labels the keyboard offers no tags.
        JSONArray labels = info.getDatas() == null ? new JSONArray() : info.getDatas();
        for (int i = 0; i < labels.length(); i++) {
            tabs.add(new StringWrapper(labels.optString(i)));
        }
        keyBoard.setTabList(tabs);
        keyBoard.setEditTextView(tagsEdit);
        tagsEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tag keyboard is shown only while the tag field has focus.
                keyBoard.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        PhotoViewConfig config = new PhotoViewConfig();
        config.setTitle(getString(R.string.post_photos));
        config.setTag(sourceTag);
        // The photo view gets the list that at this point holds any photos readData loaded.
        config.setQueue(photos);
        photoView = new DDPostPhotoView2(getDelegate(), config);
        photoView.setAddViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker gets sourceTag so its result can be matched back to this editor.
                getDelegate().addCommonFragment(new DDPickImageBucketFragment(null, sourceTag));
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only when there are photos and gets a copy, so its changes
                // reach this form only through an Album event.
                if (photos.size() > 0) {
                    getDelegate().addCommonFragment(new DraftEditFragment(new ArrayList<ConfigInfo>(photos), sourceTag, true));
                }
            }
        });
        photoView.setContentView(true);
        ((LinearLayout) view.findViewById(R.id.post_photo_layout)).addView(photoView);

        placeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment is the SearchFragment's PlaceSelectListener, so a chosen result
                // arrives in onPlaceSelected; the category keyword is passed along.
                getDelegate().addCommonFragment(new SearchFragment(DDPostFragment.this, info.getKeyword()));
            }
        });
        view.findViewById(R.id.dd_common_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves without saving a draft.
                finish();
            }
        });
        view.findViewById(R.id.post_draft_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
                getDelegate().showToast(getString(R.string.post_draft_saved));
                finish();
            }
        });
        view.findViewById(R.id.post_preview_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preview();
            }
        });
        // Registered here and unregistered in onDestroyView, so a re-created view registers again
        // after the earlier unregister.
        EventBus.getDefault().register(this);
    }

    /**
     * Fills the form from a draft or from the widget being edited.
     */
    private void readData() {
        // Only saveDraft writes a top-level "photos" key; a widget keeps its photos under
        // excontent.descriptions.
        boolean isDraft = data.has("photos");
        JSONObject excontent = JsonUtil.getJSONObject(data, "excontent");
        titleEdit.setText(JsonUtil.getString(data, "title"));
        contentEdit.setText(JsonUtil.getString(data, "description"));
        JSONArray labels = JsonUtil.getJSONArray(data, "labels");
        StringBuilder tags = new StringBuilder();
        // A null labels array leaves the tag field empty; otherwise each tag gets a trailing
        // comma, e.g. ["a","b"] becomes "a,b,", and getTags drops the empty piece after the last
        // comma.
        for (int i = 0; labels != null && i < labels.length(); i++) {
            tags.append(labels.optString(i)).append(",");
        }
        tagsEdit.setText(tags.toString());
        if (isDraft) {
            // Restoring the draft id and widget id means saving again replaces this same entry,
            // and publishing modifies the widget when widgetid is not empty.
            draftId = JsonUtil.getLong(data, "id");
            widgetId = JsonUtil.getString(data, "widgetid");
            JSONArray items = JsonUtil.getJSONArray(data, "photos");
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                ConfigInfo photo = new ConfigInfo();
                // Each draft field goes back into the setter saveDraft read it from: id to
                // appSecret, path to token, description to region, key to endpoint.
                photo.setAppSecret(JsonUtil.getString(item, "id"));
                photo.setToken(JsonUtil.getString(item, "path"));
                photo.setRegion(JsonUtil.getString(item, "description"));
                photo.setEndpoint(JsonUtil.getString(item, "key"));
                photos.add(photo);
            }
        } else {
            widgetId = JsonUtil.getString(data, "id");
            // The photos are the rows of the descriptions, in row order.
            JSONObject rows = JsonUtil.getJSONObject(excontent, "descriptions");
            // Rows are read as row1, row2, … up to the first missing number, so with row1 and row3
            // only row1 is loaded.
            for (int i = 1; rows.has("row" + i); i++) {
                JSONObject row = JsonUtil.getJSONObject(rows, "row" + i);
                ConfigInfo photo = new ConfigInfo();
                // Both appSecret and endpoint take the remote photo value and token stays unset,
                // which is how preview tells a remote photo from a local file.
                photo.setAppSecret(JsonUtil.getString(row, "photo"));
                photo.setEndpoint(JsonUtil.getString(row, "photo"));
                photo.setRegion(JsonUtil.getString(row, "description"));
                photos.add(photo);
            }
        }
        // A draft keeps the place at top level, a widget inside excontent.
        JSONObject placeJson = JsonUtil.getJSONObject(isDraft ? data : excontent, "place");
        // The place is restored only when it has a non-empty address, so the empty object
        // saveDraft writes for no place leaves place null.
        if (!TextUtils.isEmpty(JsonUtil.getString(placeJson, "address"))) {
            onPlaceSelected(new Gson().fromJson(placeJson.toString(), LocationEntry.class));
        }
        // The amount is read from the same level as the place.
        seekBarView.setSelectFraction(JsonUtil.getInt(isDraft ? data : excontent, "singlepay"));
    }

    /**
     * The photo list chosen in the photo screens (DraftEditFragment) for this editor.
     */
    public void onEventMainThread(Album album) {
        // Events tagged for another editor are ignored.
        if (sourceTag.equals(album.getName())) {
            // The list is replaced by a copy of the album's photos, so the photo view must be
            // handed the new list as well.
            photos = new ArrayList<ConfigInfo>(album.getPhotos());
            photoView.setQueue(photos);
            photoView.setContentView(true);
        }
    }

    @Override
    public void onPlaceSelected(LocationEntry entry) {
        place = entry;
        // The label shows the name, or the location when the name is empty.
        placeText.setText(TextUtils.isEmpty(entry.getName()) ? entry.getLocation() : entry.getName());
    }

    private ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<String>();
        // Splits on commas, trims, and drops empty and repeated pieces in first-seen order, e.g.
        // "a, b,,a," gives [a, b].
        for (String tag : tagsEdit.getText().toString().split(",")) {
            if (!TextUtils.isEmpty(tag.trim()) && !tags.contains(tag.trim())) {
                tags.add(tag.trim());
            }
        }
        return tags;
    }

    private String getAmount() {
        int amount = seekBarView.getSelectFraction();
        // -1 means no amount is selected and becomes an empty string; otherwise 100 becomes "100".
        return amount == -1 ? "" : String.valueOf(amount);
    }

    private void preview() {
        String title = titleEdit.getText().toString().trim();
        // A title that is empty after trimming blocks the preview with an alert.
        if (TextUtils.isEmpty(title)) {
            getDelegate().showAlertDialog(getString(R.string.post_title_empty));
            return;
        }
        PostInfo post = new PostInfo();
        post.setTitle(title);
        post.setContent(contentEdit.getText().toString());
        post.setSid(info.getSid());
        post.setTime(System.currentTimeMillis() * 1000000L);
        post.setAuthorName(LevelDbStore.getString("userName"));
        post.setAuthorId(LevelDbStore.getString("userUID"));
        post.setAvatarPath(LevelDbStore.getString("userPhoto"));
        // The cover is the first photo's endpoint, or an empty string when there are no photos.
        post.setCover(photos.size() > 0 ? photos.get(0).getEndpoint() : "");
        post.setSinglepay(getAmount());
        post.setLabels(getTags());
        HashMap<String, Object> rows = new HashMap<String, Object>();
        // Title, text, photo captions, sources and place all pass through htmlEncode, so
        // characters such as < or & show as text in the preview page.
        StringBuilder html = new StringBuilder("<html><body onclick=\"body.onBodyClick('0')\"><h3>")
                .append(TextUtils.htmlEncode(title)).append("</h3><p>")
                .append(TextUtils.htmlEncode(post.getContent())).append("</p>");
        for (int i = 0; i < photos.size(); i++) {
            ConfigInfo photo = photos.get(i);
            HashMap<String, Object> row = new HashMap<String, Object>();
            // Rows are keyed row1, row2, … in photo order, the same shape buildWidget sends.
            row.put("key", "row" + (i + 1));
            row.put("description", photo.getRegion() == null ? "" : photo.getRegion());
            row.put("photo", photo.getEndpoint() == null ? "" : photo.getEndpoint());
            rows.put("row" + (i + 1), row);
            // A photo of an edited post has only its key.
            String src = TextUtils.isEmpty(photo.getToken()) ? String.valueOf(row.get("photo")) : "file://" + photo.getToken();
            html.append("<img style=\"width:100%\" src=\"").append(TextUtils.htmlEncode(src))
                    .append("\"><p>").append(TextUtils.htmlEncode(String.valueOf(row.get("description")))).append("</p>");
        }
        post.setDescription(rows);
        // The labels list has a single row, keyed by the category title and holding the tags.
        HashMap<String, Object> labelRows = new HashMap<String, Object>();
        HashMap<String, Object> labelRow = new HashMap<String, Object>();
        labelRow.put("key", info.getTitle());
        labelRow.put("data", getTags());
        labelRows.put("row1", labelRow);
        post.setLabelsList(labelRows);
        if (place != null) {
            post.setAddress(place.getLocation());
            html.append("<p>").append(TextUtils.htmlEncode(String.valueOf(place.getLocation()))).append("</p>");
        }
        html.append("</body></html>");
        // The preview gets this fragment as its PostCallback, so its post button leads to
        // onPostCallBack.
        getDelegate().addCommonFragment(DDPreviewItem.newInstance(html.toString(), post, this));
    }

    /**
     * 发布: uploads the photos that have no key yet, then sends the post.
     */
    @Override
    public void onPostCallBack() {
        // The loading shown here is hidden again in onSubmitted or onError.
        FormUtils.showLoading(getDelegate());
        // With no photos, or when the photo view reports that all photos have remote URLs, the
        // post is sent at once; otherwise UploadTask uploads them and reports back through this
        // fragment's UploadCallback methods.
        if (photos.size() > 0 && !photoView.hasAllRemoteUrls()) {
            UploadTask task = new UploadTask(getDelegate(), photos);
            task.setCallback(this);
            task.start();
        } else {
            submit();
        }
    }

    @Override
    public void onProgress(int index, int progress, float speed) {
    }

    @Override
    public void onFinish() {
        // The result is handled on the UI thread because submit reads the form views and
        // onSubmitted shows dialogs.
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A photo still without a remote URL after the upload turns into an upload error,
                // so an incomplete post is not sent.
                if (photoView.hasAllRemoteUrls()) {
                    submit();
                } else {
                    onError(getString(R.string.post_upload_fail));
                }
            }
        });
    }

    @Override
    public void onError(final String error) {
        getDelegate().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Loading is hidden before the alert; the upload failure path in onFinish ends
                // here too.
                FormUtils.hideLoading();
                getDelegate().showAlertDialog(error);
            }
        });
    }

    /**
     * The widget as the server keeps it: each photo is a description row {key, description,
     * photo}, the first one is the cover.
     */
    private JSONObject buildWidget() throws JSONException {
        JSONObject widget = new JSONObject();
        JSONObject excontent = new JSONObject();
        JSONObject rows = new JSONObject();
        // Row numbering from 1 matches what readData reads back; three photos give row1 to row3.
        for (int i = 0; i < photos.size(); i++) {
            JSONObject row = new JSONObject();
            row.put("key", "row" + (i + 1));
            row.put("description", photos.get(i).getRegion() == null ? "" : photos.get(i).getRegion());
            row.put("photo", photos.get(i).getEndpoint());
            rows.put("row" + (i + 1), row);
        }
        excontent.put("descriptions", rows);
        JSONObject labelRow = new JSONObject();
        labelRow.put("key", info.getTitle());
        labelRow.put("data", new JSONArray(getTags()));
        // Labels take the form {"row1": {"key": category title, "data": [tags]}}.
        excontent.put("labels", new JSONObject().put("row1", labelRow));
        excontent.put("singlepay", getAmount());
        if (place != null) {
            // The place is serialised by Gson and stored both in excontent, where readData looks
            // for it, and at the top level.
            JSONObject placeJson = new JSONObject(new Gson().toJson(place));
            excontent.put("place", placeJson);
            excontent.put("address", place.getLocation());
            // gps is written only when the place has coordinates, as [latitude, longitude].
            if (place.getLatLng() != null) {
                excontent.put("gps", new JSONObject().put("address", new JSONArray()
                        .put(place.getLatLng().latitude).put(place.getLatLng().longitude)));
            }
            widget.put("place", placeJson);
        }
        widget.put("title", titleEdit.getText().toString().trim());
        widget.put("description", contentEdit.getText().toString());
        widget.put("categoryid", info.getSid());
        widget.put("cover", photos.size() > 0 ? photos.get(0).getEndpoint() : "");
        widget.put("labels", new JSONArray(getTags()));
        widget.put("excontent", excontent);
        return widget;
    }

    private void submit() {
        try {
            JSONObject widget = buildWidget();
            // isNew chooses between creating through WidgetNewRequest and modifying through
            // UploadApi.
            if (isNew) {
                VolleyManager.getInstance().addRequest(new WidgetNewRequest(widget.toString(),
                        new Response.Listener<HttpResponse>() {
                            @Override
                            public void onResponse(HttpResponse response) {
                                // A new widget counts as published only when the status code is 1;
                                // a network error counts as failure.
                                onSubmitted(response.getStatusCode() == 1);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                onSubmitted(false);
                            }
                        }));
            } else {
                // The widget id is added only for a modification, since buildWidget leaves it out.
                widget.put("id", widgetId);
                new UploadApi().modifyWidget(widget.toString(), new Callback<HttpResponse>() {
                    @Override
                    public void onSuccess(HttpResponse result) {
                        onSubmitted(true);
                    }

                    @Override
                    public void onFailure(HttpResponse result) {
                        onSubmitted(false);
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON failure is reported as a failed publish, which also hides the loading.
            e.printStackTrace();
            onSubmitted(false);
        }
    }

    private void onSubmitted(boolean ok) {
        // Loading is hidden on both outcomes.
        FormUtils.hideLoading();
        if (!ok) {
            getDelegate().showAlertDialog(getString(R.string.post_publish_fail));
            return;
        }
        // A published draft is removed from the store; a zero draftId means the form was neither
        // loaded from nor saved as a draft.
        if (draftId > 0) {
            Navigator.getInstance(getDelegate()).removeDraft(draftId);
        }
        // An Options event goes out to any subscriber before this screen closes.
        EventBus.getDefault().post(new Options());
        getDelegate().showToast(getString(R.string.post_publish_success));
        finish();
    }

    /**
     * Saves the form as a draft, replacing the draft it was opened from.
     */
    private void saveDraft() {
        try {
            // A missing key starts from an empty list.
            JSONArray drafts = LevelDbStore.contains("draft") ? new JSONArray(LevelDbStore.getString("draft")) : new JSONArray();
            JSONArray kept = new JSONArray();
            // Entries with this draftId are dropped so the new draft replaces the old one instead
            // of adding a duplicate.
            for (int i = 0; i < drafts.length(); i++) {
                if (JsonUtil.getLong(drafts.getJSONObject(i), "id") != draftId) {
                    kept.put(drafts.get(i));
                }
            }
            // While a photo editor registered under sourceTag is open, its current list is saved
            // instead of photos; any value that is not an ArrayList falls back to photos.
            Object edited = mDDSaveDraftPre.getValue(sourceTag);
            ArrayList<ConfigInfo> items = edited instanceof ArrayList ? (ArrayList<ConfigInfo>) edited : photos;
            JSONArray photoArray = new JSONArray();
            for (ConfigInfo item : items) {
                photoArray.put(new JSONObject().put("id", item.getAppSecret()).put("path", item.getToken())
                        .put("description", item.getRegion()).put("key", item.getEndpoint()));
            }
            JSONObject draft = new JSONObject();
            if (draftId <= 0) {
                // The first save takes the current time in milliseconds as the id, which
                // DraftFragment also shows as the draft's date.
                draftId = System.currentTimeMillis();
            }
            draft.put("id", draftId);
            draft.put("widgetid", widgetId);
            draft.put("categoryid", info.getSid());
            draft.put("title", titleEdit.getText().toString());
            draft.put("description", contentEdit.getText().toString());
            draft.put("labels", new JSONArray(getTags()));
            draft.put("photos", photoArray);
            draft.put("singlepay", getAmount());
            draft.put("place", place == null ? new JSONObject() : new JSONObject(new Gson().toJson(place)));
            // The draft is appended last, and DraftFragment lists from the end, so a re-saved
            // draft moves to the top.
            kept.put(draft);
            LevelDbStore.putStringValue("draft", kept.toString());
            // The stored count is kept equal to the array length.
            LevelDbStore.putIntValue("draftnumber", kept.length());
            // Settings is posted so an open DraftFragment reloads the list.
            EventBus.getDefault().post(new Settings());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
