// Stand-in for Firebase Storage (a file server): every stored file lives in a local folder, named by the
// system property "firebase.storage.dir" (default: <java.io.tmpdir>/firebase-storage), at its reference path.
// Download URLs are file:// Uris of the stored copies; getReferenceFromUrl maps them (and gs://<bucket>/<path>)
// back to their references.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FirebaseStorage {

    public static final String DIR_PROPERTY = "firebase.storage.dir";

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
        Uri uri = Uri.parse(url);
        if ("gs".equals(uri.getScheme()) && uri.getPath() != null) {
            return getReference(uri.getPath());
        }
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            String relative = relativeToRoot(new File(uri.getPath()));
            if (relative != null) {
                return getReference(relative);
            }
        }
        throw new IllegalArgumentException("Not a URL of this storage: " + url);
    }

    /** The folder that holds every stored file; read anew on each use. */
    static File root() {
        String dir = System.getProperty(DIR_PROPERTY,
                new File(System.getProperty("java.io.tmpdir"), "firebase-storage").getPath());
        return new File(dir).getAbsoluteFile();
    }

    private static String relativeToRoot(File file) {
        String relative = relativeTo(root().getPath(), file.getAbsolutePath());
        if (relative == null) {
            try {
                relative = relativeTo(root().getCanonicalPath(), file.getCanonicalPath());
            } catch (IOException e) {
                return null;
            }
        }
        return relative;
    }

    private static String relativeTo(String root, String path) {
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        return path.startsWith(prefix) && path.length() > prefix.length()
                ? path.substring(prefix.length()).replace(File.separatorChar, '/') : null;
    }
}
