/*
 * Binds a JSON array of user objects to list rows that show the uid, a shortened permanent
 * address, an avatar and an identity icon. A row is inflated once with the inflater made in the
 * constructor, its children are cached in a UserViewHolder kept as the view's tag, and later binds
 * refill it from the object at that position. formatAddress is a static helper that
 * ContactListAdapter also uses to shorten addresses.
 */
package com.garrolix.adapt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolix.androiddaydow.R;
import com.garrolix.cache.AppCache;
import com.garrolix.util.JsonUtil;
import com.garrolix.util.RegionHelper;
import com.garrolix.view.DDCircularView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListAdapter extends BaseAdapter {
    
    /**
     * Created once from the activity, so each inflate reuses it instead of looking it up again.
     */
    private LayoutInflater inflater = null;
    
    private Activity activity;
    
    private JSONArray data;
    
    public UserListAdapter(Activity activity, JSONArray data) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
        this.data = data;
    }
    
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw array element, or null when no array is set or the lookup throws.
        if (data == null) {
            return null;
        } else {
            try {
                return data.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder = null;
        
        // Inflate and cache the child views only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_item, null);
            holder = new UserViewHolder(this);
            holder.avatar = (DDCircularView) convertView.findViewById(R.id.avatar);
            holder.uidText = (TextView) convertView.findViewById(R.id.uid);
            holder.identityIcon = (ImageView) convertView.findViewById(R.id.identity);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }
        
        if (holder != null) {
        
            try {
                // Each field is read again from the object at this position. If a lookup throws,
                // the views not yet set keep their old values, which on a recycled row are the
                // previous user's.
                String id = JsonUtil.getString((JSONObject) data.get(position), "uid");
                holder.uidText.setText(id);
                
                String address = JsonUtil.getString((JSONObject) data.get(position), "permanentaddress");
                holder.addressText.setText(formatAddress(address));
                
                String photo = JsonUtil.getString((JSONObject) data.get(position), "photo");
                // An empty photo field shows the bundled default avatar. Otherwise the field is
                // appended to the image base path and loaded through the app image cache.
                if (TextUtils.isEmpty(photo)) {
                    holder.avatar.setImageResource(R.drawable.default_avatar);
                } else {
                    photo = "http://s.images.example/" + photo;
                    AppCache.getImageLoader(activity).loadImage(photo, holder.avatar, R.drawable.user_avatar_default);
                }
                
                int identityLevel = JsonUtil.getInt((JSONObject) data.get(position), "identity");
                int resId = RegionHelper.getIconResId(identityLevel);
                // A level without an icon gets -1 and uses GONE, so the icon's space collapses
                // rather than staying blank.
                if (resId != -1) {
                    holder.identityIcon.setVisibility(View.VISIBLE);
                    holder.identityIcon.setImageResource(resId);
                } else {
                    holder.identityIcon.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return convertView;
    }
    
    // Keeps the first and third space-separated parts, or the first two if there are only two.
    public static String formatAddress(String address) {
        String formatted = "";
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(address)) {
            formatted = "";
        } else {
            // Splits on single spaces, so "Province City District" becomes "Province District",
            // "Province City" stays as it is, and a single word comes back unchanged. Double
            // spaces between words yield empty parts, and these count toward the part total.
            String[] parts = address.split(" ");
            if (parts.length >= 3) {
                formatted = parts[0] + " " + parts[2];
            } else if (parts.length >= 2) {
                formatted = parts[0] + " " + parts[1];
            } else {
                formatted = parts[0];
            }
        }
        
        return formatted;
    }

}
