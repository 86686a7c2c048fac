/*
 * Fills list rows with the title and value of each ObservationLabel. A long press on a row copies
 * that value to the clipboard under the label "description" and shows it in a toast. getView
 * reuses a recycled row when it gets one and otherwise inflates the layout passed to the
 * constructor.
 */
package com.alteren.osmobile.ui.screens.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.vo.ObservationLabel;
import com.alteren.osmobile.util.TextUtil;

import java.util.List;

public class ObservationArrayAdapter extends ArrayAdapter<ObservationLabel> {

    private List<ObservationLabel> items;
    private Context context;
    private int resourceLayout;

    private static final String LABEL = "description";

    public ObservationArrayAdapter(int resource, List<ObservationLabel> items, Context context) {
        super(context, resource, items);
        // Kept alongside the superclass copy so getView reads titles and values straight from the
        // list passed in.
        this.items = items;
        this.context = context;
        this.resourceLayout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(context);
            // Inflates without a parent, so the row's root layout parameters from XML are not
            // resolved against the list.
            v = vi.inflate(resourceLayout, null);
        }

        TextView textViewLabel = (TextView) v.findViewById(R.id.task_detail_observation_title);
        textViewLabel.setText(items.get(position).getTitle());

        TextView textViewValue = (TextView) v.findViewById(R.id.task_detail_observation);
        final String observationText = items.get(position).getValue();
        textViewValue.setText(observationText);
        // The listener is replaced on every bind, so a recycled row copies the text of its current
        // item, captured in observationText.
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                TextUtil.copyToClipboard(observationText, LABEL);
                Toast.makeText(context, observationText, Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        return v;
    }
}
