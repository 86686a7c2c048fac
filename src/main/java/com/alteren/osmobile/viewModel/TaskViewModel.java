/*
 * ViewModel holding two MutableLiveData lists: open tasks, and workflows for the expandable list.
 * Both stay without a value until updateAll reads them from the repositories that
 * RepositoryFactory creates. Observers get a new value only when a read succeeds. A failed read
 * goes to FirebaseCrashlyticsUtils and leaves the previous value in place.
 */
package com.alteren.osmobile.viewModel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.List;

/**
 * Exposes open tasks and workflows as LiveData that are refreshed on demand through updateAll.
 */
public class TaskViewModel extends ViewModel {

    private final MutableLiveData<List<Task>> tasksLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<Workflow>> WorkFlowWithTasksLiveData = new MutableLiveData<>();

    public TaskViewModel() {
    }

    public MutableLiveData<List<Task>> getTasks() {
        return tasksLiveData;
    }

    public MutableLiveData<List<Workflow>> getWorkFlowWithTasksLiveData() {
        return WorkFlowWithTasksLiveData;
    }

    /**
     * setValue must run on the main thread, so these repository reads also run there.
     */
    private void updateTasks() {
        try {
            // Whatever list the repository returns, null included, is set as is, without being
            // replaced by an empty list.
            List<Task> list = RepositoryFactory.getInstance().createTaskRepository().getAllTasksNotFinishedToFragment();
            tasksLiveData.setValue(list);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    private void updateWorkflows() {
        try {
            List<Workflow> list = getAllWorkflow();
            WorkFlowWithTasksLiveData.setValue(list);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
    }

    /**
     * Each update catches its own errors, so a task failure still lets workflows refresh.
     */
    public void updateAll() {
        // Tasks are set before workflows, so an observer of both sees the task list change first.
        this.updateTasks();
        this.updateWorkflows();
    }

    private List<Workflow> getAllWorkflow() {
        return RepositoryFactory.getInstance().createWorkflowRepository().getAllWorkflowToExpandList();
    }
}
