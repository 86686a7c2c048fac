/*
 * Abstract form cell that holds the settings read from JSON (variable name, label, span, cleanVar)
 * and, once createView has run, the view built by the subclass's generateView. The rule actions
 * and getView work on that remembered view, so before createView they do nothing. Value changes go
 * to a single listener, and only from cells that implement CellValuable. A label may hold ${name}
 * placeholders, which are filled from the task variables.
 */
package com.alteren.osmobile.ui.grid.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of every cell of a form row. Cells are read from the step's JSON, where the "type" property
 * names the concrete class (its simple name); the view is built later by createView, so anything
 * that touches the view must cope with a cell that was never shown.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
        // Every concrete cell needs an entry here under its simple name, or step JSON that uses
        // that type name cannot be read into a Cell.
        @JsonSubTypes.Type(value = CellTextView.class, name = "CellTextView"),
        @JsonSubTypes.Type(value = CellEditText.class, name = "CellEditText"),
        @JsonSubTypes.Type(value = CellSpinner.class, name = "CellSpinner"),
        @JsonSubTypes.Type(value = CellButton.class, name = "CellButton")
})
public abstract class Cell {

    protected static final String EMPTY = "";

    // The lazy group makes "${a} and ${b}" yield two matches, a and b, instead of one match whose
    // name is "a} and ${b".
    private static final Pattern INTERPOLATION = Pattern.compile("\\$\\{(.*?)\\}");

    private String varName;
    private String label;
    // Defaults to 1 when the JSON gives no span, so cells without one share their row equally.
    private int span = 1;
    /**
     * When set, the variable's old value is blanked the first time the form is opened for a task
     * step (see FormActivity.cleanValueCellIfNecessary).
     */
    private boolean cleanVar;

    // Only one listener is kept, and setting another replaces the first.
    private CellValueChangeListener cellValueChangeListener;
    // Null until createView runs, and replaced each time it runs.
    private View view;

    /**
     * keyValueDatas holds the task's current variables; each cell shows its saved value from it.
     */
    public View createView(Context context, Map<String, String> keyValueDatas) {
        // generateView must return a view, since its layout params are overwritten on the next
        // line.
        view = generateView(context, keyValueDatas);
        // The span is the cell's share of its row when the row lays its cells side by side.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, span));
        return view;
    }

    protected abstract View generateView(Context context, Map<String, String> keyValueDatas);

    /**
     * The label with every ${name} found in keyValueDatas replaced by its value; names not in the
     * map are left for TextUtil.putInterpolationString.
     */
    protected String getTitle(Map<String, String> keyValueDatas) {
        if (label == null) {
            return EMPTY;
        }
        if (keyValueDatas == null) {
            return label;
        }
        Matcher matcher = INTERPOLATION.matcher(label);
        StringBuffer title = new StringBuffer();
        while (matcher.find()) {
            String value = keyValueDatas.get(matcher.group(1));
            // An unknown name keeps its placeholder text; with name=Ana, "Hi ${name} ${x}" becomes
            // "Hi Ana ${x}".
            String replacement = (value != null) ? value : matcher.group(0);
            // quoteReplacement makes $ and \ in a value literal; without it a value such as "$5"
            // would be read as a group reference.
            matcher.appendReplacement(title, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(title);
        return title.toString();
    }

    /**
     * Rule action "enable": true means the rule did not match, so the cell is disabled.
     */
    public void actionEnabled(boolean trueOrFalse) {
        // The flag is inverted here, so actionEnabled(true) disables the view.
        setViewEnabled(!trueOrFalse);
    }

    /**
     * Rule action "disable": true means the rule did not match, so the cell stays enabled.
     */
    public void actionDisable(boolean trueOrFalse) {
        setViewEnabled(trueOrFalse);
    }

    /**
     * Rule action "disappear": true shows the cell, false removes it from the row's layout.
     */
    public void actionActionDisappear(boolean trueOrFalse) {
        // Before createView the result is not stored anywhere, so a view built later starts
        // visible.
        if (view != null) {
            view.setVisibility(trueOrFalse ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only cells that carry a value are reported; the listener receives them as CellValuable.
     */
    public void notifyListenerCellValueChange() {
        // Cells that do not implement CellValuable never notify, even when a listener is set.
        if (cellValueChangeListener != null && this instanceof CellValuable) {
            cellValueChangeListener.onValueChange((CellValuable) this);
        }
    }

    private void setViewEnabled(boolean enabled) {
        if (view != null) {
            setEnabledRecursively(view, enabled);
        }
    }

    private static void setEnabledRecursively(View target, boolean enabled) {
        // Disabling a ViewGroup does not disable its children, so the whole tree is walked, for
        // example to reach the EditText inside a TextInputLayout.
        target.setEnabled(enabled);
        if (target instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) target;
            for (int index = 0; index < group.getChildCount(); index++) {
                setEnabledRecursively(group.getChildAt(index), enabled);
            }
        }
    }

    /**
     * The view from the last createView, or null if the cell was never shown.
     */
    protected View getView() {
        return view;
    }

    // JsonIgnore keeps Jackson from treating the listener as a JSON property of the cell.
    @JsonIgnore
    public void setCellValueChangeListener(CellValueChangeListener cellValueChangeListener) {
        this.cellValueChangeListener = cellValueChangeListener;
    }

    public String getVarName() {
        return varName;
    }

    public void setVarName(String varName) {
        this.varName = varName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public boolean isCleanVar() {
        return cleanVar;
    }

    public void setCleanVar(boolean cleanVar) {
        this.cleanVar = cleanVar;
    }
}
