// Stand-in for Cloud Firestore's com.google.firebase.firestore.ListenerRegistration (not the real
// library).
package com.google.firebase.firestore;

public interface ListenerRegistration {

    /**
     * Stops the listener; events not yet delivered are dropped. Calling it again does nothing.
     */
    void remove();
}
