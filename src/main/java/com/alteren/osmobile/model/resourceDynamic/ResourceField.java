/*
 * Describes one field read from the schema JSON: unknown keys are skipped, and both the camel-case
 * and the lower-case read-only keys map to readOnly. isVisible and retrieveColumnName derive
 * display and SQL naming from the stored values. The object is Serializable, so a schema's field
 * list can be stored as bytes.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One field of a dynamic resource schema, and so one column of its table. Type 0 is the
 * identifier (the table's key), 1001 the version, 1002 the selection flag and 1003 the
 * decrementer; the configuration holds display settings such as "label" and "visible", all as
 * text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceField implements Serializable {

    private static final long serialVersionUID = 5083126602731478922L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private int type;

    @JsonProperty("required")
    private boolean required;

    @JsonProperty("readOnly")
    @JsonAlias("readonly")
    private boolean readOnly;

    /**
     * Starts empty, but the setter may replace it with null, which isVisible allows for.
     */
    @JsonProperty("configuration")
    private HashMap<String, String> configuration = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public HashMap<String, String> getConfiguration() {
        return configuration;
    }

    public void setConfiguration(HashMap<String, String> configuration) {
        this.configuration = configuration;
    }

    /**
     * Shown unless the configuration sets "visible" to something other than "true".
     */
    @JsonIgnore
    public boolean isVisible() {
        if (configuration != null && configuration.containsKey("visible")) {
            // The match is case-sensitive: "TRUE", "1" or a null value under the key all hide the
            // field.
            return "true".equals(configuration.get("visible"));
        }
        return true;
    }

    /**
     * The name as an SQL identifier in double quotes, so names with spaces or that are keywords
     * make valid columns; the column itself is still called by the plain name.
     */
    public String retrieveColumnName() {
        // Embedded double quotes are doubled, so a"b becomes "a""b"; a null name throws
        // NullPointerException.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
