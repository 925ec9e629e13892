// Stand-in for Cloud Firestore's Query: finds the in-memory documents whose field equals a value.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    private final List<Map<String, Object>> documents;
    private final String field;
    private final Object value;

    Query(List<Map<String, Object>> documents, String field, Object value) {
        this.documents = documents;
        this.field = field;
        this.value = value;
    }

    public Task<QuerySnapshot> get() {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (Map<String, Object> document : documents)
            if (Objects.equals(document.get(field), value))
                matches.add(document);
        // Gives an already completed task, unlike Firestore, whose get completes later after
        // reading the server or cache.
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
