// Stand-in for the cloud document database SDK: where a read may take its documents from.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
