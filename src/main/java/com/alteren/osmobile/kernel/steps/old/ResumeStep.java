/*
 * A TableStep variant that lists task variables instead of parsed table rows. Each option string
 * is treated as a variable name, and each card pairs that name with its current value from the
 * task's variable map. The editable flag decides which summary screen opens.
 */
package com.alteren.osmobile.kernel.steps.old;

import android.app.Activity;

import com.alteren.osmobile.bridge.OldStepData;
import com.alteren.osmobile.ui.screens.old.FormSummaryActivity;
import com.alteren.osmobile.ui.screens.old.ResumeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResumeStep extends TableStep {

    /**
     * False by default, so ResumeActivity is shown unless setEditable(true) is called before the
     * view is requested.
     */
    private boolean editable = false;

    public ResumeStep(OldStepData oldStepData) {
        super(oldStepData);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public Class<? extends Activity> getStepView() {
        if(editable){
            return FormSummaryActivity.class;
        }else{
            return ResumeActivity.class;
        }

    }


    /**
     * Returns an empty list. Because the TableStep constructor calls this method, the options are
     * never parsed as a tab-separated table and the cards field stays empty; getCards builds the
     * cards instead.
     */
    @Override
    public List<CardData> transformOptionToCards(String[] varNames) {
        List<CardData> resumes = new ArrayList<>();

        return resumes;
    }

    /**
     * Rebuilds the list from the task's variable map on every call, so values reflect changes made
     * after construction. A name missing from the map gives a card with a null value. getOptions()
     * must be non-null here, since the loop iterates over it directly.
     */
    @Override
    public List<CardData> getCards() {
        List<CardData> itensTable = new ArrayList<>();
        HashMap<String, String> varMap =  getTask().getVariableMap();
        for(String varName : getOptions()){
            if(!isInvalidOption(varName)) {
                String value = varMap.get(varName);
                CardData itenTable = new CardData();
                ArrayList<ColumnLine> columns = new ArrayList<>();
                columns.add(new ColumnLine(varName, value));
                itenTable.setItens(columns);
                itenTable.buildHTMLString();
                itensTable.add(itenTable);
            }
        }
        return itensTable;
    }


    /**
     * Skips null entries and the literal string "undefined".
     */
    private boolean isInvalidOption(String varName){
        return varName == null || varName.equals("undefined");
    }


}
