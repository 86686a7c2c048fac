/*
 * Launches a nested workflow from the current task and shows InnerWorkflowActivity. Settings read
 * from JSON hold the workflow id plus wait and async flags; the step has no title or variable of
 * its own. Plain execution processes with an empty title and no variable value.
 * processInstanceSyncTask first saves the current task as waiting, then processes with a condition
 * keyed by the task number.
 */
package com.alteren.osmobile.kernel.steps;

import android.app.Activity;
import android.content.Context;

import com.alteren.osmobile.communication.basics.DataSerializer;
import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.BasicStep;
import com.alteren.osmobile.kernel.Constants;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.InnerWorkflowActivity;

import java.util.HashMap;
import java.util.Map;

public class InnerWorkflowStep extends BasicStep {

	private final Settings settings;
	
	public InnerWorkflowStep(int id, HashMap<String, Integer> transitions, String settings) {
		super(id, Constants.INNER_WORK_FLOW_STEP, transitions);
		this.settings = (Settings) DataSerializer.getInstance().toObject(settings, Settings.class);
	}

	public Settings getSettings() {
		return settings;
	}
	
	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getVariable() {
		return "";
	}

	@Override
	public boolean isGenerateTransition() {
		return settings.isGenerateTransition();
	}

	@Override
	public Class<? extends Activity> getStepView() {
		return InnerWorkflowActivity.class;
	}

	@Override
	public void executeCurrentStep(Context context) {
		// Goes through the processInstance override below, so no variable value is written.
		processInstance("", context);
	}

	public void processInstanceSyncTask(Context context){
        // The task is saved as waiting before processing, so the stored status is already set when
        // processInstance runs; for example, task number 57 yields the condition {"57":
        // "Waiting"}.
        putTaskAsWaiting();
        Map<String, String> conditions = new HashMap<String, String>();
        conditions.put(String.valueOf(getTask().getTaskNumber()), "Waiting");
        processInstance(conditions, context);
    }
	
	@Override
	public void processInstance(String stepTitle, Context context) {
		processInstanceNoVarValue(stepTitle, "", context);
	}

	public void putTaskAsWaiting() {
		// Takes the task from the application model, not from getTask(), and saves it with status
		// 1 through the task repository.
		Task task = ApplicationModel.getOsApplicationInstance().getTask();
		task.setStatus(1);
		RepositoryFactory.getInstance().createTaskRepository().save(task);
	}

	@Override
	public String getScript() {
		return settings.getScript();
	}

	public static class Settings {
		private String title;
		private String description;
		private long workflow;
		private String script;
		private boolean wait;
		private boolean async;
        /**
         * Fixed to true by the constructor; isGenerateTransition returns true without reading it.
         */
        private final boolean generateTransition;
		
		public Settings(){
            generateTransition = true;
        }

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
		
		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setScript(String script) {
			this.script = script;
		}

		public long getWorkflow() {
			return workflow;
		}

		public void setWorkflow(long workflow) {
			this.workflow = workflow;
		}
		
		public void setWait(boolean wait) {
			this.wait = wait;
		}

		public boolean isWait() {
			return wait;
		}

		public boolean isAsync() {
			return async;
		}

		public void setAsync(boolean async) {
			this.async = async;
		}

		public String getScript() {
			return script;
		}

        public boolean isGenerateTransition() {
            return true;
        }
    }
}
