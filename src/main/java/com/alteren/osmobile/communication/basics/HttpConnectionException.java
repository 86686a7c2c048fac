/*
 * A checked exception that carries an int code and the underlying cause, with the message built
 * from both; the thrower chooses how the code is read.
 */
package com.alteren.osmobile.communication.basics;

/**
 * A request that failed. The code is the HTTP status when the server answered with a status
 * outside 2xx; otherwise it is chosen by whoever throws: NO_HTTP_STATUS when no answer was read
 * (connection, timeout or I/O failure), or a string resource id describing the failure.
 */
public class HttpConnectionException extends Exception {

    /**
     * No HTTP status is negative, so this value cannot be mistaken for a real answer.
     */
    public static final int NO_HTTP_STATUS = -1;

    private final int code;

    public HttpConnectionException(int code, Exception cause) {
        // Example: code 404 with a cause whose message is "Not Found" reads "HTTP connection
        // failure (code 404): Not Found"; with a null cause the text ends after the closing
        // parenthesis.
        super("HTTP connection failure (code " + code + ")"
                + (cause != null ? ": " + cause.getMessage() : ""), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
