/*
 * Recognises and strips the fixed notice that marks a workflow name as superseded, and both
 * helpers treat a null name as having no notice.
 */
package com.alteren.osmobile.util;

/**
 * The server marks a workflow that has been replaced by a newer version by appending a notice to
 * its name; these helpers detect and strip that notice for display.
 */
public class WorkflowUtil {

    private static final String NEW_VERSION_TEXT = "(Foi gerado uma nova versão)";

    private WorkflowUtil() {
    }

    public static boolean isThereNewVersionForThisWorkflow(String workflowName) {
        return workflowName != null && workflowName.contains(NEW_VERSION_TEXT);
    }

    /**
     * For example "Inspection (Foi gerado uma nova versão)" gives "Inspection". A null name gives
     * null.
     */
    public static String removeNewVersionTextOfWorkflowName(String workflowName) {
        if (workflowName == null) {
            return null;
        }
        // replace removes every occurrence of the notice, and trim drops the space that separated
        // it from the name.
        return workflowName.replace(NEW_VERSION_TEXT, "").trim();
    }
}
