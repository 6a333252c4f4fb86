/*
 * Turns the reverse geocode of the last searched position into a create-location screen prefilled
 * with the first address found.
 */
package com.garrolix.fragment;

import com.android.volley.Response;
import com.garrolix.util.FormUtils;
import com.garrolix.util.JsonUtil;
import com.garrolix.model.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

class ReverseGeocodeListener implements Response.Listener {
    final SearchFragment fragment;

    ReverseGeocodeListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onResponse(Object obj) {
    	this.handleResponse((HttpResponse) obj);
    }

    public void handleResponse(HttpResponse httpResponse) {

    	// Hidden up front, so an empty list or a parse error just leaves the user on the search
    	// screen with nothing opened.
    	FormUtils.hideLoading();
    	DDCreateLocationFragment createFragment=null;
    	JSONArray addresses;
        JSONObject jsonobject;
        // Status 1 is success; any other code closes the whole search screen, not just this
        // request.
        if (httpResponse.getStatusCode() == 1) {
        	if(httpResponse.getResult()!=null){
	        	try {
	        		addresses = new JSONArray(httpResponse.getResult());
	        		if (addresses.length() > 0) {
	                    jsonobject = (JSONObject) addresses.get(0);
	                    // Unlike CreateLocationClickListener, the first argument here is the
	                    // geocoded address, not the typed text.
	                    createFragment = DDCreateLocationFragment.newInstance(JsonUtil.getString(jsonobject, "address"), fragment.location, fragment.callback);
	        			fragment.getDelegate().addCommonFragment(createFragment);
	                }
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        	
        	}
        	//无返回结果，不作处理
        	
        } else {
        	
        	//定位服务端失败
        	fragment.getDelegate().runOnUiThread(new ReverseGeocodeFailTask(this));
            
        }
    }
}
