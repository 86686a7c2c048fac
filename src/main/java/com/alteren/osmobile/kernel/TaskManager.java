/*
 * Creates, updates and deletes tasks and records their transitions through the task and transition
 * repositories, as a singleton built on first use. Step progress goes through commitStep. For a
 * non-virtual locked task, it closes or discards the transition of the actual step, and unless the
 * next step is -1 it opens a transition for the next step. Every new or changed transition passes
 * through configureVariableValue, which fills its variables, and then saveTransition.
 * saveTransition stores seen transitions directly and attaches pending byte data from
 * ApplicationModel's actual step to the others. addTask, unlockTask and pickTask return 0 on
 * success and -1 when anything throws.
 */
package com.alteren.osmobile.kernel;

import com.alteren.osmobile.model.MobileTask;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.model.Transition;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.persistence.TransitionRepository;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TaskManager {
    /**
     * One shared instance, created by the first getInstance call and reused afterwards.
     */
    private static volatile TaskManager instance = null;

    /**
     * Both repositories are obtained once, when the singleton is built, and shared by every call.
     */
    private final TaskRepository taskRepository = RepositoryFactory.getInstance()
            .createTaskRepository();

    private final TransitionRepository transitionRepository = RepositoryFactory.getInstance()
            .createTransitionRepository();

    private TaskManager() {
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Add a non-virtual task
     * (See: {@link TaskManager#addTask(int, int, int, HashMap, boolean, boolean, int)})
     */
    public int addTask(int status, int scheme_id, int user_id, HashMap<String, String> var_map,
                       boolean locked, int sharing) {

        // Status is used as given. Only addVirtualTask forces a fixed status.
        return addTask(status, scheme_id, user_id, var_map, locked, false, sharing);
    }

    public void addVirtualTask(int scheme_id, int user_id,
                               HashMap<String, String> var_map, int sharing) {
        // A virtual task always starts unlocked with status 1. The result code of addTask is
        // dropped, so a failure is not reported.
        addTask(1, scheme_id, user_id, var_map, false, true, sharing);
    }

    public void addMobileTask(MobileTask mt) {
        // Stores the MobileTask alone. No Task row is created.
        RepositoryFactory.getInstance().createMobileInstanceRepository().save(mt);
    }

    public Task addOfflineTask(MobileTask mt) {
        int scheme_id = mt.getWorkflowNumber();

        Task task = Task.createOfflineTask(mt);
        // -20 resolves to the start step of the MobileTask's workflow, so an offline task begins
        // at the workflow start.
        task.setActualStepNumber(verifyActualStepId(scheme_id, -20));

        // The transaction is marked successful only after both saves. If either save throws, that
        // mark is skipped, endTransaction still runs, and the exception reaches the caller.
        taskRepository.beginTransaction();

        try {
            taskRepository.save(task);

            // Read after taskRepository.save, so the MobileTask is linked to whatever number the
            // saved task carries.
            mt.setTaskNumber(task.getTaskNumber());
            RepositoryFactory.getInstance().createMobileInstanceRepository().save(mt);
            taskRepository.setTransactionSuccessful();
        } finally {
            taskRepository.endTransaction();
        }
        return task;
    }

    /**
     * Create a new task to be added to the current participant
     * according creation parameters.
     *
     * @param status          - status of the task
     * @param scheme_id       - id of the workflow
     * @param user_id         - id of the task's owner
     * @param var_map         - Variables and values
     * @param locked          - Flag to create a locked task
     * @param is_virtual_task - flag that permits to create virtual task
     * @param sharing         - number of the user's sharing mode
     * @return result code of the operation
     */
    private int addTask(int status, int scheme_id, int user_id,
                        HashMap<String, String> var_map, boolean locked, boolean is_virtual_task,
                        int sharing) {
        try {
            // A virtual task gets status 1 whatever status was passed.
            int taskStatus = is_virtual_task ? 1 : status;
            Task task = new Task(taskStatus, user_id, locked, false, is_virtual_task, -1L, var_map,
                    scheme_id, sharing);

            // If no workflow is found for scheme_id or the lookup throws, the catch returns -1 and
            // nothing is saved.
            String name = RepositoryFactory.getInstance().createWorkflowRepository().findWorkflowByWorkflowNumber(scheme_id).getName();
            task.setWorkflowName(name);

            // Sharing mode 2 marks the task shared. Any other value leaves the shared flag as the
            // constructor set it.
            if (sharing == 2) {
                task.setShared(true);
            }

            taskRepository.save(task);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Remove a task according the criterion of deleting or not the transition
     * of the removed task
     *
     * @param task_id        - Id of the task to be deleted
     * @param remove_details - Flag {true|false}
     */
    public void removeTask(int task_id, boolean remove_details) {
        // The repository deletes by array, so the single id is wrapped in a one-element array.
        int[] task_id_list = {task_id};
        taskRepository.deleteTasks(task_id_list);

        // With false, the task's transitions stay stored. clearTaskCompleted relies on this.
        if (remove_details) {
            transitionRepository.deleteByTask(task_id);
        }
    }

    /**
     * Unlock the task, set the task variables map and its actual step.
     *
     * @return result code of the operation
     */
    public int unlockTask(int task_id, int actual_step_id, HashMap<String, String> var_map) {
        Task task;
        try {
            // A lookup that fails or finds no task ends in the catch, and the method returns -1.
            task = taskRepository.findTaskByTaskNumber(task_id);
            task.setLocked(false);
            // -1 marks the task as not yet seen, so markTaskReadDateAndGenerateTransitionRead will
            // record a new read date and a seen transition.
            task.setReadDate(-1);
            task.setEnabledDate(System.currentTimeMillis());
            task.setVariableMap(var_map);

            // -20 becomes the workflow's start step; any other value is kept. For example, 5 stays
            // 5.
            actual_step_id = verifyActualStepId(task.getWorkflowNumber(), actual_step_id);
            task.setActualStepNumber(actual_step_id);

            taskRepository.save(task);
            // The task is already saved when this runs. If this call throws, the method still
            // returns -1.
            taskRepository.deleteBlockedTasks();

            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public int pickTask(int task_id) {
        try {
            Task task = taskRepository.findTaskByTaskNumber(task_id);
            // An unknown id changes nothing and still returns 0.
            if (task != null) {
                task.setStatus(0);
                taskRepository.save(task);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public void setTaskLocked(int task_id) {
        int[] id_list = {task_id};

        // Locks through a bulk repository update without loading the Task.
        taskRepository.updateTasksToLock(id_list);
    }

    public void setTaskCanceled(int task_id) {
        // task_id must name an existing task, because the result is used without a null check.
        final Task task = taskRepository.findTaskByTaskNumber(task_id);

        // An inactive task is deleted with its transitions and is not saved again as canceled.
        if (!task.isActive()) {
            removeTask(task_id, true);
            return;
        }

        task.setCanceled(true);
        taskRepository.save(task);
    }

    private void createReadTransition(Task task, Date readDate) {
        // Type 2 transition: step number -1, no next step, and seen and executed both at the read
        // time.
        addTransition(task, readDate, readDate, "InstanceSeen", 2, -1);
    }


    /**
     * Records a "CancelRead" transition of type 6 on the task's actual step, with seen and
     * executed both at the current time. The task itself is not saved.
     */
    public void setTaskCanceledSeen(Task task) {
        final Date date = new Date(System.currentTimeMillis());
        createCanceledTransition(task, date);
    }

    private void createCanceledTransition(Task task, Date date) {
        addTransition(task, date, date);
    }

    /**
     * Only tasks that are not virtual and are locked get transitions. Other tasks only have their
     * step number moved. The actual step number changes after the transition work, so that work
     * still sees the step being left.
     */
    public Task commitStep(Task task, int nextStepId, Map<String, String> variables, boolean validateStepVariable) {
        if (task.isNotVirtualAndLocked()) {
            updateActualTransition(task, nextStepId, variables, validateStepVariable);

            // A next step of -1 ends the flow, so no transition is opened for it.
            if (!isLastStep(nextStepId)) {
                createNextTransition(task, nextStepId);
            }
        }

        task.setActualStepNumber(nextStepId);
        taskRepository.save(task);

        return task;
    }

    public void clearTaskCompleted() {
        // Removes each completed task with its own delete call and keeps its transitions.
        List<Task> taskList = taskRepository.retrieveAllTaskCompleted();

        for (Task task : taskList) {
            removeTask(task.getTaskNumber(), false);
        }
    }

    public int verifyActualStepId(int scheme_id, int actual_step_id) {
        // -20 marks a task whose actual step is the start of its workflow
        if (actual_step_id == -20) {
            // A workflow runtime must exist for scheme_id, because its start is read without a
            // null check.
            WorkflowRuntime workflowRuntime = RepositoryFactory.getInstance().createWorkflowRepository().findWorkflowRuntimeByWorkflowNumber(scheme_id);
            actual_step_id = workflowRuntime.getStart();
        }
        return actual_step_id;
    }

    public void markTaskReadDateAndGenerateTransitionRead(Task task) {
        long readDate = task.getReadDate();
        // Runs only once per seen cycle. A negative read date, such as the -1 set by unlockTask,
        // means unseen. A task already seen keeps its date and gets no second transition.
        if (readDate < 0) {
            setTaskReadDate(task);
        }
    }

    public void putVariableValueOnTask(Transition lastTransition, String varName, String varValue) {
        Task task;
        // The task is found by the transition's task number. A missing task makes the method do
        // nothing.
        task = taskRepository.findTaskByTaskNumber(lastTransition.getTaskNumber());

        if (task != null) {

            task.setVariable(varName, varValue);
            taskRepository.save(task);

            // Keeps the task held by ApplicationModel in step with the stored one when both carry
            // the same task number.
            Task currentTask = ApplicationModel.getOsApplicationInstance().getTask();
            if (currentTask != null && (task.getTaskNumber() == currentTask.getTaskNumber())) {
                currentTask.setVariable(varName, varValue);
            }
        }
    }

    /**
     * The transition is written first with the given variables. Then the same variables are merged
     * into the task and the task is saved.
     */
    public void createTransitionValue(Task updatedTask, Map<String, String> variables) {
        saveTransitionValue(updatedTask, variables);
        updateTask(updatedTask, variables);
    }

    private void saveTransitionValue(Task updatedTask, Map<String, String> variables) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Type 7 "TransitionValue" on the task's actual step, with next step 0 and start and
        // finish both at the current time.
        Transition transition = new Transition(updatedTask.getTaskNumber(), updatedTask.getActualStepNumber(),
                0, "TransitionValue", currentTime,
                currentTime, 7);

        transition.setVariables(variables);
        transitionRepository.save(transition);
    }

    private void updateTask(Task updatedTask, Map<String, String> variables) {
        // putAll overwrites values of keys already present and keeps all others. The task's
        // variable map must be non-null.
        updatedTask.getVariableMap().putAll(variables);
        taskRepository.save(updatedTask);
    }

    /**
     * Set the task read date marking when the participant has seen the task.
     * Also, creates the seen transition.
     */
    private void setTaskReadDate(Task task) {
        Date date = new Date(System.currentTimeMillis());
        // The same Date is used for the task's read date and for the seen transition, so both
        // carry the same millisecond.
        task.setReadDate(date.getTime());
        taskRepository.save(task);
        createReadTransition(task, date);
    }

    /**
     * Conditionally add or update the transition of the actual step execution
     */
    private void updateActualTransition(Task task, int nextStepId, Map<String, String> variables,
                                        boolean validateStepVariable) {
        final List<Transition> transitions = transitionRepository.findTransitionsByStepAndTaskNumber(task);

        // With validateStepVariable false and nextStepId 8, the first transition of the actual
        // step is deleted. With false and -1 it is still processed, so the last step's transition
        // gets closed. With true, it is always processed.
        if (!validateStepVariable && !isLastStep(nextStepId)) {
            deleteTransition(transitions);
        } else {
            processTransition(task, nextStepId, variables, transitions);
        }
    }

    private void processTransition(Task task, int nextStepId, Map<String, String> variables,
                                   List<Transition> actualStepExecutedTransitions) {
        // If a transition exists, only the first one is closed. Otherwise a new one is created
        // from the actual step to nextStepId, with seen and executed both set to now and the given
        // variables.
        if (existTransitionsForActualStepNumber(actualStepExecutedTransitions)) {
            updateTransition(task, nextStepId, variables, actualStepExecutedTransitions);
        } else {
            Date date = new Date();
            createTransition(task, nextStepId, date, date, task.getActualStepNumber(), variables);
        }
    }

    private void deleteTransition(List<Transition> actualStepExecutedTransitions) {
        if (existTransitionsForActualStepNumber(actualStepExecutedTransitions)) {
            // Only the first matching transition is deleted. Any others stay stored.
            final Transition transition = actualStepExecutedTransitions.get(0);
            transitionRepository.delete(transition);
        }
    }


    /**
     * Creates the transition of the next step to be executed
     */
    private void createNextTransition(Task task, int nextStepId) {
        createTransition(task, nextStepId, new Date());
    }

    private void createTransition(Task task, int nextStepId, Date date) {
        // Opens a transition for the next step: its step number is nextStepId, it has no next step
        // (-1), seen is the given date, and executed is null, which is stored as -1.
        createTransition(task, -1, date, null, nextStepId, null);
    }

    private void createTransition(Task task, int nextStepId, Date seen, Date executed, int actualStepId, Map<String, String> variables) {
        // The workflow runtime is loaded onto the task if it is absent, because the description
        // lookup needs it. An unknown or untitled step gives an empty description.
        taskRepository.putWorkflowRuntimeAtTaskIfNecessary(task);
        String description = task.getWorkflowRuntime().retrieveTaskDescription(actualStepId);
        addTransition(task, seen, executed, nextStepId, description, 1, actualStepId, variables);
    }

    private boolean existTransitionsForActualStepNumber(List<Transition> actualStepTransitions) {
        return actualStepTransitions.size() > 0;
    }

    private void addTransition(Task task, Date seen, Date executed) {
        addTransition(task, seen, executed, "CancelRead", 6, task.getActualStepNumber());
    }

    private void addTransition(Task task, Date seen, Date executed, String step_description,
                               int transition_type, int step_id) {
        addTransition(task, seen, executed, -1, step_description, transition_type, step_id, null);
    }

    private void addTransition(Task task, Date seen, Date executed, int nextStepId, String step_description,
                               int transition_type, int step_id, Map<String, String> variables) {
        // A null date is stored as -1. For example, createNextTransition passes executed as null,
        // so its finish time is -1.
        Transition transition = new Transition(task.getTaskNumber(), step_id, nextStepId, step_description,
                (seen == null ? -1 : seen.getTime()), (executed != null ? executed.getTime() : -1),
                transition_type);

        configureVariableValue(transition, task, variables);
        saveTransition(transition, task);
    }

    private void updateTransition(Task task, int nextStepId, Map<String, String> variables, List<Transition> actualStepTransitions) {
        final Transition transition = actualStepTransitions.get(0);
        Date date = Calendar.getInstance().getTime();

        // Closes the transition at the current time and points it to the next step. Its seen time
        // is left as it was.
        transition.setFinishDate(date.getTime());
        transition.setNextStepNumber(nextStepId);

        configureVariableValue(transition, task, variables);
        saveTransition(transition, task);
    }

    private void configureVariableValue(Transition transition, Task task, Map<String, String> variables) {
        taskRepository.putWorkflowRuntimeAtTaskIfNecessary(task);
        // A given variables map always wins. Otherwise an executed transition copies its step's
        // variable and that variable's current value from the task. A transition that was not
        // executed gets a null name and value.
        if (variables != null) {
            transition.setVariables(variables);
        } else {
            if (transition.isExecutedTransition()) {
                BasicStep stepModel = task.getWorkflowRuntime().getStepByNumber(transition.getStepNumber());
                if (stepModel == null) {
                    // A step number missing from the runtime aborts the save with
                    // RuntimeException.
                    throw new RuntimeException("Step: null for " + transition.getStepNumber());
                }
                String varName = stepModel.getVariable();
                String varValue = task.getVariableValue(varName);

                transition.setVariable(varName, varValue);
            } else {
                transition.setVariable(null, null);
            }
        }
    }

    private void saveTransition(Transition transition, Task task) {
        // Seen transitions are stored directly and never get byte data.
        if (transition.isSeenTransition()) {
            transitionRepository.save(transition);
        } else {
            saveStepExecutionTransition(transition, task);
        }
    }

    private void saveStepExecutionTransition(Transition transition, Task task) {
        final ApplicationModel applicationModel = ApplicationModel.getOsApplicationInstance();
        final BasicStep basicStep = applicationModel.getActualStep();

        // The byte data comes from the step ApplicationModel currently holds, not from a lookup of
        // the transition's step. It is released from that step right after copying, so only the
        // transition keeps it.
        if (basicStep != null && basicStep.haveByteData()) {
            transition.setPhoto(true);
            transition.setPhotoData(basicStep.getByteData());
            basicStep.releaseByteData();

            transition.addInformation(task);

            try {
                transitionRepository.save(transition);
            } catch (Exception e) {
                // If the save fails, the transition is passed to delete and the error is rethrown
                // wrapped in RuntimeException. In that case commitStep never reaches its task
                // save.
                transitionRepository.delete(transition);
                throw new RuntimeException(e);
            }
        } else {
            transitionRepository.save(transition);
        }
    }

    private boolean isLastStep(int nextStepId) {
        // -1 as the next step id marks the end of the flow.
        return nextStepId == -1;
    }
}//TaskManager
