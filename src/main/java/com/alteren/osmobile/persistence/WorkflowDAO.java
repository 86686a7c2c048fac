/*
 * Maps Workflow rows to and from the database: generateContentValues builds the row and
 * cursorToEntitie rebuilds the entity, with the options map stored as a serialized blob. Queries
 * select workflows by number, by name, or by the navigation and offline flags. The display list
 * holds the workflows that have tasks, sorted, each with its tasks attached, followed by the
 * navigation workflows. Runtime lookups parse the stored workflow through WorkflowLoader, and
 * WorkflowRuntimeCache lets later calls reuse the parsed result.
 */
package com.alteren.osmobile.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.daltaren.database.ReflectionException;
import com.daltaren.database.util.DataSerializerByte;
import com.alteren.osmobile.kernel.WorkflowLoader;
import com.alteren.osmobile.kernel.WorkflowRuntime;
import com.alteren.osmobile.kernel.WorkflowRuntimeCache;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Workflow;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WorkflowDAO extends BaseDAOOS<Workflow> implements WorkflowRepository {

    /**
     * Set lazily by getInstance; the constructor stays public, so other instances can still be
     * created directly.
     */
    private volatile static WorkflowDAO instance = null;

    private static final String ABTM_APP_ID = "com.alteren.osmobile.abtm";

    public WorkflowDAO(Context context) {
        super(context);
    }

    /**
     * Returns the shared DAO, building it with the first caller's context; contexts passed on
     * later calls are ignored.
     */
    public static WorkflowDAO getInstance(Context context) {
        if (instance == null) {
            instance = new WorkflowDAO(context);
        }
        return instance;
    }

    @Override
    public Class<Workflow> getEntityClass() {
        return Workflow.class;
    }

    @Override
    public List<Workflow> retrieveAll() {
        return getAllElements();
    }

    /**
     * List of workflows to display to the user
     */
    private List<Workflow> retrieveAllWorkflowsWithBindTasks() {

        // The joined query returns workflows that have at least one matching task;
        // generateValidModels then attaches the sorted tasks and drops any workflow whose task
        // lookup comes back empty.
        List<Workflow> listTasks = retrieveWorkflowsWithTask();
        List<Workflow> listFlow = generateValidModels(listTasks);
        // Sorted by Workflow's natural ordering, so Workflow must remain Comparable.
        Collections.sort(listFlow);
        return listFlow;
    }

    public List<Workflow> retrieveWorkflowsWithTask() {
        // GROUP BY folds the join to one row per workflow number, so a workflow with many tasks
        // appears once; the navigation parameter is bound to 0.
        String query = "SELECT * " +
                "FROM Workflow " +
                "INNER JOIN Task " +
                "ON Workflow.number = Task.workflowNumber " +
                "WHERE navigation = ? " +
                "GROUP BY WorkFlow.number";

        String[] args = new String[]{"0"};

        return getElementsRawQuery(query, args);
    }

    @Override
    public List<Workflow> getAllWorkflowToExpandList() {

        List<Workflow> listFlow = retrieveAllWorkflowsWithBindTasks();
        // Navigation workflows are appended after the sorted task-bearing ones and are not sorted
        // themselves.
        listFlow.addAll(retrieveNavigationWorkflows());

        return listFlow;
    }

    /**
     * List of workflows associated with their tasks
     *
     * @param listFlow
     */
    private List<Workflow> generateValidModels(List<Workflow> listFlow) {

        TaskRepository taskRepository = RepositoryFactory.getInstance()
                .createTaskRepository();

        List<Workflow> listAux = new ArrayList<>();

        for (Workflow flow : listFlow) {
            bindTaskAndWorflow(flow, listAux, taskRepository);
        }

        return listAux;
    }

    private void bindTaskAndWorflow(Workflow flow, List<Workflow> listAux,
                                    TaskRepository taskRepository) {

        // Navigation workflows are kept as they are, with no task lookup.
        if (flow.isNavigation()) {

            listAux.add(flow);
            return;
        }

        int workflowNumber = flow.getNumber();
        List<Task> listTask = new ArrayList<>();
        // A failed lookup is reported to Crashlytics and leaves the list empty, so that workflow
        // is left out instead of being shown without tasks.
        try {
            listTask = taskRepository.findTasksByWorkflow(workflowNumber);
        } catch (Exception e) {
            FirebaseCrashlyticsUtils.saveException(e);
        }
        if (!listTask.isEmpty()) {

            Collections.sort(listTask);
            flow.setTasks(listTask);
            listAux.add(flow);
        }
    }

    @Override
    public Workflow findWorkflowByWorkflowNumber(int workflowNumber) {

        // If several rows share a number, only the first one returned is used; null means no row
        // matched.
        List<Workflow> workflows = getElements("number = ?", new String[]{
                String.valueOf(workflowNumber)});
        if (!workflows.isEmpty()) {

            return workflows.get(0);
        }

        return null;
    }

    @Override
    public HashMap<Integer, Integer> retrieveWorkflowVersions() {

        HashMap<Integer, Integer> map = new HashMap<>();

        List<Workflow> workflows = getAllElements();
        for (Workflow flow : workflows) {

            // If a number appears twice, the version of the last row read wins, because put
            // overwrites the earlier entry.
            map.put(flow.getNumber(), flow.getVersion());
        }

        return map;
    }

    @Override
    public WorkflowRuntime findWorkflowRuntimeByWorkflowNumber(int workflowNumber) {

        List<Workflow> workflows = getElements("number = ?", new String[]{String.valueOf(workflowNumber)});
        if (workflows.isEmpty())
            return null;

        // Obtenemos el primer flujo con dicho número
        Workflow workflow = workflows.get(0);
        WorkflowRuntime blObject = loadWorkflow(workflow);
        // fixSteps runs on every lookup, including when loadWorkflow returns a runtime from the
        // cache.
        blObject.fixSteps();

        return blObject;
    }

    private WorkflowRuntime loadWorkflow(Workflow workflow) {
        Log.i("LOAD", "Loading workflow");
        // The cache is keyed by the Workflow entity; on a hit the stored runtime is returned
        // without parsing.
        WorkflowRuntime blObject = WorkflowRuntimeCache.getInstance().get(workflow);
        if (blObject != null) {
            return blObject;
        }
        // Parseamos
        WorkflowLoader wl = new WorkflowLoader();
        // Cache miss: the stored workflow definition is parsed and the result is kept for later
        // calls.
        blObject = wl.loadWorkflow(workflow);
        WorkflowRuntimeCache.getInstance().put(workflow, blObject);
        return blObject;
    }

    @Override
    public WorkflowRuntime findNavigationWorkflowByName(String menuName) {
        // Only rows with navigation set to 1 match, and unlike
        // findWorkflowRuntimeByWorkflowNumber, the runtime is returned without fixSteps.
        List<Workflow> workflows = getElements("name = ? and navigation = ?", new String[]{menuName, "1"});
        if (workflows.isEmpty())
            return null;

        // Obtenemos el primer flujo con dicho nombre
        Workflow workflow = workflows.get(0);
        return loadWorkflow(workflow);
    }

    @Override
    public List<Workflow> retrieveNavigationWorkflows() {
        List<Workflow> workflows = getElements("navigation = ?", new String[]{"1"});
        return workflows;
    }

    @Override
    public List<Workflow> retrieveOfflineWorkflows() {
        // A workflow counts as offline here only if navigation is 0 and offline is 1.
        List<Workflow> workflows = getElements("navigation = ? and offline = ?", new String[]{"0", "1"});
        return workflows;
    }

    @Override
    public ContentValues generateContentValues(Workflow workflow,
                                               boolean isUpdate) throws ReflectionException {
        ContentValues insertValues = new ContentValues();

        // The id column is written only on insert, so an update never changes the stored primary
        // key.
        if (!isUpdate) {
            insertValues.put("id", workflow.getId());
        }

        insertValues.put("number", workflow.getNumber());
        insertValues.put("version", workflow.getVersion());
        insertValues.put("workflowString", workflow.getWorkflowString());
        insertValues.put("name", workflow.getName());
        insertValues.put("useGps", workflow.isUseGps());
        insertValues.put("navigation", workflow.isNavigation());
        insertValues.put("offline", workflow.isOffline());
        // The options map is stored as a byte blob; cursorToEntitie reverses this with
        // DataSerializerByte.toObject.
        insertValues.put("options", DataSerializerByte.toByte(workflow.getOptions()));
        insertValues.put("oldMobileScript", workflow.getOldMobileScript());

        return insertValues;
    }

    @Override
    public Workflow cursorToEntitie(Cursor cursor)
            throws InstantiationException, IllegalAccessException, ReflectionException {

        // Columns are looked up by name rather than by position.
        int indexID = cursor.getColumnIndex("id");
        int indexNumber = cursor.getColumnIndex("number");
        int indexVersion = cursor.getColumnIndex("version");
        int indexWorkflowString = cursor.getColumnIndex("workflowString");
        int indexName = cursor.getColumnIndex("name");
        int indexUseGPS = cursor.getColumnIndex("useGps");
        int indexIsNavigation = cursor.getColumnIndex("navigation");
        int indexIsOffline = cursor.getColumnIndex("offline");
        int indexOptions = cursor.getColumnIndex("options");
        int indexOldMobileScript = cursor.getColumnIndex("oldMobileScript");

        Long id = cursor.getLong(indexID);
        int number = cursor.getInt(indexNumber);
        int version = cursor.getInt(indexVersion);
        String workflowString = cursor.getString(indexWorkflowString);
        String name = cursor.getString(indexName);
        // Booleans go in through ContentValues and come back as integers, with any value above
        // zero read as true.
        boolean useGPS = cursor.getInt(indexUseGPS) > 0;
        boolean isNavigation = cursor.getInt(indexIsNavigation) > 0;
        boolean isOffline = cursor.getInt(indexIsOffline) > 0;
        String oldMobileScript = cursor.getString(indexOldMobileScript);

        // Unchecked cast: the blob must hold the serialized HashMap of strings that
        // generateContentValues wrote.
        HashMap<String, String> options =
                (HashMap<String, String>) DataSerializerByte.toObject(cursor.getBlob(indexOptions));

        Workflow workflow = new Workflow();
        workflow.setId(id);
        workflow.setNumber(number);
        workflow.setVersion(version);
        workflow.setWorkflowString(workflowString);
        workflow.setName(name);
        workflow.setUseGps(useGPS);
        workflow.setNavigation(isNavigation);
        workflow.setOffline(isOffline);
        workflow.setOptions(options);
        workflow.setOldMobileScript(oldMobileScript);

        return workflow;
    }
}
