package com.callback;

/**
 * A BaseCallback that also takes the single results HistoryApi hands on as onFailureWithFlag.
 */
public interface FlagCallback extends BaseCallback<Object> {

    void onFailureWithFlag(Object result, boolean flag);
}
