package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's listener type (not served).
 */
public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
