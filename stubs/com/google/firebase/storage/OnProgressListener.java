// Stand-in for Firebase Storage's OnProgressListener: told how far an upload or download has got.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
