package com.alteren.osmobile.persistence;

import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.model.Workflow;

import java.util.HashMap;
import java.util.List;

public interface WorkflowRepository extends BaseRepository {

    /**
     * Single save method for workflow
     *
     * @param workflow
     * @return id of last saved element
     */
    long save(Workflow workflow);

    /**
     * Removes a workflow from local storage
     *
     * @param workflow
     */
    void delete(Workflow workflow);

    /**
     * Return all workflows
     */
    List<Workflow> retrieveAll();

    List<Workflow> getAllWorkflowToExpandList();

    Workflow findWorkflowByWorkflowNumber(int workflowNumber);

    HashMap<Integer, Integer> retrieveWorkflowVersions();

    WorkflowRuntime findWorkflowRuntimeByWorkflowNumber(int workflowNumber);

    /**
     * Find a single navigation workflow by menu name
     *
     * @param menuName
     */
    WorkflowRuntime findNavigationWorkflowByName(String menuName);

    /**
     * List of workflows marked as navigation
     *
     * @return List<Workflow>
     */
    List<Workflow> retrieveNavigationWorkflows();

    List<Workflow> retrieveOfflineWorkflows();
}
