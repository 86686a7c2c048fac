/*
 * Unchecked exception carrying a message and, optionally, the underlying cause.
 */
package com.daltaren.database;

public class AndroidDataBaseException extends RuntimeException {
    private static final long serialVersionUID = 1851527176956408438L;

    /**
     * Takes the cause first, the reverse of RuntimeException's (message, cause) order.
     */
    public AndroidDataBaseException(Throwable t, String message) {
        super(message, t);
    }

    public AndroidDataBaseException(String message) {
        super(message);
    }
}
