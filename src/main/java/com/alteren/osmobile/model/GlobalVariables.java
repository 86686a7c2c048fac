/*
 * Persists, per task number, a map from each global variable's name and type to its value text,
 * stored as a serialized blob in one row. VariableProperty is the map key, so two properties with
 * the same name but different types are separate entries.
 */
package com.alteren.osmobile.model;

import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.daltaren.database.annotation.SaveAsBytes;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

/**
 * Values of a task's global script variables, kept between steps; one row per task number.
 */
public class GlobalVariables implements EntitiePersistable {

    /**
     * Changing it makes rows already stored fail to deserialize.
     */
    private static final long serialVersionUID = -3101962880946262431L;

    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    /**
     * Identifies the task whose variables this row holds.
     */
    private int taskNumber;

    /**
     * Each variable with its value as text; the property's type says how to read the text back.
     */
    @SaveAsBytes
    private HashMap<VariableProperty, String> globalScriptVariables = new HashMap<>();

    public GlobalVariables() {
    }

    public GlobalVariables(int taskNumber, HashMap<VariableProperty, String> globalScriptVariables) {
        this.taskNumber = taskNumber;
        // The caller's map is kept as it is, not copied, so the caller's later changes show here.
        this.globalScriptVariables = globalScriptVariables;
    }

    /**
     * True once the row has been stored, since only then does it have an id.
     */
    public boolean isDataSaved() {
        // An id of 0 or below also counts as not stored.
        return id != null && id > 0;
    }

    public HashMap<VariableProperty, String> getGlobalScriptVariables() {
        // Returns the live map, so changes through it alter this row's values before it is saved.
        return globalScriptVariables;
    }

    public void setGlobalScriptVariables(HashMap<VariableProperty, String> globalScriptVariables) {
        this.globalScriptVariables = globalScriptVariables;
    }

    /**
     * Name and type of one global variable. Type 1 is plain text and type 2 a comma separated
     * array. Used as a map key, so equality covers both members.
     */
    public static class VariableProperty implements Serializable {

        private static final long serialVersionUID = 6502958375240113604L;

        private String name;
        private int type;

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

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Comparing classes means a subclass instance never equals a VariableProperty.
            if (o == null || getClass() != o.getClass()) return false;
            VariableProperty that = (VariableProperty) o;
            return type == that.type && Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            // Built from the same two members as equals, so equal keys always land in the same
            // hash bucket.
            return Objects.hash(name, type);
        }
    }
}
