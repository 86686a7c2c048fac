// Stand-in for Cloud Firestore's com.google.firebase.firestore.DocumentReference (not the real
// library): one document of the in-process store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/**
 * This stub offers only collection and update, unlike Firestore's DocumentReference, which also
 * gets, sets, deletes and listens.
 */
public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, this.collectionPath + "/" + id + "/" + collectionPath);
    }

    /**
     * Changes only the given fields. The task fails when the document does not exist.
     */
    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.update(collectionPath, id, data)) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + collectionPath + "/" + id));
        }
        return Tasks.forResult(null);
    }
}
