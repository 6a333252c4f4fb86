/*
 * Callback for address edit fields, fired when an address is chosen and when one is edited.
 */
package com.garrolix.view;

public interface AddressListener {
    void onAddressChosen(DDAddressEditText selectedAddressEditText);
    void onAddressEdited(DDAddressEditText editedAddressEditText);
}
