/*
 * Shared location handling for the two background job services. Each location is first passed to
 * ProcessLocation. Then, if the GPS-open-task parameter is on and the app is in the background
 * with no auto-check service active, the service takes unfinished tasks that have coordinates and
 * sorts them by scheduled date. It keeps the run that shares the earliest date and filters it by
 * distance against the configured range. The matching task numbers are shown in a notification and
 * passed to ChooseTaskActivity.
 */
package com.alteren.osmobile.location;

import android.location.Location;

import androidx.core.app.JobIntentService;

import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.ChooseTaskActivity;
import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.ui.screens.AutoCheckStepService;
import com.alteren.osmobile.util.DistanceUtils;
import com.alteren.osmobile.util.NotificationUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseLocationService extends JobIntentService {

    /**
     * Both subclasses enqueue their work under this same job id.
     */
    protected static final int JOB_ID = 1004;

    /**
     * Called by subclasses once a location is available. The ProcessLocation update happens
     * whatever the parameter says.
     */
    public void processLocation(Location location){
        new ProcessLocation().handleLocationUpdate(location);
        Parameter parameter = RepositoryFactory.getInstance().createParameterRepository().retrieveParameter();
        if(parameter.isGpsOpenTask() && isAppOnBackgroundAndNoServiceRunning()){
            openTaskByLocation(location, parameter);
        }
    }

    private boolean isAppOnBackgroundAndNoServiceRunning(){
        return !AutoCheckStepService.isAutoCheckServiceActive(this) && ApplicationContext.isBackground();
    }

    private void openTaskByLocation(Location location, Parameter parameter) {
        ArrayList<Integer> locationsClose = getLocationsClose(location, parameter);
        // Nothing is shown when no task is within range.
        if (!locationsClose.isEmpty()) {
            NotificationUtil.showNotificationTasksNearYou(this, locationsClose);
            ChooseTaskActivity.showMyself(this, locationsClose);
        }
    }

    private ArrayList<Integer> getLocationsClose(Location location, Parameter parameter) {
        List<Task> tasksWithLocations = RepositoryFactory.getInstance().createTaskRepository().retrieveAllNotFinishedWithLocations(true);
        ArrayList<Integer> taskClose = new ArrayList<>();
        if(!tasksWithLocations.isEmpty()) {
            // Sorted ascending by scheduled date, so index 0 holds the earliest task.
            Collections.sort(tasksWithLocations, new TaskComparator());
            List<Task> listFirstTasks = tasksWithLocations;
            // If getFirstScheduledTasks throws ParseException, the full sorted list is kept and
            // every task is checked for distance.
            try {
                listFirstTasks = getFirstScheduledTasks(tasksWithLocations);
            } catch (ParseException e) {
            }
            taskClose = getTasksInRange(location, parameter, listFirstTasks);
        }
        return taskClose;
    }

    /**
     * Collects the leading run of tasks whose scheduled date matches the first task's date,
     * stopping at the first task that does not match. Requires a non-empty list, which
     * getLocationsClose checks before calling.
     */
    private List<Task> getFirstScheduledTasks(List<Task> tasksWithLocations) throws ParseException {
        List<Task> tasks = new ArrayList<>();
        Task firstTask = tasksWithLocations.get(0);
        tasks.add(firstTask);
        for(int i = 1; i < tasksWithLocations.size(); i++){
            if(firstTask.getScheduledDate() == tasksWithLocations.get(i).getScheduledDate()){
                tasks.add(tasksWithLocations.get(i));
            }else{
                break;
            }

        }
        return tasks;
    }

    /**
     * Latitude and longitude are stored as strings and parsed here, and a non-numeric value throws
     * NumberFormatException. The distance in meters is compared directly with getGpsOpenTaskRange,
     * inclusive.
     */
    private ArrayList<Integer> getTasksInRange(Location location,Parameter parameter, List<Task> tasksWithLocations) {
        ArrayList<Integer> taskClose = new ArrayList<>();
        for (Task task : tasksWithLocations) {
            double distanceInMeters = DistanceUtils.getDistanceInMeters(location, Double.parseDouble(task.getLatitude()), Double.parseDouble(task.getLongitude()));
            if (distanceInMeters <= parameter.getGpsOpenTaskRange()) {
                taskClose.add(task.getTaskNumber());
            }
        }
        return taskClose;
    }

    /**
     * If reading a date throws, the pair compares as equal, so the sort leaves those two tasks in
     * their existing relative order.
     */
    private static class TaskComparator implements Comparator<Task> {

        @Override
        public int compare(Task task, Task compareTask) {
            try {
                return Long.compare(task.getScheduledDate(), compareTask.getScheduledDate());
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
