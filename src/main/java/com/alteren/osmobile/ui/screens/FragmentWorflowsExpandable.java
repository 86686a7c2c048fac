/*
 * Lists workflows as groups of an expandable list, with their tasks as children, fed from the
 * activity-scoped TaskViewModel. Clicking a navigation workflow runs its virtual task, creating
 * the task first if none exists. Clicking any other workflow toggles it and collapses the group
 * expanded before. Child taps open the task unless it is canceled or waiting. Long presses on a
 * child toggle its mark and save it. The groupPosition field links these handlers: group clicks
 * record it, and the long-click handler uses it to turn a flat list position into a child index.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.alteren.osmobile.BaseTaskFragment;
import com.alteren.osmobile.MainMenuMaterialDesignAdapter;
import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.util.TaskExecuteUtil;
import com.alteren.osmobile.viewModel.TaskViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentWorflowsExpandable extends BaseTaskFragment {

    /**
     * Last group expanded or collapsed; the long-click handler uses it to find the task under a
     * long-pressed child.
     */
    private int groupPosition;

    public static FragmentWorflowsExpandable newInstance() {

        return new FragmentWorflowsExpandable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.workflow_expandable_layout, container, false);

        // The adapter holds this same list object, so the observer refills it in place and then
        // notifies the adapter.
        List<Workflow> workflowList = new ArrayList<>();

        ExpandableListView expandableListView = view.findViewById(android.R.id.list);
        MainMenuMaterialDesignAdapter modelListAdapter = new MainMenuMaterialDesignAdapter(getContext(), workflowList);

        expandableListView.setAdapter(modelListAdapter);
        TaskViewModel tasksViewModel = new ViewModelProvider(getActivity()).get(TaskViewModel.class);
        tasksViewModel.getWorkFlowWithTasksLiveData().observe(getViewLifecycleOwner(), it -> {
            workflowList.clear();
            workflowList.addAll(it);
            modelListAdapter.notifyDataSetChanged();
        });

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Index of the group expanded last; -1 means none yet.
            private int previousGroup = -1;

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Workflow workflow = (Workflow) modelListAdapter.getGroup(groupPosition);
                // Navigation workflows act as shortcuts that run a task directly and are never
                // expanded.
                if (workflow.isNavigation()) {
                    executeMenuModel(workflow.getName());
                } else {
                    FragmentWorflowsExpandable.this.groupPosition = groupPosition;
                    expandModel(groupPosition, expandableListView);
                    // Called by hand because this is a click listener, not an expand listener. If
                    // the clicked group is different, the previous group is collapsed, so at most
                    // one group stays open.
                    onGroupExpand(groupPosition);
                    // Scrolls one row past the group so its first child comes into view.
                    expandableListView.smoothScrollToPosition(groupPosition + 1);
                }
                // Returning true consumes the click, so the list's own expand and collapse does
                // not run; expandModel does it instead.
                return true;
            }

            // keeps only one group expanded at a time
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                Task task = (Task) modelListAdapter.getChild(groupPosition, childPosition);
                if (task.isCanceled()) {
                    showTaskCanceled(task);
                } else if (task.isAtWaitingStatus()) {
                    showDialogInformingWaitingStatus();
                } else {
                    execOs(task, true);
                }
                return false;
            }

        });

        expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose root view is a LinearLayout is treated as a child row; long presses
                // on other rows are consumed without action.
                if (isChildView(view)) {
                    int childPosition = getChildPosition(position);
                    ImageView markImage = view.findViewById(R.id.mark_image);
                    markAction(childPosition, markImage);
                }
                return true;
            }

            private void markAction(int childPosition, ImageView markImage) {
                Task task = (Task) modelListAdapter.getChild(groupPosition, childPosition);
                // The mark image's visibility serves as the current marked state. It is flipped on
                // the task, and the task is saved so the mark persists.
                if (markImage.getVisibility() == View.VISIBLE) {
                    markImage.setVisibility(View.INVISIBLE);
                    task.setMarked(false);
                } else {
                    markImage.setVisibility(View.VISIBLE);
                    task.setMarked(true);
                }
                RepositoryFactory.getInstance().createTaskRepository().save(task);
            }

            private int getChildPosition(int position) {
                // This relies on only the recorded group being expanded. For example, with
                // groupPosition 2, groups 0 to 2 sit at flat positions 0 to 2, so a long press at
                // position 5 gives child 5 - 2 - 1 = 2.
                return position - groupPosition - 1;
            }

            private boolean isChildView(View view) {
                return view instanceof LinearLayout;
            }
        });

        expandableListView.setEmptyView(view.findViewById(android.R.id.empty));
        putMessageNoData(view);
        return view;
    }


    /**
     * Toggles the group, so clicking an open group closes it.
     */
    private void expandModel(int groupPosition, ExpandableListView expandableListView) {
        if (expandableListView.isGroupExpanded(groupPosition))
            expandableListView.collapseGroup(groupPosition);
        else
            expandableListView.expandGroup(groupPosition);
    }

    private void executeMenuModel(String modelName) {
        TaskRepository taskRepository = RepositoryFactory.getInstance().createTaskRepository();
        WorkflowRuntime workflowRuntime = RepositoryFactory.getInstance().createWorkflowRepository().findNavigationWorkflowByName(modelName);
        // Looks for an existing virtual task for the workflow number. If there is none, one is
        // added at the workflow's start step, and the lookup is repeated to get the stored task.
        Task model = taskRepository.retrieveTaskVirtual(workflowRuntime.getWorkflowNumber());
        if (model == null) {
            TaskManager.getInstance().addVirtualTask(workflowRuntime.getWorkflowNumber(), workflowRuntime.getStart(), new HashMap<>(), 0);
            model = taskRepository.retrieveTaskVirtual(workflowRuntime.getWorkflowNumber());
        }

        TaskExecuteUtil.execOs(getActivity(), model, false);

    }

}
