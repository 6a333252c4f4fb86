/*
 * Adds and removes favorites through a WidgetApi held as a ListApi, reporting the Integer result
 * to a ResultCallback.
 */
package com.garrolix.net2;

import com.app.api.WidgetApi;
import com.garrolix.net.Callback;
import com.garrolix.net.ListApi;
import com.garrolix.util.ResultCallback;

/**
 * 积分相关API
 */
public class ScoreApi implements Callback<Integer> {
    /**
     * addFavorite and removeFavorite both report back to this instance.
     */
    private ListApi api;
    private ResultCallback listener;

    /**
     * Without a listener, both outcomes are dropped.
     */
    public ScoreApi() {
        api = new WidgetApi();
    }

    public ScoreApi(ResultCallback listener) {
        this.listener = listener;
        api = new WidgetApi();
    }

    public void addFavorite(String id) {
        api.addFavorite(id, this);
    }

    public void removeFavorite(String id) {
        api.removeFavorite(id, this);
    }

    @Override
    public void onSuccess(Integer model) {
        if (listener != null) {
            listener.onResult(model);
        }
    }

    /**
     * Failure calls the same onResult as success, so the listener can tell them apart only by the
     * Integer it receives.
     */
    @Override
    public void onFailure(Integer model) {
        if (listener != null) {
            listener.onResult(model);
        }
    }
}
