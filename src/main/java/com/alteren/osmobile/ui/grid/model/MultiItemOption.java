/*
 * Plain model of one choice; its no-argument constructor and setters let it be filled from the
 * step's JSON.
 */
package com.alteren.osmobile.ui.grid.model;

/**
 * One choice of a multi-option cell: the label is what the user sees, the value is what is stored
 * in the task variable. Equality uses label and value only, so the order does not matter when a
 * list is searched.
 */
public class MultiItemOption {

    private String label;
    private String value;
    private int order;

    public MultiItemOption() {
    }

    public MultiItemOption(String label, String value, int order) {
        this.label = label;
        this.value = value;
        this.order = order;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * ArrayAdapter shows toString, and CellSpinner matches the selected item back to an option by
     * this text, so it must be the label.
     */
    @Override
    public String toString() {
        // A null label makes this return null.
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MultiItemOption other = (MultiItemOption) obj;
        // The comparison handles null, so two options with null labels and equal values are equal.
        return (label == null ? other.label == null : label.equals(other.label))
                && (value == null ? other.value == null : value.equals(other.value));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal options fall in the same bucket of
        // a HashSet or HashMap; the order field is left out of both.
        int result = (label == null) ? 0 : label.hashCode();
        result = 31 * result + ((value == null) ? 0 : value.hashCode());
        return result;
    }
}
