/*
 * Loads the label menu through a LabelMenuRepository held as a SwitchApi and asks whether one is
 * present. Results of loadLabelMenu return to this instance and are passed to the HttpCallback
 * when it exists.
 */
package com.garrolix.net2;

import com.app.api.LabelMenuRepository;
import com.callback.HttpCallback;
import com.garrolix.net.Callback;
import com.garrolix.net.SwitchApi;

/**
 *  系统配置相关接口
 */
public class ConfigApi implements Callback {
    /**
     * loadLabelMenu reports to listener's doHTTPSuccess/doHTTPFail. reloadLabelMenu reports nowhere.
     */
    private SwitchApi api;
    private HttpCallback listener;

    /**
     * Built this way, listener stays null, so loadLabelMenu results are discarded.
     */
    public ConfigApi() {
        api = new LabelMenuRepository();
    }

    public ConfigApi(HttpCallback listener) {
        this.listener = listener;
        api = new LabelMenuRepository();
    }

    public void loadLabelMenu(boolean preferCache) {
        api.loadLabelMenu(preferCache, this);
    }

    /**
     * Returns the repository's hasLabelMenu answer synchronously, with no callback.
     */
    public boolean hasLabelMenu() {
        return api.hasLabelMenu();
    }

    public void reloadLabelMenu() {
        // Same call as loadLabelMenu(false), but with a null callback, so no result reaches listener.
        api.loadLabelMenu(false,null);
    }

    @Override
    public void onSuccess(Object model) {
        if(listener != null){
            listener.doHTTPSuccess(model);
        }
    }

    @Override
    public void onFailure(Object model) {
        if(listener != null){
            listener.doHTTPFail(model);
        }
    }
}
