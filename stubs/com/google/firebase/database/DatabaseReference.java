// Stand-in for Firebase Realtime Database (an in-memory tree), written for this app.
// A path in the one in-memory tree; the work is done by FirebaseDatabase.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    /** A reference to a path below this one ("a/b" goes two levels down; empty segments are skipped). */
    public DatabaseReference child(String pathString) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(p);
    }

    /** A reference to a new child whose key sorts after every key push made before it. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.nextPushKey());
    }

    /** The last segment of the path; null for the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Sets each named child (a key may be a path) to its value, replacing it; null removes it. */
    public void updateChildren(Map<String, Object> update) {
        FirebaseDatabase.update(path, update);
    }

    /** Deletes this node; parents left empty disappear too. */
    public void removeValue() {
        FirebaseDatabase.remove(path);
    }

    /** Posts onChildAdded for each child already here, then an event for every later change. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.addChildListener(path, listener);
        return listener;
    }

    /** Stops the events of a listener added at this path, also those posted but not yet delivered. */
    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.removeChildListener(path, listener);
    }

    /** Posts onDataChange once with this node's current data (no data: getValue gives null). */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.readOnce(path, listener);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
