// Stand-in for Firebase Realtime Database (an in-memory tree), written for this app.
// An unchanging copy of one node's data, taken when the event that carries it happened.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    // null (no data), a leaf (String, Long, Double, Boolean) or a key-ordered map; never shared with the tree
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /** The node as a HashMap (nested maps are HashMaps too), a leaf as it is, or null when there is no data. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(GenericTypeIndicator<T> type) {
        // The type is ignored and nothing is converted, unlike Firebase; a mismatched T fails with
        // ClassCastException where it is used.
        return (T) plain(value);
    }

    /** The children in key order; empty for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    private static Object plain(Object v) {
        if (!(v instanceof Map)) {
            return v;
        }
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            copy.put((String) e.getKey(), plain(e.getValue()));
        }
        return copy;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
