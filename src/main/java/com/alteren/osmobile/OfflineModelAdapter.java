/*
 * ArrayAdapter-style list adapter that shows the model name of each OfflineModelDescription in one
 * row. Subclasses change the row layout by overriding layoutItemID.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alteren.osmobile.ui.vo.OfflineModelDescription;

import java.util.List;

public class OfflineModelAdapter extends BaseCustomAdapter<OfflineModelDescription>
{

    public OfflineModelAdapter(Activity activity, List<OfflineModelDescription> data)
    {
        super(activity, data);
    }

    /**
     * getView calls this for each new row, so an override such as OfflineModelAdapterOS swaps the
     * layout; that layout must still contain menu_name.
     */
    public int layoutItemID()
    {
        return R.layout.offline_model_item_map;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is, and only its name text is replaced.
        if (convertView == null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(layoutItemID(), null);
        }

        OfflineModelDescription item = this.data.get(position);

        TextView textViewName = (TextView) convertView.findViewById(R.id.menu_name);

        String name = item.getModelName();
        textViewName.setText(name);

        return convertView;
    }
}
