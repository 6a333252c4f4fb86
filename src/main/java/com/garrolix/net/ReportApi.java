/*
 * Reports one item by id with content text, answered through an HttpResponse callback.
 */
package com.garrolix.net;

import com.garrolix.model.HttpResponse;

public interface ReportApi {

    void reportWidget(String widgetId, String content, Callback<HttpResponse> callback);
}
