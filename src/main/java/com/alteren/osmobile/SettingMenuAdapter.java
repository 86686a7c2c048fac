/*
 * List adapter for the settings menu that draws each MenuItem as an icon-and-description row.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SettingMenuAdapter extends BaseCustomAdapter<MenuItem> {

    public SettingMenuAdapter(Activity activity, List<MenuItem> objects) {
        super(activity, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a layout is inflated only when no old view is passed in, and both
        // fields are set on every call, so a reused row never shows a previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.menu_item, null);
        }
        MenuItem menuItem = data.get(position);
        ImageView imageViewMenu = convertView.findViewById(R.id.image_view_menu);
        imageViewMenu.setImageResource(menuItem.getImageRes());
        TextView textViewDescription = convertView.findViewById(R.id.text_view_description);
        textViewDescription.setText(menuItem.getDescription());
        return convertView;
    }
}
