/*
 * Completes a row pick that lacked city data. The first address in the reverse-geocode reply
 * supplies place id, city, country, sublocality, political and address. Name, location text and
 * coordinates are kept from the tapped entry. The finished entry goes to ResolvePlaceSuccessTask
 * on the UI thread.
 */
package com.garrolix.fragment;

import com.android.volley.Response;
import com.baidu.mapapi.model.LatLng;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.HttpResponse;
import com.garrolix.model.LocationEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class ResolvePlaceListener implements Response.Listener {
    final SearchFragment fragment;
    /**
     * The tapped row; for location type 1, resolvePlace has already rewritten its LatLng with
     * toGcjCoordinate.
     */
    final LocationEntry original;

    ResolvePlaceListener(SearchFragment searchFragment, LocationEntry locationentry) {
        fragment = searchFragment;
        original = locationentry;
    }

    @Override
    public void onResponse(Object obj) {
    	
    	this.handleResponse((HttpResponse) obj);

    }

    public void handleResponse(HttpResponse httpResponse) {
    	
    	// Hidden first for every outcome; after an empty or unparsable reply nothing else happens,
    	// and the screen stays open.
    	FormUtils.hideLoading();
    	LocationEntry locationentry;
        JSONObject jsonobject;
        // Only status 1 counts as success; any other value closes the whole screen through
        // ResolvePlaceFailTask.
        if (httpResponse.getStatusCode() == 1) {
        	if(httpResponse.getResult()!=null){
	        	JSONArray addresses;
	        	try {
	        		addresses = new JSONArray(httpResponse.getResult());
	        		if (addresses.length() > 0) {
	        			jsonobject = (JSONObject)addresses.get(0);
	        			// A new entry is built, so the row in items keeps its missing city.
	        			locationentry = new LocationEntry();
	        			locationentry.setName(original.getName());
	        			locationentry.setLocation(original.getLocation());
	        			locationentry.setLatLng(original.getLatLng());
	        			locationentry.setPlaceId(JsonUtil.getString(jsonobject, "placeid"));
	        			// Without a searched position, the current location becomes (0, 0) rather
	        			// than staying null.
	        			if (fragment.location==null) {
	                        locationentry.setCurrentLocation(new LatLng(0.0D, 0.0D));
	                    } else {
	                        locationentry.setCurrentLocation(fragment.location);
	                    }
	        			locationentry.setCity(JsonUtil.getString(jsonobject, "city"));
	        			locationentry.setCountry(JsonUtil.getString(jsonobject, "country"));
	        			locationentry.setSublocality(JsonUtil.getString(jsonobject, "sublocality"));
	        			locationentry.setPolitical(JsonUtil.getString(jsonobject, "political"));
	        			locationentry.setAddress(JsonUtil.getString(jsonobject, "address"));
	        			
	        			fragment.getDelegate().runOnUiThread(new ResolvePlaceSuccessTask(this,locationentry));
	                    
	                }
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
        	}
        	
        } else {
        	
        	//定位服务端失败
        	fragment.getDelegate().runOnUiThread(new ResolvePlaceFailTask(this));
            
        }
       
    }
   
}
