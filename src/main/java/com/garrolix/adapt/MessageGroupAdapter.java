/*
 * Shows a list of topics, drawing each one either as a gallery or as a grid of that topic's items,
 * and tracks which items and topics have been read. setData supplies the topic rows, and
 * setTopicItems supplies a map from topic id to that topic's item array. getView picks a row
 * layout from each topic's mode and binds the matching items. Tapping an item marks it read,
 * recomputes its topic's read flag, posts an event saying whether any topic is still unread, saves
 * both structures through TopicApi, and opens a list screen. The JSON objects are changed in
 * place, so the read flags survive redraws.
 */
package com.garrolix.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.event.ViewState;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.Navigator;
import com.garrolix.view.DDNoScrollGridView;
import com.garrolix.view.DDSlideOnePageGallery;
import com.garrolix.net2.TopicApi;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageGroupAdapter extends BaseAdapter {
    
    private DDBaseActivity activity;
    
    /**
     * Topic rows; getView and markRead read each object's id, name, mode and hasRead fields.
     */
    private JSONArray data;
    
    /**
     * Maps a topic id to the JSON array of that topic's items; markRead looks up the tapped item's
     * topic here, so it must be set before any item is tapped.
     */
    private JSONObject topicItems;
    
    public MessageGroupAdapter(DDBaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int getItemViewType(int position) {
        if (data != null) {
            try {
                return JsonUtil.getInt((JSONObject) data.get(position), "mode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return data != null ? data.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (getItemViewType(position) == 0) {
            GalleryViewHolder galleryHolder = null;
            
            // First use of this view: inflate the gallery layout, give the gallery its own card
            // adapter, and attach the click listener once. The holder then lives in the view's tag
            // for every later bind.
            if (convertView == null) {
                galleryHolder = new GalleryViewHolder(this);
                convertView = LayoutInflater.from(activity).inflate(R.layout.home_topic_gallery_item, null);
                galleryHolder.titleText = (TextView) convertView.findViewById(R.id.home_topic_gal_title);
                galleryHolder.unreadIcon = (ImageView) convertView.findViewById(R.id.home_topic_gal_icon);
                galleryHolder.gallery = (DDSlideOnePageGallery) convertView.findViewById(R.id.home_topic_gal_list);
                galleryHolder.galleryAdapter = new JsonCardAdapter(activity, null);
                galleryHolder.gallery.setAdapter(galleryHolder.galleryAdapter);
                // Copied into a final local so the anonymous listener can capture it. The listener
                // reads the holder's adapter at click time, so it follows whichever topic the
                // recycled row currently shows.
                final GalleryViewHolder clickedHolder = galleryHolder;
                galleryHolder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Here position is the card's index inside the gallery, not the topic
                        // row's index in this list.
                        openGalleryItem(position, clickedHolder);
                    }
                    
                });
                
                convertView.setTag(galleryHolder);
            } else {
                try {
                    galleryHolder = (GalleryViewHolder) convertView.getTag();
                } catch (Exception e) {
                    galleryHolder = null;
                    e.printStackTrace();
                }
            }
            
            if (galleryHolder != null) {
                try {
                    String name = JsonUtil.getString((JSONObject) data.get(position), "name");
                    galleryHolder.titleText.setText(name);
                    
                    String id = JsonUtil.getString((JSONObject) data.get(position), "id");
                    // Items are replaced only when the map has an entry for this topic id; without
                    // one, the card adapter keeps the items it held before.
                    if (topicItems != null && topicItems.opt(id) != null) {
                        JSONArray items = (JSONArray) topicItems.get(id);
                        galleryHolder.galleryAdapter.setItems(items);
                        galleryHolder.galleryAdapter.notifyDataSetChanged();
                    }
                    // The unread dot shows while the topic's hasRead reads false, and GONE removes
                    // it from the title line otherwise.
                    if (!JsonUtil.getBoolean((JSONObject) data.get(position), "hasRead")) {
                        galleryHolder.unreadIcon.setVisibility(View.VISIBLE);
                    } else {
                        galleryHolder.unreadIcon.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            GridViewHolder gridHolder = null;
            
            // Same setup as the gallery branch, but with the grid layout, a JsonItemAdapter, and
            // the divider view that sits below the grid.
            if (convertView == null) {
                gridHolder = new GridViewHolder(this);
                convertView = LayoutInflater.from(activity).inflate(R.layout.home_topic_grid_item, null);
                gridHolder.titleText = (TextView) convertView.findViewById(R.id.home_topic_grd_title);
                gridHolder.unreadIcon = (ImageView) convertView.findViewById(R.id.home_topic_grd_icon);
                gridHolder.grid = (DDNoScrollGridView) convertView.findViewById(R.id.home_topic_grd_list);
                gridHolder.divider = convertView.findViewById(R.id.home_topic_grd_end);
                gridHolder.gridAdapter = new JsonItemAdapter(activity, null);
                gridHolder.grid.setAdapter(gridHolder.gridAdapter);
                final GridViewHolder clickedHolder = gridHolder;
                gridHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        openGridItem(position, clickedHolder);
                    }
                    
                });
                
                convertView.setTag(gridHolder);
            } else {
                try {
                    gridHolder = (GridViewHolder) convertView.getTag();
                } catch (Exception e) {
                    gridHolder = null;
                    e.printStackTrace();
                }
            }
            
            if (gridHolder != null) {
                try {
                    String name = JsonUtil.getString((JSONObject) data.get(position), "name");
                    gridHolder.titleText.setText(name);
                    
                    String id = JsonUtil.getString((JSONObject) data.get(position), "id");
                    if (topicItems != null && topicItems.opt(id) != null) {
                        JSONArray items = (JSONArray) topicItems.get(id);
                        gridHolder.gridAdapter.setItems(items);
                        gridHolder.gridAdapter.notifyDataSetChanged();
                    }
                    
                    if (!JsonUtil.getBoolean((JSONObject) data.get(position), "hasRead")) {
                        gridHolder.unreadIcon.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.unreadIcon.setVisibility(View.GONE);
                    }
                    
                    // The divider is shown only when the next row is also a grid row.
                    if ((position + 1) < data.length()) {
                       // For modes [1, 1, 0], row 0 shows the divider, and row 1 hides it because
                       // a gallery row follows.
                       if (getItemViewType(position + 1) == 1) {
                           gridHolder.divider.setVisibility(View.VISIBLE);
                       } else {
                           gridHolder.divider.setVisibility(View.GONE);
                       }
                    } else {
                        // The last row has no row after it, so its divider is always hidden.
                        gridHolder.divider.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return convertView;
    }
    
    /**
     * Handles a tap on a gallery card. The card object comes from the holder's own adapter and is
     * marked read, then the whole list redraws so the topic rows' unread dots update before
     * navigation.
     */
    private void openGalleryItem(int position, GalleryViewHolder holder) {
        try {
            JSONArray items = holder.galleryAdapter.getItems();
            JSONObject item = (JSONObject) items.get(position);
            
            markRead(item);
            notifyDataSetChanged();
            
            String name = JsonUtil.getString(item, "name");
            String id = JsonUtil.getString(item, "id");
            
            Navigator navigator = Navigator.getInstance(activity);
            // Navigation comes after markRead, so the read state is already saved and posted when
            // the list screen opens.
            navigator.openListFragment(name, id, 20, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    // Marks the item read, then updates its topic's read flag from the state of all the topic's items.
    private void markRead(JSONObject item) throws JSONException {
        // A null item changes nothing and posts no event.
        if (item != null) {
            item.put("hasRead", true);
        } else {
            return;
        }
        
        // The item's topicid links it to its array in topicItems and to every topic row whose id
        // matches.
        String topicId = JsonUtil.getString(item, "topicid");
        JSONArray items = (JSONArray) topicItems.get(topicId);
        
        // Example: a topic has three items and two are already read. Tapping the third leaves no
        // unread item, so every matching topic row gets hasRead true and its dot hides on the next
        // redraw.
        boolean unread = false;
        for (int i = 0; i < items.length(); i ++) {
            if (!JsonUtil.getBoolean((JSONObject) items.get(i), "hasRead")) {
                unread = true;
                break;
            }
        }
        
        if (unread) {
            // Every topic row with a matching id is updated, so two rows for the same topic stay
            // in step.
            for (int j = 0; j < data.length(); j ++) {
                if (topicId.equals(JsonUtil.getString((JSONObject) data.get(j), "id"))) {
                    ((JSONObject) data.get(j)).put("hasRead", false);
                }
            }
        } else {
            for (int j = 0; j < data.length(); j ++) {
                if (topicId.equals(JsonUtil.getString((JSONObject) data.get(j), "id"))) {
                    ((JSONObject) data.get(j)).put("hasRead", true);
                }
            }
        }
        
        // Posted only after the topic flags change, so the event reflects the new state.
        notifyUnreadChanged();
        
        TopicApi api = new TopicApi();
        // Persists both the item map and the topic rows after every read change.
        api.saveTopicItems(topicItems, data);
    }
    
    // Posts whether any topic is still unread.
    private void notifyUnreadChanged() {
        // With no rows set, nothing is posted.
        if (data != null) {
            boolean hasUnread = false;
            // Stops at the first unread topic. A row whose lookup throws is skipped and counts as
            // read.
            for (int i = 0; i < data.length(); i ++) {
                try {
                    if (!JsonUtil.getBoolean((JSONObject) data.get(i), "hasRead")) {
                        hasUnread = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // The event carries whether anything is still unread as its visibility.
            ViewState viewState = new ViewState(2);
            viewState.setVisible(hasUnread);
            EventBus.getDefault().post(viewState);
        } else {
            return;
        }
    }
    
    /**
     * Same flow as openGalleryItem, but the item comes from the grid's adapter.
     */
    private void openGridItem(int position, GridViewHolder holder) {
        try {
            JSONArray items = holder.gridAdapter.getItems();
            JSONObject item = (JSONObject) items.get(position);
            
            markRead(item);
            notifyDataSetChanged();
            
            String name = JsonUtil.getString(item, "name");
            String id = JsonUtil.getString(item, "id");
            
            Navigator navigator = Navigator.getInstance(activity);
            navigator.openListFragment(name, id, 20, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Replaces the topic rows without redrawing; the list picks them up after
     * notifyDataSetChanged.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    public void setTopicItems(JSONObject topicItems) {
        this.topicItems = topicItems;
    }

}
