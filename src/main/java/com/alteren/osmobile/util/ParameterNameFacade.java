/*
 * Reads display names from the stored parameters and falls back to string resources when they are
 * empty. getParameterName lets repository failures propagate, while getApplicationTitle catches
 * them and uses the app name.
 */
package com.alteren.osmobile.util;

import android.content.Context;

import com.alteren.osmobile.R;
import com.alteren.osmobile.persistence.RepositoryFactory;

public class ParameterNameFacade {

    // Method to capture parameter name
    public static String getParameterName(Context context) {
        String paramName = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter().getTaskListName();
        // Null and empty both select the default; a string of spaces is returned unchanged.
        if (paramName == null || paramName.length() == 0) {
            return context.getString(R.string.parameter_os_list_name_default);
        } else {
            return paramName;
        }
    }

    public static String getApplicationTitle(final Context context) {
        String appTitle;
        try {
            appTitle = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter()
                    .getApplicationTitle();
        } catch (Exception e) {
            appTitle = context.getString(R.string.app_name);
        }

        // Reached with either the stored title or the fallback, so a stored but empty title also
        // ends as the app name.
        if (appTitle == null || appTitle.length() == 0) {
            appTitle = context.getString(R.string.app_name);
        }

        return appTitle;
    }
}
