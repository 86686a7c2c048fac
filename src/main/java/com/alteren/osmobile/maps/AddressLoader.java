/*
 * Resolves an address string to an AddressRequestResult, using the cached entry first and a
 * geocoding request through GoogleServicesFacade otherwise. A successful HTTP result is wrapped
 * with the address text that was asked for, saved in AddressRequestResultCache and then passed to
 * OnAddressLoaded, so a later lookup of the same text is served from the cache. On a cache hit,
 * onLoad runs directly on the caller's thread; on a miss, the result arrives later through the
 * listener.
 */
package com.alteren.osmobile.maps;

import android.content.Context;

import com.alteren.osmobile.communication.googleservices.facade.GoogleServicesFacade;
import com.alteren.osmobile.communication.googleservices.facade.HttpResponseListener;
import com.alteren.osmobile.communication.googleservices.model.geocode.ResultCompleteGeocode;
import com.alteren.osmobile.persistence.AddressRequestResultCache;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

class AddressLoader {

    public static void loadAddressByCacheOrHttpRequest(Context context, String address, OnAddressLoaded event) {
        // Null, empty or whitespace-only addresses return at once, and neither onLoad nor onError
        // is called.
        if(address == null || address.trim().length() == 0) return;

        AddressRequestResult addressRequestResult = getAddressRequestByCache(context, address);
        if(addressRequestResult == null)
            requestLocationByAddress(context, address, event);
        else
            event.onLoad(addressRequestResult);

    }

    private static AddressRequestResult getAddressRequestByCache(Context context, String address) {
        return AddressRequestResultCache.getInstance(context).getAddressByCache(address);
    }

    private static void requestLocationByAddress(Context context, String address, OnAddressLoaded event) {
        MyHttpResponseListener listener = new MyHttpResponseListener(context, address, event);
        GoogleServicesFacade.getInstance().requestLocationByAddress(context, address, listener);
    }

    /**
     * Holds the address and callback for one request, so the result is cached under the text the
     * caller looked up.
     */
    private static class MyHttpResponseListener implements HttpResponseListener<ResultCompleteGeocode> {
        private final Context appContext;
        private final String address;
        private final OnAddressLoaded onAddressLoaded;

        public MyHttpResponseListener(Context context, String address, OnAddressLoaded event) {
            appContext = context;
            this.address = address;
            this.onAddressLoaded = event;
        }

        @Override
        public void success(ResultCompleteGeocode resultCompleteGeocode) {
            try {
                AddressRequestResult addressRequestResult = new AddressRequestResult(resultCompleteGeocode, address);
                // The result is saved before the callback runs, so a callback that loads the same
                // address again finds it in the cache.
                AddressRequestResultCache.getInstance(appContext).saveOrUpdate(addressRequestResult);

                // A null callback still gets the result cached. Exceptions from wrapping, saving
                // or the callback go to crash logging and are not rethrown.
                if (this.onAddressLoaded != null)
                    onAddressLoaded.onLoad(addressRequestResult);
            } catch (Exception ex) {
                FirebaseCrashlyticsUtils.saveException(ex);
            }
        }

        @Override
        public void error(String error) {
            // The error text is not passed on; callers only learn that the lookup failed.
            onAddressLoaded.onError();
        }
    }
}
