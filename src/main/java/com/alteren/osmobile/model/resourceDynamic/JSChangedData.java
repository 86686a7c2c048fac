/*
 * Stores, as one database row, a resource schema name together with a list of changed rows, each
 * row a column-to-value map; the whole list goes into a single column as serialized bytes.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows of a dynamic resource that a workflow script changed (pbLib.setMetadata), kept until they
 * are sent to the server at sync.
 */
public class JSChangedData implements EntitiePersistable {

    private static final long serialVersionUID = 1473520848012749513L;

    /**
     * Null until the first save; the database then assigns the value.
     */
    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    /**
     * Name of the resource schema the rows belong to.
     */
    private String name;

    @SaveAsBytes
    private ArrayList<HashMap<String, String>> datas = new ArrayList<>();

    /**
     * Left empty so the field initialisers apply; BaseDAOOS creates entities through a no-argument
     * constructor before it fills their fields.
     */
    public JSChangedData() {
    }

    /**
     * The rows are copied into an ArrayList, so the stored list is always serializable.
     */
    public JSChangedData(String name, List<HashMap<String, String>> datas) {
        this.name = name;
        this.datas = datas == null ? new ArrayList<HashMap<String, String>>() : new ArrayList<>(datas);
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so adding to it changes what is saved next.
     */
    public List<HashMap<String, String>> getDatas() {
        return datas;
    }
}
