// Stand-in for the cloud document database SDK: a query over all documents of one collection.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore db, String collectionPath) {
        super(db, collectionPath);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(getFirestore(), getCollectionPath() + "/" + documentId);
    }
}
