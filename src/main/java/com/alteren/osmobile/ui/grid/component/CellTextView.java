/*
 * Read-only grid cell that displays the cell's title, resolved from the screen data and passed
 * through TextUtil interpolation, in an inflated text view.
 */
package com.alteren.osmobile.ui.grid.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.util.TextUtil;

import java.util.Map;

public class CellTextView extends Cell {

    @Override
    public View generateView(Context context, Map<String, String> keyValueDatas) {
        View view = LayoutInflater.from(context).inflate(R.layout.text_view, null);
        String title = getTitle(keyValueDatas);
        // The root of the text_view layout must itself be a TextView for this cast.
        TextView textView = (TextView) view;
        textView.setText(TextUtil.putInterpolationString(title));
        return view;
    }

}
