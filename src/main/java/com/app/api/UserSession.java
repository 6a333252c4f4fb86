/*
 * Keeps the signed-in user in LevelDbStore under fixed keys and fetches the user's detail list
 * from the server. saveUser and loadUser map PlaceInfo fields to keys in the same way: name to
 * userUID, country to userName, city to userpassword, placeId to userPhoto, sublocality to
 * userBanner, political to userPhone, location to userToken, and type to the integer userIdentity.
 * AccountApi also writes userpassword and userToken directly, so these key names must stay the
 * same in both classes.
 */
package com.app.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrolix.net.Callback;
import com.garrolix.net.LocationApi;
import com.app.request.UserInfoListRequest;
import com.garrolix.network.VolleyManager;
import com.garrolix.util.LevelDbStore;
import com.garrolix.util.Logger;
import com.garrolix.model.PlaceInfo;
import com.garrolix.model.TrackInfo;
import com.garrolix.net2.UserInfoApi;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSession implements LocationApi {

    @Override
    public PlaceInfo loadUser() {
        PlaceInfo placeInfo=new PlaceInfo();

        placeInfo.setName(LevelDbStore.getString("userUID"));
        placeInfo.setCountry(LevelDbStore.getString("userName"));
        placeInfo.setCity(LevelDbStore.getString("userpassword"));
        placeInfo.setPlaceId(LevelDbStore.getString("userPhoto"));
        placeInfo.setSublocality(LevelDbStore.getString("userBanner"));
        placeInfo.setPolitical(LevelDbStore.getString("userPhone"));
        placeInfo.setLocation(LevelDbStore.getString("userToken"));

        // The identity is the only field kept as an int, read with getInt and written with
        // putIntValue.
        placeInfo.setType(LevelDbStore.getInt("userIdentity"));

        return placeInfo;


    }

    @Override
    public boolean saveUser(PlaceInfo placeInfo) {
        boolean b=false;
        if(placeInfo!=null) {
            b=true;
            LevelDbStore.putStringValue("userToken", placeInfo.getLocation());
            LevelDbStore.putStringValue("userUID", placeInfo.getName());
            LevelDbStore.putStringValue("userpassword",placeInfo.getCity());
            LevelDbStore.putStringValue("userPhoto", placeInfo.getPlaceId());
            LevelDbStore.putStringValue("userPhone", placeInfo.getPolitical());
            LevelDbStore.putStringValue("userBanner", placeInfo.getSublocality());
            LevelDbStore.putStringValue("userName", placeInfo.getCountry());
            LevelDbStore.putIntValue("userIdentity", placeInfo.getType());

        }
        return b;
    }

    @Override
    public String currentToken() {

        // The token is read fresh from the store on each call; it is never cached.
        return LevelDbStore.getString("userToken");
    }

    private class UserSessionResponseListener1 implements Response.Listener {
        final Callback callback;
        UserSessionResponseListener1(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onResponse(Object response) {
            // The cast is unchecked, so the element types are only verified when elements are
            // read.
            deliverUserDetails((ArrayList<TrackInfo>) response);
        }

        // Only a non-empty list is delivered
        public void deliverUserDetails(ArrayList<TrackInfo> trackInfos) {
            if ((trackInfos != null) && (trackInfos.size() != 0))
                callback.onSuccess(trackInfos);
            else
                callback.onFailure(null);
        }





    }

    private class UserSessionErrorListener2 implements Response.ErrorListener {
        final Callback callback;
        UserSessionErrorListener2(Callback callback) {
            this.callback = callback;
        }
        @Override
        public void onErrorResponse(VolleyError error) {


            // The message is logged under the "NetWork" tag before the callback is told of the
            // failure.
            Logger.error("NetWork", error.getMessage());
            callback.onFailure(null);
        }

    }

    @Override
    public void fetchUserDetail(Callback callback) {
    HashMap<String,String> param=new HashMap<>();
        UserInfoApi userInfoApi=new UserInfoApi();


        // The token comes from UserInfoApi.getToken rather than this class's currentToken.
        param.put("token",userInfoApi.getToken());

        UserInfoListRequest request = new UserInfoListRequest(param, new UserSessionResponseListener1(callback), new UserSessionErrorListener2(callback));
        VolleyManager.getInstance().addRequest(request);

    }
}
