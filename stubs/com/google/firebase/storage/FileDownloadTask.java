// Stand-in for Firebase Storage's FileDownloadTask: copies a stored file out of the local storage folder
// into a given file; see FirebaseStorage.
package com.google.firebase.storage;

import java.io.File;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot extends StorageTask.Snapshot {
        TaskSnapshot(long transferred, long total) {
            super(transferred, total);
        }
    }

    private final File stored;
    private final File destination;

    FileDownloadTask(File stored, File destination) {
        this.stored = stored;
        this.destination = destination;
        start();
    }

    @Override
    TaskSnapshot run() throws Exception {
        return copy(stored, destination);
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }
}
