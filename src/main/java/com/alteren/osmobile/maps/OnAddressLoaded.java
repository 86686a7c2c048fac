/*
 * Callback for address lookups: onLoad gets the resolved result, and onError runs when the request
 * fails.
 */
package com.alteren.osmobile.maps;

public interface OnAddressLoaded {
    void onLoad(AddressRequestResult addressRequestResult);
    void onError();
}
