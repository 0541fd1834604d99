// Stand-in for Firebase Storage: the bucket is a local folder that the system property
// firebase.storage.dir names.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
    public static final String FOLDER_PROPERTY = "firebase.storage.dir";
    public final FirebaseApp app;

    FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage(app);
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
