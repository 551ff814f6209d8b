/*
 * Immutable triple of Status, data and ErrorDetails that a view renders. Companion builds the
 * three states and attaches an error only for ERROR. Equality and hash code look only at status,
 * data and the error's message, so two errors with different AtvError payloads but the same
 * message are equal.
 */
package com.zalmevex.xstream.creator.network;

import kotlin.jvm.internal.Intrinsics;

/**
 * Manages the states of a view to display
 */
public final class Resource<T> {
    public static final Companion companion = new Companion();

    private final Status status;
    private final T data;
    private final ErrorDetails error;

    public final T getData() {
        return this.data;
    }

    public final ErrorDetails getError() {
        return this.error;
    }

    public final Status getStatus() {
        return this.status;
    }

    public Resource(Status status, T data, ErrorDetails error) {
        this.status = status;
        this.data = data;
        this.error = error;
    }

    public static final class Companion {
        public final <T> Resource<T> success(T data) {
            return new Resource<>(Status.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(ErrorDetails error, T data) {
            return new Resource<>(Status.ERROR, data, error);
        }

        /**
         * A loading state can carry data already at hand, with no error attached.
         */
        public final <T> Resource<T> loading(T data) {
            return new Resource<>(Status.LOADING, data, null);
        }

        private Companion() {
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Compares status first, then error messages with null matching null, then data; the first
        // mismatch returns false.
        if (other != null && Intrinsics.areEqual(Resource.class, other.getClass())) {
            Resource<?> resource = (Resource<?>) other;
            if (this.status == resource.status) {
                boolean sameMessage;
                // When this side has no message, the other side must lack one too, whether its
                // error is null or only its message is.
                if ((this.error != null ? this.error.getMessage() : null) != null) {
                    ErrorDetails otherError = resource.error;
                    sameMessage = Intrinsics.areEqual(this.error.getMessage(), otherError != null ? otherError.getMessage() : null);
                } else {
                    ErrorDetails otherError = resource.error;
                    sameMessage = (otherError != null ? otherError.getMessage() : null) == null;
                }
                if (sameMessage) {
                    Object otherData = resource.data;
                    if (this.data != null ? Intrinsics.areEqual(this.data, otherData) : otherData == null) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: (statusHash * 31 + dataHash) * 31 + messageHash, where null data or a
        // missing message counts as 0.
        int statusHash = this.status.hashCode() * 31;
        int messageHash = 0;
        int dataHash = (statusHash + (this.data != null ? this.data.hashCode() : 0)) * 31;
        if (this.error != null) {
            String message = this.error.getMessage();
            if (message != null) {
                messageHash = message.hashCode();
            }
        }
        return dataHash + messageHash;
    }
}
