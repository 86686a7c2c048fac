/*
 * Provides the shared data access object for JSChangedData; all storage logic is inherited from
 * BaseDAOOS.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.resourceDynamic.JSChangedData;

public class JSChangedDataDAO extends BaseDAOOS<JSChangedData> implements JSChangeDataRepository {

    private static volatile JSChangedDataDAO ourInstance;

    public static JSChangedDataDAO getInstance(Context context) {
        if (ourInstance == null) ourInstance = new JSChangedDataDAO(context);
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private JSChangedDataDAO(Context context) {
        super(context);
    }

    @Override
    public Class<JSChangedData> getEntityClass() {
        return JSChangedData.class;
    }
}
