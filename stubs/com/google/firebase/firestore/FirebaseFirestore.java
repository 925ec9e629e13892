// Stand-in for Cloud Firestore's client (the cloud server can't be had here): each collection's
// documents are kept in memory for the life of the process.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private final Map<String, List<Map<String, Object>>> collections = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collections.computeIfAbsent(collectionPath, path -> new ArrayList<>()));
    }
}
