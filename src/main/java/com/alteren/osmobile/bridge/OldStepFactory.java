/*
 * Turns one parsed activity into a concrete BasicStep. createStep dispatches on the numeric type,
 * and several types are refined further by the activity's name or varName, or by the content of a
 * resource found through the resource repository. A type with no case, such as 7, 8 or 18, is
 * logged and becomes a NotImplemedMessageOldStep instead of failing. Some branches change the
 * OldStepData first (varName, options, requiredConfirmation) before a step constructor reads it.
 */
package com.alteren.osmobile.bridge;

import android.util.Log;

import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.steps.BarCodeStep;
import com.alteren.osmobile.kernel.steps.BrowserStep;
import com.alteren.osmobile.kernel.steps.DecisionStep;
import com.alteren.osmobile.kernel.steps.FormStep;
import com.alteren.osmobile.kernel.steps.InformationStep;
import com.alteren.osmobile.kernel.steps.LocationStep;
import com.alteren.osmobile.kernel.steps.MilestoneStep;
import com.alteren.osmobile.kernel.steps.OfflineListStep;
import com.alteren.osmobile.kernel.steps.PhotoStep;
import com.alteren.osmobile.kernel.steps.ResourceStep;
import com.alteren.osmobile.kernel.steps.ServiceCallStep;
import com.alteren.osmobile.kernel.steps.SignatureStep;
import com.alteren.osmobile.kernel.steps.SynchronizationStep;
import com.alteren.osmobile.kernel.steps.TextBoxStep;
import com.alteren.osmobile.kernel.steps.old.NotImplemedMessageOldStep;
import com.alteren.osmobile.kernel.steps.old.OldScriptExecutionStep;
import com.alteren.osmobile.kernel.steps.old.OldScriptInputStep;
import com.alteren.osmobile.kernel.steps.old.ResumeStep;
import com.alteren.osmobile.kernel.steps.old.TableStep;
import com.alteren.osmobile.model.Resource;
import com.alteren.osmobile.persistence.RepositoryFactory;

/**
 * Class que cria todos os tipos de steps antigos
 *
 */
public class OldStepFactory {
	/**
	 * Type codes, compared with the first number on the activity's 'A' line.
	 */
	private static final int SIMPLETEXTBOX = 1;
	private static final int SIMPLESELECTIONBOX = 2;
	private static final int SELECTIONBOXMANYOUTS = 3;
	private static final int VALIDATEDTEXTBOX = 4;
	private static final int VALIDATEDTEXTBOXMANYOUTS = 5;
	private static final int TEXTBOXWCONFIRMATION = 6;
	private static final int OPTIONWCONFIRMATION = 7;
	private static final int OPTIONWCONFIRMATIONMANYOUTS = 8;
	private static final int MILESTONE = 9;
  private static final int SELECTIONLIST = 10;
	private static final int AUTOMATICVALIDATED = 11;
	private static final int AUTOMATICVALIDATEDROUTED = 12;
	private static final int SYNCHRONIZE = 13;
	private static final int TELARESUMO_VIEW = 14;
	private static final int TELARESUMO_EDIT = 15;
	private static final int PHOTO = 16;
	private static final int BARCODE = 17;
	private static final int SCRIPT = 19;
	private static final int SCRIPT_EXECUTION = 20;
	private static final int TABLE_OFFLINE = 21;
	private static final int GRID = 22;
	private static final int BROWSER = 23;
	/**
	 * Markers matched against the activity's name or varName, plus the prefixes that mark
	 * resources and table resources.
	 */
	private static final String GPS = "get_gps";
	private static final String MILESTONE_NEW = "simple";
	private static final String SET_VAR = "set_var";
	private static final String SIGNATURE_STEP = "Asign";
	private static final String CURRENT_DATE_TIME = "getCurrentDateTime";
	private static final String RESOURCE = "RESOURCE:";
	private static final String TABLE_RESOURCE_PREFIX = "#TABLE:";
	/**
	 * Type 50 is built the same way as the text box types.
	 */
	private static final int CODIGOENCERRAMENTO = 50;
	public static final int NUMBER_CHARACTERS_DISCARDED_PHONE_MASK =3;
	
	public static BasicStep createStep(OldStepData stepData) {
		int type = stepData.getType();
		BasicStep basicStep = null;
		
		switch (type) {
		
			 case SIMPLESELECTIONBOX:
					basicStep = new OfflineListStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
					break;
					
	         case SIMPLETEXTBOX:				
	        case VALIDATEDTEXTBOX:
	        case VALIDATEDTEXTBOXMANYOUTS:
	        case TEXTBOXWCONFIRMATION:
	        case CODIGOENCERRAMENTO:
				basicStep = createTextBoxStep(stepData); 
				break;
				
			case PHOTO:
				basicStep = createPhotoOrSignStep(stepData);
				break;
			
			case MILESTONE:
				basicStep = createStepByMilestoneSettings(stepData);
				break;
				
			// The view-only summary gets varName "*" before ResumeStep reads it; the editable
			// summary keeps the parsed varName and is marked editable.
			case TELARESUMO_VIEW:
				stepData.setVarName("*");
				basicStep = new ResumeStep(stepData);
				break;
				
			case TELARESUMO_EDIT:
				ResumeStep resumeStep = new ResumeStep(stepData);
				resumeStep.setEditable(true);
				basicStep = resumeStep;
				break;
				
			// Types 11 and 12 both become a ServiceCallStep, which receives the whole stepData.
			case AUTOMATICVALIDATED:
			case AUTOMATICVALIDATEDROUTED:
				basicStep = new ServiceCallStep(stepData);
				break;
				
			case SELECTIONLIST:
				basicStep = createStepListOrTable(stepData);
				
				break;	
				
			case BARCODE:
				basicStep = new BarCodeStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
				break;
				
				
			case SYNCHRONIZE:
				basicStep = new SynchronizationStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
				break;
				
		    case SCRIPT_EXECUTION:
		    	basicStep = new OldScriptExecutionStep(stepData);
		    	break;
		    	
	    	case SCRIPT:
	    		basicStep = new OldScriptInputStep(stepData);
	    		break;
	    		
	    	case GRID:
	    		basicStep = new FormStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
	    		break;
	    		
	    	case TABLE_OFFLINE:
	    		basicStep = new TableStep(stepData);
	    		break;
	    		
	    	case BROWSER:
	    		basicStep = new BrowserStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
	    		break;
	    		
	    	case SELECTIONBOXMANYOUTS:
	    		basicStep = new DecisionStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
	    		break;
		        
		}	
		 
		// Reached for every type that has no case above.
		if (basicStep == null) {
			Log.i("STEP", "Not IMPLEMENTED STEP -> " + type);
			basicStep = new NotImplemedMessageOldStep(stepData.getId(), stepData.getSuccessors(),type);
		}
		
		return basicStep;
	}

	/**
	 * For type 10, a name starting with "RESOURCE:" is looked up as a resource, and any other name
	 * gives a plain TableStep built from the activity's options. The name must not be null here,
	 * since startsWith is called on it.
	 */
	private static BasicStep createStepListOrTable(OldStepData stepData) {
		BasicStep basicStep;
		if (isAResourceStep(stepData)) {
			basicStep = createResourceStepTableOrList(stepData);
		} else {
			basicStep = new TableStep(stepData);
		}
		return basicStep;
	}

	private static boolean isAResourceStep(OldStepData stepData) {
		if (stepData.getName().startsWith(RESOURCE)) {
			return true;
		}
		return false;
	}

	/**
	 * Example: the name "RESOURCE:CLI01" looks up server code "CLI01". If no resource matches, the
	 * step is a TableStep flagged as resource-not-found.
	 */
	private static BasicStep createResourceStepTableOrList(
			OldStepData stepData) {
		BasicStep basicStep;
		Resource resource = getResource(stepData);
		if (resource == null) {
			TableStep tableStep = new TableStep(stepData);
			tableStep.setResourceNotFound(true);
			return tableStep;
		}

				String contentAsString = resource.getContentAsString();
				// Table content replaces the options one line per entry, including the "#TABLE:"
				// line, and the activity options become the table title. Any other content gives a
				// ResourceStep keyed by the same code.
				if (contentAsString.startsWith(TABLE_RESOURCE_PREFIX)) {
					stepData.setOptions(contentAsString.split("\n"));
					TableStep tableStep = new TableStep(stepData);
					tableStep.setTitle(stepData.getActivityOptions());
					basicStep = tableStep; 
				} else {
					String resourceCode = stepData.getName().substring(RESOURCE.length());
					ResourceStep resourceStep = new ResourceStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
					resourceStep.getSettings().setResourceKey(resourceCode);
					resourceStep.setResource(resource);
					basicStep = resourceStep; 
				}
		return basicStep;
	}

	/**
	 * Strips the "RESOURCE:" prefix and searches by server code; the caller treats a null result
	 * as no match.
	 */
	private static Resource getResource(OldStepData stepData) {
		String resourceCode = stepData.getName().substring(RESOURCE.length());
		return RepositoryFactory.getInstance().createResourceRepository().findResourceByServerCode(resourceCode);
		
	}

	private static BasicStep createPhotoOrSignStep(
			OldStepData stepData) {
		BasicStep basicStep;
		if (isSignatureStep(stepData)) {
			basicStep = new SignatureStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
		} else { 
			basicStep = new PhotoStep(stepData);
		}
		return basicStep;
	}

	/**
	 * Exact, case-sensitive match, so a type 16 activity with any other varName, or null, becomes
	 * a PhotoStep.
	 */
	private static boolean isSignatureStep(OldStepData stepData) {
		if (SIGNATURE_STEP.equals(stepData.getVarName())) {
			return true;
		}
		return false;
	}

	/**
	 * Shared by types 1, 4, 5, 6 and 50.
	 */
	private static BasicStep createTextBoxStep(OldStepData stepData) {
		BasicStep basicStep;
		if (stepData.getType() == TEXTBOXWCONFIRMATION) {
			// Only type 6 adds a confirmation; the other text box types keep their JSON options.
			stepData.setRequiredConfirmation(true);			
		}
		TextBoxStep textBoxStep = new TextBoxStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
		// The confirmation and the 'L' and 'K' lines, where given, override the JSON options.
		if (stepData.isRequiredConfirmation())
			textBoxStep.getSettings().setRequireConfirmation(true);
		// -1 is what the loader stores when the activity has no 'L' line; the same holds for 'K'
		// and the mask check below.
		if (stepData.getMaxLength() != -1)
			textBoxStep.getSettings().setMaxLength(stepData.getMaxLength());
		if (stepData.getMask() != -1)
			textBoxStep.getSettings().setMask(stepData.getMask());
		basicStep = textBoxStep;
		return basicStep;
	}

	/**
	 * For type 9, the activity name is tested in this order: exact "get_gps", then the prefixes
	 * "simple", "set_var" and "getCurrentDateTime"; anything else becomes an InformationStep.
	 * Example: "set_var_total" gives a MilestoneStep that fills its variable from the title.
	 */
	private static BasicStep createStepByMilestoneSettings(
			OldStepData stepData) {
		BasicStep basicStep;
		if (stepData.getName().equals(GPS)) {
			basicStep = new LocationStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
		} else if (stepData.getName().startsWith(MILESTONE_NEW)) {
			basicStep = new MilestoneStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
		} else if (stepData.getName().startsWith(SET_VAR)) {
			MilestoneStep milestoneStep = new MilestoneStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
			milestoneStep.getSettings().setFillVariableAccordingToTitle(true);
			basicStep = milestoneStep;
		} else if (stepData.getName().startsWith(CURRENT_DATE_TIME)) {
			TextBoxStep textBoxStep = new TextBoxStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
			// mask 1: date and time in separate fields
			textBoxStep.getSettings().setMask(1);
			basicStep = textBoxStep;
		} else {
			basicStep = new InformationStep(stepData.getId(), stepData.getSuccessors(), stepData.getActivityOptions());
		}
		return basicStep;
	}
}
