/*
 * Maps a filter's nested configuration JSON to a label, a default value, the searched columns and
 * a visibility flag, skipping unknown keys.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a filter: its label, the columns it searches and a default value. A hidden filter
 * with a default is applied by itself to every paged query.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceFilterConfiguration implements Serializable {

    private static final long serialVersionUID = 2284713640975215630L;

    @JsonProperty("label")
    private String label;

    /**
     * "default" in the JSON; a JSON null is read as "".
     */
    @JsonProperty("default")
    private String defaultValue;

    /**
     * Starts as an empty list, so a filter whose JSON names no fields searches no columns.
     */
    @JsonProperty("fields")
    private List<String> fields = new ArrayList<>();

    /**
     * True unless the JSON says otherwise; the streaming parser never sets it.
     */
    @JsonProperty("visible")
    private boolean visible = true;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Both null and "" count as no default, so a blank default is treated the same as a missing
     * one.
     */
    public boolean hasDefaultValue() {
        return defaultValue != null && !defaultValue.isEmpty();
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    /**
     * There is no setter, so only the JSON or the initial true sets this flag.
     */
    public boolean isVisible() {
        return visible;
    }
}
