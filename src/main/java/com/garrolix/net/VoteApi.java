/*
 * Fetches the user's own items or favorites, each paged by string limit and time.
 */
package com.garrolix.net;

public interface VoteApi {

    void fetchMyWidgets(String limit, String time, Callback callback);

    void fetchFavorites(String limit, String time, Callback callback);
}
