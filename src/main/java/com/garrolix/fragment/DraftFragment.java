/*
 * Reads the JSON draft array stored under "draft" and lists it in reverse, so the last appended
 * entry comes first. The list reloads whenever a Settings event arrives, which saveDraft in
 * DDPostFragment also posts. Opening a draft rebuilds its category from AppCache by the stored
 * category id; deleting goes through Navigator.removeDraft and the reload follows through the
 * event. Event-bus registration spans onActivityCreated to onDestroyView.
 */
package com.garrolix.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.event.Settings;
import com.garrolix.model.ExtraInfo;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Navigator;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 草稿箱: the drafts of LevelDbStore "draft", newest first. A tap opens one in DDPostFragment; its
 * delete button removes it.
 */
public class DraftFragment extends Fragment {
    private JSONArray drafts = new JSONArray();
    private DraftAdapter adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_draft, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        emptyText = (TextView) getView().findViewById(R.id.draft_empty);
        ListView listView = (ListView) getView().findViewById(R.id.draft_list);
        adapter = new DraftAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDraft((JSONObject) adapter.getItem(position));
            }
        });
        loadDrafts();
        EventBus.getDefault().register(this);
    }

    private void loadDrafts() {
        try {
            // A missing key and unparseable text both give an empty list.
            drafts = LevelDbStore.contains("draft") ? new JSONArray(LevelDbStore.getString("draft")) : new JSONArray();
        } catch (JSONException e) {
            drafts = new JSONArray();
        }
        // The empty-state text shows only when there are no drafts.
        emptyText.setVisibility(drafts.length() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the draft in the editor of its category; an edited post's draft still modifies it.
     */
    private void openDraft(JSONObject draft) {
        DDBaseActivity activity = (DDBaseActivity) getActivity();
        ShareInfo2 info = new ShareInfo2();
        info.setSid(JsonUtil.getString(draft, "categoryid"));
        ExtraInfo extra = AppCache.findByKey(info.getSid());
        // A category not found in AppCache leaves only the sid set; the editor then gets no title,
        // keyword or labels.
        if (extra != null) {
            info.setKeyword(extra.getHeadline());
            info.setDatas(extra.getAttachments());
            info.setTitle(extra.getSubtitle());
        }
        info.setImage(activity.getBlurBackground());
        // A draft whose widgetid is empty opens as a new post.
        activity.addCommonFragment(new DDPostFragment(info, draft, JsonUtil.getString(draft, "widgetid").isEmpty()));
    }

    /**
     * Navigator.removeDraft posts Settings once the store has changed.
     */
    public void onEventMainThread(Settings settings) {
        loadDrafts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private class DraftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return drafts.length();
        }

        @Override
        public Object getItem(int position) {
            // Positions are read from the end: with 3 drafts, position 0 is index 2, the last one
            // saved.
            return drafts.optJSONObject(drafts.length() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the title, date and delete listener are set again on every bind
            // to match the draft now shown.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft, parent, false);
            }
            final JSONObject draft = (JSONObject) getItem(position);
            ((TextView) convertView.findViewById(R.id.draft_title)).setText(JsonUtil.getString(draft, "title"));
            ((TextView) convertView.findViewById(R.id.draft_time)).setText(android.text.format.DateFormat
                    .format("yyyy-MM-dd HH:mm", JsonUtil.getLong(draft, "id")));
            convertView.findViewById(R.id.draft_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion goes by id; the list refreshes when the Settings event arrives.
                    Navigator.getInstance((DDBaseActivity) getActivity()).removeDraft(JsonUtil.getLong(draft, "id"));
                }
            });
            return convertView;
        }
    }
}
