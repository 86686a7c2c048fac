/*
 * Shows every task from the activity-scoped TaskViewModel in a list with a text filter. The
 * LiveData observer copies each non-empty delivery into myTasks and refills the adapter. It also
 * switches between the list with its search bar and the empty view. The filter watcher searches
 * myTasks, so filtering works on the most recent non-empty data. Row taps come back through the
 * adapter callback to taskClickAction.
 */
package com.alteren.osmobile.ui.screens;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.BaseTaskFragment;
import com.alteren.osmobile.R;
import com.alteren.osmobile.TaskListAdapter;
import com.alteren.osmobile.model.Task;
import com.alteren.osmobile.viewModel.TaskViewModel;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllTask extends BaseTaskFragment implements TaskListAdapter.OnDataSelected {

    private TaskListAdapter taskAdapter = null;

    /**
     * Local copy of the last non-empty task list; when an empty list arrives, only the adapter is
     * cleared and this keeps its old contents.
     */
    private List<Task> myTasks = new ArrayList<>();

    public static FragmentAllTask newInstance() {

        return new FragmentAllTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_task_layout, container, false);

        View appbarSearch = view.findViewById(R.id.cardInfo_appbar);
        View emptyLayout = view.findViewById(android.R.id.empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskAdapter = new TaskListAdapter(this);
        recyclerView.setAdapter(taskAdapter);

        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // and each onCreateView registers a fresh one.
        loadListInstances().observe(getViewLifecycleOwner(), tasks -> {

            if (tasks != null && !tasks.isEmpty()) {
                myTasks.clear();
                myTasks.addAll(tasks);
                // Clearing before adding makes each delivery replace the shown rows instead of
                // appending duplicates.
                taskAdapter.clear();
                taskAdapter.add(myTasks);
                emptyLayout.setVisibility(View.GONE);
                appbarSearch.setVisibility(View.VISIBLE);
            } else {
                taskAdapter.clear();
                emptyLayout.setVisibility(View.VISIBLE);
                appbarSearch.setVisibility(View.GONE);
            }
        });

        ((EditText)view.findViewById(R.id.edit_text_filter)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering starts at three characters: "ab" leaves the list unchanged, while
                // "abc" replaces it with the matches.
                if (s.toString().length() >= 3 ) {
                    List<Task> filterdNames = filter(myTasks, s.toString());
                    taskAdapter.replaceAll(filterdNames);
                    // Jumps to the top so the first match is visible after the list shrinks.
                    recyclerView.scrollToPosition(0);

                } else {

                    // before is the count of characters replaced in this edit, not the previous
                    // length. The full list is restored whenever an edit removes characters and
                    // leaves fewer than three.
                    if(before > 0){
                        taskAdapter.replaceAll(myTasks);

                    }
                    // The hint appears on reaching exactly one character, whether by typing the
                    // first letter or by deleting down to one.
                    if(s.toString().length()==1){

                        Toast.makeText(view.getContext(), R.string.type_3_letters_to_search, Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        putMessageNoData(view);
        return view;
    }

    private LiveData<List<Task>> loadListInstances() {
        // The ViewModel is scoped to the activity, so this fragment shares the same instance and
        // data with the other fragments that ask for it through the activity.
        TaskViewModel instanceViewModel = new ViewModelProvider(getActivity()).get(TaskViewModel.class);
        return instanceViewModel.getTasks();
    }


    @Override
    public void onDataSelected(View view, int position, Task task) {
        taskClickAction(task);
    }

    /**
     * Case-insensitive substring match on each task's plain-text form, keeping the original order.
     * For example, the query "ABC" keeps a task whose text contains "xabcx". The input list is
     * left unchanged.
     */
    private static List<Task> filter(List<Task> myTasks, String query) {
        query = query.toLowerCase();

        final List<Task> filtered = new ArrayList<>();
        for (Task item : myTasks) {
            final String text = item.toStringPlainText().toLowerCase();
            if (text.contains(query)) {
                filtered.add(item);
            }
        }
        return filtered;
    }


}
