/*
 * Documents live in memory only, created on first lookup.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firestore collection (not served): its documents by id.
 */
public class CollectionReference {
    private final Map<String, DocumentReference> documents = new HashMap<>();

    public synchronized DocumentReference document(String documentPath) {
        DocumentReference document = documents.get(documentPath);
        if (document == null) {
            document = new DocumentReference();
            documents.put(documentPath, document);
        }
        return document;
    }
}
