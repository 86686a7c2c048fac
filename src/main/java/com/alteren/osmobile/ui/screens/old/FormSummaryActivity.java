/*
 * Builds a summary screen for the current ResumeStep with one form: each variable named in the
 * step's options gets a label cell and an input cell. When the workflow proceeds, it reads those
 * variables' values from the task and passes them to the step's processInstance. generateGridGroup
 * and retrieveFormValues both draw their names from getVariablesList. Both, like proceedWorkflow,
 * need the model's current step to be a ResumeStep, or the casts fail.
 */
package com.alteren.osmobile.ui.screens.old;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.FormStep;
import com.alteren.osmobile.kernel.steps.old.ResumeStep;
import com.alteren.osmobile.ui.grid.component.Cell;
import com.alteren.osmobile.ui.grid.component.CellEditText;
import com.alteren.osmobile.ui.grid.component.CellTextView;
import com.alteren.osmobile.ui.grid.component.Form;
import com.alteren.osmobile.ui.grid.component.FormGroup;
import com.alteren.osmobile.ui.screens.FormActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormSummaryActivity extends FormActivity {

    @Override
    protected void proceedWorkflow() {

        ResumeStep executionStep = (ResumeStep) getApplicationModel().getActualStep();

        executionStep.processInstance(retrieveFormValues(), this);
    }

    @Override
    protected HashMap<String, String> retrieveFormValues() {

        // Values come from the task's variable map, not from the cells; a name the map lacks is
        // stored with a null value, and repeated names collapse into one key.
        List<String> labelList = getVariablesList();

        HashMap<String, String> mapOfValues = new HashMap<>();

        // Just get assignment values
        HashMap<String, String> localMap = getApplicationModel().getTask().getVariableMap();

        for (String varName : labelList) {
            mapOfValues.put(varName, localMap.get(varName));
        }

        return mapOfValues;


    }

    @Override
    protected FormGroup generateGridGroup() {

        HashMap<String, String> localMap = getApplicationModel().getTask().getVariableMap();

        String title = getString(R.string.summary);

        FormGroup formGroup = new FormGroup();

        formGroup.setTitle(title);

        // The group holds a single form at key 0, titled with the summary string like the group
        // itself.
        HashMap<Integer, Form> formMap = new HashMap<>();

        Form form = new Form();
        form.setTitle(title);
        form.setMapCell(getFillValues(localMap));

        formMap.put(0, form);


        formGroup.setGrids(formMap);

        return formGroup;

    }

    private Map<Integer, List<Cell>> getFillValues(HashMap<String, String> mapVariableValue) {

        List<String> variablesNameWithoutDefinition = getVariablesList();

        Map<Integer, List<Cell>> result = new HashMap<>();
        // line grows only when a row is added, so skipped null names leave no gaps: names ["a",
        // null, "b"] give rows 0 and 1.
        int line = 0;

        for (String varName : variablesNameWithoutDefinition) {

            if (varName == null) {
                continue;
            }

            List<Cell> cellsList = new ArrayList<>();
            // Each row has the label cell first and then the edit cell bound to the same variable,
            // each spanning one column.
            cellsList.add(createCellTextView(varName));
            cellsList.add(createCellEditText(varName));

            result.put(line++, cellsList);

        }
        return result;
    }

    public List<String> getVariablesList() {

        List<String> list = new ArrayList<>();

        // Copies the step's options into a new list on every call.
        for (String var : ((ResumeStep) getApplicationModel().getActualStep()).getOptions()
                ) {
            list.add(var);
        }

        return list;
    }

    private CellEditText createCellEditText(String varName) {
        CellEditText cell = new CellEditText();
        cell.setSpan(1);
        cell.setVarName(varName);
        return cell;
    }

    private CellTextView createCellTextView(String labelTextValue) {
        CellTextView cell = new CellTextView();
        cell.setSpan(1);
        cell.setLabel(labelTextValue);
        return cell;
    }

    @Override
    public FormStep getBasicStep() {
        return null;
    }
}
