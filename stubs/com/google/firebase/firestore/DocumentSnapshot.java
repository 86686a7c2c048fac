// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentSnapshot (not the real
// library): the contents of one document of the in-process store at the time it was read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private static final SnapshotMetadata METADATA = new SnapshotMetadata(false);

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * A fresh copy on each call. Whole numbers read back as Long, decimals as Double and server
     * timestamps as com.google.firebase.Timestamp.
     */
    public Map<String, Object> getData() {
        return data == null ? null : FieldValues.copyMap(data);
    }

    /**
     * Writes are committed as soon as they are made, so no snapshot has pending writes.
     */
    public SnapshotMetadata getMetadata() {
        return METADATA;
    }

    /**
     * Fills a new instance, made with the class's no-argument constructor, from the fields
     * whose names match the document's fields. Returns null when the document does not exist.
     */
    public <T> T toObject(Class<T> valueType) {
        // This stub sets declared fields directly, even private ones, whereas Firestore maps
        // through public fields and setters.
        return data == null ? null : FieldValues.toObject(data, valueType);
    }

    Object field(String path) {
        return FieldValues.getPath(data, path);
    }

    boolean sameData(DocumentSnapshot other) {
        return data == null ? other.data == null : data.equals(other.data);
    }
}
