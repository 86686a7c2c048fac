/*
 * Opened with a list of task numbers in an intent extra. Both onCreate and onNewIntent go through
 * loadTasks, which reads the numbers, loads the matching tasks from TaskRepository, marks those
 * numbers and fills the adapter. With no numbers or no matching tasks, it shows a toast and
 * closes. Tapping a task cancels the notification and opens the task through TaskExecuteUtil.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.TaskRepository;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.NotificationUtil;
import com.alteren.osmobile.util.TaskExecuteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * "Tasks near you": the not-finished tasks whose location is within the configured range of the
 * device, found by the location capture. Tapping one opens it.
 */
public class ChooseTaskActivity extends BaseActivityAlteRen implements TaskListAdapter.OnDataSelected {

    /**
     * Same key NotificationUtil puts the task numbers under.
     */
    public static final String TASKS_IDS = "tasks_ids";

    private TaskListAdapter taskAdapter;

    /**
     * Called from services and the application context, so the screen starts in a new task.
     */
    public static void showMyself(Context context, ArrayList<Integer> taskNumbers) {
        Intent intent = new Intent(context, ChooseTaskActivity.class);
        // An ArrayList is Serializable, and loadTasks reads it back with getSerializableExtra.
        intent.putExtra(TASKS_IDS, taskNumbers);
        // NEW_TASK lets a context that is not an activity, such as a service, start the screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = setContentViewBelowToolbar(R.layout.task_list);
        Utils.prepareActionBar(toolbar, this, getString(R.string.there_is_tasks_near_you));

        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskListAdapter(this);
        recyclerView.setAdapter(taskAdapter);

        loadTasks(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newer numbers.
        setIntent(intent);
        loadTasks(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The offered tasks are marked as not eligible for the location query, so the next fixes do
     * not offer them again.
     */
    private void loadTasks(Intent intent) {
        int[] taskNumbers = toArray(intent.getSerializableExtra(TASKS_IDS));
        // Cleared first, so a new intent replaces the shown tasks instead of adding to them.
        taskAdapter.clear();
        if (taskNumbers.length == 0) {
            showMessageToastLong(R.string.no_record_found);
            finish();
            return;
        }
        TaskRepository taskRepository = RepositoryFactory.getInstance().createTaskRepository();
        List<Task> tasks = taskRepository.findTaskByTaskNumbers(taskNumbers);
        // Runs before the emptiness check, so the numbers are marked even when no task matches
        // them.
        taskRepository.putTasksNotEligibleToQueryByLocation(taskNumbers);
        // For example, numbers whose tasks no longer exist in the repository give an empty list,
        // and the screen closes.
        if (tasks.isEmpty()) {
            showMessageToastLong(R.string.no_record_found);
            finish();
            return;
        }
        taskAdapter.add(tasks);
    }

    @Override
    public void onDataSelected(View viewClicked, int positionOfView, Task data) {
        // The notification is cancelled once the user picks a task.
        NotificationUtil.cancelNotificationTasksNearYou(this);
        TaskExecuteUtil.execOs(this, data, false);
    }

    private static int[] toArray(Object extra) {
        // Anything other than a List, including a missing extra, gives an empty array, and the
        // screen then closes.
        if (!(extra instanceof List)) {
            return new int[0];
        }
        List<?> list = (List<?>) extra;
        List<Integer> numbers = new ArrayList<>();
        for (Object item : list) {
            // Items that are not Integer are skipped, so [3, null, 7] gives {3, 7}.
            if (item instanceof Integer) {
                numbers.add((Integer) item);
            }
        }
        int[] result = new int[numbers.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = numbers.get(i);
        }
        return result;
    }
}
