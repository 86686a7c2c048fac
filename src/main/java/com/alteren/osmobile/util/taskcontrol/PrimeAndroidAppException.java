/*
 * Checked exception that carries the string resource id of the message to show. The no-argument
 * and cause constructors keep the default fail_to_process_web resource.
 */
package com.alteren.osmobile.util.taskcontrol;

import com.alteren.osmobile.R;

/**
 * A failure of a task, carrying the string resource of the message to show the user.
 */
public class PrimeAndroidAppException extends Exception {

    private int messageFromResource = R.string.fail_to_process_web;

    public PrimeAndroidAppException() {
    }

    public PrimeAndroidAppException(int messageFromResource) {
        this.messageFromResource = messageFromResource;
    }

    /**
     * PrimeTaskManager uses this to wrap unchecked failures, and the message resource stays the
     * default.
     */
    public PrimeAndroidAppException(Throwable cause) {
        super(cause);
    }

    public int getMessageFromResource() {
        return messageFromResource;
    }
}
