/*
 * Grid cell that shows its options in a dropdown and reports the chosen option's value.
 * generateView builds the spinner from the inherited options plus a "select an option" placeholder
 * at the top. It preselects the entry whose value matches the screen data for the cell's variable,
 * and after that it notifies the cell's listener on each selection. getValue maps the selected
 * label back to a value and yields EMPTY while the placeholder is chosen. The spinner field is set
 * only inside generateView, so getValue, isDefaultValueSelected and the enable and disable actions
 * must run after it.
 */
package com.alteren.osmobile.ui.grid.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.ApplicationContext;
import com.alteren.osmobile.R;
import com.alteren.osmobile.ui.grid.model.MultiItemOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CellSpinner extends CellMultiOptions {

    /**
     * Null until generateView assigns it.
     */
    private Spinner spinner;

    public CellSpinner() {
        this.spinner = null;
    }

    /**
     * Yields EMPTY when nothing is selected or the placeholder is selected; otherwise it yields
     * the value of the option whose label equals the selected item's text.
     */
    @Override
    @JsonIgnore
    public String getValue() {
        Object value = spinner.getSelectedItem();

        String conteudo = EMPTY;

        if (value != null && !this.isDefaultValueSelected()) {
            String selecionado = value.toString();

            // Matching is by label, not by position, and the loop does not stop at a match. If two
            // options share a label, the later one's value is returned; a label with no match
            // leaves EMPTY.
            for (MultiItemOption s : options) {

                if (selecionado.equals(s.getLabel())) {
                    conteudo = s.getValue();
                }
            }
        }

        return conteudo;
    }

    @Override
    public boolean isCleanOldValue() {
        return isCleanVar();
    }

    @Override
    protected View generateView(final Context context, Map<String, String> keyValueDatas) {
        // Inflated without a parent; the caller attaches the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.spinner, null);
        spinner = view.findViewById(R.id.spinner);
        // The options are copied so that the placeholder goes into the adapter list only, not into
        // the options that getValue and getMultiItemOptionByValue search.
        List<MultiItemOption> data = new ArrayList<>();
        data.addAll(options);
        this.addDefaultValueSelectionInSpinner(context, data);
        ArrayAdapter<MultiItemOption> adapter =
            new ArrayAdapter<>(context, R.layout.text_view_spinner, data);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setFocusable(true);
        spinner.setFocusableInTouchMode(true);
        // Saved screen value for this cell's variable. When it is present, its option's adapter
        // position is selected; otherwise position 0 is selected, which is the placeholder when
        // one was inserted.
        String valorTela = keyValueDatas.get(getVarName());

        if (valorTela != null) {
            MultiItemOption select = this.getMultiItemOptionByValue(valorTela);
            // getMultiItemOptionByValue returns null when no option has that value, and
            // ArrayAdapter.getPosition returns -1 for an item that is not in the list.
            int position = adapter.getPosition(select);
            spinner.setSelection(position);
        } else {
            spinner.setSelection(0);
        }

        // Each selection is reported to the cell's listener, the placeholder included.
        spinner.setOnItemSelectedListener(
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    CellSpinner.this.notifyListenerCellValueChange();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            }
        );

        // Returning false leaves the touch to the spinner's own handling, so the dropdown still
        // opens; this listener only moves focus to the spinner first.
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spinner.requestFocusFromTouch();
                return false;
            }
        });

        return view;
    }

    private void addDefaultValueSelectionInSpinner(Context context, List<MultiItemOption> data) {
        MultiItemOption defaultSpinnerValue = new MultiItemOption(context.getString(R.string.select_an_option), "df", -1);
        // Inserted at index 0 only when the list holds no equal item, so that position 0 is the
        // placeholder.
        if (!data.contains(defaultSpinnerValue)) {
            data.add(0, defaultSpinnerValue);
        }
    }

    /**
     * Compares the selected item's label with the same string resource read through the
     * application context. Any option whose label equals that text therefore also counts as the
     * placeholder.
     */
    public boolean isDefaultValueSelected() {
        return ((MultiItemOption) spinner.getSelectedItem()).getLabel()
                .equals(ApplicationContext.getAppContext().getString(R.string.select_an_option));
    }

    /**
     * Linear search for an exact value match; the first match wins, and null is returned when
     * there is none.
     */
    private MultiItemOption getMultiItemOptionByValue(String value) {
        for (MultiItemOption multiItemOption : options) {
            if (multiItemOption.getValue().equals(value)) {
                return multiItemOption;
            }
        }
        return null;
    }

    @Override
    @JsonIgnore
    public void actionEnabled(boolean trueOrFalse) {
        // true resets the selection to position 0 and locks the spinner; false only unlocks it and
        // keeps the current choice.
        if (trueOrFalse) {
            spinner.setSelection(0);
            spinner.setEnabled(false);
        } else {
            spinner.setEnabled(true);
        }
    }

    @Override
    @JsonIgnore
    public void actionDisable(boolean trueOrFalse) {
        // Reverse mapping to actionEnabled: true unlocks the spinner, while false resets it to
        // position 0 and locks it.
        if (trueOrFalse) {
            spinner.setEnabled(true);
        } else {
            spinner.setSelection(0);
            spinner.setEnabled(false);
        }
    }

    @Override
    public boolean isAValidValue() {
        //TODO:Spinner deve ser valido apenas quando o usuário seleciona um item, mudar regra de validate
        return true;
    }
}
