// Stand-in for Cloud Firestore's com.google.firebase.firestore.Query (not the real library): an
// ordered, limited view of one collection of the in-process store.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Queries are immutable; orderBy and limit return new ones. As in Firestore, ordering by a field
 * leaves out documents without that field, and ties are broken by document id.
 */
public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, Collections.emptyList(), Collections.emptyList(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> orderFields,
                  List<Direction> orderDirections, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, fields, directions, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collectionPath, orderFields, orderDirections, limit);
    }

    /**
     * The listener first gets every matching document as added, then one snapshot per write
     * that changes the results.
     */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    /**
     * Only orderBy fields filter documents in this stub, which has no whereEqualTo or other
     * filters and no one-shot get, unlike Firestore's Query.
     */
    boolean matches(Map<String, Object> data) {
        for (String field : orderFields) {
            if (!FieldValues.hasPath(data, field)) {
                return false;
            }
        }
        return true;
    }

    int compare(DocumentSnapshot first, DocumentSnapshot second) {
        Direction last = Direction.ASCENDING;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            last = orderDirections.get(i);
            int result = FieldValues.compare(first.field(field), second.field(field));
            if (result != 0) {
                return last == Direction.DESCENDING ? -result : result;
            }
        }
        int result = first.getId().compareTo(second.getId());
        return last == Direction.DESCENDING ? -result : result;
    }
}
