/*
 * Signals that no screen could be routed for the current step, carrying the route_not_found string
 * resource.
 */
package com.alteren.osmobile.kernel;

import com.alteren.osmobile.R;
import com.alteren.osmobile.util.taskcontrol.PrimeAndroidAppException;

public class RouteActivityException extends PrimeAndroidAppException {
    public RouteActivityException() {
        super(R.string.route_not_found);
    }
}
