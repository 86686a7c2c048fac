/*
 * Feeds an expandable list in which each group is a Workflow and each child is one of its Tasks.
 * Group rows show the task count, a new-version marker and an expand indicator; navigation
 * workflows show none of these. Child rows split the task description into a main line and extra
 * lines. filter() rebuilds the visible list from a full copy taken at construction, so later
 * filtering never loses entries.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.util.WorkflowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Group and child ids are plain positions, so they shift whenever filter changes the list.
 */
public class MainMenuMaterialDesignAdapter extends BaseExpandableListAdapter {
	
	// Context
	private Context        context;
	
	// List of models
	private List<Workflow> models;

	/*
	 * Used to filter the complete list
	 */
	private List<Workflow> modelsComplete;
	
	/**
	 * The list passed in is the same object that filter clears and refills, so the caller sees
	 * those changes; modelsComplete is a separate snapshot.
	 */
	public MainMenuMaterialDesignAdapter(Context context, List<Workflow> models) {
		this.context = context;
		this.models = models;
		modelsComplete = new ArrayList<>(this.models);
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		// The template of the view
		View rowView = convertView;
		
		/**
		 * Border view, only shown on older devices when the group is expanded.
		 */
		View borderView;
		
		if (rowView == null) {
			// A new row is inflated only when there is no recycled view, so every field below is
			// set again on each call.
			rowView = LayoutInflater.from(context).inflate(R.layout.model_group_row, null);
		}
		
		borderView = rowView.findViewById(R.id.view_border);
		
		// Variable for the indicator
		ImageView openListIndicator = (ImageView) rowView.findViewById(R.id.imageview_open_list_indicator);

		// Model of the group
		Workflow model = (Workflow) getGroup(groupPosition);

		// Indicate the number of instances inside of the model group
		TextView indicator = ((TextView) rowView.findViewById(R.id.text_view_indicator));

		// The count shows the task total; navigation groups blank it further down.
		indicator.setText(String.valueOf(model.getTasks().size()));

		// Show the model name
		TextView modelName = ((TextView) rowView.findViewById(R.id.text_view_model_name));

		TextView thereIsANewModelVersion = (TextView) rowView.findViewById(R.id.text_view_there_is_new_version);

		String modelAndVersion = model.getName();

		// When the name carries the new-version text, the marker is shown and that text is
		// stripped from the displayed name.
		if (WorkflowUtil.isThereNewVersionForThisWorkflow(modelAndVersion)) {
			thereIsANewModelVersion.setVisibility(View.VISIBLE);
			modelAndVersion = WorkflowUtil.removeNewVersionTextOfWorkflowName(modelAndVersion);
		} else
			thereIsANewModelVersion.setVisibility(View.GONE);

		modelName.setText(modelAndVersion);

		final ImageView modelImage = (ImageView) rowView.findViewById(R.id.image_view_model_shape);

		/**
		 * There is a problem when a navigation model is shown in the menu list.
		 * 
		 * The view is reused with an ordinary model in the sequence, and the
		 * indicator is shown.
		 * 
		 * This logic fix this issue.
		 */
		if (model.isNavigation()) {
			// A recycled row may come from an ordinary group, so every indicator property is set
			// explicitly in both branches.
			openListIndicator.setVisibility(View.INVISIBLE);

			indicator.setText("");

			modelImage.setImageResource(R.drawable.ic_primebuilder_orange_fill);

		} else {
			openListIndicator.setVisibility(View.VISIBLE);

			modelImage.setImageResource(R.drawable.ic_primebuilder_logo_fill);

			// The icon is a clear icon when the group is open and an add icon when it is closed.
			if (isExpanded)
				openListIndicator.setImageResource(R.drawable.ic_clear_black_48dp);
			else
				openListIndicator.setImageResource(R.drawable.ic_add_black_48dp);
			
		}

		putBorderOnPreLollipopDevices(borderView, isExpanded);
		
		return rowView;
	}

	private void putBorderOnPreLollipopDevices(View borderView, boolean isExpanded) {
		// The border shows only on API levels up to and including LOLLIPOP, and only while the
		// group is expanded; on newer levels it is always gone.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
			putBorderIfExpanded(borderView, isExpanded);
		else 
			borderView.setVisibility(View.GONE);
	}

	private void putBorderIfExpanded(View borderView, boolean isExpanded) {
		if (isExpanded)
			borderView.setVisibility(View.VISIBLE);
		else
			borderView.setVisibility(View.GONE);
	}
	
	@Override
	public int getGroupCount() {
		return models.size();
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Delegates straight to getRealChildView with the recycled view as the starting row.
		return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}
	
	private View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View rowView, ViewGroup parent) {

		if (rowView == null) rowView = LayoutInflater.from(context).inflate(R.layout.instance_item, null);
		
		/**
		 * The instance view model.
		 */
		
		ImageView imageViewStatusInstance = (ImageView) rowView.findViewById(R.id.image_view_instance_status);
		View cardView = rowView.findViewById(R.id.card_content);
		TextView instanceDescriptionMain = (TextView) rowView.findViewById(R.id.text_view_instance_description_main);
		TextView instanceDescriptionAdditional = (TextView) rowView.findViewById(R.id.text_view_instance_description_additional);
		
		Task task = (Task) getChild(groupPosition, childPosition);
		
		// A new TaskViewRules is made for each row to set the mark, notifications and status image
		// for the task.
		TaskViewRules taskViewRules = new TaskViewRules();
		taskViewRules.configureImageViewMark(rowView, task);
		taskViewRules.configureTaskNotifications(rowView, task);

		imageViewStatusInstance.setImageDrawable(taskViewRules.getTaskStatusImage(context, task));
		
		String taskDescription = task.createDescriptionCompleteFormat();
		
		// A null description is treated as empty; "".split then yields one empty part, so the main
		// line is blank and no extra lines are shown.
		if (taskDescription == null) taskDescription = "";
		
		final String SEPARATOR = " - ";
		
		// Example: "A - B - C" gives main "A" and extra text "B\nC\n". The separator has no regex
		// metacharacters, so split matches it literally.
		String[] taskSplits = taskDescription.split(SEPARATOR);
	
		StringBuilder additionalDescriptions = new StringBuilder();
		
		for (int i = 0; i < taskSplits.length; ++i) {
			if (i == 0) 
				instanceDescriptionMain.setText(Html.fromHtml(taskSplits[i]));
			
			else {
				// Each extra part goes through Html.fromHtml, but appending it to a StringBuilder
				// keeps only its characters.
				additionalDescriptions.append(Html.fromHtml(taskSplits[i]));
				additionalDescriptions.append("\n");
			}
		}
		
		/**
		 * Shows the additional description only if it's necessary.
		 */
		
		boolean hasAdditionalDescription = (taskSplits.length > 1);
		if (hasAdditionalDescription) {
			instanceDescriptionAdditional.setText(additionalDescriptions.toString());
			
			instanceDescriptionAdditional.setVisibility(View.VISIBLE);
		} else {
			instanceDescriptionAdditional.setVisibility(View.GONE);
		}
		
		/**
		 * Adds a bottom margin to the last item of the group.
		 */
		LinearLayout.LayoutParams cardLayoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
		
		// The margin is reset to 0 for other children because rows are recycled; the 16 is in
		// pixels, since setMargins takes pixels.
		if (isLastChild) cardLayoutParams.setMargins(0, 0, 0, 16);
		else 			 cardLayoutParams.setMargins(0, 0, 0, 0);
		
		// requestLayout makes the changed layout params take effect.
		cardView.requestLayout();
		
		return rowView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		
		return getRealChildrenCount(groupPosition);
	}
	
	public int getRealChildrenCount(int groupPosition) {
		
		// Reads from the filtered list, so positions refer to what is currently shown.
		Workflow model = models.get(groupPosition);
		
		List<Task> tasks = model.getTasks();
		
		return tasks.size();
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		
		return models.get(groupPosition);
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		Workflow model = models.get(groupPosition);
		
		List<Task> modelTasks = model.getTasks();
		
		// Returns null for a group with no tasks; getChildrenCount is 0 there, so no child row
		// asks for it.
		if (modelTasks.isEmpty()) return null;
		
		return modelTasks.get(childPosition);
	}
	
	/**
	 * Updates the list with the filtered models
	 *
	 * @param charText the text to go filter for
	 */
	public void filter(String charText) {
		
		// Matching ignores case: both the query and each name are lowercased, so "ab" matches
		// "Cabo".
		charText = charText.toLowerCase();
		
		models.clear();
		
		// An empty query restores every workflow from the snapshot.
		if (charText.isEmpty())
			models.addAll(modelsComplete);
		else {
			
			final int MAX_SIZE = modelsComplete.size();
			
			for (int i = 0; i < MAX_SIZE; ++i) {
				Workflow nextModel = modelsComplete.get(i);
				
				/**
				 * Searches in the Model name.
				 */
				if (nextModel.getName().toLowerCase().contains(charText))
					models.add(nextModel);
			}
		}
		// Notifies the list after models has been rebuilt.
		notifyDataSetChanged();
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}
	
	@Override
	public boolean hasStableIds() {
		
		return true;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
}
