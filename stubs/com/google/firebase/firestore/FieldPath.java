// Stand-in for the cloud document database SDK: only the document-id field path is supported.
package com.google.firebase.firestore;

public final class FieldPath {
    private static final FieldPath DOCUMENT_ID = new FieldPath();

    private FieldPath() {
    }

    /** The path that stands for the id (last path segment) of each document. */
    public static FieldPath documentId() {
        return DOCUMENT_ID;
    }
}
