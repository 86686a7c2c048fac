/*
 * Binds each Task grouped under a map marker to an unique_task_map_layout row. The priority number
 * and its marker show only for tasks that have a priority. The row also holds the workflow name, a
 * fixed logo and a status icon from TaskViewRules. The task's full description is split on its
 * separators into a main line and extra lines. A click reports the view and the current adapter
 * position to OnDataSelected, so the caller looks the task up in its own list.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.model.Task;

import java.util.List;

/**
 * Rows of the tasks grouped under one map marker. The list is the caller's own, so the caller
 * refills it and calls notifyDataSetChanged.
 */
public class TaskListMapAdapter extends RecyclerView.Adapter<TaskListMapAdapter.ViewHolder> {

    /**
     * putDescription splits the full description on this text. String.split reads it as a regular
     * expression, and it matches literally because it holds no special characters.
     */
    private static final String SEPARATOR = " - ";

    private final OnDataSelected onDataSelected;
    private final List<Task> tasks;

    public interface OnDataSelected {
        void onDataSelected(View v, int position);
    }

    public TaskListMapAdapter(OnDataSelected onDataSelected, List<Task> tasks) {
        this.onDataSelected = onDataSelected;
        this.tasks = tasks;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewModelName;
        final TextView textViewPriority;
        final TextView textViewPriorityMarker;
        final TextView textViewDescriptionMain;
        final TextView textViewDescriptionAdditional;
        final ImageView imageViewInstanceStatus;
        final ImageView imageViewModelShape;

        ViewHolder(View view) {
            super(view);
            textViewModelName = view.findViewById(R.id.text_view_model_name);
            textViewPriority = view.findViewById(R.id.text_view_number_priority);
            textViewPriorityMarker = view.findViewById(R.id.text_view_number_priority_marker);
            textViewDescriptionMain = view.findViewById(R.id.text_view_instance_description_main);
            textViewDescriptionAdditional = view.findViewById(R.id.text_view_instance_description_additional);
            imageViewInstanceStatus = view.findViewById(R.id.image_view_instance_status);
            imageViewModelShape = view.findViewById(R.id.image_view_model_shape);
            view.setOnClickListener(v -> {
                // NO_POSITION while the row is being removed or laid out again.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && onDataSelected != null) {
                    onDataSelected.onDataSelected(v, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unique_task_map_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Task task = tasks.get(position);
        Context context = holder.itemView.getContext();

        // Both the number and its marker are set in each branch, so a recycled row never keeps the
        // previous task's priority.
        if (task.hasPriority()) {
            holder.textViewPriority.setText(String.valueOf(task.retrievePriority()));
            holder.textViewPriority.setVisibility(View.VISIBLE);
            holder.textViewPriorityMarker.setVisibility(View.VISIBLE);
        } else {
            holder.textViewPriority.setVisibility(View.GONE);
            holder.textViewPriorityMarker.setVisibility(View.GONE);
        }

        holder.textViewModelName.setText(task.retrieveWorkflowName());
        // Every row shows the same logo, whatever its workflow.
        holder.imageViewModelShape.setImageResource(R.drawable.ic_primebuilder_logo_fill);
        // A TaskViewRules is built on each bind to pick the status icon for this context and task.
        holder.imageViewInstanceStatus.setImageDrawable(new TaskViewRules().getTaskStatusImage(context, task));
        putDescription(task, holder.textViewDescriptionMain, holder.textViewDescriptionAdditional);
    }

    /**
     * The part before the first " - " is the main line and the others go one per line below it;
     * for example "A - B - C" shows "A" and then "B\nC\n".
     */
    private void putDescription(Task task, TextView textViewMain, TextView textViewAdditional) {
        // A null description is treated as empty, which gives one empty piece and hides the second
        // line.
        String description = task.createDescriptionCompleteFormat();
        if (description == null) {
            description = "";
        }
        // String.split drops trailing empty pieces, so "A - B - " yields just A and B.
        String[] split = description.split(SEPARATOR);
        StringBuilder additional = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            if (i == 0) {
                // Only the first piece goes to the main line, rendered from HTML in legacy mode.
                textViewMain.setText(Html.fromHtml(split[i], Html.FROM_HTML_MODE_LEGACY));
            } else {
                // Appending the Spanned to a StringBuilder keeps only its text, so markup styles
                // the main line but not the additional one.
                additional.append(Html.fromHtml(split[i], Html.FROM_HTML_MODE_LEGACY));
                additional.append("\n");
            }
        }
        // A single piece means no separator was found, so the additional line is hidden rather
        // than left blank.
        if (split.length > 1) {
            textViewAdditional.setText(additional.toString());
            textViewAdditional.setVisibility(View.VISIBLE);
        } else {
            textViewAdditional.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
