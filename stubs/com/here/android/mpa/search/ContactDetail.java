// Stand-in for the HERE SDK's ContactDetail: a typed (email, fax, phone, website) contact value.
package com.here.android.mpa.search;

public class ContactDetail {
    private final String type;
    private final String label;
    private final String value;

    public ContactDetail(String type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }
}
