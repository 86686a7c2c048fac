/*
 * Process-wide singleton map from each Workflow's cache key to its WorkflowRuntime. Workflows with
 * equal keys share one entry. put replaces an earlier runtime, get returns null on a miss, and
 * clear drops every entry.
 */
package com.alteren.osmobile.kernel;

import com.alteren.osmobile.model.Workflow;

import java.util.HashMap;

public class WorkflowRuntimeCache {
    private static WorkflowRuntimeCache instance;

    private HashMap<String, WorkflowRuntime> cache = new HashMap<String, WorkflowRuntime>();

    private WorkflowRuntimeCache() {
    }

    public static WorkflowRuntimeCache getInstance() {
        if (instance == null) {
            instance = new WorkflowRuntimeCache();
        }
        return instance;
    }

    public void put(Workflow workflow, WorkflowRuntime workflowRuntime) {
        cache.put(workflow.getKeyForCache(), workflowRuntime);
    }

    public WorkflowRuntime get(Workflow workflow) {
        return cache.get(workflow.getKeyForCache());
    }

    public void clear() {
        cache.clear();
    }
}
