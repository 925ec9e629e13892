// Stand-in for Cloud Firestore's DocumentReference: what an add hands to its success listener.
package com.google.firebase.firestore;

public class DocumentReference {
    DocumentReference() {
    }
}
