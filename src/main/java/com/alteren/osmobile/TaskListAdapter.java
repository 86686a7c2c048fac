/*
 * Feeds task rows to a RecyclerView from a SortedList that keeps tasks ordered by Task.compareTo
 * and forwards every insert, remove, move and change as the matching adapter notification. Binding
 * fills each row with priority, workflow name, mark, notifications, status icon and a description
 * split into a main line and extra lines. The mark, notification and icon rules are delegated to
 * TaskViewRules. A tap reports the task to the OnDataSelected listener, while a long press toggles
 * the mark and saves the task through the task repository. Callers change content through add,
 * remove, clear and replaceAll.
 */
package com.alteren.osmobile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.persistence.RepositoryFactory;

import java.util.List;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {

    /**
     * Ordered backing store; every read by position goes through it, so positions match what the
     * RecyclerView was last notified of.
     */
    private final SortedList<Task> mSortedList;
    private OnDataSelected onDataSelected;

    /**
     * Taken from the parent in onCreateViewHolder and used while binding to load the status
     * drawable, so it is set before any bind.
     */
    private Context context;

    private static String ORANGE = "#995c00";

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View viewColor;
        public TextView textViewPriority;
        public TextView textViewPriorityMarker;
        public TextView textViewModelName;
        public TextView textViewDescriptionMain;
        public TextView textViewDescriptionAdditional;
        public ImageView imageViewInstanceStatus;
        public ImageView imageViewMarkTask;
        public TextView textViewCritical;
        public TextView textViewRequired;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION while the row is being removed or laid
                    // out again; the called method ignores that case.
                    treatOnDataSelectedIfNecessary(view, getAdapterPosition());
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    markAction((ImageView) v.findViewById(R.id.mark_image));
                    // Returning true consumes the long press, so it does not also count as a
                    // click.
                    return true;
                }

                private void markAction(ImageView markImage) {
                    // Skips NO_POSITION, like the click handler.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Task task = mSortedList.get(position);
                    // The toggle follows the image's current visibility rather than the stored
                    // flag, and the task is then saved with the new mark.
                    if (markImage.getVisibility() == View.VISIBLE) {
                        markImage.setVisibility(View.INVISIBLE);
                        task.setMarked(false);
                    } else {
                        markImage.setVisibility(View.VISIBLE);
                        task.setMarked(true);
                    }
                    RepositoryFactory.getInstance().createTaskRepository().save(task);
                }
            });
            viewColor = view.findViewById(R.id.view_color);
            textViewPriority = (TextView) view.findViewById(R.id.text_view_number_priority);
            textViewPriorityMarker = (TextView) view.findViewById(R.id.text_view_number_priority_marker);
            textViewModelName = (TextView) view.findViewById(R.id.text_view_model_name);
            textViewDescriptionMain = (TextView) view.findViewById(R.id.text_view_instance_description_main);
            textViewDescriptionAdditional = (TextView) view.findViewById(R.id.text_view_instance_description_additional);
            imageViewInstanceStatus = (ImageView) view.findViewById(R.id.image_view_instance_status);
            imageViewMarkTask = (ImageView) view.findViewById(R.id.mark_image);
            textViewCritical = (TextView) view.findViewById(R.id.text_view_critical);
            textViewRequired = (TextView) view.findViewById(R.id.text_view_required);
        }
    }

    public interface OnDataSelected {
        void onDataSelected(View viewClicked, int positionOfView, Task data);
    }

    public TaskListAdapter(OnDataSelected onDataSelected) {
        mSortedList = new SortedList<>(Task.class, new SortedList.Callback<Task>() {
            @Override
            public int compare(Task o1, Task o2) {
                return o1.compareTo(o2);
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            // Contents are compared with equals to decide whether a row needs a change
            // notification. Identity below is the task number, so the same task with edited fields
            // is updated in place rather than listed twice.
            @Override
            public boolean areContentsTheSame(Task oldItem, Task newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areItemsTheSame(Task item1, Task item2) {
                return item1.getTaskNumber() == item2.getTaskNumber();
            }
        });
        this.onDataSelected = onDataSelected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(), viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Subclasses can override this to use another row layout, which must still contain every id
     * the ViewHolder looks up.
     */
    protected int getLayoutId() {
        return R.layout.unique_task;
    }

    @Override
    public void onBindViewHolder(ViewHolder view, int position) {
        Task task = mSortedList.get(position);

        // Both branches set visibility because holders are recycled; GONE removes the priority
        // number and its marker from the layout entirely.
        if (task.hasPriority()) {
            view.textViewPriority.setText(String.valueOf(task.retrievePriority()));
            view.textViewPriority.setVisibility(View.VISIBLE);
            view.textViewPriorityMarker.setVisibility(View.VISIBLE);
        } else {
            view.textViewPriority.setVisibility(View.GONE);
            view.textViewPriorityMarker.setVisibility(View.GONE);
        }

        view.textViewModelName.setText(task.retrieveWorkflowName());

        // A new TaskViewRules is made on each bind and sets the mark image, notification views and
        // tinted status icon.
        TaskViewRules taskViewRules = new TaskViewRules();
        taskViewRules.configureImageViewMark(view.imageViewMarkTask, task);
        taskViewRules.configureTaskNotifications(view, task);

        view.imageViewInstanceStatus.setImageDrawable(taskViewRules.getTaskStatusImage(context, task));

        putDescriptionInstance(task, view.textViewDescriptionMain, view.textViewDescriptionAdditional);
    }

    @Override
    public int getItemCount() {
        return mSortedList.size();
    }

    private void configureImageViewMark(View view, Task task) {
        ImageView imageViewMark = (ImageView) view.findViewById(R.id.mark_image);
        if (task.isMarked()) {
            imageViewMark.setVisibility(View.VISIBLE);
        } else {
            imageViewMark.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Splits the formatted description on ' - ': the first part becomes the HTML-rendered main
     * line, and the rest are joined one per line. So 'A - B - C' shows A, then 'B\nC\n'. A null
     * description becomes an empty string, giving one part, which hides the additional view. The
     * extra parts are gathered into a StringBuilder, so they end up as plain text.
     */
    private void putDescriptionInstance(Task task, TextView textViewDescriptionMain, TextView textViewDescriptionAdditional) {
        String formatDecription = task.createDescriptionCompleteFormat();
        String description = formatDecription == null ? "" : formatDecription;
        String[] split = description.split(" - ");

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (i == 0) {
                textViewDescriptionMain.setText(Html.fromHtml(s));
            } else {
                stringBuilder.append(Html.fromHtml(s));
                stringBuilder.append("\n");
            }
        }
        if (split.length > 1) {
            textViewDescriptionAdditional.setText(stringBuilder.toString());
            textViewDescriptionAdditional.setVisibility(View.VISIBLE);
        } else {
            textViewDescriptionAdditional.setVisibility(View.GONE);
        }
    }

    private Drawable getTaskStatusImage(Task task) {
        int image = getImageByTask(task);
        Drawable drawable = DrawableCompat.wrap(AppCompatResources.getDrawable(context, image)).mutate();
        Task.Semaphore semaphore = task.getSemaphore();
        if (semaphore != Task.Semaphore.GREEN) {
            int tint = Color.parseColor(ORANGE);
            if (semaphore == Task.Semaphore.RED) {
                tint = Color.RED;
            }
            DrawableCompat.setTint(drawable, tint);
        }
        return drawable;
    }

    private int getImageByTask(Task task) {
        if (task.isCanceled()) {
            return R.drawable.ic_block_black_24dp;
        }
        if (task.isAtSharedStatus()) {
            return R.drawable.ic_action_refresh;
        }
        if (task.isLocked()) {
            return R.drawable.ic_lock_black_48dp;
        }
        if (task.getStatus() == 1) {
            return R.drawable.ic_watch_later_black_48dp;
        }
        if (task.isRead()) {
            return R.drawable.ic_drafts_black_24dp;
        }
        return R.drawable.instance_icon;
    }

    /**
     * Does nothing for NO_POSITION or when no listener was given; otherwise passes the clicked
     * view, its position and the task at that position.
     */
    private void treatOnDataSelectedIfNecessary(View view, int adapterPosition) {
        if (adapterPosition != RecyclerView.NO_POSITION) {
            if (onDataSelected != null) {
                Task data = mSortedList.get(adapterPosition);
                onDataSelected.onDataSelected(view, adapterPosition, data);
            }
        }
    }

    /**
     * SortedList.add places the task by compare; an item that compares equal and has the same task
     * number replaces the existing one instead of being duplicated.
     */
    public void add(Task task) {
        mSortedList.add(task);
    }

    public void remove(Task task) {
        mSortedList.remove(task);
    }

    public void add(List<Task> tasks) {
        mSortedList.addAll(tasks);
    }

    public void clear() {
        mSortedList.clear();
    }

    /**
     * Batching merges the removals into combined notifications sent at endBatchedUpdates.
     */
    public void remove(List<Task> tasks) {
        mSortedList.beginBatchedUpdates();
        for (Task t : tasks) {
            mSortedList.remove(t);
        }
        mSortedList.endBatchedUpdates();
    }

    /**
     * Walks from the end so removals don't shift indexes still to be visited. The passed list is
     * changed: tasks already shown are removed from it, so only new ones reach addAll. For
     * example, with {1,2} shown and {2,3} passed, 1 is removed, 2 is dropped from the argument and
     * 3 is added, leaving the caller's list holding just 3.
     */
    public void replaceAll(List<Task> tasks) {
        mSortedList.beginBatchedUpdates();
        for (int i = mSortedList.size() - 1; i >= 0; i--) {
            final Task task = mSortedList.get(i);
            if (!tasks.contains(task)) {
                mSortedList.remove(task);
            } else {
                tasks.remove(task);
            }
        }
        mSortedList.addAll(tasks);
        mSortedList.endBatchedUpdates();
    }
}
