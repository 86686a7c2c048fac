/*
 * Persists Task rows and answers queries by status, step, workflow, lock flag and location,
 * treating actualStepNumber greater than -1 as an open task. Lists of task numbers become an IN
 * clause of placeholders from generateWhereClause, with matching bind values from
 * generateWhereArgs. Deleting through delete or deleteTasks also removes the tasks' global
 * variables. Lookups by number can attach the workflow runtime from the workflow repository.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;

import com.daltaren.database.AndroidDataBaseException;
import com.alteren.osmobile.model.Task;

import java.util.Collections;
import java.util.List;

public class TaskDAO extends BaseDAOOS<Task> implements TaskRepository {

    public TaskDAO(Context context) {
        super(context);
    }

    @Override
    public long save(Task task) throws AndroidDataBaseException {
        String latitude = task.getVariableMap().get("os_location_var_latitude");
        String longitude = task.getVariableMap().get("os_location_var_longitude");
        if (isAValidLocation(latitude, longitude)) {
            task.setLatitude(latitude);
            task.setLongitude(longitude);
        }
        return super.save(task);
    }

    private boolean isAValidLocation(String latitude, String longitude) {
        return latitude != null && longitude != null && !latitude.trim().isEmpty() && !longitude.trim().isEmpty();
    }

    @Override
    public Class<Task> getEntityClass() {
        return Task.class;
    }

    @Override
    public List<Task> retrieveAllNotBlocked() {
        // Status 0 selects unblocked tasks; status 1 is used by deleteBlockedTaskByTaskNumber and
        // status 2 by retrieveAllShared.
        String[] args = new String[]{"0"};
        return getElements("status = ?", args);
    }

    @Override
    public List<Task> retrieveAll() {
        return getAllElements();
    }

    @Override
    public List<Task> retrieveAllNotFinishedWithLocations(boolean findOnlyOutOfGps) {
        // Bind values go in order: -1 for actualStepNumber, "0.0" for latitude and longitude, and
        // "0" for canceled, so the optional clause below adds no placeholder.
        String locationParameter = " AND latitude IS NOT NULL AND longitude IS NOT NULL AND latitude <> ? AND longitude <> ?";
        String whereParam = "actualStepNumber > ? " + locationParameter + " AND canceled = ? AND status = 0";
        // Tasks marked by putTasksNotEligibleToQueryByLocation have ableToQueryByLocation set to 0
        // and are left out when this flag is set.
        if (findOnlyOutOfGps) {
            whereParam = whereParam + " AND ableToQueryByLocation = 1";
        }
        String[] args = new String[]{"-1", "0.0", "0.0", "0"};
        return getElements(whereParam, args);
    }

    @Override
    public void putTasksNotEligibleToQueryByLocation(int[] taskNumberList) {
        String whereParam = generateWhereClause(taskNumberList);
        String[] args = generateWhereArgs(taskNumberList);
        String updateParameters = "ableToQueryByLocation = 0";
        // Example: [12, 15] gives the condition taskNumber IN (?,?); with the args "12" and "15".
        update(updateParameters, "taskNumber IN " + whereParam, args);
    }

    @Override
    public List<Task> retrieveAllTaskCompleted() {
        String[] args = new String[]{"-1"};
        // The inverse of the open-task test: actualStepNumber at or below -1.
        return getElements("actualStepNumber <= ?", args);
    }

    @Override
    public List<Task> retrieveAllShared() {
        String[] args = new String[]{"2"};
        return getElements("status = ?", args);
    }

    @Override
    public Task findTaskByTaskNumber(int taskNumber) {
        // Returns the first row with this number, with its workflow runtime attached, or null when
        // no row matches.
        WorkflowRepository workflowRepository = RepositoryFactory.getInstance().createWorkflowRepository();
        List<Task> elements = getElements("taskNumber = ?", new String[]{String.valueOf(taskNumber)});
        if (!elements.isEmpty()) {
            Task task = elements.get(0);
            int workflowNumber = task.getWorkflowNumber();
            task.setWorkflowRuntime(workflowRepository.findWorkflowRuntimeByWorkflowNumber(workflowNumber));
            return task;
        }
        return null;
    }

    @Override
    public List<Task> findTaskByTaskNumbers(int[] taskNumberList) {
        String whereParam = generateWhereClause(taskNumberList);
        String[] args = generateWhereArgs(taskNumberList);
        String whereCondition = "taskNumber IN " + whereParam;
        return getElements(whereCondition, args);
    }

    @Override
    public List<Task> findTasksByWorkflow(int workflowNumber) {
        return getElements(
                "workflowNumber = ? and actualStepNumber > ?",
                new String[]{String.valueOf(workflowNumber), "-1"}
        );
    }

    @Override
    public int retrieveNumberOfTasksByWorkflow(int workflowNumber) {
        // Unlike findTasksByWorkflow, this count includes tasks whose actualStepNumber is -1 or
        // less.
        return count("workflowNumber = ?", new String[]{String.valueOf(workflowNumber)});
    }

    @Override
    public void putWorkflowRuntimeAtTaskIfNecessary(Task task) {
        // Looks up the workflow only when the runtime is missing, so a runtime that is already
        // attached is kept.
        if (task.getWorkflowRuntime() == null) {
            WorkflowRepository workflowRepository = RepositoryFactory.getInstance().createWorkflowRepository();
            task.setWorkflowRuntime(workflowRepository.findWorkflowRuntimeByWorkflowNumber(task.getWorkflowNumber()));
        }
    }

    @Override
    public Task retrieveTaskVirtual(int workflowNumber) {
        String whereClause = "uniqueTask = ? and workflowNumber = ?";
        try {
            // An empty result makes get(0) throw; that exception and any query error are caught
            // and turned into null.
            return getElements(whereClause, new String[]{"1", String.valueOf(workflowNumber)}).get(0);
        } catch (Exception exception) {
            return null;
        }
    }

    @Override
    public void delete(Task task) throws AndroidDataBaseException {
        // The task row is removed before its global variables, so if the first delete throws, the
        // variables stay.
        super.delete(task);
        RepositoryFactory.getInstance().createGlobalVariablesRepository().deleteByTaskNumber(task.getTaskNumber());
    }

    @Override
    public void updateTasksToLock(int[] taskNumberList) {
        String whereParam = generateWhereClause(taskNumberList);
        String[] args = generateWhereArgs(taskNumberList);
        ContentValues values = new ContentValues();
        values.put("locked", 1);
        // Writes locked = 1 directly through dataBase.update on this DAO's table;
        // deleteBlockedTasks later removes rows by that flag.
        dataBase.update(getTableName(), values, "taskNumber in " + whereParam, args);
    }

    @Override
    public void deleteTasks(int[] taskNumberList) {
        String whereClause = generateWhereClause(taskNumberList);
        String[] args = generateWhereArgs(taskNumberList);
        // All matching rows are removed in one statement, then global variables are removed one
        // task number at a time.
        delete("taskNumber in " + whereClause, args);
        GlobalVariablesRepository globalVariablesRepository = RepositoryFactory.getInstance().createGlobalVariablesRepository();
        for (int taskNumber : taskNumberList) {
            globalVariablesRepository.deleteByTaskNumber(taskNumber);
        }
    }

    @Override
    public void deleteBlockedTaskByTaskNumber(int[] taskNumberList) {
        String whereClause = generateWhereClause(taskNumberList);
        String[] args = generateWhereArgs(taskNumberList);
        // Only listed tasks that also have status 1 are removed; their global variables are not
        // touched here.
        delete("status = 1 and taskNumber in " + whereClause, args);
    }

    @Override
    public void deleteBlockedTasks() {
        delete("locked = 1");
    }

    @Override
    public List<Task> getAllTasksNotFinishedToFragment() {
        String whereClause = "actualStepNumber > ?";
        String[] args = new String[]{"-1"};
        List<Task> elements = getElements(whereClause, args);
        // Sorted in place by Task's natural ordering before returning.
        Collections.sort(elements);
        return elements;
    }

    private String[] generateWhereArgs(int[] taskNumberList) {
        // Holds one string per task number, in the same order as the placeholders from
        // generateWhereClause.
        String[] args = new String[taskNumberList.length];
        for (int i = 0; i < taskNumberList.length; i++) {
            args[i] = String.valueOf(taskNumberList[i]);
        }
        return args;
    }

    private String generateWhereClause(int[] taskNumberList) {
        // Builds one placeholder per entry and ends with ");". For example, three numbers give
        // "(?,?,?);" and an empty array gives "();".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(");
        for (int i = 0; i < taskNumberList.length; i++) {
            if (i != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append("?");
        }
        stringBuilder.append(");");
        return stringBuilder.toString();
    }

}
