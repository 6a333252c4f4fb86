package com.garrolix.net;

import java.util.ArrayList;

import com.garrolix.model.DetailInfo;

/**
 * Loaded contacts arrive typed as DetailInfo, but updateContact uses a raw Callback, so its result
 * type is unchecked.
 */
public interface ContactApi {

    void loadContacts(String listType, String userId, Callback<ArrayList<DetailInfo>> callback);

    void updateContact(String contactId, String action, String userId, Callback callback);
}
