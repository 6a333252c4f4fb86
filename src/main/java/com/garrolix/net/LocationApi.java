package com.garrolix.net;

import com.garrolix.model.PlaceInfo;

/**
 * The getters and saveUser answer directly, while fetchUserDetail reports only through the callback.
 */
public interface LocationApi {

    PlaceInfo loadUser();

    void fetchUserDetail(Callback callback);

    boolean saveUser(PlaceInfo info);

    String currentToken();
}
