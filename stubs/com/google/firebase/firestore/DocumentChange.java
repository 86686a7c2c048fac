// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentChange (not the real
// library).
package com.google.firebase.firestore;

/**
 * Unlike Firestore's DocumentChange, this stub carries no old or new index.
 */
public class DocumentChange {

    public enum Type {
        ADDED,
        MODIFIED,
        REMOVED
    }

    private final Type type;
    private final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /**
     * The document after the change; for a removal, as it was last seen.
     */
    public DocumentSnapshot getDocument() {
        return document;
    }
}
