// Stand-in for Cloud Firestore's CollectionReference: adds to and queries one in-memory collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionReference {
    private final List<Map<String, Object>> documents;

    CollectionReference(List<Map<String, Object>> documents) {
        this.documents = documents;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(documents, field, value);
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        // Returns an already finished task, unlike Firestore, which completes add asynchronously.
        documents.add(new HashMap<>(data));
        return Tasks.forResult(new DocumentReference());
    }
}
