// Stand-in for Cloud Firestore's com.google.firebase.firestore.FieldValue (not the real library):
// markers written in place of a value and resolved by the in-process store.
package com.google.firebase.firestore;

/**
 * This stub offers only serverTimestamp; Firestore's FieldValue also has delete, increment,
 * arrayUnion and arrayRemove.
 */
public abstract class FieldValue {

    FieldValue() {
    }

    /**
     * Replaced by the store's current time when the write is committed.
     */
    public static FieldValue serverTimestamp() {
        return ServerTimestampValue.INSTANCE;
    }

    static final class ServerTimestampValue extends FieldValue {

        static final ServerTimestampValue INSTANCE = new ServerTimestampValue();
    }
}
