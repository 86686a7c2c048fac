// Stand-in for Cloud Firestore's com.google.firebase.firestore.SnapshotMetadata (not the real
// library).
package com.google.firebase.firestore;

public class SnapshotMetadata {

    private final boolean hasPendingWrites;

    SnapshotMetadata(boolean hasPendingWrites) {
        this.hasPendingWrites = hasPendingWrites;
    }

    public boolean hasPendingWrites() {
        return hasPendingWrites;
    }
}
