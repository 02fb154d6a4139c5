/*
 * Stand-in for Firestore's document reference (see FirebaseFirestore): one JSON file.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;

public class DocumentReference {
    private final File file;

    DocumentReference(File file) {
        this.file = file;
    }

    /** Succeeds with a snapshot that does not exist when there is no such file. */
    public Task<DocumentSnapshot> get() {
        try {
            return Tasks.forResult(DocumentSnapshot.read(file));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
