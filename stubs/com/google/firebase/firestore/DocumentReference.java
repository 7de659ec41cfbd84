// Stand-in for the cloud document database SDK: the path of one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    /** A DEFAULT read: a found document is remembered in the cache. */
    public Task<DocumentSnapshot> get() {
        try {
            Map<String, Object> data = db.readDocument(path);
            return Tasks.forResult(new DocumentSnapshot(path, data, false));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }
}
