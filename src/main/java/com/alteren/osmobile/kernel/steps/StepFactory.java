/*
 * Maps a loaded workflow step description to the concrete step object that runs it. createStep
 * reads the id, routes and settings string from the FlowStep and hands all three to the
 * constructor chosen by the type code. The settings string becomes each step's script argument,
 * which the steps deserialize themselves. The private constructor prevents instances, so the class
 * is used only through its static method.
 */
package com.alteren.osmobile.kernel.steps;

import com.alteren.osmobile.flow.api_step.ApiStep;
import com.alteren.osmobile.flow.camera_step.ocr_step.OcrStep;
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoStep;
import com.alteren.osmobile.flow.script_step.ScriptStep;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.kernel.WorkflowLoader;

import java.util.HashMap;

public class StepFactory {

    /**
     * Returns null for a type code that is not listed, so callers must check the result before
     * using it.
     */
    public static BasicStep createStep(WorkflowLoader.FlowStep flowStep) {
        // Every step type gets the same id and routes unchanged; only the type code decides which
        // class is built.
        int id = flowStep.getId();
        HashMap<String, Integer> routes = flowStep.getRoutes();
        String script = flowStep.getSettings();

        // Each constructed step passes its own type code to BasicStep, so a code here has to match
        // the one that step's constructor passes.
        switch (flowStep.getType()) {
            case Constants.TEXTBOX:
                return new TextBoxStep(id, routes, script);
            case Constants.OFFLINE_LIST:
                return new OfflineListStep(id, routes, script);
            case Constants.DECISION:
                return new DecisionStep(id, routes, script);
            case Constants.LOCATION:
                return new LocationStep(id, routes, script);
            case Constants.INFORMATION:
                return new InformationStep(id, routes, script);
            case Constants.RESOURCE:
                return new ResourceStep(id, routes, script);
            case Constants.SIGNATURE:
                return new SignatureStep(id, routes, script);
            case Constants.MILESTONE:
                return new MilestoneStep(id, routes, script);
            case Constants.LIST_ADDITIONAL_FIELD:
                return new AdditionalFieldResourceStep(id, routes, script);
            case Constants.SYNCHRONIZATION:
                return new SynchronizationStep(id, routes, script);
            case Constants.PHOTO:
                return new PhotoStep(id, routes, script);
            case Constants.BARCODE:
                return new BarCodeStep(id, routes, script);
            // Constant names do not always match class names: GRID yields a FormStep, and
            // LIST_ADDITIONAL_FIELD yields an AdditionalFieldResourceStep.
            case Constants.GRID:
                return new FormStep(id, routes, script);
            // Two type codes both build a ScriptStep; they must be different constants, because a
            // switch cannot repeat a case value.
            case Constants.SCRIPT_ROUTED:
                return new ScriptStep(id, routes, script);
            case Constants.SCRIPT_STEP:
                return new ScriptStep(id, routes, script);
            case Constants.BROWSER:
                return new BrowserStep(id, routes, script);
            case Constants.INNER_WORK_FLOW_STEP:
                return new InnerWorkflowStep(id, routes, script);
            case Constants.NFC_STEP:
                return new NFCStep(id, routes, script);
            case Constants.DYNAMIC_RESOURCE_STEP:
                return new DynamicResourceStep(id, routes, script);
            case Constants.AUTO_CHECK_STEP:
                return new AutoCheckStep(id, routes, script);
            case Constants.INSPECTION_MAP_STEP:
                return new InspectionMapStep(id, routes, script);
            case Constants.API_STEP:
                return new ApiStep(id, routes, script);
            case Constants.OCR_STEP:
                return new OcrStep(id, routes, script);
        }
        return null;
    }

    private StepFactory() {
    }
}
