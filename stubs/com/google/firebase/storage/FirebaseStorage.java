// Stand-in for Firebase Storage (a file server): every stored file lives in a local folder, named by the
// system property "firebase.storage.dir" (default: <java.io.tmpdir>/firebase-storage), at its reference path.
// Download URLs are file:// Uris of the stored copies; getReferenceFromUrl maps them back to their references.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference(String path) {
        return new StorageReference(StorageReference.normalize(path));
    }

    public StorageReference getReferenceFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        String prefix = root().getPath() + File.separator;
        if (path == null || !path.startsWith(prefix)) {
            throw new IllegalArgumentException("Not a URL of this storage: " + url);
        }
        return getReference(path.substring(prefix.length()));
    }

    /** The folder that holds every stored file; read anew on each use. */
    static File root() {
        String dir = System.getProperty("firebase.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new File(dir).getAbsoluteFile();
    }
}
