package com.alteren.osmobile.kernel.steps;

import com.alteren.osmobile.flow.api_step.ApiStep;
import com.alteren.osmobile.flow.camera_step.ocr_step.OcrStep;
import com.alteren.osmobile.flow.camera_step.photo_step.PhotoStep;
import com.alteren.osmobile.flow.script_step.ScriptStep;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.WorkflowLoader;

import java.util.HashMap;

/**
 * Maps the numeric step type from a workflow definition to its BasicStep implementation.
 */
public class StepFactory {

    public static BasicStep createStep(WorkflowLoader.FlowStep flowStep) {
        int id = flowStep.getId();
        HashMap<String, Integer> routes = flowStep.getRoutes();
        // Each step's settings are passed as the raw script string, which the step deserializes on
        // its own.
        String script = flowStep.getSettings();

        // Each constructed step passes its own type code to BasicStep, so a code here has to match
        // the one hard-coded in that step's constructor.
        switch (flowStep.getType()) {
            case 1:
                return new TextBoxStep(id, routes, script);
            case 2:
                return new OfflineListStep(id, routes, script);
            case 3:
                return new DecisionStep(id, routes, script);
            case 4:
                return new LocationStep(id, routes, script);
            case 5:
                return new InformationStep(id, routes, script);
            case 6:
                return new ResourceStep(id, routes, script);
            case 7:
                return new SignatureStep(id, routes, script);
            case 8:
                return new MilestoneStep(id, routes, script);
            case 10:
                return new AdditionalFieldResourceStep(id, routes, script);
            case 12:
                return new SynchronizationStep(id, routes, script);
            case 14:
                return new PhotoStep(id, routes, script);
            case 15:
                return new BarCodeStep(id, routes, script);
            case 16:
                return new FormStep(id, routes, script);
            // Types 17 and 18 both produce a ScriptStep, so the two codes behave identically here.
            case 17:
                return new ScriptStep(id, routes, script);
            case 18:
                return new ScriptStep(id, routes, script);
            case 19:
                return new BrowserStep(id, routes, script);
            case 20:
                return new InnerWorkflowStep(id, routes, script);
            case 24:
                return new NFCStep(id, routes, script);
            case 25:
                return new DynamicResourceStep(id, routes, script);
            case 26:
                return new AutoCheckStep(id, routes, script);
            case 27:
                return new InspectionMapStep(id, routes, script);
            case 28:
                return new ApiStep(id, routes, script);
            case 29:
                return new OcrStep(id, routes, script);
        }
        // Codes without a case (9, 11, 13, 21 to 23, and any other) return null, which callers
        // have to handle.
        return null;
    }

    /**
     * Only static use; no instances.
     */
    private StepFactory() {
    }
}
