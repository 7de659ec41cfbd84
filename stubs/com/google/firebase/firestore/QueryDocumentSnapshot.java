// Stand-in for the cloud document database SDK: a document returned by a query (always exists).
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String path, Map<String, Object> data, boolean fromCache) {
        super(path, data, fromCache);
    }
}
