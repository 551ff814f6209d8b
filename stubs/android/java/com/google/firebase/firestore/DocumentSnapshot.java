/*
 * Field names are plain keys; dotted field paths are not resolved.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore snapshot (not served): a copy of a document's fields.
 */
public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = new HashMap<>(data);
    }

    public boolean contains(String field) {
        return data.containsKey(field);
    }

    public Object get(String field) {
        return data.get(field);
    }
}
