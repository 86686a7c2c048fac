/*
 * Looks up cached AddressRequestResult rows by their address column, using a single DAO instance
 * shared through getInstance.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.maps.AddressRequestResult;

import java.util.List;

public class AddressRequestResultCache extends BaseDAOOS<AddressRequestResult> {

    private static AddressRequestResultCache instance;

    /**
     * Builds the instance on the first call; later calls return it and ignore the context they
     * pass.
     */
    public static AddressRequestResultCache getInstance(Context context) {
        if (instance == null)
            instance = new AddressRequestResultCache(context);
        return instance;
    }

    public AddressRequestResultCache(Context context) {
        super(context);
    }

    /**
     * Runs a parameterised "address = ?" query and returns the first matching row, or null when
     * none match.
     */
    public AddressRequestResult getAddressByCache(String address) {
        List<AddressRequestResult> results = getElements("address = ?", new String[]{address});
        if (!results.isEmpty())
            return results.get(0);
        return null;
    }

    @Override
    public Class<AddressRequestResult> getEntityClass() {
        return AddressRequestResult.class;
    }

}
