/*
 * Unlike Firestore, listeners run synchronously on the caller's thread, and update never fails,
 * even for a document that does not exist yet.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firestore document (not served). update stores the fields and hands each snapshot
 * listener a new snapshot; a new listener gets the current snapshot at once.
 */
public class DocumentReference {
    private final Map<String, Object> fields = new HashMap<>();
    private final List<EventListener<DocumentSnapshot>> listeners = new ArrayList<>();

    public void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        DocumentSnapshot snapshot;
        synchronized (this) {
            listeners.add(listener);
            snapshot = new DocumentSnapshot(fields);
        }
        listener.onEvent(snapshot, null);
    }

    /**
     * Takes a field and its value, then any further field and value pairs.
     */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        List<EventListener<DocumentSnapshot>> notified;
        DocumentSnapshot snapshot;
        synchronized (this) {
            fields.put(field, value);
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                fields.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            snapshot = new DocumentSnapshot(fields);
            notified = new ArrayList<>(listeners);
        }
        for (EventListener<DocumentSnapshot> listener : notified) {
            listener.onEvent(snapshot, null);
        }
        return Tasks.forResult(null);
    }
}
