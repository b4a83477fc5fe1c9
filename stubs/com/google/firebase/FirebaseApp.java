// Stand-in for Firebase's FirebaseApp (part of the Firebase Realtime Database stand-in, an in-memory tree),
// written for this app. Initialising does nothing: the in-memory database needs no configuration.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    /**
     * The context is ignored here; Firebase reads the app's options through it.
     */
    public static FirebaseApp initializeApp(Context context) {
        return DEFAULT;
    }
}
