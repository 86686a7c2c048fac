/*
 * Parses a line-based text model into steps and returns a WorkflowRuntime built from them.
 * loadModel reads one line at a time and acts on its first character: 'M' sets up the step map and
 * the initial step, 'A' starts an activity, and the other letters fill in values for the pending
 * activity. The next 'A' or the final 'F' turns those values into a step through createActivity
 * and OldStepFactory. getChar, getInt and getStr all read from the current line through the shared
 * cursor fields.
 */
package com.alteren.osmobile.bridge;

import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class ModelLoader implements Constants{
	private char lastCh;
	private String lastLine;
	private StringBuffer input = new StringBuffer();
	/**
	 * Start of the next line for getLine; it is never reset, so an instance reads its text only
	 * once.
	 */
	private int inputCursor = 0;
	private int lastCol;
	private final static char EOFCH = '\\';
	private final static String ROTA_ERRO = "ERRO";
	/**
	 * Maps a step id to the ids that get a "back" route to it; addBackRoutes applies these after
	 * parsing.
	 */
	private HashMap<Integer,Collection<Integer>> backRoute = null;
	
	private Workflow model;
	
	public ModelLoader(String model) {
		this.input = new StringBuffer(model);
	}
	
	/**
	 * An 'M' line must come before any step is stored, because it creates activitiesMap and
	 * backRoute. Any exception is printed and rethrown as ModelLoaderException.
	 */
	public WorkflowRuntime loadModel(Workflow model) {
		try {
			this.model = model;
			HashMap<String, BasicStep> activitiesMap = null;			
			String lastCheckBox = null;
			HashMap<String, String> checks = null;
			HashMap<String, Integer> successorsIds = null;		
			String[] optionIds = null;			
			String name = null, varName = null, activityOptions = null, script = null, json = null;
			boolean useDefaultTitle = false;
			int type = -1, id = -1;
			boolean required = false, synchronize = false;
			boolean sendVar = false;  
			boolean reset =false;          
			int maxLength = -1,mask = -1;
			boolean multiple = false; 
			int errorSuccesor = -1;	
			int entryPoint = -1;	
			int quantity = -1;	
			boolean notEditable = false;
			boolean first = true;
			int opcIndex = -1;
			int modInitialId = -1;
			boolean exit = false;
			// After the letter, one getChar skips the separator that comes before the values.
			do {
				getLine(); 
				getChar();
				switch (lastCh) { 
					
					case 'A':
						if (first) {
							first = false;
						} else { 
							// A new 'A' line closes the previous activity, except on the first
							// 'A'. Steps are keyed by their decimal id, so a repeated id replaces
							// the earlier step.
							BasicStep a = createActivity(successorsIds, 
									optionIds, name, varName, activityOptions, 
									type, id, required, synchronize,
									sendVar , reset,  useDefaultTitle, 
									maxLength, mask, multiple, checks,
									errorSuccesor, script, entryPoint, quantity, notEditable,json);
							activitiesMap.put(String.valueOf(a.getId()), a);
						}
						// Example: "A 3 12 0 2" gives type 3, id 12, a skipped 0, and room for 2
						// 'O' options.
						getChar();
						type = getInt();    
						id = getInt();
						getInt();			
						optionIds = new String[getInt()];
						successorsIds = new HashMap<String,Integer>();
						checks = new HashMap<String,String>();
						name = null; varName = null; 
						activityOptions = null;
						required = false;
						synchronize = false;
						sendVar = false;
						reset = false;
						multiple = false;
						useDefaultTitle = false;
						entryPoint = -1;
						quantity = -1;
						notEditable = false;
						json = null;
						errorSuccesor = -1;
						opcIndex = 0;
						script = null;
						maxLength = -1;
						mask = -1;
						break;
					case 'B':
						getChar();
						quantity = getInt();
						break;
					case 'C':
						// valor lido e descartado
						getChar();
						getInt();
						break;
					case 'D':
						getChar();
						// Ignored until an 'E' line names a check; 'A' does not clear that name,
						// so it carries into later activities.
						if (lastCheckBox!=null) {
							checks.put(lastCheckBox, getStr());
						}
						break;
					case 'E':
						getChar();
						lastCheckBox = getStr();
						break;
					// 'F' stores the last activity and stops the loop. Any unlisted first
					// character, an empty line, or the end of input also stops it, but without
					// storing the pending activity.
					case 'F':
						getChar();
						BasicStep a2 = createActivity(successorsIds,
								optionIds, name, varName, activityOptions,
								type, id, required, synchronize,
								sendVar, reset, useDefaultTitle, 
								maxLength, mask, multiple, checks,
								errorSuccesor, script, entryPoint, quantity, notEditable,json);
						activitiesMap.put(String.valueOf(a2.getId()), a2);
						useDefaultTitle = false;

						exit = true;				
						break;
					case 'G':
						getChar();
						entryPoint =  getInt();
						break;
					case 'H':
						getChar();
						notEditable = true;
					    break;
					case 'J':
						getChar();
						json = getStr();
					    break;
						
					case 'K':					
						getChar();
						mask = getInt();
					    break;	
					case 'L':					
						getChar();
						maxLength = getInt();
					    break;						
					case 'M':
						getChar();
						getInt();			
						// In "M 0 4 30", 0 is skipped, 4 is the initial step id, and 30 only sets
						// the map's starting size.
						modInitialId = getInt();
						int totalActs = getInt();
						activitiesMap = new HashMap<String, BasicStep>(totalActs);
						backRoute = new HashMap<Integer, Collection<Integer>>();
						break;
					case 'N':
						sendVar = true;
					    break;
					case 'O':
						getChar();
						// More 'O' lines than the 'A' line declared overflow optionIds, and the
						// load fails.
						int index = opcIndex++;
						optionIds[index] = getStr();
						break;				
					case 'P':
						getChar();
						multiple = true;
						break;	
					case 'Q':
						getChar();
						required = true;
						break;
					case 'R':
						getChar();
						int ida= getInt();
						successorsIds.put(getStr(), new Integer(ida));					
					    break;	
					case 'S':
						getChar();
						activityOptions = getStr();
						break;	
					case 'T':
						getChar();
						name = getStr();
						break;
					case 'U':
						getChar();
						useDefaultTitle = true;
						break;
					case 'V':
						getChar();
						varName = getStr();
						break;
					case 'W':
						getChar();
						reset = true;
						break;
					case 'X':
						getChar();
						errorSuccesor = getInt();
						break;
					case 'Y':
						getChar();
						synchronize = true;
						break;
					case 'Z':
						getChar();
						script = getStr();
						saveOldScriptIntoModel(script);
						break;
					default:
						getChar();
						exit = true;
				}
			} while (!exit);
			activitiesMap = addBackRoutes(activitiesMap);
			WorkflowRuntime workflowRuntime = new WorkflowRuntime(model, activitiesMap, modInitialId);
			workflowRuntime.fixSteps();
			return workflowRuntime;
		} catch (Exception e) {
			e.printStackTrace();
			ModelLoaderException ex = new ModelLoaderException(e);
			throw ex;
		}
	}	
	
	private BasicStep createActivity(HashMap<String, Integer> successorsIds,
			String[] optionIds, String name,  String varName,
			String activityOptions, int type,  int id, 
			boolean required, boolean synchronize, 
			boolean sendVar, boolean reset, boolean useDefaultTitle, int maxLength, int mask,
			boolean multiple, HashMap<String, String> checks,
			int errorSuccessor, String script, int entryPoint, int quantity, boolean notEditable, String json) {		
				
		// Can remove the "ERRO" label from successorsIds, which is the same map the step receives.
		errorSuccessor = treatErrorRoute(errorSuccessor, successorsIds);
		OldStepData stepData = new OldStepData(successorsIds, optionIds, name, varName, activityOptions,
				type, id, required, synchronize, sendVar, reset, useDefaultTitle, maxLength, mask, multiple, checks,
				errorSuccessor, script, entryPoint, quantity, notEditable,json);
		return OldStepFactory.createStep(stepData);
	}

	private void saveOldScriptIntoModel(String script) {
		// Only the first non-blank script is kept, and only while the model has none; the model is
		// then saved.
		if(script==null ||script.trim().length() == 0 ||  ! model.isOldScriptNull()) return;
		
		model.setOldMobileScript(script);
		RepositoryFactory.getInstance().createWorkflowRepository().save(model); 
	}

	/**
	 * With no 'X' value, a successor labelled "ERRO" (ignoring case and surrounding spaces)
	 * becomes the error successor and is removed from the map. Example: {"SIM"=5, " erro "=9} with
	 * -1 returns 9 and leaves {"SIM"=5}; with 'X' 4 the result is 4 and both labels stay.
	 */
	private int treatErrorRoute(int errorSuccesor, HashMap<String, Integer> successorsIds) {
		if (errorSuccesor<0) {
			Set<String> keySet = successorsIds.keySet();
			String eliminedKey = null;
			
			for (String key : keySet) {
				if (key.trim().equalsIgnoreCase(ROTA_ERRO)) {
					eliminedKey = key;
					break;
				}				
			}
			
			if (eliminedKey != null) {
				Integer errorRoute = successorsIds.get(eliminedKey);
				if (errorRoute != null) {
					errorSuccesor = errorRoute.intValue();
					successorsIds.remove(eliminedKey);	
				}
			}		
			
		}
		return errorSuccesor;
	}
	 
	/**
	 * Takes text from inputCursor up to and including the next '\n', or to the end of input; past
	 * the end, lastLine is an empty string.
	 */
	private void getLine() throws ModelLoaderException {
		StringBuffer line =new StringBuffer();		
		int size = 0;
		for(int i = inputCursor ; i < input.length() ; i++) {
			char ch = input.charAt(i);
			size++;
			line.append(ch);
			if (ch=='\n') break;
		}
		lastLine = line.toString();
		inputCursor+= size;
		lastCol =0;
	}
	
	private void getChar() throws ModelLoaderException { 
		if (lastLine==null) lastCh = EOFCH;
		else if (lastCol>=lastLine.length()) lastCh=10; 
		else if (lastLine==null || lastLine.length()==0) lastCh = 32;
		else {
			lastCh =lastLine.charAt(lastCol++);
		}		
	}
	   
	 /**
	  * The caller has already consumed the separator, so the first getChar reads '-' or the first
	  * digit; the first non-digit ends the number and is consumed. Example: "-12 " gives -12, and
	  * a value with no digits gives 0.
	  */
	 private int getInt() throws ModelLoaderException {
		 
		boolean neg =false; 
		int r =0;
		getChar();
		if (lastCh=='-') {
			getChar();
			neg =true;
		}
		while (Character.isDigit(lastCh)) {
			r = r*10+lastCh-48;
			getChar();
		}
		return (neg)?r*-1:r;
	 }
	
	 private String getStr() throws ModelLoaderException {
		StringBuffer aux = new StringBuffer();
		getChar();
		while (lastCh!='\n') {
			aux.append(lastCh);
			getChar();
		} 
		return aux.toString();
	 }
	
	
	/**
	 * Configura o back route para uma activity específica:
	 * cada step em backId recebe uma rota de back para activityId
	 */
	private void configureBackRoute(Integer activityId, Collection<Integer> backId) {
		backRoute.put(activityId, backId);
	}
		
	/**
	 * Adiciona as rotas de back (caso necessário)
	 * @param activitiesMap
	 * @return o mesmo mapa de activities
	 */
	private HashMap<String, BasicStep> addBackRoutes(HashMap<String, BasicStep> activitiesMap) {
		Set<Integer> formKeys = backRoute.keySet();
		for (Integer formKey : formKeys) {
			Collection<Integer> backTags = backRoute.get(formKey);
			// Every tag other than -1 must be the id of a parsed step; that step gets a "back"
			// successor pointing to formKey.
			for (Integer backTag : backTags) {
				if (backTag != -1) {
					BasicStep act = activitiesMap.get(String.valueOf(backTag));
					act.getSuccessor().put("back", formKey);
				}
			}
		}
		return activitiesMap;
	}	
}
