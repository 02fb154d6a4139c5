/*
 * Stand-in for Firestore's collection reference (see FirebaseFirestore): a folder of JSON
 * documents.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionReference {
    private final File folder;

    CollectionReference(File folder) {
        this.folder = folder;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(new File(folder, documentPath + ".json"));
    }

    /** All documents of the collection, in file-name order; a missing folder is an empty query. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            try {
                for (File file : files) {
                    documents.add(DocumentSnapshot.read(file));
                }
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }
}
