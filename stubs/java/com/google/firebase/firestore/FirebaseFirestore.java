/*
 * Stand-in for Cloud Firestore, which is not served here: a small document store that reads JSON
 * documents from the folder named by the system property "firestore.dir" (default
 * stubs/data/firestore), one file per document: <dir>/<collection>/<document>.json. Only the
 * members the app calls exist.
 */
package com.google.firebase.firestore;

import java.io.File;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        File root = new File(System.getProperty("firestore.dir", "stubs/data/firestore"));
        return new CollectionReference(new File(root, collectionPath));
    }
}
