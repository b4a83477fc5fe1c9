// Stand-in for Firebase Realtime Database (an in-memory tree), written for this app.
// Subclassed anonymously by callers to name the type they want from DataSnapshot.getValue.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
