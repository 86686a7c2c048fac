/*
 * Lists forms as rows that each show the form's title after interpolation, an "answered of total"
 * count and a percentage progress bar. getView reuses recycled rows by keeping each row's binding
 * in its root view's tag.
 */
package com.alteren.osmobile.ui.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alteren.osmobile.R;
import com.alteren.osmobile.databinding.ItemGridBinding;
import com.alteren.osmobile.ui.grid.component.Form;
import com.alteren.osmobile.util.TextUtil;

import java.util.List;

/**
 * Drawer list of a form group's grids: title, how many of its fields are answered and the same
 * as a progress bar. Counts come from the task's stored variables, so they change only after the
 * answers are saved and notifyDataSetChanged is called.
 */
public class GridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Form> forms;

    public GridAdapter(Context context, List<Form> forms) {
        this.context = context;
        this.forms = forms;
    }

    @Override
    public int getCount() {
        return forms.size();
    }

    @Override
    public Form getItem(int position) {
        return forms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a row only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemGridBinding binding;
        if (convertView == null) {
            binding = ItemGridBinding.inflate(LayoutInflater.from(context), parent, false);
            // The binding kept as the tag lets the else branch recover it from a recycled
            // convertView without inflating or looking up views again.
            binding.getRoot().setTag(binding);
        } else {
            binding = (ItemGridBinding) convertView.getTag();
        }

        Form form = getItem(position);
        // The total is the size of the form's valuable-cells list; the answered count is taken
        // from the form as it is.
        int total = form.getValuablesCells().size();
        int answered = form.numberOfFieldsAnswer();

        binding.textViewGridTitle.setText(TextUtil.putInterpolationString(form.getTitle()));
        binding.textViewGridDescription.setText(
                answered + " " + context.getString(R.string.of) + " " + total);
        // The count is multiplied before dividing so the integer percentage is not lost, and a
        // form with no fields shows 0 instead of dividing by zero; for example, 2 answered of 3
        // gives 200 / 3 = 66.
        binding.progressBarPoll.setProgress(total == 0 ? 0 : answered * 100 / total);

        return binding.getRoot();
    }
}
