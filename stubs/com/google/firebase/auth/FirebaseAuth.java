// Stand-in for Firebase Auth (sign-in): the user is always signed in; the uid comes from the system
// property "firebase.uid" (default "uid-local").
package com.google.firebase.auth;

public class FirebaseAuth {

    public static final String UID_PROPERTY = "firebase.uid";
    public static final String DEFAULT_UID = "uid-local";

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here; Firebase gives null when no one is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return new FirebaseUser(System.getProperty(UID_PROPERTY, DEFAULT_UID));
    }
}
