/*
 * Fetches and stores the user's details through a UserSession held as a LocationApi and pushes
 * selected values into a UserInfoView.
 */
package com.garrolix.net2;

import android.text.TextUtils;

import com.app.api.UserSession;
import com.callback.UserInfoView;
import com.garrolix.model.PlaceInfo;
import com.garrolix.model.TrackInfo;
import com.garrolix.net.Callback;
import com.garrolix.net.LocationApi;
import com.garrolix.util.LevelDbStore;

import java.util.ArrayList;

/**
 * 用户信息相关接口
 */
public class UserInfoApi {
    private LocationApi api;
    UserInfoView listener;

    public UserInfoApi() {
        api = new UserSession();
    }

    public UserInfoApi(UserInfoView listener) {
        this.listener = listener;
        api = new UserSession();
    }

    public void loadUserInfo(Callback callback) {
        api.fetchUserDetail(callback);
    }

    /**
     * Returns saveUser's boolean unchanged.
     */
    public boolean saveUser(PlaceInfo info) {
        return api.saveUser(info);
    }

    public PlaceInfo getUser() {
        return api.loadUser();
    }

    /**
     * Does nothing without a listener; failures and non-list results are ignored.
     */
    public void refreshUser() {
        if (listener != null) {
            loadUserInfo(new Callback() {
                @Override
                public void onSuccess(Object model) {
                    if (model instanceof ArrayList) {
                        // Only the first element is used; an empty list throws
                        // IndexOutOfBoundsException here.
                        ArrayList<TrackInfo> list = (ArrayList<TrackInfo>) model;
                        // The getBitrate value is shown as text and also stored as an int under
                        // "userintegral".
                        listener.setLocalUserIntegral("" + list.get(0).getBitrate());
                        LevelDbStore.putIntValue("userintegral", list.get(0).getBitrate());
                        listener.setBanner(list.get(0).getSource());
                    }
                }

                @Override
                public void onFailure(Object model) {

                }
            });
        }
    }

    public void updateLocalName() {
        if (listener != null) {
            // loadUser is called again for each read; TextUtils.isEmpty treats null and "" alike,
            // so getName is used for either.
            if (!TextUtils.isEmpty(api.loadUser().getCountry())) {
                listener.setLocalUserName(api.loadUser().getCountry());
            } else {
                listener.setLocalUserName(api.loadUser().getName());
            }
        }
    }

    public String getToken() {
        return api.currentToken();
    }
}
