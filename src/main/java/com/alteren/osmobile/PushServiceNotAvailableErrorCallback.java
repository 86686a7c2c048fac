/*
 * Callback for handling push-service-unavailable errors and deregistration.
 */
package com.alteren.osmobile;

public interface PushServiceNotAvailableErrorCallback {

    void treatError(final String message);

    void onDeregister();
}
