package com.alteren.osmobile.ui;

/**
 * An API allowing the user to stop an operation.
 */
public interface GaugeClient {
    /**
     * Cancel the current operation.
     */
    void cancel ();
}
