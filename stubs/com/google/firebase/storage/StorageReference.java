// Stand-in for Firebase Storage's StorageReference: a path in the local storage folder (see FirebaseStorage).
// Every result and listener call arrives later on the main looper, never inside the call.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String sub = normalize(pathString);
        return new StorageReference(path.isEmpty() ? sub : path + "/" + sub);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(uri, file());
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(file(), destinationFile);
    }

    public Task<Uri> getDownloadUrl() {
        final TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                File file = file();
                if (file.isFile()) {
                    source.setResult(Uri.fromFile(file));
                } else {
                    source.setException(missing());
                }
            }
        });
        return source.getTask();
    }

    public Task<Void> delete() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        post(new Runnable() {
            @Override
            public void run() {
                File file = file();
                if (file.isFile() && file.delete()) {
                    source.setResult(null);
                } else {
                    source.setException(missing());
                }
            }
        });
        return source.getTask();
    }

    private File file() {
        return new File(FirebaseStorage.root(), path);
    }

    /**
     * Missing files fail with this FileNotFoundException, whereas the real SDK fails with a
     * StorageException whose error code says the object was not found.
     */
    private FileNotFoundException missing() {
        return new FileNotFoundException("Object does not exist at location: " + path);
    }

    private static void post(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /** "/a//b/" -> "a/b". */
    static String normalize(String pathString) {
        StringBuilder result = new StringBuilder();
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append('/');
            }
            result.append(part);
        }
        return result.toString();
    }
}
