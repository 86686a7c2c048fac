// Stand-in for Cloud Firestore's com.google.firebase.firestore.FirebaseFirestore (not the real
// library, which the registry here does not serve). It keeps a small document store in this
// process: documents live in memory per collection path, for as long as the process runs, and
// writes are committed at once, so there is no server and no offline cache.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One store per FirebaseApp name. Snapshot listeners are called on the main thread, like the
 * real client's default.
 */
public class FirebaseFirestore {

    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, LinkedHashMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<QueryListener> listeners = new ArrayList<>();

    private FirebaseFirestore() {
    }

    /**
     * This stub has only the form that takes an app; Firestore also has a no-argument getInstance
     * for the default app.
     */
    public static FirebaseFirestore getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseFirestore firestore = INSTANCES.get(app.getName());
            if (firestore == null) {
                firestore = new FirebaseFirestore();
                INSTANCES.put(app.getName(), firestore);
            }
            return firestore;
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    static String newDocumentId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    synchronized void set(String collectionPath, String id, Map<String, Object> data) {
        LinkedHashMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            collections.put(collectionPath, documents);
        }
        documents.put(id, FieldValues.normalizeMap(data));
        notifyListeners(collectionPath);
    }

    /**
     * Field names may be dotted paths into nested maps. Returns false when the document does not
     * exist.
     */
    synchronized boolean update(String collectionPath, String id, Map<String, Object> fields) {
        LinkedHashMap<String, Map<String, Object>> documents = collections.get(collectionPath);
        Map<String, Object> current = documents == null ? null : documents.get(id);
        if (current == null) {
            return false;
        }
        Map<String, Object> updated = FieldValues.copyMap(current);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            FieldValues.putPath(updated, field.getKey(), FieldValues.normalize(field.getValue()));
        }
        documents.put(id, updated);
        notifyListeners(collectionPath);
        return true;
    }

    /**
     * This stub supports only ordering and a limit. It has no where filters or cursors, unlike
     * Firestore's query engine.
     */
    synchronized List<DocumentSnapshot> run(Query query) {
        List<DocumentSnapshot> results = new ArrayList<>();
        LinkedHashMap<String, Map<String, Object>> documents = collections.get(query.collectionPath);
        if (documents != null) {
            for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
                if (query.matches(document.getValue())) {
                    results.add(new DocumentSnapshot(document.getKey(), document.getValue()));
                }
            }
        }
        results.sort(query::compare);
        if (query.limit >= 0 && results.size() > query.limit) {
            return new ArrayList<>(results.subList(0, (int) query.limit));
        }
        return results;
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        QueryListener queryListener = new QueryListener(query, listener);
        listeners.add(queryListener);
        queryListener.refresh();
        return () -> {
            synchronized (FirebaseFirestore.this) {
                queryListener.active = false;
                listeners.remove(queryListener);
            }
        };
    }

    private void notifyListeners(String collectionPath) {
        for (QueryListener listener : new ArrayList<>(listeners)) {
            if (listener.query.collectionPath.equals(collectionPath)) {
                listener.refresh();
            }
        }
    }

    private void deliver(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /**
     * Remembers the last results a listener saw, so each event carries only what changed.
     */
    private class QueryListener {

        final Query query;
        final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;
        private List<DocumentSnapshot> lastResults;

        QueryListener(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void refresh() {
            List<DocumentSnapshot> results = run(query);
            List<DocumentChange> changes = new ArrayList<>();
            if (lastResults == null) {
                for (int i = 0; i < results.size(); i++) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, results.get(i)));
                }
            } else {
                Map<String, Integer> oldIndexes = indexById(lastResults);
                Map<String, Integer> newIndexes = indexById(results);
                for (int i = 0; i < lastResults.size(); i++) {
                    DocumentSnapshot old = lastResults.get(i);
                    if (!newIndexes.containsKey(old.getId())) {
                        changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old));
                    }
                }
                for (int i = 0; i < results.size(); i++) {
                    DocumentSnapshot document = results.get(i);
                    Integer oldIndex = oldIndexes.get(document.getId());
                    if (oldIndex == null) {
                        changes.add(new DocumentChange(DocumentChange.Type.ADDED, document));
                    } else if (!lastResults.get(oldIndex).sameData(document)) {
                        changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, document));
                    }
                }
                if (changes.isEmpty()) {
                    return;
                }
            }
            lastResults = results;
            QuerySnapshot snapshot = new QuerySnapshot(results, changes);
            deliver(() -> {
                if (active) {
                    // The error argument is always null in this stub; Firestore can deliver one,
                    // for example when a read is denied.
                    listener.onEvent(snapshot, null);
                }
            });
        }

        private Map<String, Integer> indexById(List<DocumentSnapshot> documents) {
            Map<String, Integer> indexes = new HashMap<>();
            for (int i = 0; i < documents.size(); i++) {
                indexes.put(documents.get(i).getId(), i);
            }
            return indexes;
        }
    }
}
