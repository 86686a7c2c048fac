/*
 * Jackson-mapped holder of one customer extra field; it has getters only, so its values come
 * solely from deserialization.
 */
package com.alteren.osmobile.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Extra name/value pair of a customer, as sent in the customer's "AdditionalFields" list. Stored
 * inside the Customer row through Java serialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdditionalField implements Serializable {

    /**
     * Kept fixed so Customer rows already stored stay readable; changing it makes those serialized
     * bytes fail to load.
     */
    private static final long serialVersionUID = -1693538823771740217L;

    /**
     * Type of a field whose value is the server code of a stored Resource.
     */
    public static final int DATA_TYPE_RECURSO = 4;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Value")
    private String value;

    /**
     * Reads as 0 when the JSON has no "Type"; compare it with DATA_TYPE_RECURSO to tell resource
     * codes apart.
     */
    @JsonProperty("Type")
    private int type;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
