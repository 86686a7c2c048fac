// Stand-in for Cloud Firestore's com.google.firebase.firestore.QuerySnapshot (not the real
// library): the results of a query at one moment, with what changed since the last snapshot the
// same listener received.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;

public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;
    private final List<DocumentChange> documentChanges;

    QuerySnapshot(List<DocumentSnapshot> documents, List<DocumentChange> documentChanges) {
        this.documents = documents;
        this.documentChanges = documentChanges;
    }

    /**
     * In query order.
     */
    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(documents);
    }

    /**
     * Removed documents first, then added and modified ones in query order. The first snapshot a
     * listener receives lists every document as added.
     */
    public List<DocumentChange> getDocumentChanges() {
        return new ArrayList<>(documentChanges);
    }
}
