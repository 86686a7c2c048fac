/*
 * Unchecked exception for workflow loading failures. It keeps the causing exception in its own
 * rootCause field, separate from Throwable's cause, and takes its message either given or from
 * that root cause.
 */
package com.alteren.osmobile.kernel;

public class WorkflowLoaderException extends RuntimeException {
    private static final long serialVersionUID = -9007527510329520206L;

    private Throwable rootCause;

    public WorkflowLoaderException() {
        super();
    }

    public WorkflowLoaderException(Exception rootCause, String message) {
        super(message);
        this.rootCause = rootCause;
    }

    public WorkflowLoaderException(Exception rootCause) {
        // rootCause must be non-null, because its message is read before it is stored.
        super(rootCause.getMessage());
        this.rootCause = rootCause;
    }

    public Throwable getRootCause() {
        return rootCause;
    }
}
