/*
 * Abstract base for cells whose value is picked from a list of options read from JSON; the list is
 * never null. A failed validation marks the selected row of the first AdapterView found in the
 * cell's view tree and moves focus to the cell.
 */
package com.alteren.osmobile.ui.grid.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.grid.model.MultiItemOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of cells whose value is chosen from a fixed list of options.
 */
public abstract class CellMultiOptions extends Cell implements CellValuable {

    protected List<MultiItemOption> options = new ArrayList<>();

    public List<MultiItemOption> getOptions() {
        return options;
    }

    public void setOptions(List<MultiItemOption> options) {
        // A missing or null list from JSON becomes an empty list, so subclasses can loop over
        // options without a null check.
        this.options = (options == null) ? new ArrayList<MultiItemOption>() : options;
    }

    /**
     * Marks the shown choice (the selected row of the option list) with the required-field error.
     * Does nothing for a cell that was never shown.
     */
    @Override
    public void performValidationFailed() {
        View view = getView();
        if (view == null) {
            return;
        }
        TextView selected = findSelectedTextView(view);
        // If the selected row is not a TextView, no error text is shown, but focus still moves to
        // the cell.
        if (selected != null) {
            selected.setError(view.getContext().getString(R.string.task_required_message));
        }
        view.requestFocus();
    }

    private static TextView findSelectedTextView(View view) {
        // AdapterView is checked before ViewGroup because it is a ViewGroup; searching its
        // children would reach whichever rows are laid out instead of the selected one.
        if (view instanceof AdapterView) {
            View selected = ((AdapterView<?>) view).getSelectedView();
            return (selected instanceof TextView) ? (TextView) selected : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int index = 0; index < group.getChildCount(); index++) {
                // The search is depth-first and stops at the first AdapterView that has a TextView
                // selected.
                TextView found = findSelectedTextView(group.getChildAt(index));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
