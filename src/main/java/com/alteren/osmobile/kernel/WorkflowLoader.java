/*
 * Builds a WorkflowRuntime from the string stored in a Workflow. Two formats are handled. The
 * older one is handed to ModelLoader. The newer one is turned by DataSerializer into a DeviceModel
 * whose FlowSteps become BasicSteps through StepFactory. The steps are keyed by their id as a
 * string, the global script is copied onto the Workflow, and the model's start step is kept.
 * FlowStep, DeviceModel and GlobalScript only hold deserialized fields and are only read through
 * their getters.
 */
package com.alteren.osmobile.kernel;

import com.alteren.osmobile.bridge.ModelLoader;
import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.steps.StepFactory;
import com.alteren.osmobile.model.Workflow;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkflowLoader {

    public WorkflowLoader() {

    }

    public WorkflowRuntime loadWorkflow(Workflow workflow) {
        final String workflowString = workflow.getWorkflowString();
        // a workflow in the older line-oriented text format is loaded by bridge.ModelLoader
        if (!workflow.isSerializationTwo()) {
            // The older format returns here, so the Workflow's global script is not set on this
            // path.
            return new ModelLoader(workflowString).loadModel(workflow);
        }
        final DeviceModel deviceModel = (DeviceModel) DataSerializer
                .getInstance().toObject(workflowString, DeviceModel.class);

        final HashMap<String, BasicStep> steps = new HashMap<>();
        // flowSteps must be non-null. With duplicate ids, a later step replaces an earlier one;
        // for example, of two steps with id 3, only the second is kept.
        for (FlowStep flowStep : deviceModel.getFlowSteps()) {
            final BasicStep basicStep = StepFactory.createStep(flowStep);
            // Keys are decimal strings so that WorkflowRuntime.getStepByNumber, which uses
            // String.valueOf, finds them.
            steps.put(String.valueOf(basicStep.getId()), basicStep);
        }

        workflow.setGlobalScript(deviceModel.getGlobalScript());
        return new WorkflowRuntime(workflow, steps, deviceModel.getStart());
    }

    public static class FlowStep {
        private int id;
        private int type;
        private String settings;
        private HashMap<String, Integer> routes;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public HashMap<String, Integer> getRoutes() {
            return routes;
        }

        public String getSettings() {
            return settings;
        }
    }

    private static class DeviceModel {

        private ArrayList<FlowStep> flowSteps;
        private int start;
        private GlobalScript globalScript;

        public GlobalScript getGlobalScript() {
            return globalScript;
        }

        public int getStart() {
            return start;
        }

        public ArrayList<FlowStep> getFlowSteps() {
            return flowSteps;
        }
    }// DeviceModel

    public static class GlobalScript {
        private String script;
        private String[] variables;

        public String getScript() {
            return script;
        }

        public String[] getVariables() {
            return variables;
        }
    }

}
