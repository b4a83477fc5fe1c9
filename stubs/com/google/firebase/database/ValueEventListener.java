// Stand-in for Firebase Realtime Database (an in-memory tree), written for this app.
// Told the whole data of one node.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
