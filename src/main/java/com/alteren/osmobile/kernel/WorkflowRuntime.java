/*
 * Holds one loaded workflow: its steps keyed by step number as a decimal string, the start step
 * number, and the source Workflow. Lookups by number convert the int with String.valueOf. fixSteps
 * gives every step a back reference to this runtime.
 */
package com.alteren.osmobile.kernel;

import com.alteren.osmobile.model.Workflow;

import java.util.HashMap;

public final class WorkflowRuntime {
    private int start;
    private HashMap<String, BasicStep> steps;
    private Workflow workflow;

    public WorkflowRuntime(Workflow workflow, HashMap<String, BasicStep> steps, int start) {
        this.workflow = workflow;
        this.steps = steps;
        this.start = start;
    }

    public int getWorkflowNumber() {
        return workflow.getNumber();
    }

    public HashMap<String, BasicStep> getSteps() {
        return steps;
    }

    public BasicStep getStepByNumber(int stepNumber) {
        // For example, stepNumber 12 looks up the key "12". A missing key returns null.
        return steps.get(String.valueOf(stepNumber));
    }

    public int getStart() {
        return start;
    }

    public String getWorkflowName() {
        return workflow.getName();
    }

    public Workflow getWorkflow() {
        return workflow;
    }

    public String retrieveTaskDescription(int stepNumber) {
        BasicStep modelStep = getStepByNumber(stepNumber);

        // An unknown step and a step whose title is null both give an empty string rather than
        // null.
        if (modelStep != null && modelStep.getTitle() != null) {
            return modelStep.getTitle();
        }

        return "";
    }

    public void fixSteps() {
        for (BasicStep basicStep: steps.values()) {
            basicStep.setWorkflowRuntime(this);
        }
    }

    @Override
    public String toString() {
        return "WorkflowRuntime{" +
                "start=" + start +
                ", steps=" + steps +
                ", workflow=" + workflow +
                '}';
    }
}
