/*
 * Holds one filter read from the schema JSON: a name, a comparison type and a nested configuration
 * object. It is Serializable, so a schema's filter list can be stored as bytes.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A search filter of a dynamic resource schema. The type picks the comparison (see
 * ResourceDynamicDataBaseDao.QueryFilter: 1, 4, 1001 and 1002 match by "contains", 2, 3 and 5
 * exactly); the configuration names the columns it applies to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceFilter implements Serializable {

    private static final long serialVersionUID = -7789545106231342870L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private int type;

    @JsonProperty("required")
    private boolean required;

    /**
     * Starts as an empty configuration, so a filter whose JSON has no configuration still returns
     * a non-null object, unless setConfiguration is later given null.
     */
    @JsonProperty("configuration")
    private ResourceFilterConfiguration configuration = new ResourceFilterConfiguration();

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

    public ResourceFilterConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(ResourceFilterConfiguration configuration) {
        this.configuration = configuration;
    }
}
