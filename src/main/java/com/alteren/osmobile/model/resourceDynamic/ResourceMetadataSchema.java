/*
 * Models a dynamic resource schema both as the JSON sent by the server and as a database row. The
 * scalar settings map to columns, the filter list and the field list are each stored as one
 * serialized-bytes column, and the data rows travel in the JSON only. Because the primary key is
 * not autoincrement, saving through BaseDAOOS keeps the server's id and replaces any earlier row
 * that has the same id.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.IgnoreColumn;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Schema of a dynamic resource (an "SDR"): its fields become the columns of table DATA_name and
 * its filters drive the search screen. The id is the server's, kept as the row id, because the
 * data URL and the version map sent at sync use it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceMetadataSchema implements EntitiePersistable {

    private static final long serialVersionUID = -4538390236694751027L;

    /**
     * The key is not autoincrement, so BaseDAOOS treats only a null id as unset; an id of 0 is
     * stored as 0, and saving a schema whose id is already stored overwrites that row.
     */
    @PrimaryKey
    @JsonProperty("id")
    private Long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @JsonProperty("type")
    private int type;

    /**
     * Here lower-case readonly is the main JSON name and readOnly the alias, the reverse of
     * ResourceField.
     */
    @JsonProperty("readonly")
    @JsonAlias("readOnly")
    private boolean readOnly;

    @JsonProperty("exhaustible")
    private boolean exhaustible;

    /**
     * Rows that came with the schema; they are written to the schema's own table, not to this
     * row.
     */
    @IgnoreColumn
    @JsonProperty("data")
    private List<HashMap<String, String>> data = new ArrayList<>();

    /**
     * Serialized with DataSerializerByte on save, so the list object, each ResourceFilter and its
     * configuration must all be Serializable; a null list is serialized too.
     */
    @SaveAsBytes
    @JsonProperty("filters")
    private List<ResourceFilter> filters = new ArrayList<>();

    /**
     * The field list that defines the resource table's columns, stored as a single serialized blob
     * under the same rules as filters.
     */
    @SaveAsBytes
    @JsonProperty("fields")
    private List<ResourceField> fields = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setExhaustible(boolean exhaustible) {
        this.exhaustible = exhaustible;
    }

    /**
     * Returns the list itself; callers that change it change this object.
     */
    public List<HashMap<String, String>> getData() {
        return data;
    }

    public void setData(List<HashMap<String, String>> data) {
        this.data = data;
    }

    public List<ResourceFilter> getFilters() {
        return filters;
    }

    public void setFilters(List<ResourceFilter> filters) {
        this.filters = filters;
    }

    public List<ResourceField> getFields() {
        return fields;
    }

    public void setFields(List<ResourceField> fields) {
        this.fields = fields;
    }
}
