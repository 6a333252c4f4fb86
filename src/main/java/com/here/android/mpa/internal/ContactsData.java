/*
 * Gson target for a place's contacts grouped by kind, each kind a list of ContactDetailData; the
 * getters never return null.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

final class ContactsData {
    /**
     * These empty lists stay when a key is absent; an explicit JSON null still replaces them with
     * null.
     */
    @SerializedName("email")
    private List<ContactDetailData> emails = new ArrayList<ContactDetailData>();
    @SerializedName("fax")
    private List<ContactDetailData> faxes = new ArrayList<ContactDetailData>();
    @SerializedName("phone")
    private List<ContactDetailData> phones = new ArrayList<ContactDetailData>();
    @SerializedName("website")
    private List<ContactDetailData> websites = new ArrayList<ContactDetailData>();

    List<ContactDetailData> getEmails() {
        // A null field yields a fresh empty list on each call, not stored, so adding to it changes
        // nothing here.
        return emails != null ? emails : new ArrayList<ContactDetailData>();
    }

    List<ContactDetailData> getFaxes() {
        return faxes != null ? faxes : new ArrayList<ContactDetailData>();
    }

    List<ContactDetailData> getPhones() {
        return phones != null ? phones : new ArrayList<ContactDetailData>();
    }

    List<ContactDetailData> getWebsites() {
        return websites != null ? websites : new ArrayList<ContactDetailData>();
    }
}
