// Stand-in for Cloud Firestore's com.google.firebase.firestore.CollectionReference (not the real
// library): a collection of the in-process store, addressed by its slash-separated path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    /**
     * The argument is used as a single document id here, unlike Firestore, where a slash-separated
     * path reaches a nested document.
     */
    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /**
     * Stores the data under a new generated id. The write is committed before this returns, so
     * the task is already complete. Values of an unsupported type throw IllegalArgumentException.
     */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = FirebaseFirestore.newDocumentId();
        firestore.set(collectionPath, id, data);
        return Tasks.forResult(new DocumentReference(firestore, collectionPath, id));
    }
}
