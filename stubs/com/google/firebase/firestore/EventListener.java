// Stand-in for Cloud Firestore's com.google.firebase.firestore.EventListener (not the real
// library).
package com.google.firebase.firestore;

public interface EventListener<T> {

    /**
     * Gets either a value or an error, never both.
     */
    void onEvent(T value, FirebaseFirestoreException error);
}
