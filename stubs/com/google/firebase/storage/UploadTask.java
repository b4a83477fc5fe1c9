// Stand-in for Firebase Storage's UploadTask: copies a local file (file:// or content:// Uri) into the
// local storage folder; see FirebaseStorage.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    public static class TaskSnapshot {
        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() { return transferred; }

        public long getTotalByteCount() { return total; }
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
        long total = -1;
        InputStream in;
        if (source.getScheme() == null || "file".equals(source.getScheme())) {
            File file = new File(source.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException("No file to upload: " + source);
            }
            total = file.length();
            in = new FileInputStream(file);
        } else {
            in = currentApplication().getContentResolver().openInputStream(source);
            if (in == null) {
                throw new FileNotFoundException("Cannot open " + source);
            }
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            in.close();
            throw new java.io.IOException("Cannot create folder " + parent);
        }
        long done;
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            done = copy(input, out, total);
        }
        return new TaskSnapshot(done, done);
    }

    @Override
    TaskSnapshot snapshot(long transferred, long total) {
        return new TaskSnapshot(transferred, total);
    }

    // The app process' Application, for reading content:// Uris (FirebaseStorage is made without a Context).
    private static Application currentApplication() throws Exception {
        return (Application) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
    }

    @Override
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        super.addOnProgressListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        super.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        super.addOnFailureListener(listener);
        return this;
    }
}
