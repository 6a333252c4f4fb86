package com.garrolix.net;

import com.garrolix.model.PlaceInfo;

/**
 * The getters and savePlace answer directly, while loadPlaces reports only through the callback.
 */
public interface LocationApi {

    PlaceInfo getCurrentPlace();

    void loadPlaces(Callback callback);

    boolean savePlace(PlaceInfo info);

    String getCityName();
}
