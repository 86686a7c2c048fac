/*
 * Wraps one record of a dynamic resource as a map from field name to string value, read through
 * the rules of a ResourceMetadataSchema. loadMetada walks the schema's fields once and caches the
 * field that fills each role (identifier, version, selection, decrementer) by its type code, keeps
 * each field's configuration by name, and decides whether anything is editable. The other methods
 * read the value map through those cached roles: selection flags, labels, a display string that
 * hides role fields and invisible fields, and a key/value concatenation. The metadata must be
 * loaded before any role-based method runs; the constructor does this.
 */
package com.alteren.osmobile.model.resourceDynamic;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ResourceDataCard implements Serializable {

    private HashMap<String, String> resourceDatas = new HashMap<>();
    /**
     * Role fields are filled by loadMetada from field type codes and stay null when the schema has
     * no field with that code.
     */
    @JsonIgnore
    private ResourceField fieldNameSelection;
    @JsonIgnore
    private ResourceField fieldNameDecrementer;
    @JsonIgnore
    private ResourceField fieldNameVersion;
    @JsonIgnore
    private ResourceField fieldNameIdentifier;
    @JsonIgnore
    private boolean possibleToEdit;
    @JsonIgnore
    private LinkedHashMap<String, HashMap<String, String>> fieldNameConfiguration = new LinkedHashMap<>();
    @JsonIgnore
    private ResourceMetadataSchema resourceMetadataSchema;
    @JsonIgnore
    private boolean updated;

    /**
     * Metadata is loaded first, then the given map replaces the default empty map, so the card
     * keeps a reference to the caller's map rather than a copy.
     */
    public ResourceDataCard(ResourceMetadataSchema resourceMetadataSchema, HashMap<String, String> resourceDatas) {

        loadMetada(resourceMetadataSchema);
        this.resourceDatas = resourceDatas;
    }

    /**
     * One pass over the schema fields sets the role fields, the configuration map and
     * possibleToEdit; if two fields share a role code, the later one wins.
     */
    public void loadMetada(ResourceMetadataSchema resourceMetadataSchema) {

        this.resourceMetadataSchema = resourceMetadataSchema;

        List<ResourceField> fields = resourceMetadataSchema.getFields();

        // Reset before the loop so a reload reflects the current schema: the card is editable as
        // soon as any one field is not read-only.
        possibleToEdit = false;
        for (ResourceField field : fields) {

            if (!field.isReadOnly()) {
                possibleToEdit = true;
            }

            // Each listed type code gives a field one role; fields with any other code take no
            // role but still have their configuration stored below.
            switch (field.getType()) {
                case 0:
                    fieldNameIdentifier = field;
                    break;
                case 1001:
                    fieldNameVersion = field;
                    break;
                case 1002:
                    fieldNameSelection = field;
                    break;
                case 1003:
                    fieldNameDecrementer = field;
                    break;
            }

            // Entries are keyed by field name, so a reload overwrites entries with the same name.
            fieldNameConfiguration.put(field.getName(), field.getConfiguration());
        }
    }

    /**
     * Reruns loadMetada on the schema already held, so it relies on the constructor or an earlier
     * loadMetada having set one.
     */
    public void reloadMetadata() {
        loadMetada(resourceMetadataSchema);
    }

    public HashMap<String, String> getResourceDatas() {
        return resourceDatas;
    }

    public void setResourceDatas(HashMap<String, String> resourceDatas) {
        this.resourceDatas = resourceDatas;
    }

    /**
     * Stores "true" or "false" under the selection field's name; does nothing when the schema has
     * no selection field.
     */
    public void changeSelectionValue(boolean selection){

        if(fieldNameSelection != null) {
            String selectionFieldName = fieldNameSelection.getName();
            resourceDatas.put(selectionFieldName, String.valueOf(selection));
        }
    }

    /**
     * With no selection field or no stored value the record passes; otherwise only the exact
     * string "true" passes, so "TRUE" or "1" do not.
     */
    public boolean isThisDatashouldProceedToSDRStep(){

        if(fieldNameSelection == null) return true;

        String selectionFieldName = fieldNameSelection.getName();

        if (!resourceDatas.containsKey(selectionFieldName))
            return true;

        return resourceDatas.get(selectionFieldName).equals("true");
    }

    /**
     * Builds one "\nlabel  value\n" block per shown key, in HashMap iteration order rather than
     * schema order; for example a key "qty" whose label is "Quantity" and value "3" gives
     * "\nQuantity  3\n".
     */
    public String toPreparedString(){

        StringBuilder result = new StringBuilder();
        Iterator<String> keys = resourceDatas.keySet().iterator();
        String key;

        String value;
        HashMap<String, String> configuration;
        while(keys.hasNext()){

            key = keys.next();

            configuration = fieldNameConfiguration.get(key);

            // A key with no schema configuration counts as visible, and its key is shown as the
            // label.
            if (!isASpecialField(key) && isVisible(configuration)) {
                value = resourceDatas.get(key);
                result.append("\n");
                result.append(configuration != null ? configuration.get("label") : key);
                result.append("  ");
                result.append(value);
                result.append("\n");
            }
        }

        return result.toString();
    }

    @JsonIgnore
    private boolean isVisible(HashMap<String, String> configuration){

        if (configuration != null && configuration.containsKey("visible")) {
            return configuration.get("visible").equals("true");
        }
        return true;
    }

    @JsonIgnore
    private boolean isASpecialField(String key){

        return key.equals(getDecrementerSelectedFieldName()) ||
                key.equals(getNameSafely(fieldNameSelection)) ||
                key.equals(getNameSafely(fieldNameVersion)) ||
                key.equals(getNameSafely(fieldNameDecrementer)) ||
                key.equals(getNameSafely(fieldNameIdentifier));
    }
    
    @JsonIgnore
    public boolean isUpdated() {
        return updated;
    }

    @JsonIgnore
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    @JsonIgnore
    public ResourceField getIdentifierField(){

        return fieldNameIdentifier;
    }

    /**
     * Uses the configured "label" when present, else the field name; it dereferences the
     * identifier field directly, so the schema must define one. The other label getters below
     * follow the same pattern for their roles.
     */
    @JsonIgnore
    public String getIdentifierFieldLabel(){

        HashMap<String, String> configuration = fieldNameIdentifier.getConfiguration();

        if(configuration.containsKey("label")){

            return configuration.get("label");

        } else {

            return fieldNameIdentifier.getName();
        }
    }

    @JsonIgnore
    public String getDecrementerFieldLabel(){
        HashMap<String, String> configuration = fieldNameDecrementer.getConfiguration();

        if(configuration.containsKey("label")){

            return configuration.get("label");

        } else {

            return fieldNameDecrementer.getName();
        }
    }

    @JsonIgnore
    public String getDecrementerFieldLabelSelectedComplete(){
        // Return the label of DecrementerField + the label of labelSelected

        HashMap<String, String> configuration = fieldNameDecrementer.getConfiguration();

        if(configuration.containsKey("label") && configuration.containsKey("labelSelected")){

            return configuration.get("label") + " " + configuration.get("labelSelected");

        } else {

            return fieldNameDecrementer.getName();
        }
    }

    @JsonIgnore
    public ResourceField getDecrementerField(){

        return fieldNameDecrementer;
    }

    // Name of a field that only exists on the mobile side; it holds the selected decrementer value.
    public String getDecrementerSelectedFieldName(){

        return "_mobileDecrementerSelected";
    }

    @JsonIgnore
    public ResourceField getVersionField(){

        return fieldNameVersion;
    }

    @JsonIgnore
    public String getVersionFieldLabel(){

        HashMap<String, String> configuration = fieldNameVersion.getConfiguration();

        if(configuration.containsKey("label")){

            return configuration.get("label");

        } else {

            return fieldNameVersion.getName();
        }
    }

    @JsonIgnore
    public String getSelectionFieldLabel(){

        HashMap<String, String> configuration = fieldNameSelection.getConfiguration();

        if(configuration.containsKey("label")){

            return configuration.get("label");

        } else {

            return fieldNameSelection.getName();
        }
    }

    @JsonIgnore
    public ResourceField getSelectionField(){

        return fieldNameSelection;
    }

    @JsonIgnore
    public String getIdentifier() {

        return getSpecialDataSafely(fieldNameIdentifier);
    }

    @JsonIgnore
    public String getVersion() {

        return getSpecialDataSafely(fieldNameVersion);
    }

    @JsonIgnore
    public String getDecrementerValue() {

        return getSpecialDataSafely(fieldNameDecrementer);
    }

    /**
     * Returns an empty string rather than null when no decrementer value has been selected.
     */
    @JsonIgnore
    public String getDecrementerSelectedValue() {

        String decrementerSelectedFieldName = getDecrementerSelectedFieldName();

        if (resourceDatas.containsKey(decrementerSelectedFieldName)) {

            return resourceDatas.get(decrementerSelectedFieldName);
        }

        return "";
    }

    @JsonIgnore
    public String getSelection(){

        return getSpecialDataSafely(fieldNameSelection);
    }

    /**
     * Looks up the value under the field's name and returns an empty string when there is no entry
     * for that name.
     */
    public String getSpecialDataSafely(ResourceField field){

        String fieldNameString = getNameSafely(field);

        if (resourceDatas.containsKey(fieldNameString)) {

            return resourceDatas.get(fieldNameString);
        }

        return "";
    }

    private String getNameSafely(ResourceField field){

        if(field == null) return "";

        return field.getName();
    }

    /**
     * Any exception, such as no selection field, no configuration or no "multiple" key, makes this
     * return true; only a configured value other than "true" gives false.
     */
    public boolean isMultipleSelection(){

        try{

            return getSelectionField().getConfiguration().get("multiple").equals("true");

        }catch (Exception ignored) {

            return true;
        }
    }

    public boolean isPossibleToEdit() {
        return possibleToEdit;
    }

    /**
     * Joins each key directly followed by its value in HashMap iteration order; for example
     * {"a":"1"} gives "a1", and a null value is appended as "null".
     */
    public String generateUniqueString() {

        Set<String> keys = resourceDatas.keySet();
        String value;
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            value = resourceDatas.get(key);
            builder.append(key);
            builder.append(value);
        }
        return builder.toString();
    }

    @JsonIgnore
    public String getSearchString(String key){

        return resourceDatas.get(key);
    }

    public ResourceMetadataSchema getResourceMetadataSchema() {
        return resourceMetadataSchema;
    }

}
