package com.callback;

/**
 * A BaseCallback that also takes the single widget details HistoryApi hands on as onWidgetDetail.
 */
public interface FlagCallback extends BaseCallback<Object> {

    void onWidgetDetail(Object result, boolean fromNetwork);
}
