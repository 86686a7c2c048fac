/*
 * Provides a shared data access object for DeviceLogMessage entities; all storage behaviour is
 * inherited from BaseDAOOS, and only the entity class it reports is specific.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.DeviceLogMessage;

public class DeviceLogMessageDAO extends BaseDAOOS<DeviceLogMessage> {

    /**
     * Set on the first getInstance call and reused after that.
     */
    private static DeviceLogMessageDAO ourInstance;

    public static DeviceLogMessageDAO getInstance(Context context) {
        if (ourInstance == null){
            ourInstance = new DeviceLogMessageDAO(context);
        }
        return ourInstance;
    }

    public DeviceLogMessageDAO(Context context) {
        super(context);
    }

    @Override
    public Class<DeviceLogMessage> getEntityClass() {
        return DeviceLogMessage.class;
    }
}
