package com.garrolix.net;

import java.util.ArrayList;

import com.garrolix.model.DetailInfo;

/**
 * Loaded contacts arrive typed as DetailInfo, but postComment uses a raw Callback, so its result
 * type is unchecked.
 */
public interface ContactApi {

    void fetchWidgetComments(String widgetId, String timestamp, Callback<ArrayList<DetailInfo>> callback);

    void postComment(String widgetId, String replyId, String comment, Callback callback);
}
