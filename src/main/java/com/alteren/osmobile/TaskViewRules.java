/*
 * Applies a task's state to the widgets of one row: whether the mark image shows, which of the
 * critical and required labels are visible, and the tint of the status drawable. Each public
 * method finds its own views and skips any view the layout lacks. That lets one instance serve row
 * layouts that hold only some of these widgets. Apart from the colour constant no state is kept,
 * so the methods can be called in any order and on any row.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alteren.osmobile.model.Task;

/**
 * How a task row shows its state, shared by the task list adapters: the mark icon, the critical
 * and required labels, and the status icon tinted by the due-date semaphore.
 */
public class TaskViewRules {

    /**
     * Parsed in getTaskStatusImage for every semaphore other than GREEN and RED.
     */
    private static final String ORANGE = "#995c00";

    /**
     * Accepts the row or the mark ImageView itself, since findViewById also matches the view it is
     * called on. Rows without a mark_image are left alone.
     */
    public void configureImageViewMark(View view, Task task) {
        ImageView imageViewMark = (ImageView) view.findViewById(R.id.mark_image);
        if (imageViewMark == null) {
            return;
        }
        // INVISIBLE, not GONE, keeps the mark's space in the layout, so the row does not shift
        // when a task is marked or unmarked.
        if (task.isMarked()) {
            imageViewMark.setVisibility(View.VISIBLE);
        } else {
            imageViewMark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rows whose layout has no critical or required label skip that label.
     */
    public void configureTaskNotifications(View rowView, Task task) {
        // A layout without one of these ids yields null here, and showIf then skips that label.
        configureTaskNotifications((TextView) rowView.findViewById(R.id.text_view_critical),
                (TextView) rowView.findViewById(R.id.text_view_required), task);
    }

    /**
     * Reuses the views the adapter's ViewHolder already holds, so binding a recycled row does no
     * view lookup.
     */
    public void configureTaskNotifications(TaskListAdapter.ViewHolder viewHolder, Task task) {
        configureTaskNotifications(viewHolder.textViewCritical, viewHolder.textViewRequired, task);
    }

    private void configureTaskNotifications(TextView textViewCritical, TextView textViewRequired, Task task) {
        showIf(textViewCritical, task.isCriticalTask());
        showIf(textViewRequired, task.isRequiredTask());
    }

    private void showIf(View view, boolean visible) {
        if (view != null) {
            // Unlike the mark, a hidden label is GONE, so it leaves no gap in the row.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The status icon, tinted red once the due date has passed and orange when it is near; an
     * on-time task keeps the icon's own colour.
     */
    public Drawable getTaskStatusImage(Context context, Task task) {
        // The resource id comes from BaseTaskFragment.Companion.getImageByTask; this method only
        // decides the tint.
        int image = BaseTaskFragment.Companion.getImageByTask(task);
        // mutate keeps the tint on this drawable only, not on every user of the resource.
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, image)).mutate();
        Task.Semaphore semaphore = task.getSemaphore();
        // Example: RED gives Color.RED; any other non-GREEN value keeps the orange parsed above;
        // GREEN skips setTint altogether.
        if (semaphore != Task.Semaphore.GREEN) {
            int tint = Color.parseColor(ORANGE);
            if (semaphore == Task.Semaphore.RED) {
                tint = Color.RED;
            }
            DrawableCompat.setTint(drawable, tint);
        }
        return drawable;
    }
}
