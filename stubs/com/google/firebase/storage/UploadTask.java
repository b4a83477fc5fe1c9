// Stand-in for Firebase Storage's UploadTask: copies a local file (a file:// Uri) into the local storage
// folder; see FirebaseStorage.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot extends StorageTask.Snapshot {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }

    private final Uri source;
    private final File target;

    UploadTask(Uri source, File target) {
        this.source = source;
        this.target = target;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        // Only file Uris work, unlike Firebase's putFile.
        return copy(new File(source.getPath()), target);
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }
}
