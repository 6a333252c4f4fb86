/*
 * One contact entry as read by Gson, with its label and value, plus a type set through setType.
 * toContactDetail copies all three into the public ContactDetail and maps null to null.
 */
package com.here.android.mpa.internal;

import com.google.gson.annotations.SerializedName;
import com.here.android.mpa.search.ContactDetail;

final class ContactDetailData {
    @SerializedName("label")
    private String label;
    @SerializedName("value")
    private String value;
    private String type;

    void setType(String type) {
        this.type = type;
    }

    static ContactDetail toContactDetail(ContactDetailData d) {
        return d == null ? null : new ContactDetail(d.type, d.label, d.value);
    }
}
