/*
 * Declares the task storage operations together with transaction control, so callers can group
 * several task changes in one transaction.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.model.Task;

import java.util.List;

public interface TaskRepository extends TransactionControl, BaseRepository {
    long save(Task task);
    List<Task> retrieveAll();
    List<Task> retrieveAllNotBlocked();
    Task findTaskByTaskNumber(int idTarea);
    void putWorkflowRuntimeAtTaskIfNecessary(Task task);
    List<Task> retrieveAllTaskCompleted();
    List<Task> retrieveAllShared();
    /**
     * When findOnlyOutOfGps is true, tasks flagged through putTasksNotEligibleToQueryByLocation
     * are left out.
     */
    List<Task> retrieveAllNotFinishedWithLocations(boolean findOnlyOutOfGps);
    List<Task> findTaskByTaskNumbers(int[] taskNumberList);
    List<Task> findTasksByWorkflow(int workflowNumber);
    int retrieveNumberOfTasksByWorkflow(int workflowNumber);
    /**
     * TaskDAO returns null when no row has uniqueTask 1 for the workflow.
     */
    Task retrieveTaskVirtual(int workFlow);
    void delete(Task task);
    void updateTasksToLock(int[] taskNumberList);
    void deleteTasks(int[] taskNumberList);
    void deleteBlockedTaskByTaskNumber(int[] taskNumberList);
    void deleteBlockedTasks();
    List<Task> getAllTasksNotFinishedToFragment();
    void putTasksNotEligibleToQueryByLocation(int[] tasksPackage);
}
