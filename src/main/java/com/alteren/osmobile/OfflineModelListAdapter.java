/*
 * Turns the Workflow list kept by BaseCustomAdapter into model_row views, showing only each
 * workflow's name. A row offered back for reuse is filled again instead of inflating a new one.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alteren.osmobile.model.Workflow;

import java.util.List;

/**
 * Rows of the offline workflows a task can be created from, one workflow name per row.
 */
public class OfflineModelListAdapter extends BaseCustomAdapter<Workflow> {

    public OfflineModelListAdapter(Activity activity, List<Workflow> data) {
        super(activity, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when none is offered for reuse; a reused one has its name and
        // indicator set again below, so nothing from its old workflow remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.model_row, parent, false);
        }
        Workflow workflow = data.get(position);

        TextView textViewName = convertView.findViewById(R.id.text_view_model_name);
        textViewName.setText(workflow.getName());

        // The row layout also serves lists that count tasks per workflow; here there is no count.
        convertView.findViewById(R.id.text_view_indicator).setVisibility(View.GONE);
        return convertView;
    }
}
