package com.garrolix.net;

import com.garrolix.model.HttpResponse;

/**
 * modifyWidget reports an HttpResponse; moveWidgetToCategory and removeWidget report a String.
 */
public interface ProfileApi {

    void modifyWidget(String json, Callback<HttpResponse> callback);

    void moveWidgetToCategory(String categoryId, String widgetId, Callback<String> callback);

    void removeWidget(String widgetId, Callback<String> callback);
}
