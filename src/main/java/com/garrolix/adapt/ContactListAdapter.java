/*
 * Binds a JSON array of contact objects to list rows. A row is inflated once, its child views are
 * cached in a ContactViewHolder kept as the view's tag, and each bind fills that holder from the
 * object at the row's position. The avatar comes through the app image cache, the name falls back
 * to the uid, and the permanent address is shortened by UserListAdapter.formatAddress. setData
 * replaces the whole array at once.
 */
package com.garrolix.adapt;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garrolix.androiddaydow.DDBaseActivity;
import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;
import com.garrolix.view.DDTransferTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactListAdapter extends BaseAdapter {

    private DDBaseActivity activity;

    private JSONArray data;

    @Override
    public int getCount() {
        return data == null ? 0 : data.length();
    }

    @Override
    public Object getItem(int p_Position) {
        return getItemAt(p_Position);
    }

    /**
     * Returns null when no array is set and when the array lookup throws, as it does for an index
     * outside the array.
     */
    public JSONObject getItemAt(int p_Position) {
        JSONObject obj = null;
        
        if (data == null) {
            obj = null;
        } else {
            try {
                obj = (JSONObject) data.get(p_Position);
            } catch (JSONException e) {
                obj = null;
                e.printStackTrace();
            }
        }
        
        return obj;
    }

    @Override
    public long getItemId(int p_Position) {
        // The position doubles as the id, so ids shift whenever the array is reordered or
        // replaced.
        return p_Position;
    }

    @Override
    public View getView(int p_Position, View p_View, ViewGroup p_ViewGroup) {
        ContactViewHolder holder = null;
        
        // A null view means the list has no recycled row to offer, so one is inflated and its
        // children are looked up once for every later bind.
        if (p_View == null) {
            holder = new ContactViewHolder(this);
            p_View = LayoutInflater.from(this.activity).inflate(R.layout.contact_item, null);
            holder.avatar = (DDCircularView) p_View.findViewById(R.id.contactlistavatarImageView);
            holder.identityIcon = (ImageView) p_View.findViewById(R.id.contactlistidentityImageView);
            holder.nameText = (DDTransferTextView) p_View.findViewById(R.id.profilenameTextView);
            holder.addressText = (DDTransferTextView) p_View.findViewById(R.id.profileaddressTextView);
            
            p_View.setTag(holder);
        } else {
            try {
                holder = (ContactViewHolder) p_View.getTag();
            } catch (Exception e) {
                holder = null;
                e.printStackTrace();
            }
        }
        
        JSONObject item = null;
        // If the lookup fails, item stays null and the holder is not touched, so a recycled row
        // keeps showing the contact it last held.
        try {
            item = (JSONObject) this.data.get(p_Position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (holder != null && item != null) {
            String photo = JsonUtil.getString(item, "photo");
            // An empty photo field shows the bundled default avatar. Otherwise the field is
            // appended to the image base path, passed through RegionHelper, and handed to the
            // image loader together with the default avatar resource.
            if (TextUtils.isEmpty(photo)) {
                holder.avatar.setImageResource(R.drawable.default_avatar);
            } else {
                photo = "http://s.images.example/" + JsonUtil.getString(item, "photo");
                photo = RegionHelper.avatarIconName(photo);
                
                AppCache.getImageLoader(this.activity).loadImage(photo, holder.avatar, R.drawable.default_avatar);
            }
            
            int identityLevel = JsonUtil.getInt(item, "identity");
            int resId = RegionHelper.getIconResId(identityLevel);
            // A result of -1 means the level has no icon; INVISIBLE hides it but keeps its space
            // in the row layout.
            if (resId == -1) {
                holder.identityIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.identityIcon.setVisibility(View.VISIBLE);
                holder.identityIcon.setImageResource(resId);
            }
            
            String name = JsonUtil.getString(item, "name");
            // A contact without a name shows its uid instead.
            if (TextUtils.isEmpty(name)) {
                name = JsonUtil.getString(item, "uid");
            }
            holder.nameText.setTransferredText(name);
            
            String address = JsonUtil.getString(item, "permanentaddress");
            holder.addressText.setTransferredText(UserListAdapter.formatAddress(address));
        }
        
        return p_View;
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * Only swaps the reference; the list redraws only after notifyDataSetChanged is called.
     */
    public void setData(JSONArray p_Data) {
        this.data = p_Data;
    }

    public ContactListAdapter(DDBaseActivity p_Activity, JSONArray p_Data) {
        this.activity = p_Activity;
        this.data = p_Data;
    }

}
