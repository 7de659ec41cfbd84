// Stand-in for the cloud document database SDK: settings of an in-memory database.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    private final String host;

    FirebaseFirestoreSettings(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
