/*
 * An immutable pair of a label and its value, both fixed when it is built.
 */
package com.alteren.osmobile.ui.vo;

/**
 * One block of a task's observation text: its label, such as "Address:", and its value.
 */
public class ObservationLabel {

    private final String title;
    private final String value;

    /**
     * Either argument may be null; nothing here checks.
     */
    public ObservationLabel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
