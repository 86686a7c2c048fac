/*
 * Parses a JSON response into a ResponseResource by streaming through it with Android's
 * JsonReader. getObject opens the reader over a UTF-8 stream, and each helper consumes exactly one
 * JSON object, array or scalar. This lets the helpers nest: envelope, then resources, then each
 * resource's data, filters (with their configuration) and fields. Keys are matched exactly, and
 * unknown keys are skipped with skipValue. Scalar values stored in string maps are normalised:
 * null becomes "", booleans become "true" or "false", and strings and numbers are taken as text.
 */
package com.alteren.osmobile.model.resourceDynamic;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has only static methods and keeps no reader state between calls.
 */
public class JsonReaderUtil {

    public static ResponseResource getObject(InputStream jsonStream) throws IOException {
        // Decodes the stream as UTF-8. readResponseEnveloper closes the JsonReader after a
        // successful parse, and this also closes jsonStream through the InputStreamReader.
        JsonReader jsonReader = new JsonReader(new InputStreamReader(jsonStream, "UTF-8"));
        return readResponseEnveloper(jsonReader);
    }

    /**
     * Unknown top-level fields are skipped.
     */
    private static ResponseResource readResponseEnveloper(JsonReader jsonReader) throws IOException {
        // The root value must be a JSON object, so an array or scalar at the top makes beginObject
        // fail.
        jsonReader.beginObject();
        String jsonField;
        ResponseResource responseResource = new ResponseResource();
        while (jsonReader.hasNext()) {
            jsonField = jsonReader.nextName();
            if (jsonField.equals("authenticationStatus")) {
                // nextInt also parses a numeric string such as "1". Without this key the status
                // keeps whatever default ResponseResource has.
                responseResource.setAuthenticationStatus(jsonReader.nextInt());
            } else if (jsonField.equals("resources")) {
                // Without a resources key, setResources is never called.
                responseResource.setResources(readResources(jsonReader));
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        jsonReader.close();
        return responseResource;
    }

    private static List<ResourceMetadataSchema> readResources(JsonReader jsonReader)
            throws IOException {
        // Each array element must be an object, and each becomes one ResourceMetadataSchema, added
        // to the list in array order.
        jsonReader.beginArray();
        String jsonField;
        List<ResourceMetadataSchema> resourceMetadataSchemaList = new ArrayList<>();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            ResourceMetadataSchema resourceMetadataSchema = new ResourceMetadataSchema();
            while (jsonReader.hasNext()) {
                // Unrecognised keys in a resource are skipped.
                jsonField = jsonReader.nextName();
                if (jsonField.equals("name")) {
                    resourceMetadataSchema.setName(jsonReader.nextString());
                } else if (jsonField.equals("version")) {
                    // version is read as text, and nextString also returns a JSON number such as 2
                    // as "2".
                    resourceMetadataSchema.setVersion(jsonReader.nextString());
                } else if (jsonField.equals("type")) {
                    resourceMetadataSchema.setType(jsonReader.nextInt());
                } else if (jsonField.equals("readonly")) {
                    // The key here is "readonly" in lower case, while field objects use
                    // "readOnly". Matching is case-sensitive, so the other spelling is skipped.
                    resourceMetadataSchema.setReadOnly(jsonReader.nextBoolean());
                } else if (jsonField.equals("exhaustible")) {
                    resourceMetadataSchema.setExhaustible(jsonReader.nextBoolean());
                } else if (jsonField.equals("data")) {
                    resourceMetadataSchema.setData(readData(jsonReader));
                } else if (jsonField.equals("filters")) {
                    resourceMetadataSchema.setFilters(readFilters(jsonReader));
                } else if (jsonField.equals("fields")) {
                    resourceMetadataSchema.setFields(readFields(jsonReader));
                } else {
                    jsonReader.skipValue();
                }
            }
            resourceMetadataSchemaList.add(resourceMetadataSchema);
            jsonReader.endObject();
        }
        jsonReader.endArray();
        return resourceMetadataSchemaList;
    }

    private static List<ResourceFilter> readFilters(JsonReader jsonReader) throws IOException {
        String jsonField;
        List<ResourceFilter> resourceFilters = new ArrayList<>();
        // Filters must be an array of objects, each turned into one ResourceFilter in order.
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            ResourceFilter resourceFilter = new ResourceFilter();
            while (jsonReader.hasNext()) {
                jsonField = jsonReader.nextName();
                if (jsonField.equals("name")) {
                    resourceFilter.setName(jsonReader.nextString());
                } else if (jsonField.equals("type")) {
                    resourceFilter.setType(jsonReader.nextInt());
                } else if (jsonField.equals("required")) {
                    resourceFilter.setRequired(jsonReader.nextBoolean());
                } else if (jsonField.equals("configuration")) {
                    resourceFilter.setConfiguration(readConfiguration(jsonReader));
                } else {
                    jsonReader.skipValue();
                }
            }

            resourceFilters.add(resourceFilter);
            jsonReader.endObject();
        }
        jsonReader.endArray();
        return resourceFilters;
    }

    private static ResourceFilterConfiguration readConfiguration(JsonReader jsonReader)
            throws IOException {
        String jsonField;
        jsonReader.beginObject();
        ResourceFilterConfiguration resourceFilterConfiguration = new ResourceFilterConfiguration();
        while (jsonReader.hasNext()) {
            jsonField = jsonReader.nextName();
            if (jsonField.equals("label")) {
                resourceFilterConfiguration.setLabel(jsonReader.nextString());
            } else if (jsonField.equals("default")) {
                // A null default is consumed with skipValue and recorded as "". Strings and
                // numbers are read as text, while a boolean here makes nextString fail.
                if (jsonReader.peek().equals(JsonToken.NULL)) {
                    resourceFilterConfiguration.setDefaultValue("");
                    jsonReader.skipValue();
                } else {
                    resourceFilterConfiguration.setDefaultValue(jsonReader.nextString());
                }
            } else if (jsonField.equals("fields")) {
                // Expects an array of strings or numbers, kept in order, so ["a","b"] gives the
                // list [a, b].
                List<String> fields = new ArrayList<>();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    fields.add(jsonReader.nextString());
                }
                jsonReader.endArray();
                resourceFilterConfiguration.setFields(fields);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        return resourceFilterConfiguration;
    }

    private static List<ResourceField> readFields(JsonReader jsonReader) throws IOException {
        String jsonField;
        List<ResourceField> fields = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            ResourceField resourceField = new ResourceField();
            while (jsonReader.hasNext()) {
                jsonField = jsonReader.nextName();
                if (jsonField.equals("name")) {
                    resourceField.setName(jsonReader.nextString());
                } else if (jsonField.equals("required")) {
                    resourceField.setRequired(jsonReader.nextBoolean());
                } else if (jsonField.equals("type")) {
                    resourceField.setType(jsonReader.nextInt());
                } else if (jsonField.equals("readOnly")) {
                    resourceField.setReadOnly(jsonReader.nextBoolean());
                } else if (jsonField.equals("configuration")) {
                    // Expects a flat object whose values go through getNextValue, so {"max": 10,
                    // "multi": true} maps max to "10" and multi to "true".
                    jsonReader.beginObject();
                    String jsonConfField;
                    HashMap<String, String> configuration = new HashMap<>();
                    while (jsonReader.hasNext()) {
                        jsonConfField = jsonReader.nextName();
                        // A repeated key keeps its last value, because HashMap.put replaces the
                        // earlier one.
                        configuration.put(jsonConfField, getNextValue(jsonReader));
                    }
                    resourceField.setConfiguration(configuration);
                    jsonReader.endObject();
                } else {
                    jsonReader.skipValue();
                }
            }
            fields.add(resourceField);
            jsonReader.endObject();

        }
        jsonReader.endArray();
        return fields;
    }

    private static String getNextValue(JsonReader jsonReader) throws IOException {
        String value;
        // peek inspects the token without consuming it, so the matching read can follow. Objects
        // and arrays fall through to default, where nextString fails.
        switch (jsonReader.peek()) {
            case NULL:
                // skipValue consumes the null so the reader moves on to the next name.
                jsonReader.skipValue();
                value = "";
                break;
            case BOOLEAN:
                value = String.valueOf(jsonReader.nextBoolean());
                break;
            default:
                value = jsonReader.nextString();
        }
        return value;
    }

    /**
     * Each record is a flat object copied into a HashMap, with values converted the same way
     * getNextValue does. For example, {"qty": 5, "ok": true, "note": null} gives qty "5", ok
     * "true" and note "".
     */
    private static List<HashMap<String, String>> readData(JsonReader jsonReader)
            throws IOException {
        String jsonField;
        List<HashMap<String, String>> dataList = new ArrayList<>();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            HashMap<String, String> dataRecord = new HashMap<>();
            while (jsonReader.hasNext()) {
                jsonField = jsonReader.nextName();
                JsonToken token = jsonReader.peek();
                if (token.equals(JsonToken.NULL)) {
                    jsonReader.skipValue();
                    dataRecord.put(jsonField, "");
                } else if (token.equals(JsonToken.BOOLEAN)) {
                    dataRecord.put(jsonField, String.valueOf(jsonReader.nextBoolean()));
                } else {
                    // Numbers come back as their text form, while a nested object or array makes
                    // nextString fail.
                    dataRecord.put(jsonField, jsonReader.nextString());
                }
            }
            dataList.add(dataRecord);
            jsonReader.endObject();
        }
        jsonReader.endArray();
        return dataList;
    }
}
