/*
 * Success and failure callbacks, each given the whole HttpResponse.
 */
package com.callback;

import com.garrolix.model.HttpResponse;

public interface ResultListener2 {

    void onSuccess(HttpResponse response);

    void onFailure(HttpResponse response);
}
