// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestoreException (not the
// real library): the error of a failed store operation.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/**
 * This stub's exception carries no Code, unlike Firestore's, whose getCode gives the kind of
 * error.
 */
public class FirebaseFirestoreException extends FirebaseException {

    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
