/*
 * Turns a nearby-search JSON reply into LocationEntry rows. A fresh search (append false) first
 * clears the list and paging state; a load-more appends. The reply's apitype decides whether
 * another page may follow, and its pagetoken is stored for the next request. The adapter is then
 * rebound with the shared items list.
 */
package com.garrolix.fragment;

import com.baidu.mapapi.model.LatLng;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.LocationEntry;
import com.garrolix.net.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

class NearbySearchCallback implements Callback<String> {
    final SearchFragment fragment;
    /**
     * True for requests started by loadMore, false for the first search of a position.
     */
    final boolean append;

    NearbySearchCallback(SearchFragment searchFragment, boolean append) {
        fragment = searchFragment;
        this.append = append;
    }

    @Override
    public void onSuccess(String response) {
        fragment.getDelegate().runOnUiThread(new NearbyHideLoadingTask(this));
        try {
            JSONObject jsonobject = new JSONObject(response);
            JSONArray places = JsonUtil.getJSONArray(jsonobject, "datas");
            // Reset happens only after the reply parsed as JSON; a reply that is not JSON leaves
            // the old rows and paging untouched.
            if (!append) {
                fragment.items.clear();
                fragment.pageToken = null;
                fragment.pageIndex = 0;
            }
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = (JSONObject) places.get(i);
                LocationEntry locationentry = new LocationEntry();
                locationentry.setLocationType(JsonUtil.getInt(place, "apitype"));
                locationentry.setName(JsonUtil.getString(place, "name"));
                locationentry.setLocation(JsonUtil.getString(place, "address"));
                JSONArray gps;
                // gps is read as [latitude, longitude] in LatLng's constructor order; a non-number
                // element throws ClassCastException, which lands in the catch.
                locationentry.setLatLng(new LatLng(((Number) (gps = JsonUtil.getJSONArray(place, "gps")).get(0)).doubleValue(), ((Number) gps.get(1)).doubleValue()));
                locationentry.setPlaceId(JsonUtil.getString(place, "placeid"));
                fragment.items.add(locationentry);
            }

            // Example: a fresh reply with apitype 1 moves pageIndex from 0 to 1; any other apitype
            // sets it to -1.
            if (JsonUtil.getInt(jsonobject, "apitype") == 1) {
                fragment.pageIndex++;
            } else {
                fragment.pageIndex = -1;
            }
            fragment.pageToken = JsonUtil.getString(jsonobject, "pagetoken");
            fragment.refreshLayout.finishLoadMore(0);
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
            fragment.refreshLayout.finishLoadMore(1);
            fragment.adapter.setItems(fragment.items);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String response) {
        fragment.getDelegate().runOnUiThread(new NearbyErrorHideTask(this));
    }
}
