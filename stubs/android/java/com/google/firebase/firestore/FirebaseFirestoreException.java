package com.google.firebase.firestore;

/**
 * Stand-in for Firestore's error type (not served).
 */
public class FirebaseFirestoreException extends Exception {
    /**
     * Takes no error code, unlike Firestore's, whose constructor also needs a Code.
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
