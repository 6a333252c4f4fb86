package com.garrolix.net;

import com.garrolix.model.PlaceInfo;

/**
 * The getters and saveUser answer directly, while fetchFollowed reports only through the callback.
 */
public interface LocationApi {

    PlaceInfo loadUser();

    void fetchFollowed(Callback callback);

    boolean saveUser(PlaceInfo info);

    String currentToken();
}
